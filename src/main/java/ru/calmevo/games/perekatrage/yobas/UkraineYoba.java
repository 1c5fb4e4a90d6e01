/*
 * Yoba with price 1000 and id 4 that otherwise keeps every default.
 */
package ru.calmevo.games.perekatrage.yobas;

@SuppressWarnings("unused")
public class UkraineYoba extends ObychnyYoba {
    public UkraineYoba() {
        super();
        price = 1000;
        id = 4;
    }
}
