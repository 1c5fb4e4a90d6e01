/*
 * Earned-based achievement, reached at 50000 yobasEverEarned, paying 2000 reward.
 */
package ru.calmevo.games.perekatrage.achievements;

public class MuchEarnedAchievement extends EarnedBasedAchievement {
    
    {
        earned = 50000;
        reward = 2000;
    }
    
}
