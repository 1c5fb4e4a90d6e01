/*
 * Yoba priced 2000 with id 1. Its data is ready for spawning only when three things hold: the base
 * rule allows it, a YobaHolder is attached, and that holder's CancelNyanYoba is not unlocked.
 */
package ru.calmevo.games.perekatrage.yobas;

import ru.calmevo.games.perekatrage.interfaces.Yoba;

@SuppressWarnings("unused")
public class NyanYoba extends ObychnyYoba {
    private Yoba.YobaData yobaData = new NyanYobaData();

    public NyanYoba() {
        super();
        price = 2000;
        id = 1;
    }

    @Override
    public YobaData getData() {
        return yobaData;
    }

    class NyanYobaData extends YobaData {
        @Override
        public boolean isReadyForSpawning() {
            return super.isReadyForSpawning() && getYobaHolder() != null && !getYobaHolder().getYobaByName("CancelNyanYoba").getData().isUnlocked();
        }
    }
}
