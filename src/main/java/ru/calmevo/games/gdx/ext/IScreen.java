/*
 * A libGDX Screen with two extra steps, init and generateTextures.
 */
package ru.calmevo.games.gdx.ext;

import com.badlogic.gdx.Screen;

public interface IScreen extends Screen {
	void init();

	void generateTextures();
}
