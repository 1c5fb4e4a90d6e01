package ru.calmevo.games.gdx.ui.interfaces;

/**
 * Fluent hit-testing contract: setters store position, size, padding and rotation, and flush
 * applies them before contains and overlaps use them.
 */
public interface Recognizer {
    boolean contains(float x, float y);

    boolean overlaps(Object o);

    Recognizer setPosition(float x, float y);

    Recognizer setSize(float width, float height);

    Recognizer setPadding(float x, float y);

    Recognizer setRotation(float rotation);

    Recognizer flush();
}
