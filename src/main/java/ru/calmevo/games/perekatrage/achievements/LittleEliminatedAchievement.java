/*
 * Eliminated-based achievement, reached at 5000 yobasEliminated, paying 500 reward.
 */
package ru.calmevo.games.perekatrage.achievements;

public class LittleEliminatedAchievement extends YobasEliminatedBasedAchievement {

    {
        eliminated = 5000;
        reward = 500;
    }
    
}
