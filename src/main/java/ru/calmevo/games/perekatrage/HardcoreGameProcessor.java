/*
 * Runs the hardcore mode. A repeating task set to 0.165 spawns yobas of radius 84, each false with
 * a 30 percent chance and plain otherwise. Each plain spawn raises the speed multiplier from 0.6
 * by 0.05 until it reaches 1.2.
 */
package ru.calmevo.games.perekatrage;

import ru.calmevo.games.gdx.ui.interfaces.TaskExecutor;
import ru.calmevo.games.gdx.utils.RepeatingTaskExecutor;
import ru.calmevo.games.perekatrage.interfaces.Yoba;
import ru.calmevo.games.perekatrage.interfaces.YobaFactory;
import ru.calmevo.games.perekatrage.yobas.LozhniyYoba;
import ru.calmevo.games.perekatrage.yobas.ObychnyYoba;

public class HardcoreGameProcessor extends DeathmatchGameProcessor
{
	public HardcoreGameProcessor()
	{
		super(true);
		this.init();
	}

	@Override
	public boolean canBeReplayed()
	{
		// Replay needs more than 25 points as well as the flag, so exactly 25 is not enough.
		return this.score > 25 && this.canBeReplayed;
	}
	
	@Override
	protected void init()
	{
		this.amount = 2;
		this.speedMultiplier = 0.6f;
		this.factory = new YobaFactory()
		{
			@Override
			public Yoba getYoba() {
				return new ObychnyYoba();
			}
		};
		this.manager.addActivity(new RepeatingTaskExecutor(new TaskExecutor.Task()
		{
			@Override
			public void run()
			{
				Yoba yoba;
				if(Math.random() < 0.3)
				{
					yoba = new LozhniyYoba();
				}
				else
				{
					yoba = factory.getYoba();
					if(speedMultiplier < 1.2f)
						speedMultiplier += 0.05f;
				}
				yoba.setPosition((float)(Math.random() - 0.5f) * 2f);
				yoba.setRadius(84f);
				// Past 50 points the end position is also randomised over the same [-1, 1) range
				// as the start.
				if(score > 50)
				yoba.setEndPosition((float)(Math.random() - 0.5f) * 2f);

				// listener must be set before the task's first run.
				listener.spawnYoba(yoba);
			}
		}, 0.165f, true));

	}

	/**
	 * Hardcore spawns plain yobas only, so the factory a screen hands over is not taken.
	 */
	@Override
	public void setFactory(YobaFactory factory)
	{
	}

	@Override
	public GameProcessor newProcessor()
	{
		return new HardcoreGameProcessor();
	}
}
