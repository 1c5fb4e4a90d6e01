package ru.calmevo.games.gdx;

/**
 * Marks a screen whose contents can be refreshed.
 */
public interface Refreshable {
}
