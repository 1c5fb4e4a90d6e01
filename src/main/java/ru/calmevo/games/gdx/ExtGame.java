/*
 * Base game that owns a shared SpriteBatch, which it creates in create and disposes after the
 * screens in dispose. It exposes the asset manager, font, base height, data holder and platform
 * hooks that subclasses fill in. Its render passes the active screen a smoothed frame time
 * measured in sec * 10000 rather than raw seconds.
 */
package ru.calmevo.games.gdx;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.I18NBundle;

import ru.calmevo.games.gdx.ext.IGame;
import ru.calmevo.games.gdx.ext.IGameUtilsHolder;
import ru.calmevo.games.gdx.ext.MessageReceiver;

public abstract class ExtGame extends Game implements IGame, IGameUtilsHolder {

    protected AssetManager assetManager;

    protected BitmapFont font;

    protected int baseHeight;
    protected Object dataHolder;
    protected SpriteBatch batch;

    protected MessageReceiver platformDependedCode;

    /**
     * Running sum holding ten times the last smoothed frame time, in sec * 10000. Its starting
     * value corresponds to a 666-unit frame.
     */
    private int smoothedFrameTime = 6660;

    @Override
    public void create() {
        batch = new SpriteBatch();
    }

    @Override
    public void dispose() {
        super.dispose();
        batch.dispose();
    }

    public AssetManager getAssetManager() {
        return assetManager;
    }

    @Override
    public int getBaseHeight() {
        return baseHeight;
    }

    @Override
    public Batch getBatch() {
        return batch;
    }

    public abstract I18NBundle getBundle(String bundleName);

    public Object getDataHolder() {
        return dataHolder;
    }

    @Override
    public BitmapFont getDefaultFont() {
        return font;
    }

    public MessageReceiver getPlatformDependedCode() {
        return platformDependedCode;
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void render() {
        // Without a screen nothing renders and the smoothing state is left unchanged.
        if (screen == null) {
            return;
        }
        int dt = Math.round(Gdx.graphics.getDeltaTime() * 10000);

        // smooth the frame time (in sec * 10000) over recent frames
        dt = (dt > 666) ? 666 : dt;
        // Each raw frame is capped at 666 before averaging, and the new value is (10 * previous +
        // raw) / 11. For example, a previous value of 666 and a raw value of 200 give 6860 / 11 ≈
        // 624. Storing dt * 10 keeps the sum ready for the next frame.
        smoothedFrameTime += dt;
        dt = Math.round(smoothedFrameTime / 11.0f);
        smoothedFrameTime = dt * 10;

        screen.render(dt);
    }

    @Override
    public void setScreen(Screen screen) {
        super.setScreen(screen);
    }

}
