/*
 * Spent-based achievement, reached at 100000 yobasEverSpent, paying 2000 reward.
 */
package ru.calmevo.games.perekatrage.achievements;

public class MuchSpentAchievement extends SpentBasedAchievement {
    
    {
        spent = 100000;
        reward = 2000;
    }
    
}
