/*
 * Deathmatch processor that spawns a yoba every 0.5 via a repeating executor whose time is scaled
 * by the multiplier. Each spawn is a LozhniyYoba with 15% chance, or otherwise a factory yoba that
 * also raises speedMultiplier. Positions are random in [-1, 1], shifted relative to the last
 * spawn, with radius 108. Once score exceeds 100, each spawn also gets a random end position.
 */
package ru.calmevo.games.perekatrage;

import ru.calmevo.games.gdx.ui.interfaces.TaskExecutor;
import ru.calmevo.games.gdx.utils.RepeatingTaskExecutor;
import ru.calmevo.games.perekatrage.interfaces.Yoba;
import ru.calmevo.games.perekatrage.yobas.LozhniyYoba;

public class ArenaDefaultGameProcessor extends DeathmatchGameProcessor{

	protected float lastPosition = 0;
	
	public ArenaDefaultGameProcessor() {
		super(true);
		init();
	}

	@Override
	protected void init() {
		speedMultiplier = 1.2F;
		manager.addActivity(new RepeatingTaskExecutor(new TaskExecutor.Task() {
			
			@Override
			public void run() {
				Yoba y;
				
				if(Math.random() < 0.15) {
					y  = new LozhniyYoba();
				} else {
					y = factory.getYoba();
					// Growth starts at 1.2 in steps of 0.015, so it stops after 54 factory spawns,
					// near 2.01.
					if(speedMultiplier < 2.0F) {
						speedMultiplier += 0.015F;
					}
				}
				
				// Maps a random value in [0, 1) to [-1, 1).
				float pos = (float) (Math.random() - 0.5) * 2;
				float difference = pos - lastPosition;
				
				if(!(difference >= 0 || difference < 0.2F) ) {
					if (difference <= 0  || difference > -0.2F) {
						pos -= Math.max(-1, pos - 0.2F);
					}
				} else {
					// Shifts the position up by 0.2, capped at 1, so 0.9 becomes 1.
					pos = Math.min(1, pos + 0.2F);
				}
				
				// Remembered so the next spawn is placed relative to this one.
				lastPosition = pos;
				
				y.setPosition(pos);
				y.setRadius(108);
				
				if(score > 100) {
					y.setEndPosition((float) (Math.random() - 0.5) * 2);
				}
				
				listener.spawnYoba(y);
			}
		}, 0.50F, true));
	}

	@Override
	public GameProcessor newProcessor() {
		return new ArenaDefaultGameProcessor();
	}
	
}
