package ru.calmevo.games.gdx.ext;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;

/**
 * Handle a container gives each of its screens; calls act on behalf of that screen.
 */
public interface IGameInterface {
	void addInputProcessor(InputProcessor inputProcessor);

	void broadcast(Object message);

	void changeScreen(Screen screen);

	void popScreen();

	void pushScreen(Screen screen);

	void sendMessage(Object to, Object message);
}
