/*
 * Measures the achievement against the logger's yobasEverEarned counter; subclasses set the
 * threshold earned and the reward in initializer blocks.
 */
package ru.calmevo.games.perekatrage.achievements;

import ru.calmevo.games.perekatrage.GameLogger;

public class EarnedBasedAchievement extends BaseAchievement {
    
    protected int earned;
    protected int reward;
    
    @Override
    public float getProgress(GameLogger gameLogger) {
        // The float cast before dividing keeps the fraction: 500 of 1000 gives 0.5, and counts
        // above earned give more than 1.0.
        return (float) gameLogger.getIntegerValue("yobasEverEarned") / earned;
    }

    @Override
    public int getReward() {
        return reward;
    }

    @Override
    public boolean shouldBeAchieved(GameLogger gameLogger) {
        return gameLogger.getIntegerValue("yobasEverEarned") >= earned;
    }
    
}
