/*
 * Yoba with price 30000, id 6 and weight 1, whose getBuff creates a new SlowMotion buff on every
 * call.
 */
package ru.calmevo.games.perekatrage.yobas;

import ru.calmevo.games.perekatrage.GameProcessor;
import ru.calmevo.games.perekatrage.buffs.SlowMotion;

@SuppressWarnings("unused")
public class BatyaYoba extends ObychnyYoba {

    public BatyaYoba() {
        super();
        price = 30000;
        id = 6;
        weight = 1;
    }

    @Override
    public GameProcessor.Buff getBuff() {
        return new SlowMotion();
    }
}
