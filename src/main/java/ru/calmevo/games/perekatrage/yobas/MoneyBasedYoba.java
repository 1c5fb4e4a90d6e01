package ru.calmevo.games.perekatrage.yobas;

import ru.calmevo.games.perekatrage.buffs.Money;

@SuppressWarnings("unused")
abstract public class MoneyBasedYoba extends ObychnyYoba {

    protected int amount = 0;

    /**
     * The amount is scaled by a random factor in [0.5, 1.5) and rounded, e.g. amount 10 gives 5 to
     * 15. amount 0 always gives 0. It is drawn once per yoba, so the amount shown and the amount
     * credited are the same.
     */
    @Override
    public Money getBuff() {
        if (buff == null) {
            buff = new Money((int) Math.round(amount * (Math.random() + 0.5)));
        }
        return (Money) buff;
    }
}
