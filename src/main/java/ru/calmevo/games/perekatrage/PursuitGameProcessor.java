/*
 * Pursuit rules built on deathmatch. A repeating task lowers speedMultiplier by 0.01 every
 * interval, but not once it is at or below 0.5, and each click raises it by 0.02. The score is the
 * speed above 0.5 times 100, and maxScore keeps the best value seen. Falls of real yobas are
 * counted and reset by any click; only the fifth fall since the last click reaches the base
 * end-of-run handling.
 */
package ru.calmevo.games.perekatrage;

import ru.calmevo.games.gdx.ui.interfaces.TaskExecutor;
import ru.calmevo.games.gdx.utils.RepeatingTaskExecutor;
import ru.calmevo.games.perekatrage.factories.PursuitFactory;
import ru.calmevo.games.perekatrage.interfaces.Yoba;
import ru.calmevo.games.perekatrage.interfaces.YobaFactory;

public class PursuitGameProcessor extends DeathmatchGameProcessor {

    protected int maxScore = 0;
    protected int fallen = 0;
    protected final int MAX_FALLEN = 5;
    protected final float MIN_SPEED = 0.5f;

    public PursuitGameProcessor() {
        manager.addActivity(new RepeatingTaskExecutor(new TaskExecutor.Task() {
            @Override
            public void run() {
                if (state != GameState.LOSE) {
                    // A step from 0.505 can land just under 0.5; getCurrentScore clamps that to 0.
                    if (speedMultiplier > MIN_SPEED) {
                        speedMultiplier -= 0.01f;
                    }
                    listener.updateScore(getCurrentScore());
                }
            }
        }, interval, true));
    }

    @Override
    public boolean canBeReplayed() {
        // Needs a current score above 50, which means a speed above about 1.0.
        return getCurrentScore() > 50 && canBeReplayed;
    }

    @Override
    protected Yoba createYoba() {
        return factory.getYoba();
    }

    protected int getCurrentScore() {
        // For example, speed 0.75 gives floor(0.25 × 100) = 25; any speed below 0.5 gives 0.
        return Math.max(0, (int) Math.floor((speedMultiplier - MIN_SPEED) * 100f));
    }

    @Override
    public int getEarnedMoney() {
        // Money grows with the square of the best score: a total of 70 gives floor(10²) = 100.
        return (int) Math.floor(Math.pow(getTotalScore() / 7d, 2));
    }

    @Override
    public GameProcessor getReplayable() {
        // A replay reuses this instance, so maxScore and fallen carry over.
        state = GameState.STARTED;
        return this;
    }

    @Override
    public int getScore() {
        return getTotalScore();
    }

    @Override
    public int getTotalScore() {
        int currentScore = getCurrentScore();

        // Reading the total also records a new peak, so callers use it to update maxScore.
        if (currentScore > maxScore) {
            maxScore = currentScore;
        }

        return maxScore;
    }

    @Override
    public GameProcessor newProcessor() {
        return new PursuitGameProcessor();
    }

    @Override
    protected void onClick(Yoba yoba) {
        speedMultiplier += 0.02f;
        fallen = 0;

        getTotalScore();
        listener.updateScore(getCurrentScore());
    }

    @Override
    public void setFactory(YobaFactory factory) {
        // Every factory passed in is wrapped in a PursuitFactory before the base class stores it.
        super.setFactory(new PursuitFactory(factory));
    }

    @Override
    public void yobaReachedEnd(Yoba yoba) {
        yoba.setUsed(true);

        // False yobas are marked used but do not count toward the fall limit.
        if (!yoba.isFalse()) {
            fallen++;
        }

        if (fallen >= MAX_FALLEN) {
            super.yobaReachedEnd(yoba);
        }
    }
}
