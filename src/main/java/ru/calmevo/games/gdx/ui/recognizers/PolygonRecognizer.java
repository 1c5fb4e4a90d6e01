/*
 * Rectangle hit test that can be rotated. setSize writes four corners centered on the origin into
 * a buffer. flush loads them into a libGDX Polygon, placed at the box center, rotated, and scaled
 * by padding. Setters only store values, so contains reflects the last flush.
 */
package ru.calmevo.games.gdx.ui.recognizers;

import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;

import ru.calmevo.games.gdx.ui.interfaces.Recognizer;

public class PolygonRecognizer implements Recognizer {
    /**
     * Four corners as x, y pairs.
     */
    protected final float[] verticesBuffer = new float[8];
    protected final Polygon polygon = new Polygon();
    /**
     * Scale factors about the box center; (1, 1) leaves the box unchanged.
     */
    protected final Vector2 padding = new Vector2(1, 1);
    protected final Vector2 position = new Vector2();
    protected float halfWidth;
    protected float halfHeight;
    protected float rotation = 0;

    public boolean contains(float x, float y) {
        return polygon.contains(x, y);
    }

    @Override
    public PolygonRecognizer flush() {
        float[] verticesBuffer = this.verticesBuffer;
        Polygon polygon = this.polygon;
        Vector2 padding = this.padding;
        Vector2 position = this.position;
        // Calling this before setSize leaves all corners at zero, a polygon with no area.
        polygon.setVertices(verticesBuffer);
        // Polygon rotates and scales about its local origin, which is the box center because the
        // corners are centered on it. Example: position (10, 20) and size 40×30 place the center
        // at (30, 35), covering x 10 to 50 and y 20 to 50 when unrotated.
        polygon.setPosition(position.x + halfWidth, position.y + halfHeight);
        polygon.setRotation(rotation);
        polygon.setScale(padding.x, padding.y);
        return this;
    }

    public boolean overlaps(Object object) {
        return false;
    }

    @Override
    public PolygonRecognizer setPadding(float x, float y) {
        padding.set(x, y);
        return this;
    }


    @Override
    public PolygonRecognizer setPosition(float x, float y) {
        this.position.set(x, y);
        return this;
    }

    @Override
    public PolygonRecognizer setRotation(float rotation) {
        this.rotation = rotation;
        return this;
    }

    @Override
    public PolygonRecognizer setSize(float width, float height) {
        halfWidth = width / 2;
        halfHeight = height / 2;
        float[] v = this.verticesBuffer;
        // Corners go bottom-left, top-left, top-right, bottom-right.
        v[0] = -halfWidth;
        v[1] = -halfHeight;
        v[2] = -halfWidth;
        v[3] = halfHeight;
        v[4] = halfWidth;
        v[5] = halfHeight;
        v[6] = halfWidth;
        v[7] = -halfHeight;
        return this;
    }
}
