/*
 * Runs a buff's timed effect. While it is active, a repeating executor calls tasks.enable every
 * 0.1 s. After the given time, a single executor calls disable, which cancels the repeater and
 * calls tasks.disable once. Both tasks are stored as game processor flags keyed by the tag, so
 * every ScheduledTask with the same tag on one processor shares one active period. Enabling again
 * while active only restarts the countdown.
 */
package ru.calmevo.games.perekatrage.buffs;

import ru.calmevo.games.gdx.ui.interfaces.TaskExecutor;
import ru.calmevo.games.gdx.utils.RepeatingTaskExecutor;
import ru.calmevo.games.gdx.utils.SingleTaskExecutor;
import ru.calmevo.games.perekatrage.GameProcessor;

public class ScheduledTask {

	/**
	 * These suffixes are appended to the tag to form the two flag keys. For example, "stealth"
	 * gives "stealth_task" and "stealth_disabling".
	 */
	private static final String TASK_TAG = "_task";
	private static final String DISABLING_TAG = "_disabling";
	
	private float time;
	private TaskExecutor.Task repeatingTask;
	private String tag;
	private BuffTasks tasks;
	
	public ScheduledTask(float time, String tag, BuffTasks tasks) {
		this.time = time;
		this.tag = tag;
		this.tasks = tasks;
	}
	
	/**
	 * Clearing both flags lets the next enable with this tag start a fresh repeater.
	 */
	protected void disable(final GameProcessor gameProcessor, TaskExecutor.Task repeatingTask) {
		repeatingTask.cancel();
		gameProcessor.setFlag(tag.concat(TASK_TAG), null);
		gameProcessor.setFlag(tag.concat(DISABLING_TAG), null);
		gameProcessor.getListener().getYobas();
		tasks.disable(gameProcessor);
	}
	
	public void enable(final GameProcessor gameProcessor) {
		// Both flags are set together in enable and cleared together in disable, and the else
		// branch below relies on the disabling flag being present whenever the task flag is.
		repeatingTask = (TaskExecutor.Task)gameProcessor.getFlag(tag.concat(TASK_TAG));
		TaskExecutor.Task disablingTask = (TaskExecutor.Task)gameProcessor.getFlag(tag.concat(DISABLING_TAG));
		// When the flag already exists, the field now points at the running repeater, possibly one
		// created by another instance, so the new disable task cancels that repeater.
		if (repeatingTask == null) {
			repeatingTask = new TaskExecutor.Task() {
				@Override
				public void run() {
					tasks.enable(gameProcessor);
				}
			};
			RepeatingTaskExecutor repeatingTaskExecutor = new RepeatingTaskExecutor(repeatingTask, 0.1f);
			gameProcessor.setFlag(tag.concat(TASK_TAG), repeatingTask);
			gameProcessor.getManager().addActivity(repeatingTaskExecutor);
		} else {
			// Already active: drop the pending disabling so the duration restarts
			disablingTask.cancel();
		}
		TaskExecutor.Task disableTask = new TaskExecutor.Task() {
			@Override
			public void run() {
				disable(gameProcessor, repeatingTask);
			}
		};
		SingleTaskExecutor singleTaskExecutor = new SingleTaskExecutor(disableTask, time);
		// The flag is overwritten with the new disable task so that a later enable cancels this
		// one rather than an expired countdown.
		gameProcessor.setFlag(tag.concat(DISABLING_TAG), disableTask);
		gameProcessor.getManager().addActivity(singleTaskExecutor);		
	}
	
	/**
	 * enable is called repeatedly while the effect is active and must tolerate being reapplied,
	 * while disable is called once at the end.
	 */
	public interface BuffTasks {
		public void enable(GameProcessor gameProcessor);
		public void disable(GameProcessor gameProcessor);
	}
	
}
