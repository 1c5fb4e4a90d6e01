/*
 * High-score achievement, reached at a best score of 750, paying 7500.
 */
package ru.calmevo.games.perekatrage.achievements;

public class BigHighScoreAchievement extends HighScoreBasedAchievement {
    
    {
        score = 750;
        reward = 7500;
    }
    
}
