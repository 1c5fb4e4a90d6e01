package ru.calmevo.games.gdx.ext;

/**
 * A screen that takes the accessor of the container it is added to.
 */
public interface IAccessible {
	IGameInterface getAccessor();

	void setAccessor(IGameInterface accessor);
}
