package ru.calmevo.games.gdx.ui.interfaces;

/**
 * Something driven every frame by a TaskExecutingManager; delta is in sec * 10000.
 */
public interface Active {
	void act(float delta);

	boolean isActive();

	boolean isNoLongerNeeded();

	boolean isUsingMultiplier();
}
