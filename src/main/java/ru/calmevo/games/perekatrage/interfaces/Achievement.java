/*
 * Contract for an achievement: unlock state, progress and an unlock check read from a GameLogger,
 * and a reward.
 */
package ru.calmevo.games.perekatrage.interfaces;

import ru.calmevo.games.perekatrage.GameLogger;

public interface Achievement {

    public boolean isUnlocked();

    public void setUnlocked(boolean unlocked);

    /**
     * @param gl
     * @return percent from 0 to 1
     */
    public float getProgress(GameLogger gl);

    public boolean shouldBeAchieved(GameLogger gl);

    public int getReward();

    /**
     * Format patterns taking one string argument through String.format.
     */
    public static final String ACHIEVEMENT = "ach_%s";

    public static final String DESCRIPTION = "desc_%s";
}
