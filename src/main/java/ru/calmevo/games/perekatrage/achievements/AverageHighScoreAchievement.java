/*
 * High-score achievement, reached at a best score of 450, paying 1000.
 */
package ru.calmevo.games.perekatrage.achievements;

public class AverageHighScoreAchievement extends HighScoreBasedAchievement {
    
    {
        score = 450;
        reward = 1000;
    }
    
}
