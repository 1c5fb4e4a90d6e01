/*
 * Eliminated-based achievement, reached at 500 yobasEliminated, paying 100 reward.
 */
package ru.calmevo.games.perekatrage.achievements;

public class VeryLittleEliminatedAchievement extends YobasEliminatedBasedAchievement {

    {
        eliminated = 500;
        reward = 100;
    }
    
}
