/*
 * Fans the spawns of one managing processor out to several child processors, one per player. The
 * managing processor reports to this object as its listener, and spawnYoba passes each yoba to
 * every child still STARTED. Its own act does nothing, so time reaches the managing processor only
 * through childProcessorAct.
 */
package ru.calmevo.games.perekatrage;

import ru.calmevo.games.gdx.ExtGame;
import ru.calmevo.games.perekatrage.effects.Effect;
import ru.calmevo.games.perekatrage.interfaces.GameRendererListener;
import ru.calmevo.games.perekatrage.interfaces.IGameInstance;
import ru.calmevo.games.perekatrage.interfaces.Yoba;
import ru.calmevo.games.perekatrage.interfaces.YobaFactory;

public abstract class ManagingGameProcessor extends GameProcessor implements IGameInstance
{
	private GameProcessor managingProcessor;
	private GameProcessor[] childProcessors;
	
	public ManagingGameProcessor(GameProcessor managingProcessor, int childCount) 
	{
		this.managingProcessor = managingProcessor;
		this.managingProcessor.setListener(this);
		this.childProcessors = new GameProcessor[childCount];
		for(int i = 0; i < childCount; i++)
		{
			// createChildProcessor runs inside this constructor, before a subclass's field
			// initializers, so it must not depend on them; children get player ids 0 to childCount
			// - 1.
			this.childProcessors[i] = this.createChildProcessor();
			this.childProcessors[i].setPlayerId(i);
		}
	}
	
	/**
	 * Does nothing; the managing processor is advanced through childProcessorAct.
	 * */
	@Override
	public void act(float delta)
	{
	}

	@Override
	public boolean canBeReplayed()
	{
		return false;
	}
	
	public void childProcessorAct(float delta) 
	{
		// Delta is divided by the child count and by 1.5; with two children and 0.03 s, each call
		// advances 0.01 s, so one call per child gives 0.02 s.
		this.managingProcessor.act(delta / childProcessors.length / 1.5f);
	}
	
	@Override
	public void click(Yoba yoba) {}
	
	protected abstract GameProcessor createChildProcessor();

	@Override
	public void enableEffect(Effect eff) {}
	
	@Override
	public void finishGame(GameState state, Yoba yoba) {}
	
	public GameProcessor[] getChildProcessors()
	{
		return childProcessors;
	}
	@Override
	public YobaFactory getFactory()
	{
		return this.managingProcessor.getFactory();
	}
	@Override
	public ExtGame getGame()
	{
		return null;
	}
	@Override
	public GameProcessor getProcessor()
	{
		return null;
	}
	@Override
	public GameRendererListener getRendererListener()
	{
		return null;
	}
	@Override
	public GameProcessor getReplayable()
	{
		return null;
	}
	@Override
	public Object[] getYobas() {
		return null;
	}
	
	@Override
	public boolean isUsingMultiplier()
	{
		return false;
	}
	@Override
	public GameProcessor newProcessor()
	{
		return null;
	}
	@Override
	public void removeYoba(Yoba yoba) {}
	@Override
	public void setCanBeReplayed(boolean replayable)
	{}
	@Override
	public void setFactory(YobaFactory factory)
	{
		this.managingProcessor.setFactory(factory);
	}
	@Override
	public void setListener(GameRendererListener listener) {}

	@Override
	public void spawnYoba(Yoba yoba)
	{
		for(GameProcessor processor : this.childProcessors)
		{
			// Every matching child gets the same Yoba instance; children without a listener or
			// past STARTED are skipped.
			if(processor.getListener() != null && processor.getState() == GameState.STARTED)
				processor.getListener().spawnYoba(yoba);
		}
	}
	@Override
	public void updateScore(int score) {}
	@Override
	public void yobaReachedEnd(Yoba yoba) {}
}
