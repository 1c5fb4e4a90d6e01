/*
 * Wraps another IScreen and forwards lifecycle calls to it. It can draw the delegate directly
 * through the game's batch with a camera sized to the last resize. It can also draw the delegate
 * offscreen into a frame buffer and return the result as a texture region. resize sets the
 * dimensions, camera and buffer before passing the size on, so a buffer exists only after a resize
 * with nonzero width and height. Accessor and message calls are forwarded only when the delegate
 * implements IAccessible or MessageReceiver.
 */
package ru.calmevo.games.gdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;

import ru.calmevo.games.gdx.ext.IAccessible;
import ru.calmevo.games.gdx.ext.IGameInterface;
import ru.calmevo.games.gdx.ext.IScreen;
import ru.calmevo.games.gdx.ext.MessageReceiver;

public class BufferedScreenContainer implements IAccessible, IScreen, MessageReceiver {

    private FrameBuffer frameBuffer;

    private TextureRegion frameBufferRegion;

    private int height;

    private IScreen delegate = null;

    private int width;

    private final OrthographicCamera camera = new OrthographicCamera();

    private Batch batch;

    public BufferedScreenContainer(ExtGame game, IScreen delegate) {
        this.batch = game.getBatch();
        this.delegate = delegate;
    }

    /**
     * While either dimension is zero nothing changes, and any previous buffer stays in place.
     * Otherwise the old buffer is disposed before it is replaced, and the new color texture is
     * wrapped in a region that is flipped vertically so it draws upright through the batch.
     */
    protected void createBuffer() {
        if (width == 0 || height == 0) {
            return;
        }
        if (this.frameBuffer != null && this.frameBufferRegion != null) {
            frameBuffer.dispose();
        }
        this.frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, true);
        this.frameBuffer.getColorBufferTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        this.frameBufferRegion = new TextureRegion(frameBuffer.getColorBufferTexture());
        frameBufferRegion.flip(false, true);
    }

    @Override
    public void dispose() {
        delegate.dispose();
        if (frameBuffer != null)
            frameBuffer.dispose();
    }

    @Override
    public void generateTextures() {
        delegate.generateTextures();
    }

    @Override
    public IGameInterface getAccessor() {
        // Returns null when the delegate is not IAccessible.
        return (delegate instanceof IAccessible) ? ((IAccessible) delegate).getAccessor() : null;
    }

    @Override
    public void hide() {
        delegate.hide();
    }

    @Override
    public void init() {
        delegate.init();
    }

    @Override
    public void pause() {
        delegate.pause();
    }

    @Override
    public void receiveMessage(Object sender, Object message) {
        if (delegate instanceof MessageReceiver) {
            ((MessageReceiver) delegate).receiveMessage(sender, message);
        }
    }

    @Override
    public void render(float dt) {
        // Set when this call began the batch and must end it.
        boolean isOwnBatchUsage = false;
        if (!batch.isDrawing()) {
            batch.begin();
            isOwnBatchUsage = true;
        }
        
        // The projection is set on every call after the begin check, so an outer caller's batch is
        // also switched to this container's camera and keeps it afterwards.
        batch.setProjectionMatrix(camera.combined);
        
        delegate.render(dt);
        
        if (isOwnBatchUsage) {
            batch.end();
        }
    }

    public TextureRegion renderAsTextureRegion(float dt) {
        // The buffer is also created lazily here, but createBuffer only builds it once a resize
        // has supplied nonzero width and height.
        if (this.frameBuffer == null) {
            createBuffer();
        }

        this.frameBuffer.begin();
        // Clears to fully transparent, so areas the delegate does not draw stay see-through when
        // the region is drawn elsewhere.
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        delegate.render(dt);

        this.frameBuffer.end();

        // The same region object is returned on each call, so its pixels are overwritten by the
        // next render and it is replaced by the next resize.
        return frameBufferRegion;
    }

    @Override
    public void resize(int width, int height) {
        // The dimensions and camera must be set before createBuffer reads them, and the delegate
        // is resized last.
        this.width = width;
        this.height = height;
        camera.setToOrtho(false, this.width, this.height);
        camera.update();
        createBuffer();
        delegate.resize(width, height);
    }

    @Override
    public void resume() {
        delegate.resume();
    }

    @Override
    public void setAccessor(IGameInterface accessor) {
        if (delegate instanceof IAccessible) {
            ((IAccessible) delegate).setAccessor(accessor);
        }
    }

    @Override
    public void show() {
        delegate.show();
    }

}
