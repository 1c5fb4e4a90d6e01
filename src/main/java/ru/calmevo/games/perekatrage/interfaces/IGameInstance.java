/*
 * Contract for a running game. It keeps score and speed, handles clicks and buffs, spawns and
 * removes yobas, enables effects, and reports to a renderer listener.
 */
package ru.calmevo.games.perekatrage.interfaces;

import ru.calmevo.games.gdx.ExtGame;
import ru.calmevo.games.gdx.ui.interfaces.Active;
import ru.calmevo.games.perekatrage.GameProcessor;
import ru.calmevo.games.perekatrage.effects.Effect;

public interface IGameInstance extends Active {

    public void finishGame(GameProcessor.GameState gameState, Yoba currentYoba);

    public void updateScore(int score);

    public int getScore();

    public float getSpeedMultiplier();

    public void click(Yoba yoba);

    public void activateBuff(GameProcessor.Buff buff);

    public GameProcessor getProcessor();

    public void removeYoba(Yoba yoba);

    public void spawnYoba(Yoba newYoba);

    public void enableEffect(Effect effect);

    /**
     * Typed as Object, so callers cast each element to Yoba.
     */
    public Object[] getYobas();

    public void yobaReachedEnd(Yoba yoba);

    public ExtGame getGame();

    public void setListener(GameRendererListener listener);

    public GameRendererListener getRendererListener();
    
    /**
     * Mutable holder whose public int field can be changed in place by whoever shares the
     * instance.
     */
    public static class Score {
        public int score;

        public Score(int score) {
            this.score = score;
        }
    }

}
