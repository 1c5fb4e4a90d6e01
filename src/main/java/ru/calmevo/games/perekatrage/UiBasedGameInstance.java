/*
 * An empty public class with no declared fields or methods.
 */
package ru.calmevo.games.perekatrage;

public class UiBasedGameInstance {
}
