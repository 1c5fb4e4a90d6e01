/*
 * Runs a task once its delay has passed and then repeatedly, once per interval, driven by the
 * deltas passed to act. Delay and interval are stored as their argument times 10000, truncated to
 * int. A cancelled task makes the executor mark itself no longer needed.
 */
package ru.calmevo.games.gdx.utils;

import ru.calmevo.games.gdx.ui.interfaces.TaskExecutor;

public class RepeatingTaskExecutor  extends SingleTaskExecutor {

	protected int interval;

	protected long timesExecuted;
	
	public RepeatingTaskExecutor(TaskExecutor.Task task, float interval) {
		super(task, 0);
		setInterval(interval);
	}

	public RepeatingTaskExecutor(TaskExecutor.Task task, float interval, float delay) {
		super(task, delay);
		setInterval(interval);
	}
	
	public RepeatingTaskExecutor(TaskExecutor.Task task, float interval, float delay, boolean isUsingMultiplier) {
		super(task, delay, isUsingMultiplier);
		setInterval(interval);
	}
	
	public RepeatingTaskExecutor(TaskExecutor.Task task, float interval, boolean isUsingMultiplier) {
		super(task, 0, isUsingMultiplier);
		setInterval(interval);
	}

	@Override
	public void act(float delta) {
		if(task != null) {
			if(!task.isCancelled()) {
				
				timeElapsed += delta;
				
				if(timeElapsed >= delay) {
					
					if(interval != 0) {
						
						// Runs when elapsed time exceeds interval × runs so far. For example, with
						// interval 5000 the first run happens on the first act after the delay and
						// the second once elapsed passes 5000. There is at most one run per act
						// call.
						if( (timeElapsed - interval * timesExecuted) > 0) {
							timesExecuted++;
							task.run();
						}
						
					} else {
						// With a zero interval, the task runs on every act once the delay has
						// passed.
						task.run();
					}
					
				}
				
			} else {
				cancel();
			}
		}
	}
	
	@Override
	public void reset() {
		super.reset();
		interval = 0;
		timesExecuted = 0;
	}

	public void setInterval(float interval) {
		// For example, 0.5 is stored as 5000.
		this.interval = (int) (10000.0F  * interval);
	}

}
