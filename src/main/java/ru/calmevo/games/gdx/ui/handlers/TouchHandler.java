/*
 * Input adapter that narrows multi-touch to a single touch. touchDown counts pointers and forwards
 * only the first to onTouchDown; any touchUp resets the count and forwards to onTouchUp.
 * Subclasses override those two hooks, and rotatePoint is a static geometry helper.
 */
package ru.calmevo.games.gdx.ui.handlers;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.Vector2;

public class TouchHandler extends InputAdapter {
    int pointersDown = 0;

    /**
     * Writes the result into outPoint and returns it. The two 90° terms cancel, so the new angle
     * is the point's angle around the pivot, with the y difference negated, plus angle degrees.
     * Example: pivot (0, 0), point (1, 0), angle 90 gives (0, 1).
     */
    public static Vector2 rotatePoint(Vector2 outPoint, float x, float y, float px, float py, float angle) {
        float length = (float) Math.sqrt(Math.abs(Math.pow(x - px, 2)) + Math.abs(Math.pow(y - py, 2)));
        double radians = Math.atan2(-(y - py), x - px) + Math.toRadians(90) + Math.toRadians(angle - 90);
        outPoint.x = (float) Math.cos(radians) * length + px;
        outPoint.y = (float) Math.sin(radians) * length + py;
        return outPoint;
    }

    public boolean onTouchDown(int x, int y) {
        return false;
    }

    public boolean onTouchUp(int x, int y) {
        return false;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        pointersDown++;
        // A second finger while one is down pushes the count above 1, so the method returns false
        // without calling onTouchDown.
        return pointersDown <= 1 && onTouchDown(x, y);
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        // The count resets on any pointer's release, so after one of two fingers lifts, the next
        // press counts as the first again.
        pointersDown = 0;
        return onTouchUp(x, y);
    }

    /**
     * Each id ORs a group bit (1 for touch, 1 << 4 for key) with a phase bit (none, 1 << 8 or 1 <<
     * 12); for example, TOUCH_UP is 4096 | 1 = 4097.
     */
    public enum EventId {
        TOUCH_DOWN(1),
        TOUCH_DRAGGED(1 << 8 | 1),
        TOUCH_UP(1 << 12 | 1),
        KEY_DOWN(1 << 4),
        KEY_TYPED(1 << 8 | 1 << 4),
        KEY_UP(1 << 12 | 1 << 4);
        private int id;

        EventId(int id) {
            this.id = id;
        }
    }
}
