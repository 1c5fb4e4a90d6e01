/*
 * SecretYoba variant priced 100000 with id 12. It counts as unlocked when its own data says so or
 * when an attached holder reports SecretYoba unlocked. Its data replaces SecretYoba's, so the
 * always-false isAvailable no longer applies.
 */
package ru.calmevo.games.perekatrage.yobas;

import ru.calmevo.games.perekatrage.interfaces.Yoba;

@SuppressWarnings("unused")
public class NewSecretYoba extends SecretYoba {

    private Yoba.YobaData yobaData = new Yoba.YobaData() {
        @Override
        public boolean isUnlocked() {
            return super.isUnlocked() || (yobaHolder != null && yobaHolder.getYobaByName("SecretYoba").getData().isUnlocked());
        }
    };

    public NewSecretYoba() {
        super();
        price = 100000;
        id = 12;
    }

    @Override
    public YobaData getData() {
        return yobaData;
    }
}
