/*
 * Yoba with price 1 and id 17, whose getBuff creates a new GayColor buff on every call.
 */
package ru.calmevo.games.perekatrage.yobas;

import ru.calmevo.games.perekatrage.GameProcessor;
import ru.calmevo.games.perekatrage.buffs.GayColor;

@SuppressWarnings("unused")
public class EuropeanYoba extends ObychnyYoba {
    public EuropeanYoba() {
        super();

        price = 1;
        id = 17;
    }

    @Override
    public GameProcessor.Buff getBuff() {
        return new GayColor();
    }
}
