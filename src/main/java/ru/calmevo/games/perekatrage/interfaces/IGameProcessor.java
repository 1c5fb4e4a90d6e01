/*
 * Read-only view of score, total score, earned money and speed.
 */
package ru.calmevo.games.perekatrage.interfaces;

public interface IGameProcessor {

    public int getScore();

    public int getTotalScore();

    public int getEarnedMoney();

    public float getSpeedMultiplier();
}
