/*
 * Yoba with price 2300 and id 9 that keeps weight 20. Its getBuff returns a new MylnoeKintso buff
 * on every call.
 */
package ru.calmevo.games.perekatrage.yobas;

import ru.calmevo.games.perekatrage.GameProcessor;
import ru.calmevo.games.perekatrage.buffs.MylnoeKintso;

@SuppressWarnings("unused")
public class DrakeYoba extends ObychnyYoba {
    public DrakeYoba() {
        super();
        price = 2300;
        id = 9;
    }

    @Override
    public GameProcessor.Buff getBuff() {
        return new MylnoeKintso();
    }
}
