/*
 * Holds the root of a UI tree together with a camera, a batch and a task manager, and turns
 * physical screen input and output into a scaled virtual coordinate space. resize derives the
 * virtual size from the pixel size through performResize, sets the camera to it and lays out
 * rootGroup; addElement attaches elements under rootGroup. act advances the animations and
 * activities queued by activate and animate, and draw renders the tree either straight to the
 * batch or through an offscreen frame buffer. Touch events are divided by the stored ratio,
 * flipped in y and forwarded to the root group's touch handler, so resize should run before input
 * arrives.
 */
package ru.calmevo.games.gdx.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Disposable;

import ru.calmevo.games.gdx.Animation;
import ru.calmevo.games.gdx.ui.handlers.TouchHandler;
import ru.calmevo.games.gdx.ui.interfaces.Active;
import ru.calmevo.games.gdx.ui.interfaces.Customizable;
import ru.calmevo.games.gdx.utils.TaskExecutingManager;

public class Window implements InputProcessor,
        Disposable,
        Customizable {

    /**
     * Default for baseBoundSize, copied once per Window when its field initializer runs, so
     * changing it affects only windows constructed afterwards.
     */
    public static float BASE_BOUND_SIZE = 480F;


    protected final OrthographicCamera camera = new OrthographicCamera();

    protected Batch batch;

    /**
     * Runs the activities queued by activate and animate; it is advanced from act.
     */
    protected TaskExecutingManager manager = new TaskExecutingManager();

    /**
     * Virtual size in scaled units, set by resize; elements are laid out against these values
     * rather than pixels.
     */
    float width, height;
    protected float delta = 0F;

    protected float baseBoundSize = BASE_BOUND_SIZE;
    protected boolean useBatchMatrix = false;
    /**
     * Checked in act; while false, queued activities and animations do not advance.
     */
    protected boolean isAnimationStarted = true;
    protected float opacity = 1F;

    /**
     * When true, draw renders the tree into frameBuffer first and then draws that texture over the
     * whole virtual area.
     */
    protected boolean shouldBeRenderedToTexture = false;
    /**
     * Physical screen height in pixels, used by handle to flip touch y from the screen's top-down
     * axis to the camera's bottom-up one.
     */
    protected int realHeight;
    /**
     * Set by the first resize; until then width and height are zero, so addElement cannot lay out
     * new elements yet.
     */
    protected boolean boundsSetUp = false;
    FrameBuffer frameBuffer = null;
    TextureRegion frameBufferRegion = null;

    public Window(Batch batch) {
        // rootGroup is already set by its field initializer when this runs, even though it is
        // declared further down.
        this.batch = batch;
        rootGroup.setParentWindow(this);
    }

    /**
     * Writes the virtual size (physical size divided by the coefficient) into result and returns
     * the coefficient. With the WIDTH bound the pixel width limits scaling; with HEIGHT the pixel
     * height does.
     */
    public static float performResize(int width, int height, PreferredBound bound, float baseBoundSize, Vector2 result) {
        float boundSize = 0F;
        switch (bound) {
            case WIDTH:
                boundSize = width;
                break;
            case HEIGHT:
                boundSize = height;
                break;
        }
        // Scale coefficient from the screen diagonal, rounded to one decimal place
        float coefficient = Math.round(Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2)) / 979.650958 * 10) / 10F;
        // The cap keeps the preferred bound at least baseBoundSize virtual units. For 1920x1080
        // the diagonal gives 2.2, the cap with WIDTH and 480 is 4, so 2.2 stays and result becomes
        // about 872.7 x 490.9.
        float maxCoefficient = boundSize / baseBoundSize;
        if (coefficient > maxCoefficient)
            coefficient = maxCoefficient;
        // A very small diagonal or a zero bound size rounds to zero, which would divide by zero
        // below, so the size is then left unscaled.
        if (coefficient == 0F)
            coefficient = 1F;
        System.out.println("Coefficient: " + coefficient);
        result.x = width / coefficient;
        result.y = height / coefficient;
        return coefficient;
    }

    public WindowGroup getRootGroup() {
        return rootGroup;
    }

    protected ResizeMode resizeMode = ResizeMode.SMART;

    public void setResizeMode(ResizeMode resizeMode) {
        this.resizeMode = resizeMode;
    }

    public enum PreferredBound {
        WIDTH,
        HEIGHT
    }


    public enum ResizeMode {
        SMART,
        STRAIGHT
    }

    protected PreferredBound bound = PreferredBound.WIDTH;
    protected WindowGroup rootGroup = new WindowGroup();
    protected final Vector2 cacheVector = new Vector2();


    public void act(float delta) {
        // Kept so getDelta can report the last frame time even while animations are paused.
        this.delta = delta;
        if (isAnimationStarted)
            manager.act(delta);
    }

    public void activate(Active active) {
        manager.addActivity(active);
    }

    /**
     * The element needs the window size for its layout, so it is laid out here only once resize
     * has run; otherwise resize's rootGroup.update lays it out later.
     */
    public void addElement(WindowElement windowElement) {
        windowElement.setParentWindow(this);
        windowElement.setParentGroup(rootGroup);
        rootGroup.addElement(windowElement);
        if (boundsSetUp)
            windowElement.update(width, height);
    }

    public void animate(Customizable customizable, Animation animation) {
        // The animation is bound to its target before being queued, so it has an element from its
        // first act.
        animation.setElement(customizable);
        manager.addActivity(animation);
    }

    @Override
    public void dispose() {
        rootGroup.dispose();
        if (frameBuffer != null)
            frameBuffer.dispose();
    }

    public void draw() {
        // The batch is begun only if the caller has not begun it, and ended only if begun here, so
        // draw works inside or outside an open batch.
        boolean beganBatch = false;
        if (!this.batch.isDrawing()) {
            beganBatch = true;
            this.batch.begin();
        }
        // With useBatchMatrix the caller's projection is kept and this window's camera is ignored.
        if (!useBatchMatrix)
            this.batch.setProjectionMatrix(this.camera.combined);
        if (shouldBeRenderedToTexture) {
            // Created lazily on the first render-to-texture draw, sized from the graphics width
            // and half the height at that moment; since it is made only while null, later resizes
            // do not recreate it.
            if (frameBuffer == null) {
                frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, Gdx.graphics.getWidth(), (int) (Gdx.graphics.getHeight() / 2F), false);
                frameBuffer.getColorBufferTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                frameBufferRegion = new TextureRegion(frameBuffer.getColorBufferTexture());
                // Frame buffer textures have their origin at the bottom, so the region is flipped
                // vertically to appear upright.
                frameBufferRegion.flip(false, true);
            }
            frameBuffer.begin();
            // Cleared to transparent so areas the tree does not cover stay see-through when the
            // texture is drawn over the screen.
            Gdx.gl.glClearColor(0, 0, 0, 0);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            batch.setColor(1F, 1F, 1F, 1F);
        }
        rootGroup.draw(batch, opacity);
        if (shouldBeRenderedToTexture) {
            // The group's sprites are still batched; they must reach the buffer before it ends.
            batch.flush();
            frameBuffer.end();
            // After end the previous target is bound again and the captured texture is stretched
            // over the full virtual area.
            camera.setToOrtho(false, width, height);
            camera.update();
            batch.setProjectionMatrix(this.camera.combined);
            batch.setColor(1F, 1F, 1F, 1F);
            batch.draw(frameBufferRegion, 0, 0, width, height);
            camera.setToOrtho(false, width, height);
            camera.update();
        }
        if (beganBatch)
            batch.end();
    }

    @Override
    public Color getColor() {
        return rootGroup.getColor();
    }

    public float getDelta() {
        return delta;
    }

    public float getHeight() {
        return height;
    }

    public TaskExecutingManager getManager() {
        return manager;
    }

    @Override
    public float getOpacity() {
        return opacity;
    }

    @Override
    public Vector2 getPosition() {
        return rootGroup.getPosition();
    }


    float ratio = 1F;

    public float getRatio() {
        return ratio;
    }

    @Override
    public float getRotation() {
        return rootGroup.getRotation();
    }

    @Override
    public float getSize() {
        return rootGroup.getSize();
    }

    public float getWidth() {
        return width;
    }

    /**
     * eventData holds x, y, pointer and button as boxed Integers, in the order touchDown and
     * touchUp pass them. Pixels become virtual units by dividing by ratio, and y is flipped: with
     * realHeight 1080, ratio 2.2 and a touch at (220, 80), the root group gets x 100 and y
     * (int)(490.9 - 36.4) = 454.
     */
    protected boolean handle(TouchHandler.EventId eventId, Object... eventData) {
        boolean handled = false;
        int x = (int) (((Integer) eventData[0]) / ratio);
        int y = (int) (realHeight / ratio - ((Integer) eventData[1]) / ratio);
        // Only TOUCH_DOWN and TOUCH_UP are forwarded; any other id reports false.
        switch (eventId) {

            case TOUCH_DOWN:
                handled = rootGroup.getTouchDownHandler()
                        .touchDown(x, y, (Integer) eventData[2], (Integer) eventData[3]);
                break;
            case TOUCH_UP:
                handled = rootGroup.getTouchDownHandler()
                        .touchUp(x, y, (Integer) eventData[2], (Integer) eventData[3]);
                break;
        }
        return handled;
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    public void reload() {
        rootGroup.reload();
    }

    public void removeElement(WindowElement windowElement) {
        rootGroup.removeElement(windowElement);
        // The element is disposed as well as detached, so the caller must not add it again.
        windowElement.dispose();
    }

    /**
     * Records the physical height for touch flipping, computes the virtual size and ratio, points
     * the camera at that area and resizes and lays out the whole tree.
     */
    public void resize(int width, int height) {
        boundsSetUp = true;
        this.realHeight = height;
        float ratio = performResize(width, height, bound, baseBoundSize, cacheVector);
        // STRAIGHT discards the computed values and uses raw pixels with ratio 1, so virtual units
        // equal pixels; SMART keeps performResize's result.
        switch (resizeMode) {
            case STRAIGHT:
                cacheVector.x = width;
                cacheVector.y = height;
                ratio = 1F;
                break;
        }
        this.width = cacheVector.x;
        this.height = cacheVector.y;
        this.camera.setToOrtho(false, this.width, this.height);
        this.camera.update();
        // The local ratio shadows the field and is stored only here, after the STRAIGHT override,
        // so handle always divides by the ratio actually in use.
        this.ratio = ratio;
        rootGroup.setSize(this.width, this.height);
        rootGroup.update(this.width, this.height);
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public void setColor(float r, float g, float b, float a) {
        this.rootGroup.setColor(r, g, b, a);
    }

    @Override
    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    @Override
    public void setPosition(float x, float y) {
        this.rootGroup.setPosition(x, y);
    }

    /**
     * resize overwrites this, so a value set here lasts only until the next resize.
     */
    public void setRealHeight(int realHeight) {
        this.realHeight = realHeight;
    }

    @Override
    public void setRotation(float rotation) {
        this.rootGroup.setRotation(rotation);
    }

    public void setShouldBeRenderedToTexture(boolean shouldBeRenderedToTexture) {
        this.shouldBeRenderedToTexture = shouldBeRenderedToTexture;
    }

    @Override
    public void setSize(float size) {
        rootGroup.setSize(size);
    }

    public void setUseBatchMatrix(boolean useBatchMatrix) {
        this.useBatchMatrix = useBatchMatrix;
    }

    public boolean shouldBeRenderedToTexture() {
        return shouldBeRenderedToTexture;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return handle(TouchHandler.EventId.TOUCH_DOWN, screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return handle(TouchHandler.EventId.TOUCH_UP, screenX, screenY, pointer, button);
    }
}
