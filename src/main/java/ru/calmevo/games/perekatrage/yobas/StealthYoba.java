/*
 * Yoba priced 20000 with weight 3 and id 13, whose getBuff creates a new Stealth buff on every
 * call.
 */
package ru.calmevo.games.perekatrage.yobas;

import ru.calmevo.games.perekatrage.GameProcessor;
import ru.calmevo.games.perekatrage.buffs.Stealth;

@SuppressWarnings("unused")
public class StealthYoba extends ObychnyYoba {

    public StealthYoba() {
        super();

        price = 20000;
        weight = 3;

        id = 13;
    }

    @Override
    public GameProcessor.Buff getBuff() {
        return new Stealth();
    }
}
