/*
 * Common base for most shown yobas. It defaults the radius to 84 and resets price and id to 0. Its
 * getPreloadable builds a new Preloadable on each call, which registers the elimination and
 * collision sounds through the SoundManager singleton with the given AssetManager.
 */
package ru.calmevo.games.perekatrage.yobas;

import com.badlogic.gdx.assets.AssetManager;

import ru.calmevo.games.gdx.SoundManager;
import ru.calmevo.games.perekatrage.interfaces.Preloadable;

public class ObychnyYoba extends DefaultYoba {
    public final static String ELIMINATION_SOUND = "knock.mp3";
    public final static String COLLISION_SOUND = "collision.mp3";

    public ObychnyYoba() {
        this(84);
    }

    public ObychnyYoba(float radius) {
        super(radius);
        // Subclass constructors run after this and overwrite price and id with their own values.
        price = 0;
        id = 0;
    }

    @Override
    public Preloadable getPreloadable() {
        return new Preloadable() {
            @Override
            public void preload(AssetManager assetManager) {
                SoundManager.getInstance().loadSound(assetManager, ELIMINATION_SOUND);
                SoundManager.getInstance().loadSound(assetManager, COLLISION_SOUND);
            }
        };
    }
}
