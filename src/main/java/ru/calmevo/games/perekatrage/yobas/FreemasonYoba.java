/*
 * Yoba with price 5000 and id 2. When its graphical object is a WindowElement, it is set to ignore
 * its parent's opacity.
 */
package ru.calmevo.games.perekatrage.yobas;

import ru.calmevo.games.gdx.ui.WindowElement;

@SuppressWarnings("unused")
public class FreemasonYoba extends ObychnyYoba {

    public FreemasonYoba() {
        super();

        price = 5000;
        id = 2;
    }

    @Override
    public void setGraphicalObject(Object object) {
        super.setGraphicalObject(object);

        if (object instanceof WindowElement)
            ((WindowElement) object).setIgnoreParentOpacity(true);
    }
}
