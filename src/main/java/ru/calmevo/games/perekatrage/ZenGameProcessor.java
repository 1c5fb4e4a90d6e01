/*
 * A DeathmatchGameProcessor variant with speed reset to 0.3 after init, no replay, no earned
 * money, and Yobas taken straight from the factory.
 */
package ru.calmevo.games.perekatrage;

import ru.calmevo.games.perekatrage.interfaces.Yoba;

public class ZenGameProcessor extends DeathmatchGameProcessor {
    @Override
    protected void init() {
        super.init();
        // Set after super.init so this value overrides anything init assigns.
        speedMultiplier = 0.3f;
    }

    @Override
    public GameProcessor newProcessor() {
        return new ZenGameProcessor();
    }

    @Override
    public boolean canBeReplayed() {
        return false;
    }

    @Override
    protected Yoba createYoba() {
        return factory.getYoba();
    }

    @Override
    public int getEarnedMoney() {
        return 0;
    }
}
