/*
 * Yoba priced 10000 with id 15. Setting its end position also sets its start position to the same
 * value. When its graphical object is a WindowElement, it ignores its parent's opacity.
 */
package ru.calmevo.games.perekatrage.yobas;

import ru.calmevo.games.gdx.ui.WindowElement;

@SuppressWarnings("unused")
public class AnonymousYoba extends ObychnyYoba {

    public AnonymousYoba() {
        super();

        price = 10000;
        id = 15;
    }

    @Override
    public void setEndPosition(float position) {
        super.setEndPosition(position);
        setStartPosition(position);
    }

    @Override
    public void setGraphicalObject(Object object) {
        super.setGraphicalObject(object);

        if (object instanceof WindowElement)
            ((WindowElement) object).setIgnoreParentOpacity(true);
    }
}
