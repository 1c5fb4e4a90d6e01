/*
 * Yoba with price 20000, id 7 and weight 7. Its data makes it available only when an attached
 * YobaHolder reports NyanYoba unlocked, and isReadyForSpawning always returns false. Once this
 * yoba is unlocked, NyanYoba in turn stops being ready for spawning.
 */
package ru.calmevo.games.perekatrage.yobas;

import ru.calmevo.games.perekatrage.interfaces.Yoba;
import ru.calmevo.games.perekatrage.interfaces.YobaHolder;

@SuppressWarnings("unused")
public class CancelNyanYoba extends ObychnyYoba {
    private Yoba.YobaData yobaData = new Yoba.YobaData() {
        @Override
        public boolean isAvailable() {
            YobaHolder yobaHolder = super.getYobaHolder();
            return yobaHolder != null && yobaHolder.getYobaByName("NyanYoba").getData().isUnlocked();
        }

        @Override
        public boolean isReadyForSpawning() {
            return false;
        }
    };

    public CancelNyanYoba() {
        super();
        price = 20000;
        id = 7;
        weight = 7;
    }

    @Override
    public YobaData getData() {
        return yobaData;
    }
}
