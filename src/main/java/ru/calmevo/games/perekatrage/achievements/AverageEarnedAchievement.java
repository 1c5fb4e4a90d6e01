/*
 * Earned-based achievement, reached at 10000 yobasEverEarned, paying 1000 reward.
 */
package ru.calmevo.games.perekatrage.achievements;

public class AverageEarnedAchievement extends EarnedBasedAchievement {

    {
        earned = 10000;
        reward = 1000;
    }
    
}
