/*
 * Declares one query, the game's base height as an int.
 */
package ru.calmevo.games.gdx.ext;

public interface IGame {
	int getBaseHeight();
}
