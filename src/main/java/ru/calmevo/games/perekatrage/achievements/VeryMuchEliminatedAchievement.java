/*
 * Eliminated-based achievement, reached at 100000 yobasEliminated, paying 5000 reward.
 */
package ru.calmevo.games.perekatrage.achievements;

public class VeryMuchEliminatedAchievement extends YobasEliminatedBasedAchievement {
    
    {
        eliminated = 100000;
        reward = 5000;
    }
    
}
