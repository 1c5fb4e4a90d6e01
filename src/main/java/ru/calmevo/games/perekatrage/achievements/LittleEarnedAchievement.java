/*
 * Earned-based achievement, reached at 1000 yobasEverEarned, paying 500 reward.
 */
package ru.calmevo.games.perekatrage.achievements;

public class LittleEarnedAchievement extends EarnedBasedAchievement {

    {
        earned = 1000;
        reward = 500;
    }
    
}
