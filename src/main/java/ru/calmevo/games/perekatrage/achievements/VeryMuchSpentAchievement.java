/*
 * Spent-based achievement, reached at 250000 yobasEverSpent, paying 5000 reward.
 */
package ru.calmevo.games.perekatrage.achievements;

public class VeryMuchSpentAchievement extends SpentBasedAchievement {
    
    {
        spent = 250000;
        reward = 5000;
    }
    
}
