package ru.calmevo.games.gdx.ext;

/**
 * Anything a message can be sent or broadcast to.
 */
public interface MessageReceiver {
	void receiveMessage(Object sender, Object message);
}
