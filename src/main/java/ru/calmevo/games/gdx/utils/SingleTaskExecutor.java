/*
 * Runs a task a single time after the deltas given to act add up to its delay, then cancels the
 * task and marks itself no longer needed so that a manager drops it. As a Pool.Poolable, reset
 * clears the task, elapsed time and delay for reuse.
 */
package ru.calmevo.games.gdx.utils;

import com.badlogic.gdx.utils.Pool;

import ru.calmevo.games.gdx.ui.interfaces.TaskExecutor;

public class SingleTaskExecutor implements Pool.Poolable, TaskExecutor  {

	protected Task task;
	
	protected int delay = 0;
	
	/**
	 * Sum of all deltas passed to act since construction or reset.
	 */
	protected float timeElapsed = 0;
	
	protected boolean isNoLongerNeeded = false;
	
	protected boolean isUsingMultiplier = false;
	
	public SingleTaskExecutor(Task task, float delay) {
		this(task, delay, false);
	}

	public SingleTaskExecutor(Task task, float delay, boolean isUsingMultiplier) {
		this.isUsingMultiplier = isUsingMultiplier;
		setTask(task);
		setDelay(delay);
	}

	@Override
	public void act(float delta) {
		if(task != null && !task.isCancelled()) {
			
			timeElapsed += delta;
			
			if(timeElapsed >= delay) {
				task.run();
				System.out.println("Хули тк?");
				task.cancel();
				cancel();
			}
			
		}
	}

	@Override
	public void cancel() {
		isNoLongerNeeded  = true;
	}
	
	@Override
	public boolean isActive() {
		// Always reports active, so removal depends only on isNoLongerNeeded.
		return true;
	}
	
	@Override
	public boolean isNoLongerNeeded() {
		return isNoLongerNeeded;
	}

	@Override
	public boolean isUsingMultiplier() {
		return isUsingMultiplier;
	}

	@Override
	public void reset() {
		// isNoLongerNeeded and isUsingMultiplier keep their values across reset.
		task = null;
		timeElapsed = 0;
		delay = 0;
	}

	@Override
	public void setDelay(float delay) {
		// The argument is multiplied by 10000 and truncated, so 0.5 becomes 5000.
		this.delay = (int) (10000.0F * delay);
	}

	@Override
	public void setTask(Task task) {
		this.task = task;
	}

}
