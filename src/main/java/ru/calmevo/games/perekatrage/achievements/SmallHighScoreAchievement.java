/*
 * High-score achievement, reached at a best score of 150, paying 200.
 */
package ru.calmevo.games.perekatrage.achievements;

public class SmallHighScoreAchievement extends HighScoreBasedAchievement {
    
    {
        score = 150;
        reward = 200;
    }
    
}
