/*
 * Wraps another factory and swaps any yoba whose buff is SlowMotion or Money for a plain
 * ObychnyYoba. Every other yoba passes through unchanged.
 */
package ru.calmevo.games.perekatrage.factories;

import ru.calmevo.games.perekatrage.buffs.Money;
import ru.calmevo.games.perekatrage.buffs.SlowMotion;
import ru.calmevo.games.perekatrage.interfaces.Yoba;
import ru.calmevo.games.perekatrage.interfaces.YobaFactory;
import ru.calmevo.games.perekatrage.yobas.ObychnyYoba;

public class PursuitFactory implements YobaFactory {

    YobaFactory parent;

    public PursuitFactory(YobaFactory parent) {
        this.parent = parent;
    }

    @Override
    public Yoba getYoba() {
        Yoba yoba = parent.getYoba();
        // A null buff fails both instanceof checks, so such a yoba is kept.
        if (yoba.getBuff() instanceof SlowMotion || yoba.getBuff() instanceof Money) {
            yoba = new ObychnyYoba();
        }
        return yoba;
    }

}
