/*
 * Buff that starts a new GayEffect through the renderer listener each time it is enabled and keeps
 * no state between calls.
 */
package ru.calmevo.games.perekatrage.buffs;

import ru.calmevo.games.perekatrage.GameProcessor;
import ru.calmevo.games.perekatrage.effects.GayEffect;

public class GayColor extends GameProcessor.Buff {

	public GayColor() {
		super();
	}

	@Override
	public void enable(final GameProcessor gameProcessor) {
		gameProcessor.getListener().getRendererListener().enableEffect(new GayEffect());
	}
	
}
