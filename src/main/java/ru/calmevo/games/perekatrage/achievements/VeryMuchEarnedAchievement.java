/*
 * Earned-based achievement, reached at 100000 yobasEverEarned, paying 5000 reward.
 */
package ru.calmevo.games.perekatrage.achievements;

public class VeryMuchEarnedAchievement extends EarnedBasedAchievement {
    
    {
        earned = 100000;
        reward = 5000;
    }
    
}
