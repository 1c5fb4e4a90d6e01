/*
 * Yoba priced 100000 with id 8 whose data always reports it unavailable, so StoreListGroup shows
 * it with the lock image and the locked name.
 */
package ru.calmevo.games.perekatrage.yobas;

import ru.calmevo.games.perekatrage.interfaces.Yoba;

public class SecretYoba extends ObychnyYoba {

    private Yoba.YobaData yobaData = new YobaData() {
        @Override
        public boolean isAvailable() {
            return false;
        }
    };

    public SecretYoba() {
        super();
        price = 100000;
        id = 8;
    }

    @Override
    public YobaData getData() {
        return yobaData;
    }

}
