/*
 * Measures the achievement against the logger's yobasEliminated counter; subclass initializer
 * blocks set the threshold eliminated and the reward.
 */
package ru.calmevo.games.perekatrage.achievements;

import ru.calmevo.games.perekatrage.GameLogger;

public class YobasEliminatedBasedAchievement extends BaseAchievement {
    
    protected int eliminated;
    protected int reward;
    
    @Override
    public float getProgress (GameLogger gameLogger) {
        // Float division gives the fraction, so 250 of 500 is 0.5, and the result passes 1.0 once
        // the count exceeds eliminated.
        return (float) gameLogger.getIntegerValue("yobasEliminated") / eliminated;
    }

    @Override
    public int getReward() {
        return reward;
    }

    @Override
    public boolean shouldBeAchieved(GameLogger gameLogger) {
        return gameLogger.getIntegerValue("yobasEliminated") >= eliminated;
    }
    
}
