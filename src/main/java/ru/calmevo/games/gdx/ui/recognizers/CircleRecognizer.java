/*
 * A circle hit test fitted to a rectangular box. Setters only store values, and flush builds a
 * circle centered in the box whose radius is half the width times padding. Until flush runs,
 * contains and overlaps use the previous circle.
 */
package ru.calmevo.games.gdx.ui.recognizers;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;

import ru.calmevo.games.gdx.ui.interfaces.Recognizer;

public class CircleRecognizer implements Recognizer {
    protected final Circle circle = new Circle();
    protected final Vector2 position = new Vector2();
    protected float halfWidth;
    protected float halfHeight;
    /**
     * Multiplier on the radius; the default of 1 makes the circle span the full box width.
     */
    protected float padding = 1;

    public boolean contains(float x, float y) {
        return circle.contains(x, y);
    }

    @Override
    public CircleRecognizer flush() {
        Circle circle = this.circle;
        // Example: position (10, 20) and size 40×30 give center (30, 35) and, with padding 1,
        // radius 20; the height never affects the radius.
        circle.setPosition(position.x + halfWidth, position.y + halfHeight);
        circle.setRadius(halfWidth * padding);
        return this;
    }

    /**
     * Only another CircleRecognizer or a Circle can overlap; any other object, including null,
     * gives false.
     */
    public boolean overlaps(Object object) {
        if (object instanceof CircleRecognizer)
            return circle.overlaps(((CircleRecognizer) object).circle);
        if (object instanceof Circle)
            return circle.overlaps(((Circle) object));
        return false;
    }

    @Override
    public CircleRecognizer setPadding(float x, float y) {
        // Only x is used, because a circle has a single radius to scale.
        padding = x;
        return this;
    }

    @Override
    public CircleRecognizer setPosition(float x, float y) {
        this.position.set(x, y);
        return this;
    }

    @Override
    public CircleRecognizer setRotation(float rotation) {
        // Rotation is ignored, because rotating a circle about its center changes nothing.
        return this;
    }

    @Override
    public CircleRecognizer setSize(float width, float height) {
        halfWidth = width / 2;
        halfHeight = height / 2;
        return this;
    }

    @Override
    public String toString() {
        return circle.toString();
    }
}
