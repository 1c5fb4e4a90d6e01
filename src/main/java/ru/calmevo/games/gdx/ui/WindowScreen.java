/*
 * A screen that owns a Window built on the game's sprite batch. It forwards render, resize, resume
 * and dispose to the window, and registers the window for input once the game accessor is set.
 */
package ru.calmevo.games.gdx.ui;

import ru.calmevo.games.gdx.ExtGame;
import ru.calmevo.games.gdx.ExtScreen;
import ru.calmevo.games.gdx.ext.IGameInterface;

public class WindowScreen extends ExtScreen {
    protected Window window;

    public WindowScreen(ExtGame game) {
        super(game);
        this.window = new Window(game.getBatch());
    }

    @Override
    public void dispose() {
        window.dispose();
    }

    public Window getWindow() {
        return window;
    }

    @Override
    public void render(float dt) {
        super.render(dt);
        // The window acts before it draws, so each frame shows that frame's updates.
        window.act(dt);
        window.draw();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        window.resize(width, height);
        System.out.print("#" + width + " " + height);
    }

    @Override
    public void resume() {
        window.reload();
    }

    @Override
    public void setAccessor(IGameInterface accessor) {
        super.setAccessor(accessor);
        // The window is registered again on every call to setAccessor.
        accessor.addInputProcessor(window);
    }
}
