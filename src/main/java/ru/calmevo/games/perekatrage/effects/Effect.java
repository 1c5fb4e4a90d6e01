/*
 * Effects that enable onto a window, can be disabled later, and preload their assets.
 */
package ru.calmevo.games.perekatrage.effects;

import ru.calmevo.games.gdx.ui.Window;
import ru.calmevo.games.perekatrage.interfaces.Preloadable;

public interface Effect extends Preloadable {

    public void enable(Window w);

    public void disable();

}
