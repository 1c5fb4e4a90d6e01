/*
 * Earned-based achievement, reached at 100 yobasEverEarned, paying 100 reward.
 */
package ru.calmevo.games.perekatrage.achievements;

public class VeryLittleEarnedAchievement extends EarnedBasedAchievement {

    {
        earned = 100;
        reward = 100;
    }
    
}
