/*
 * Yoba priced 17500 with weight 2 and id 16 that keeps one Lazy buff per instance. Its own buff
 * field hides the inherited one, so getBuff is overridden to return it.
 */
package ru.calmevo.games.perekatrage.yobas;

import ru.calmevo.games.perekatrage.GameProcessor;
import ru.calmevo.games.perekatrage.buffs.Lazy;

@SuppressWarnings("unused")
public class LazyYoba extends ObychnyYoba {
    protected GameProcessor.Buff buff = new Lazy();

    public LazyYoba() {
        super();

        price = 17500;
        weight = 2;

        id = 16;
    }

    @Override
    public GameProcessor.Buff getBuff() {
        return buff;
    }
}
