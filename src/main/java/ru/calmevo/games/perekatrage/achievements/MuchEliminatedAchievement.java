/*
 * Eliminated-based achievement, reached at 50000 yobasEliminated, paying 2000 reward.
 */
package ru.calmevo.games.perekatrage.achievements;

public class MuchEliminatedAchievement extends YobasEliminatedBasedAchievement {
    
    {
        eliminated = 50000;
        reward = 2000;
    }
    
}
