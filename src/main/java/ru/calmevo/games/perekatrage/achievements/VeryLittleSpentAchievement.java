/*
 * Spent-based achievement, reached at 500 yobasEverSpent, paying 100 reward.
 */
package ru.calmevo.games.perekatrage.achievements;

public class VeryLittleSpentAchievement extends SpentBasedAchievement {

    {
        spent = 500;
        reward = 100;
    }

}
