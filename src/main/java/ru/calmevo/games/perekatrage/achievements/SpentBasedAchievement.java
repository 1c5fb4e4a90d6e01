/*
 * Measures the achievement against the logger's yobasEverSpent counter; subclasses set the
 * threshold spent and the reward.
 */
package ru.calmevo.games.perekatrage.achievements;

import ru.calmevo.games.perekatrage.GameLogger;

public class SpentBasedAchievement extends BaseAchievement {

    protected int spent;
    protected int reward;

    @Override
    public float getProgress(GameLogger gameLogger) {
        // The cast to float comes before the division, so 1250 spent against 2500 gives 0.5.
        return (float) gameLogger.getIntegerValue("yobasEverSpent") / spent;
    }

    @Override
    public int getReward() {
        return reward;
    }

    @Override
    public boolean shouldBeAchieved(GameLogger gameLogger) {
        return gameLogger.getIntegerValue("yobasEverSpent") >= spent;
    }

}
