/*
 * Reaches the achievement when the total of games played across six game processor classes meets
 * the threshold result. getProgress divides that total by result and shouldBeAchieved compares it
 * with result, so both follow the same count.
 */
package ru.calmevo.games.perekatrage.achievements;

import ru.calmevo.games.perekatrage.ArenaDefaultGameProcessor;
import ru.calmevo.games.perekatrage.DeathmatchGameProcessor;
import ru.calmevo.games.perekatrage.GameLogger;
import ru.calmevo.games.perekatrage.HardcoreGameProcessor;
import ru.calmevo.games.perekatrage.PursuitGameProcessor;
import ru.calmevo.games.perekatrage.WaveGameProcessor;
import ru.calmevo.games.perekatrage.ZenGameProcessor;

public class ResultBasedAchievement extends BaseAchievement {

    /**
     * result is the games-played threshold and reward the payout; subclass initializer blocks set
     * both.
     */
    protected int result, reward;

    @Override
    public float getProgress(GameLogger gameLogger) {
        // The parentheses sum all six counts before the cast and the division: 10+5+3+2+0+5 = 25
        // against a result of 100 gives 0.25.
        return (float) (gameLogger.getGamesPlayed(WaveGameProcessor.class)
                + gameLogger.getGamesPlayed(DeathmatchGameProcessor.class)
                + gameLogger.getGamesPlayed(ArenaDefaultGameProcessor.class)
                + gameLogger.getGamesPlayed(HardcoreGameProcessor.class)
                + gameLogger.getGamesPlayed(PursuitGameProcessor.class)
                + gameLogger.getGamesPlayed(ZenGameProcessor.class))
                / result;
    }

    @Override
    public int getReward() {
        return reward;
    }

    @Override
    public boolean shouldBeAchieved(GameLogger gameLogger) {
        // Unlike the high-score variant, counts from every mode add up here, including pursuit and
        // zen.
        return gameLogger.getGamesPlayed(WaveGameProcessor.class)
                + gameLogger.getGamesPlayed(DeathmatchGameProcessor.class)
                + gameLogger.getGamesPlayed(ArenaDefaultGameProcessor.class)
                + gameLogger.getGamesPlayed(HardcoreGameProcessor.class)
                + gameLogger.getGamesPlayed(PursuitGameProcessor.class)
                + gameLogger.getGamesPlayed(ZenGameProcessor.class)
                >= result;
    }

}
