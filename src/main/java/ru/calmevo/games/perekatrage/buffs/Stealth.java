/*
 * Buff that for a limited time, 7 s by default, makes unused false yobas nearly transparent. It
 * hands timing to a ScheduledTask tagged "stealth". That task reapplies opacity 0.1 every 0.1 s to
 * catch newly spawned yobas and restores full opacity when the period ends.
 */
package ru.calmevo.games.perekatrage.buffs;

import ru.calmevo.games.gdx.ui.WindowElement;
import ru.calmevo.games.gdx.ui.interfaces.TaskExecutor;
import ru.calmevo.games.perekatrage.GameProcessor;
import ru.calmevo.games.perekatrage.interfaces.Yoba;

public class Stealth extends GameProcessor.Buff {

	protected float time = 7;
	private ScheduledTask scheduledTask;
	private TaskExecutor.Task repeatingTask;
	
	public Stealth() {
		this(7);
	}
	
	public Stealth(float time) {
		this.time = time;
		this.scheduledTask = new ScheduledTask(time, "stealth", new ScheduledTask.BuffTasks() {
			@Override
			public void enable(GameProcessor gameProcessor) {
				Object[] yobas = gameProcessor.getListener().getYobas();
				for (int i =0; i < yobas.length; i++) {
					Object object = yobas[i];
					if (object != null) {
						Yoba yoba = (Yoba)object;
						// Only unused false yobas are faded, and the restore pass below uses the
						// same filter.
						if (!yoba.isUsed() && yoba.isFalse()) {
							((WindowElement)yoba.getGraphicalObject()).setOpacity(0.1f);
						}
					}
				}
			}
			
			@Override
			public void disable(GameProcessor gameProcessor) {
				Object[] yobas = gameProcessor.getListener().getYobas();
				for (int i =0; i < yobas.length; i++) {
					Object object = yobas[i];
					if (object != null) {
						Yoba yoba = (Yoba)object;
						if (!yoba.isUsed() && yoba.isFalse()) {
							((WindowElement)yoba.getGraphicalObject()).setOpacity(1f);
						}
					}
				}
			}
		});
	}

	@Override
	public void enable(final GameProcessor gameProcessor) {
		// Because the flags under the "stealth" tag are shared, separate Stealth instances extend
		// one period rather than overlap.
		scheduledTask.enable(gameProcessor);
	}
	
}
