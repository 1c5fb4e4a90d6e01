/*
 * Games-played achievement, reached at 500 total games, paying 5000 reward.
 */
package ru.calmevo.games.perekatrage.achievements;

public class VeryBigResultAchievement extends ResultBasedAchievement {

    {
        result = 500;
        reward = 5000;
    }

}
