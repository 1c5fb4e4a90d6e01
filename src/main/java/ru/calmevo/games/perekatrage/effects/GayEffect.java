package ru.calmevo.games.perekatrage.effects;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;

import ru.calmevo.games.gdx.ui.Image;
import ru.calmevo.games.gdx.ui.Window;
import ru.calmevo.games.gdx.ui.WindowElement;

/**
 * Tints every image on the window in the colours of the rainbow. disable gives each image back the
 * colour it had.
 */
public class GayEffect implements Effect {

    protected Array<Image> images = new Array<Image>();
    protected Array<Color> colors = new Array<Color>();

    @Override
    public void enable(final Window w) {
        // Only direct elements of the root group are visited.
        for (WindowElement e : w.getRootGroup().getElements()) {
            if (e instanceof Image) {
                // Each next image takes the next of six hues, keeping its own alpha.
                colors.add(new Color(e.getColor()));
                e.setColor(new Color(e.getColor()).fromHsv(images.size * 60F % 360F, 1F, 1F));
                images.add((Image) e);
            }
        }
    }

    @Override
    public void disable() {
        for (int i = 0; i < images.size; i++) {
            images.get(i).setColor(colors.get(i));
        }
        images.clear();
        colors.clear();
    }

    @Override
    public void preload(AssetManager manager) {
    }

}
