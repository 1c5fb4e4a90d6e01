/*
 * Spent-based achievement, reached at 25000 yobasEverSpent, paying 1000 reward.
 */
package ru.calmevo.games.perekatrage.achievements;

public class AverageSpentAchievement extends SpentBasedAchievement {
    
    {
        spent = 25000;
        reward = 1000;
    }
    
}
