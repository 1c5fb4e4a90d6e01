/*
 * Buff that removes up to four yobas from the spawn queue and credits the same number to the score
 * at once.
 */
package ru.calmevo.games.perekatrage.buffs;

import ru.calmevo.games.perekatrage.GameProcessor;
import ru.calmevo.games.perekatrage.interfaces.Yoba;

public class Lazy extends GameProcessor.Buff {

	public Lazy() {
		super();
	}

	@Override
	public void enable(GameProcessor gameProcessor) {
		int neededScore = gameProcessor.getNeededScore();
		// This value is used unchanged when neededScore is -1.
		int dropCount = 4;
		if (neededScore != -1) {
			int yobasLeft = 0;
			Object[] yobas = gameProcessor.getListener().getYobas();
			for (Object object : yobas) {
				Yoba yoba = (Yoba)object;
				if (yoba != null) {
					if (!yoba.isFalse()) {
						yobasLeft++;
					}
				}
			}
			// yobasLeft counts non-null, non-false entries. When the score plus these reaches the
			// target, the drop is clamped to yobasToSpawn within 0..4. For example, 2 left to
			// spawn drops 2, and -3 drops 0.
			if (gameProcessor.getScore() + yobasLeft >= neededScore) {
				dropCount = Math.min(Math.max(0, gameProcessor.getYobasToSpawn()), 4);
			}
		}
		gameProcessor.setYobasToSpawn(gameProcessor.getYobasToSpawn()-dropCount);
		gameProcessor.setScore(gameProcessor.getScore()+dropCount);
	}
	
}
