/*
 * Spent-based achievement, reached at 2500 yobasEverSpent, paying 500 reward.
 */
package ru.calmevo.games.perekatrage.achievements;

public class LittleSpentAchievement extends SpentBasedAchievement {

    {
        spent = 2500;
        reward = 500;
    }
    
}
