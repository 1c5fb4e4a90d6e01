/*
 * Money buff that also, for a limited time, tints unused false yobas magenta and turns on forced
 * removal of false yobas in the game processor. The timed part runs through a ScheduledTask tagged
 * "gopnik". It reapplies the tint every 0.1 s so that newly spawned false yobas are tinted too.
 * When the period ends it restores white and turns forced removal off.
 */
package ru.calmevo.games.perekatrage.buffs;

import com.badlogic.gdx.graphics.Color;

import ru.calmevo.games.gdx.ui.WindowElement;
import ru.calmevo.games.perekatrage.GameProcessor;
import ru.calmevo.games.perekatrage.interfaces.Yoba;

public class Gopnik extends Money {

	private float time;
	/**
	 * The task's state is shared across Gopnik instances through the processor flags under its
	 * tag, so a second pickup extends the running period instead of starting another.
	 */
	private ScheduledTask scheduledTask;
	
	public Gopnik(int amount, float time) {
		super(amount);
		this.time = time;
		this.scheduledTask = new ScheduledTask(time, "gopnik", new ScheduledTask.BuffTasks() {
			@Override
			public void enable(GameProcessor gameProcessor) {
				Object[] yobas = gameProcessor.getListener().getYobas();
				for (int i =0; i < yobas.length; i++) {
					Object object = yobas[i];
					if (object != null) {
						Yoba yoba = (Yoba)object;
						// Only unused false yobas are recoloured, and the restore pass uses the
						// same filter.
						if (!yoba.isUsed() && yoba.isFalse()) {
							((WindowElement)yoba.getGraphicalObject()).setColor(Color.MAGENTA);
						}
					}
				}
				gameProcessor.setForceRemovingFalse(true);
			}
			
			@Override
			public void disable(GameProcessor gameProcessor) {
				Object[] yobas = gameProcessor.getListener().getYobas();
				for (int i =0; i < yobas.length; i++) {
					Object object = yobas[i];
					if (object != null) {
						Yoba yoba = (Yoba)object;
						if (!yoba.isUsed() && yoba.isFalse()) {
							((WindowElement)yoba.getGraphicalObject()).setColor(Color.WHITE);
						}
					}
				}
				gameProcessor.setForceRemovingFalse(false);
			}
		});
	}

	@Override
	public void enable(final GameProcessor gameProcessor) {
		// The money payout happens first, then the timed effect starts or has its countdown
		// restarted.
		super.enable(gameProcessor);
		scheduledTask.enable(gameProcessor);
	}
	
}
