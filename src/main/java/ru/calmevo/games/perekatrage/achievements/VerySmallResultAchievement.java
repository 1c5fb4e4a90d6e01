/*
 * Games-played achievement, reached at 5 total games, paying 100 reward.
 */
package ru.calmevo.games.perekatrage.achievements;

public class VerySmallResultAchievement extends ResultBasedAchievement {

    {
        result = 5;
        reward = 100;
    }
    
}
