/*
 * Builds a BatchScreenContainer for the given game, but its render and dispose bodies are empty,
 * so it draws nothing and releases nothing.
 */
package ru.calmevo.games.perekatrage;

import ru.calmevo.games.gdx.BatchScreenContainer;
import ru.calmevo.games.gdx.ExtGame;
import ru.calmevo.games.gdx.ExtScreen;

public class SplashScreen extends ExtScreen {

    protected BatchScreenContainer container;
    protected int renderCount = 0;

    public SplashScreen(ExtGame game) {
        super(game);

        container = new BatchScreenContainer(game);
    }

    @Override
    public void dispose() {

    }

    @Override
    public void render(float delta) {

    }
}
