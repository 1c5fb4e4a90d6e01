/*
 * Buff that starts a new TwoThousandThoHundredEffect through the renderer listener each time it is
 * enabled and keeps no state.
 */
package ru.calmevo.games.perekatrage.buffs;

import ru.calmevo.games.perekatrage.GameProcessor;
import ru.calmevo.games.perekatrage.effects.TwoThousandThoHundredEffect;

public class MylnoeKintso extends GameProcessor.Buff {

	public MylnoeKintso() {
		super();
	}

	@Override
	public void enable(final GameProcessor gameProcessor) {
		gameProcessor.getListener().getRendererListener().enableEffect(new TwoThousandThoHundredEffect());
	}
	
}
