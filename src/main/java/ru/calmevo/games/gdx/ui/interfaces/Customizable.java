/*
 * Get and set pairs for colour, opacity, position, rotation and one float size; the tests mock it
 * and check which setters an animation calls.
 */
package ru.calmevo.games.gdx.ui.interfaces;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

/**
 * The properties an Animation can change.
 */
public interface Customizable {
	Color getColor();

	void setColor(float r, float g, float b, float a);

	float getOpacity();

	void setOpacity(float opacity);

	Vector2 getPosition();

	void setPosition(float x, float y);

	float getRotation();

	void setRotation(float rotation);

	float getSize();

	void setSize(float size);
}
