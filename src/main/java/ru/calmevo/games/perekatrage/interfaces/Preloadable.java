/*
 * Implementers load what they need through the given AssetManager.
 */
package ru.calmevo.games.perekatrage.interfaces;

import com.badlogic.gdx.assets.AssetManager;

public interface Preloadable {

    public void preload(AssetManager manager);

}
