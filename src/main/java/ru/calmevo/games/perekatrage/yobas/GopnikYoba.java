/*
 * Yoba priced 12500 with weight 3 and id 14. Its getBuff returns a new Gopnik(-10, 7f) on each
 * call and narrows the return type to Money.
 */
package ru.calmevo.games.perekatrage.yobas;

import ru.calmevo.games.perekatrage.buffs.Gopnik;
import ru.calmevo.games.perekatrage.buffs.Money;

@SuppressWarnings("unused")
public class GopnikYoba extends ObychnyYoba {
    public GopnikYoba() {
        super();

        price = 12500;
        weight = 3;

        id = 14;
    }

    @Override
    public Money getBuff() {
        return new Gopnik(-10, 7f);
    }
}
