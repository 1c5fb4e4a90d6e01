/*
 * Returns the next yoba to spawn each time it is called.
 */
package ru.calmevo.games.perekatrage.interfaces;

public interface YobaFactory {

    public Yoba getYoba();

}
