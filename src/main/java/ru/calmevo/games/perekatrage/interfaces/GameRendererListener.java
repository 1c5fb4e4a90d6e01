package ru.calmevo.games.perekatrage.interfaces;

import ru.calmevo.games.perekatrage.GameProcessor;
import ru.calmevo.games.perekatrage.effects.Effect;

/**
 * Receives score, spawn, removal and end-of-game events from the running game.
 */
public interface GameRendererListener {

    public void updateScore(int score);

    public void addYoba(Yoba yoba);
    
    /**
     * The caller argument lets the receiver tell which object sent the event.
     */
    public void removeYoba(Yoba yoba, Object caller);

    public void finishGame(GameProcessor.GameState gameState, Yoba yoba);

    public void enableEffect(Effect effect);

    /**
     * What should do when yoba reached end of his destination
     * 
     * @param yoba
     * @param caller pass {@code this} please
     */
    public void yobaReachedEnd(Yoba yoba, Object caller);

    public void handleInteraction(Yoba yoba, Object caller);
}
