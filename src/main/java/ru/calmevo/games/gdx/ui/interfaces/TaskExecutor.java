package ru.calmevo.games.gdx.ui.interfaces;

/**
 * Runs a Task after a delay (in seconds); executors stop running a cancelled task.
 */
public interface TaskExecutor extends Active {

	abstract static class Task {
		private boolean isCancelled = false;

		public abstract void run();

		public void cancel() {
			isCancelled = true;
		}

		public boolean isCancelled() {
			return isCancelled;
		}
	}

	void cancel();

	void setDelay(float delay);

	void setTask(Task task);
}
