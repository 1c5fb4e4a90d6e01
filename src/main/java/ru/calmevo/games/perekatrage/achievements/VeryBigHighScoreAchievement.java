/*
 * High-score achievement, reached at a best score of 1000, paying 25000.
 */
package ru.calmevo.games.perekatrage.achievements;

public class VeryBigHighScoreAchievement extends HighScoreBasedAchievement {

    {
        score = 1000;
        reward = 25000;
    }

}
