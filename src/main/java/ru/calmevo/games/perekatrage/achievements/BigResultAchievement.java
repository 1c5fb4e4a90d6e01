/*
 * Games-played achievement, reached at 200 total games, paying 2000 reward.
 */
package ru.calmevo.games.perekatrage.achievements;

public class BigResultAchievement extends ResultBasedAchievement {

    {
        result = 200;
        reward = 2000;
    }
    
}
