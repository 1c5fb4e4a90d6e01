/*
 * Exposes a Batch to draw with and a default BitmapFont.
 */
package ru.calmevo.games.gdx.ext;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public interface IGameUtilsHolder {
	Batch getBatch();

	BitmapFont getDefaultFont();
}
