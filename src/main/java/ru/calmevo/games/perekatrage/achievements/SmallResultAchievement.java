/*
 * Games-played achievement, reached at 25 total games, paying 500 reward.
 */
package ru.calmevo.games.perekatrage.achievements;

public class SmallResultAchievement extends ResultBasedAchievement {

    {
        result = 25;
        reward = 500;
    }
    
}
