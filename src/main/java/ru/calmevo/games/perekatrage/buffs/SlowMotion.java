/*
 * Buff that divides the game processor's speed multiplier by a power for a set duration, then
 * ramps it back linearly over the return timeout. A static map records which instance controls
 * each processor. A new pickup while slowed takes over the original and slowed speeds and removes
 * the previous schedule instead of slowing further.
 */
package ru.calmevo.games.perekatrage.buffs;

import java.util.HashMap;

import ru.calmevo.games.gdx.ui.interfaces.TaskExecutor;
import ru.calmevo.games.gdx.utils.RepeatingTaskExecutor;
import ru.calmevo.games.gdx.utils.SingleTaskExecutor;
import ru.calmevo.games.perekatrage.GameProcessor;

public class SlowMotion extends GameProcessor.Buff {

	/**
	 * An entry is added on enable and removed once the ramp reaches full speed.
	 */
	protected static volatile HashMap<GameProcessor, SlowMotion> activeProcessors = new HashMap<GameProcessor, SlowMotion>();
	
	protected float speedMultiplier;
	protected float slowedSpeedMultiplier;
	protected float slowmoDuration = 7;
	protected float slowmoPower = 2;
	protected float slowmoReturnTimeout = 2;
	protected TaskExecutor taskExecutor;
	
	public SlowMotion() {
		super();
	}

	@Override
	public synchronized void enable(final GameProcessor gameProcessor) {
		if (activeProcessors.containsKey(gameProcessor)) {
			// Copying the stored speeds keeps the original speed, not the already-slowed one, as
			// the target, so repeated pickups do not stack.
			SlowMotion instance = activeProcessors.get(gameProcessor);
			this.speedMultiplier = instance.speedMultiplier;
			this.slowedSpeedMultiplier = instance.slowedSpeedMultiplier;
			gameProcessor.getManager().removeActivity(instance.taskExecutor);
		} else {
			this.speedMultiplier = gameProcessor.getSpeedMultiplier();
			// For example, a speed of 1.0 with power 2 gives 0.5.
			this.slowedSpeedMultiplier = speedMultiplier/slowmoPower;
		}
		gameProcessor.setSpeedMultiplier(slowedSpeedMultiplier);
		// Waits the duration minus the return timeout before ramping, which is 7 - 2 = 5 s by
		// default.
		taskExecutor = new SingleTaskExecutor(new TaskExecutor.Task() {
			float localSpeedMultiplier;
			@Override
			public void run() {
				localSpeedMultiplier = slowedSpeedMultiplier;
				// Gradually return to the normal speed over slowmoReturnTimeout
				gameProcessor.getManager().addActivity(taskExecutor = new RepeatingTaskExecutor(new TaskExecutor.Task() {
					@Override
					public void run() {
						// Each 0.02 s step adds the gap times 0.02/returnTimeout. Going from 0.5
						// to 1.0 over 2 s adds 0.005 per step, for 100 steps.
						localSpeedMultiplier+=(speedMultiplier-slowedSpeedMultiplier)*(0.02f/slowmoReturnTimeout);
						if (localSpeedMultiplier >= speedMultiplier) {
							// Setting the exact original value avoids overshoot from float
							// accumulation.
							gameProcessor.setSpeedMultiplier(speedMultiplier);
							activeProcessors.remove(gameProcessor);
							cancel();
						} else {
							gameProcessor.setSpeedMultiplier(localSpeedMultiplier);
						}
					}
				}, 0.02f));
			}
		}, slowmoDuration-slowmoReturnTimeout);
		activeProcessors.put(gameProcessor, this);
		gameProcessor.getManager().addActivity(taskExecutor);
	}
	
	/**
	 * The new values only affect enables made after this call, because enable reads these fields
	 * when it runs.
	 */
	public void set(float duration, float power, float returnTimeout) {
		this.slowmoDuration = duration;
		this.slowmoPower = power;
		this.slowmoReturnTimeout = returnTimeout;
	}
	
}
