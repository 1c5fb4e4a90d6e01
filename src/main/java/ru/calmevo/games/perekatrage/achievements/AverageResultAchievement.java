/*
 * Games-played achievement, reached at 100 total games, paying 1000 reward.
 */
package ru.calmevo.games.perekatrage.achievements;

public class AverageResultAchievement extends ResultBasedAchievement {
    
    {
        result = 100;
        reward = 1000;
    }
    
}
