/*
 * Reaches the achievement when the best high score among four game processor classes meets the
 * threshold score. getProgress and shouldBeAchieved read the same nested max, so progress of 1.0
 * or more matches the reach test.
 */
package ru.calmevo.games.perekatrage.achievements;

import ru.calmevo.games.perekatrage.ArenaDefaultGameProcessor;
import ru.calmevo.games.perekatrage.DeathmatchGameProcessor;
import ru.calmevo.games.perekatrage.GameLogger;
import ru.calmevo.games.perekatrage.HardcoreGameProcessor;
import ru.calmevo.games.perekatrage.WaveGameProcessor;

public class HighScoreBasedAchievement extends BaseAchievement {
    
    /**
     * score is the threshold and reward the payout; subclass initializer blocks set both.
     */
    protected int score, reward;    

    @Override
    public float getProgress(GameLogger gameLogger) {
        // Nested Math.max picks the single best score: highs of 120, 300, 80 and 0 give 300, so a
        // threshold of 450 yields about 0.67.
        return (float) Math.max(gameLogger.getHighScore(WaveGameProcessor.class), 
                Math.max(gameLogger.getHighScore(DeathmatchGameProcessor.class), 
                        Math.max(gameLogger.getHighScore(ArenaDefaultGameProcessor.class), 
                                gameLogger.getHighScore(HardcoreGameProcessor.class)))) / score;
    }

    @Override
    public int getReward() {
        return reward;
    }

    @Override
    public boolean shouldBeAchieved(GameLogger gameLogger) {
        // Only the best of the four counts; the scores are not summed.
        return Math.max(gameLogger.getHighScore(WaveGameProcessor.class), 
                Math.max(gameLogger.getHighScore(DeathmatchGameProcessor.class), 
                        Math.max(gameLogger.getHighScore(ArenaDefaultGameProcessor.class), 
                                gameLogger.getHighScore(HardcoreGameProcessor.class)))) >= score;
    }
    
}
