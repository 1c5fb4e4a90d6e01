/*
 * Sets the pickable step to -10 on each Image directly in the window's root group, then sets that
 * same pickable back on the image. Nested elements are not visited, and disable and preload do
 * nothing.
 */
package ru.calmevo.games.perekatrage.effects;

import com.badlogic.gdx.assets.AssetManager;

import ru.calmevo.games.gdx.ui.Image;
import ru.calmevo.games.gdx.ui.Window;
import ru.calmevo.games.gdx.ui.WindowElement;

public class TwoThousandThoHundredEffect implements Effect {

    @Override
    public void enable(final Window w) {
        for (WindowElement e : w.getRootGroup().getElements()) {
            if (e instanceof Image) {
                ((Image) e).getPickable().setStep(-10);

                ((Image) e).setPickable(((Image) e).getPickable());
            }
        }
    }

    @Override
    public void disable() {
    }

    @Override
    public void preload(AssetManager manager) {
    }

}
