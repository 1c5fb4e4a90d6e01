/*
 * Base class for UI elements laid out relative to a parent group or window. rect holds the
 * user-set offset and unscaled size, which may be FillMode sentinels; update turns it into
 * screenRect, first the size, then the aligned position, then the recognizer's hit shape. The
 * parent size comes from parentGroup's screen rectangle if present, otherwise from parentWindow.
 * contains hit-tests through the recognizer only while events are enabled, and draw pulls position
 * and rotation from an optional PropertyReceiver each frame.
 */
package ru.calmevo.games.gdx.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;

import ru.calmevo.games.gdx.ui.handlers.TouchHandler;
import ru.calmevo.games.gdx.ui.interfaces.Customizable;
import ru.calmevo.games.gdx.ui.interfaces.Recognizer;
import ru.calmevo.games.gdx.ui.recognizers.PolygonRecognizer;

public abstract class WindowElement implements
        Disposable, Pool.Poolable, Customizable {

    /**
     * Lets another object drive this element: draw reads its position and rotation on every call.
     */
    public interface PropertyReceiver {
        Vector2 getPosition();

        float getRotation();
    }

    protected WindowGroup parentGroup;
    /**
     * Offset from the aligned anchor and unscaled size, as set by the user; width or height may
     * hold a FillMode sentinel.
     */
    protected final Rectangle rect = new Rectangle();
    /**
     * Computed size and position within the parent's area; this is what the recognizer receives
     * for hit-testing.
     */
    protected final Rectangle screenRect = new Rectangle();
    protected final Color color = new Color(Color.WHITE);

    protected float rotation = 0F;
    protected float opacity = 1F;
    protected float scale = 1F;
    protected boolean ignoreParentOpacity = false;

    /**
     * Which parent edge rect.x and rect.y are measured from.
     */
    protected HorisontalAlignment horisontalAlignment = HorisontalAlignment.LEFT;
    protected VerticalAlignment verticalAlignment = VerticalAlignment.BOTTOM;

    /**
     * Which point of the element itself is placed on that anchor: its left or bottom edge, its
     * center, or its right or top edge.
     */
    protected HorisontalAlignment relativeHorisontalAlignment = HorisontalAlignment.LEFT;
    protected VerticalAlignment relativeVerticalAlignment = VerticalAlignment.BOTTOM;

    /**
     * False by default, so contains returns false and the recognizer is not updated until
     * setEventsEnabled, setTouchDownHandler or reset turns events on.
     */
    protected boolean areEventsEnabled = false;
    protected boolean isEnabled = true;

    /**
     * Sentinels stored in rect.width or rect.height and compared exactly in updateSize; a literal
     * size of -1 or -2 therefore cannot be expressed.
     */
    public static class FillMode {
        public static final int FILL_WIDTH = -1;
        public static final int FILL_HEIGHT = -2;
    }

    protected PropertyReceiver propertyReceiver = null;

    /**
     * Passed to the recognizer's setPadding whenever the hit shape is refreshed.
     */
    protected final Vector2 touchPadding = new Vector2(1F, 1F);

    protected Recognizer recognizer = new PolygonRecognizer();
    protected TouchHandler handler;
    protected Window parentWindow;

    public enum HorisontalAlignment {
        LEFT,
        CENTER,
        RIGHT
    }

    public enum VerticalAlignment {
        BOTTOM,
        CENTER,
        TOP
    }

    public WindowElement() {
    }

    /**
     * Copies layout, color, rotation, alignments, the events flag and parent window; the handler
     * is shared by reference. Opacity, scale, parent group, property receiver and recognizer are
     * not copied, so the copy gets a new default recognizer.
     */
    public WindowElement(WindowElement windowElement) {
        rect.set(windowElement.rect);
        screenRect.set(windowElement.screenRect);
        color.set(windowElement.color);
        rotation = windowElement.rotation;
        horisontalAlignment = windowElement.horisontalAlignment;
        verticalAlignment = windowElement.verticalAlignment;
        relativeHorisontalAlignment = windowElement.relativeHorisontalAlignment;
        relativeVerticalAlignment = windowElement.relativeVerticalAlignment;
        areEventsEnabled = windowElement.areEventsEnabled;
        handler = windowElement.handler;

        parentWindow = windowElement.parentWindow;
    }

    /**
     * Anchors at the parent's middle shifted by offset, e.g. center(480, -20) is 220.
     */
    protected float center(float parentSize, float offset) {
        return parentSize / 2F + offset;
    }

    /**
     * With events disabled this is false whatever the recognizer holds.
     */
    public boolean contains(float x, float y) {
        return areEventsEnabled ? recognizer.contains(x, y) : false;
    }

    public float getHeight() {
        return rect.height;
    }

    public float getWidth() {
        return rect.width;
    }

    /**
     * When a receiver is set, its position and rotation are pulled in on every call; otherwise
     * this does nothing.
     */
    public void draw(Batch batch, float parentAlpha) {
        if (propertyReceiver != null) {
            setPosition(propertyReceiver.getPosition());
            setRotation(propertyReceiver.getRotation());
            updatePosition();
        }
    }

    @Override
    public Color getColor() {
        return color;
    }

    public HorisontalAlignment getHorisontalAlignment() {
        return horisontalAlignment;
    }

    @Override
    public float getOpacity() {
        return opacity;
    }

    public Window getParentWindow() {
        return parentWindow;
    }

    @Override
    public Vector2 getPosition() {
        // Returns a new vector holding the rect offset, not the screen position; changing it does
        // not move the element.
        return rect.getPosition(new Vector2());
    }

    public Recognizer getRecognizer() {
        return recognizer;
    }

    @Override
    public float getRotation() {
        return rotation;
    }

    public Rectangle getScreenRectangle() {
        return screenRect;
    }

    @Override
    public float getSize() {
        return scale;
    }

    public TouchHandler getTouchDownHandler() {
        return handler;
    }

    public VerticalAlignment getVerticalAlignment() {
        return verticalAlignment;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    protected float relativeCenter(float size) {
        // Shift that puts the element's own center on the anchor, e.g. -50 for a width of 100.
        return -size / 2F;
    }

    protected float relativeRightTop(float size) {
        return -size;
    }

    public void reload() {
    }

    @Override
    public void reset() {
        handler = null;
        areEventsEnabled = true;

        opacity = 1F;
        scale = 1F;
        rotation = 0F;
        ignoreParentOpacity = false;
    }

    protected float rightTop(float parentSize, float offset) {
        // Offset is measured inward from the right or top edge, e.g. rightTop(480, 20) is 460.
        return parentSize - offset;
    }

    public void setAlignment(HorisontalAlignment horisontalAlignment, VerticalAlignment verticalAlignment) {
        // Uses the same value for anchor and relative alignment, so RIGHT places the element's
        // right edge the offset away from the parent's right edge.
        setAlignment(horisontalAlignment, verticalAlignment, horisontalAlignment, verticalAlignment);
    }

    public void setAlignment(HorisontalAlignment horisontalAlignment, VerticalAlignment verticalAlignment, HorisontalAlignment relativeHorisontalAlignment, VerticalAlignment relativeVerticalAlignment) {
        setHorisontalAlignment(horisontalAlignment);
        setVerticalAlignment(verticalAlignment);

        this.relativeHorisontalAlignment = relativeHorisontalAlignment;
        this.relativeVerticalAlignment = relativeVerticalAlignment;

        update();
    }

    @Override
    public void setColor(float r, float g, float b, float a) {
        this.color.set(r, g, b, a);
    }

    public void setColor(Color c) {
        setColor(c.r, c.g, c.b, c.a);
    }

    public void setEnabled(boolean enabled) {
        this.isEnabled = enabled;
    }

    public void setEventsEnabled(boolean eventsEnabled) {
        this.areEventsEnabled = eventsEnabled;
    }

    public void setHorisontalAlignment(HorisontalAlignment horisontalAlignment) {
        this.horisontalAlignment = horisontalAlignment;
    }

    public void setIgnoreParentOpacity(boolean ignoreParentOpacity) {
        this.ignoreParentOpacity = ignoreParentOpacity;
    }

    @Override
    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public void setParentGroup(WindowGroup parentGroup) {
        this.parentGroup = parentGroup;
    }

    public void setParentWindow(Window parentWindow) {
        this.parentWindow = parentWindow;
    }

    @Override
    public void setPosition(float x, float y) {
        // Only the position and hit shape are recomputed; screenRect's size is kept.
        rect.setPosition(x, y);
        updatePosition();

        updateScreenPolygon();
    }

    public void setPosition(Vector2 position) {
        setPosition(position.x, position.y);
    }

    public void setPositionReceiver(PropertyReceiver propertyReceiver) {
        this.propertyReceiver = propertyReceiver;
    }

    public void setRecognizer(Recognizer recognizer) {
        this.recognizer = recognizer;
    }

    @Override
    public void setRotation(float rotation) {
        this.rotation = rotation;
        // Rotation does not change screenRect, so only the recognizer needs refreshing.
        updateScreenPolygon();
    }

    @Override
    public void setSize(float scale) {
        this.scale = scale;
        update();
    }

    public void setSize(float width, float height) {
        rect.setSize(width, height);
        update();
    }

    public void setSize(Vector2 size) {
        setSize(size.x, size.y);
        update();
    }

    public void setTouchDownHandler(TouchHandler handler) {
        // This does not push screenRect to the recognizer; that happens the next time
        // updateScreenPolygon runs.
        this.areEventsEnabled = true;
        this.handler = handler;
    }

    public void setTouchPadding(float padding) {
        setTouchPadding(padding, padding);
    }

    public void setTouchPadding(float x, float y) {
        touchPadding.set(x, y);
        updateScreenPolygon();
    }

    public void setVerticalAlignment(VerticalAlignment verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }

    /**
     * With neither a parent group nor a parent window there is no parent size, and nothing is
     * recomputed.
     */
    public void update() {
        if (parentGroup != null) {
            Rectangle rectangle = parentGroup.getScreenRectangle();
            update(rectangle.width, rectangle.height);
        } else if (parentWindow != null)
            update(parentWindow.getWidth(), parentWindow.getHeight());
    }

    public void update(float width, float height) {
        // Size comes first because the relative alignment step in updatePosition reads
        // screenRect.width and height.
        updateSize(width, height);
        updatePosition(width, height);

        updateScreenPolygon();
    }

    protected void updatePosition() {
        if (parentGroup != null) {
            Rectangle rectangle = parentGroup.getScreenRectangle();
            updatePosition(rectangle.width, rectangle.height);
        } else if (parentWindow != null)
            updatePosition(parentWindow.getWidth(), parentWindow.getHeight());
    }

    /**
     * With parent width 480, RIGHT anchor, RIGHT relative alignment, rect.x 20 and
     * screenRect.width 100: rightTop gives 460, the relative shift -100 gives x 360, so the right
     * edge sits 20 units inside the parent.
     */
    protected void updatePosition(float width, float height) {
        // A parent with no positive size yet leaves screenRect at its previous values.
        if ((width > 0) && (height > 0)) {
            Rectangle screenRect = this.screenRect;
            Rectangle rect = this.rect;

            switch (horisontalAlignment) {
                case LEFT:
                    screenRect.x = rect.x;
                    break;
                case CENTER:
                    screenRect.x = center(width, rect.x);
                    break;
                case RIGHT:
                    screenRect.x = rightTop(width, rect.x);
                    break;
            }
            switch (verticalAlignment) {
                case BOTTOM:
                    screenRect.y = rect.y;
                    break;
                case CENTER:
                    screenRect.y = center(height, rect.y);
                    break;
                case TOP:
                    screenRect.y = rightTop(height, rect.y);
                    break;
            }

            // LEFT and BOTTOM need no shift because the element's own edge already sits on the
            // anchor.
            switch (relativeHorisontalAlignment) {
                case CENTER:
                    screenRect.x += relativeCenter(screenRect.width);
                    break;
                case RIGHT:
                    screenRect.x += relativeRightTop(screenRect.width);
                    break;
            }

            switch (relativeVerticalAlignment) {
                case CENTER:
                    screenRect.y += relativeCenter(screenRect.height);
                    break;
                case TOP:
                    screenRect.y += relativeRightTop(screenRect.height);
                    break;
            }
        }
    }

    protected void updateScreenPolygon() {
        // Skipped while events are disabled, so the recognizer may hold an older shape until
        // events are enabled and the next update runs.
        if (areEventsEnabled) {
            Rectangle screenRect = this.screenRect;
            Vector2 padding = touchPadding;
            recognizer
                    .setSize(screenRect.width, screenRect.height)
                    .setPosition(screenRect.x, screenRect.y)
                    .setRotation(rotation).setPadding(padding.x, padding.y).flush();
        }
    }

    protected void updateSize(float windowWidth, float windowHeight) {
        // Fill sentinels take the parent dimension and ignore scale; a plain size is multiplied by
        // scale, e.g. width 50 at scale 2 becomes 100.
        if (windowWidth > 0 && windowHeight > 0) {
            Rectangle screenRect = this.screenRect;
            Rectangle rect = this.rect;
            // FILL_HEIGHT in width copies the parent height, so a square of the parent's height
            // can be made by filling both with FILL_HEIGHT.
            if (rect.width == FillMode.FILL_WIDTH)
                screenRect.width = windowWidth;
            else if (rect.width == FillMode.FILL_HEIGHT)
                screenRect.width = windowHeight;
            else screenRect.width = rect.width * scale;
            if (rect.height == FillMode.FILL_HEIGHT)
                screenRect.height = windowHeight;
            else if (rect.height == FillMode.FILL_WIDTH)
                screenRect.height = windowWidth;
            else screenRect.height = rect.height * scale;
        }
    }
}
