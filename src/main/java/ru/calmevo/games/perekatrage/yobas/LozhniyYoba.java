/*
 * DefaultYoba with isFalse set and radius 84 unless another is given. Price and id keep their
 * default of 0.
 */
package ru.calmevo.games.perekatrage.yobas;

@SuppressWarnings("unused")
public class LozhniyYoba extends DefaultYoba {

    public LozhniyYoba() {
        this(84.0f);
    }

    public LozhniyYoba(float radius) {
        super(radius);

        isFalse = true;
    }
}
