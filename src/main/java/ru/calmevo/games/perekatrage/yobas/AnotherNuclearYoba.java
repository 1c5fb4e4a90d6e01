/*
 * NuclearYoba variant with price 1, weight 3 and id 10. It is available only when its data has a
 * YobaHolder attached and that holder's SecretYoba is unlocked. getData returns this custom data
 * instead of the inherited one.
 */
package ru.calmevo.games.perekatrage.yobas;

import ru.calmevo.games.perekatrage.interfaces.Yoba;
import ru.calmevo.games.perekatrage.interfaces.YobaHolder;

@SuppressWarnings("unused")
public class AnotherNuclearYoba extends NuclearYoba {

    private Yoba.YobaData yobaData = new YobaData() {
        @Override
        public boolean isAvailable() {
            YobaHolder yobaHolder = super.getYobaHolder();
            return yobaHolder != null && yobaHolder.getYobaByName("SecretYoba").getData().isUnlocked();
        }
    };

    public AnotherNuclearYoba() {
        super();
        price = 1;
        weight = 3;
        id = 10;
    }

    @Override
    public YobaData getData() {
        return yobaData;
    }
}
