/*
 * Eliminated-based achievement, reached at 25000 yobasEliminated, paying 1000 reward.
 */
package ru.calmevo.games.perekatrage.achievements;

public class AverageEliminatedAchievement extends YobasEliminatedBasedAchievement {
    
    {
        eliminated = 25000;
        reward = 1000;
    }
    
}
