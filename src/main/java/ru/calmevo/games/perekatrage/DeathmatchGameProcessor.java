/*
 * Runs an endless mode. init starts a repeating task that spawns a yoba every interval seconds,
 * and about 15% of them are LozhniyYoba. Clicking a true yoba scores a point and adds amount to
 * the earnings. Clicking a false one, or letting a true one reach the end, ends the game as LOSE.
 */
package ru.calmevo.games.perekatrage;

import ru.calmevo.games.gdx.ui.interfaces.TaskExecutor;
import ru.calmevo.games.gdx.utils.RepeatingTaskExecutor;
import ru.calmevo.games.perekatrage.buffs.SlowMotion;
import ru.calmevo.games.perekatrage.interfaces.Yoba;
import ru.calmevo.games.perekatrage.yobas.LozhniyYoba;

public class DeathmatchGameProcessor extends GameProcessor {

    protected boolean canBeReplayed = true;
    /**
     * This is read once, when init builds the spawn task, so it must be set before init runs to
     * change the spawn rate.
     */
    protected float interval = 0.155f;
    protected int amount = 1;

    public DeathmatchGameProcessor() {
        this(false);
    }

    public DeathmatchGameProcessor(boolean initDeferred) {
        if (!initDeferred)
            init();
    }

    @Override
    public boolean canBeReplayed() {
        return score > 75 && canBeReplayed;
    }

    @Override
    public void click(Yoba e) {
        click(e, false);
    }

    @Override
    public void click(Yoba e, boolean noLose) {
        if (e.isFalse()) {
            e.setUsed(true);
            if (!noLose && !forceRemovingFalse) {
                listener.finishGame(GameState.LOSE, e);
                state = GameState.LOSE;
            }
        } else if (!e.isUsed()) {
            e.setUsed(true);
            Buff b = e.getBuff();
            if (b != null) {
                b.enable(this);
            }
            onClick(e);
        }
    }

    protected Yoba createYoba() {
        // This grows by 0.005 per created yoba, so from 0.5 it stops after about 100 true spawns.
        // False yobas never pass through this method.
        if (speedMultiplier < 1)
            speedMultiplier+=0.005f;
        return factory.getYoba();
    }

    @Override
    public GameProcessor getReplayable() {
        //pretty nice slow motion effect
        SlowMotion slowMotion = new SlowMotion();
        slowMotion.set(4, 1.8f, 3);
        slowMotion.enable(this);
        state = GameState.STARTED;
        return this;
    }

    protected void init() {
        speedMultiplier = 0.5f;
        manager.addActivity(new RepeatingTaskExecutor(new TaskExecutor.Task() {
            @Override
            public void run() {
                Yoba y;
                if (Math.random() < 0.15) {
                    y = new LozhniyYoba();
                } else y = createYoba();

                // Maps a random value in [0, 1) to a start position in [-1, 1).
                y.setPosition((float)((Math.random()-0.5)*2));
                if(score > 100)
                    y.setEndPosition((float)((Math.random()-0.5)*2));
                listener.spawnYoba(y);
            }
        }, interval, true));
    }

    @Override
    public boolean isUsingMultiplier() {
        return false;
    }

    @Override
    public GameProcessor newProcessor() {
        return new DeathmatchGameProcessor();
    }

    protected void onClick(Yoba e) {
        score++;
        earned += amount;
        listener.updateScore(getScore());
    }

    @Override
    public void setCanBeReplayed(boolean canBeReplayed) {
        this.canBeReplayed = canBeReplayed;
    }

    @Override
    public void yobaReachedEnd(Yoba e) {
        // The yoba is marked used either way so that it gets removed. Only a true yoba that
        // escapes ends the game.
        e.setUsed(true); //should be set if this Movable should be removed
        if (!e.isFalse()) {
            state = GameState.LOSE;
            listener.finishGame(GameState.LOSE, e);
        }
    }
}
