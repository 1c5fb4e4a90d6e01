/*
 * Yoba priced 50000 with weight 1 and id 11 that carries one Explosion buff built with a reference
 * to this yoba. That field hides the inherited buff, so getBuff returns it through an override.
 * getPreloadable returns a new ExplosionEffect instead of ObychnyYoba's sound preloader.
 */
package ru.calmevo.games.perekatrage.yobas;

import ru.calmevo.games.perekatrage.GameProcessor;
import ru.calmevo.games.perekatrage.buffs.Explosion;
import ru.calmevo.games.perekatrage.effects.ExplosionEffect;
import ru.calmevo.games.perekatrage.interfaces.Preloadable;

@SuppressWarnings("unused")
public class NuclearYoba extends ObychnyYoba {
    protected GameProcessor.Buff buff = new Explosion(this);

    public NuclearYoba() {
        super();
        price = 50000;
        weight = 1;
        id = 11;
    }

    @Override
    public GameProcessor.Buff getBuff() {
        return buff;
    }

    @Override
    public Preloadable getPreloadable() {
        return new ExplosionEffect();
    }
}
