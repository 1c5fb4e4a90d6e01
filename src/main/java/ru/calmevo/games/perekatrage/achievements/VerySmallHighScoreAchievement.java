/*
 * High-score achievement, reached at a best score of 50, paying 100.
 */
package ru.calmevo.games.perekatrage.achievements;

public class VerySmallHighScoreAchievement extends HighScoreBasedAchievement {
    
    {
        score = 50;
        reward = 100;
    }
    
}
