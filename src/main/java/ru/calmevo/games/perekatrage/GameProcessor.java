/*
 * Holds the shared state of one game mode and leaves clicks and end-of-path handling to
 * subclasses. Each act call passes the frame delta and the current speed multiplier to a
 * TaskExecutingManager, where subclasses queue their spawn tasks. Buffs change the processor
 * through activateBuff. GameResult, NewGame and ResultWrapper carry a processor between screens as
 * messages.
 */
package ru.calmevo.games.perekatrage;

import java.util.HashMap;
import java.util.Map;

import ru.calmevo.games.gdx.ui.interfaces.Active;
import ru.calmevo.games.gdx.utils.TaskExecutingManager;
import ru.calmevo.games.perekatrage.interfaces.IGameInstance;
import ru.calmevo.games.perekatrage.interfaces.IGameProcessor;
import ru.calmevo.games.perekatrage.interfaces.Yoba;
import ru.calmevo.games.perekatrage.interfaces.YobaFactory;

public abstract class GameProcessor implements Active, IGameProcessor
{
	public static class GameResult
	{
		protected int playerId;
		protected GameProcessor processor;
		protected GameState state;
		
		public int getPlayerId()
		{
			return playerId;
		}
		public GameProcessor getProcessor() 
		{
			return processor;
		}
		public GameState getState()
		{
			return state;
		}
		public void setPlayerId(int id) 
		{
			this.playerId = id;
		}
		
		/**
		 * The player id is copied at this moment, so a later setPlayerId on the processor does not
		 * reach this result; a null processor throws here.
		 */
		public void setProcessor(GameProcessor processor)
		{
			this.processor = processor;
			this.setPlayerId(processor.getPlayerId());
		}
		
		public void setState(GameState state)
		{
			this.state = state;
		}
	}
	
	public static class NewGame
	{
		public GameProcessor processor;
		
		public NewGame(GameProcessor processor)
		{
			this.processor = processor;
		}
	}
	
	public enum GameState
	{
		STARTED,
		LOSE,
		FINISHED,
		PASSED;
	}
	
	public static class ResultWrapper
	{
		protected GameResult result;
		public ResultWrapper(GameResult result)
		{
			this.result = result;
		}
		public GameResult getResult()
		{
			return result;
		}
	}
	
	public static abstract class Buff
	{
		public abstract void enable(GameProcessor processor);
	}
	
	protected YobaFactory factory;
	protected IGameInstance listener = null;
	protected TaskExecutingManager manager = new TaskExecutingManager();
	/**
	 * Free-form per-game flags; a HashMap allows a null key, and getFlag returns null for any key
	 * never set.
	 */
	protected Map<Object, Object> flags = new HashMap<Object, Object>();
	protected float speedMultiplier = 1f;
	protected int score = 0;
	protected int earned = 0;
	/**
	 * Stays -1 until a mode sets a spawn count.
	 */
	protected int yobasToSpawn = -1;
	protected int playerId = 0;
	protected boolean forceRemovingFalse = false;
	
	protected GameState state = GameState.STARTED;
	
	@Override
	public void act(float delta) {
		manager.act(delta, this.getSpeedMultiplier());
	}

	public abstract boolean canBeReplayed();
	
	public void activateBuff(Buff buff)
	{
		buff.enable(this);
	}

	/**
	 * The playerInteracted flag is ignored, and both overloads end in the abstract click.
	 */
	public void click(Yoba yoba, boolean playerInteracted)
	{
		click(yoba);
	}
	
	public abstract void click(Yoba yoba);

	@Override
	public int getEarnedMoney() {
		return earned;
	}

	public YobaFactory getFactory()
	{
		return factory;
	}
	
	public Object getFlag(Object key)
	{
		return this.flags.get(key);
	}

	public IGameInstance getListener()
	{
		return listener;
	}
	
	public TaskExecutingManager getManager()
	{
		return manager;
	}
	
	/**
	 * Gives the runtime subclass's simple name, for example HardcoreGameProcessor for that mode.
	 */
	public String getName()
	{
		return this.getClass().getSimpleName();
	}
	
	public int getNeededScore()
	{
		return -1;
	}
	public int getPlayerId() 
	{
		return this.playerId;
	}
	
	public abstract GameProcessor getReplayable();
	
	@Override
	public int getScore() {
		return score;
	}

	@Override
	public float getSpeedMultiplier() {
		return speedMultiplier;
	}

	public GameState getState() {
		return this.state;
	}

	/**
	 * In this class the total is the plain score.
	 */
	@Override
	public int getTotalScore() {
		return score;
	}
	
	public int getYobasToSpawn()
	{
		return yobasToSpawn;
	}
	
	@Override
	public boolean isActive() {
		return true;
	}
	
	public boolean isForceRemovingFalse()
	{
		return forceRemovingFalse;
	}
	@Override
	public boolean isNoLongerNeeded() {
		return false;
	}
	
	public abstract GameProcessor newProcessor();

	public abstract void setCanBeReplayed(boolean replayable);
	
	public void setEarned(int earned) {
		this.earned = earned;
	}
	
	public void setFactory(YobaFactory factory)
	{
		this.factory = factory;
	}
	
	public void setFlag(Object key, Object value)
	{
		this.flags.put(key, value);
	}

	public void setForceRemovingFalse(boolean force)
	{
		this.forceRemovingFalse = force;
	}

	public void setListener(IGameInstance listener)
	{
		this.listener = listener;
	}
	
	public void setPlayerId(int id) 
	{
		this.playerId = id;
	}

	public void setScore(int score) {
		this.score = score;
	}
	/**
	 * No bounds are applied here; the hardcore spawner raises it in 0.05 steps up to 1.2.
	 */
	public void setSpeedMultiplier(float multiplier)
	{
		speedMultiplier = multiplier;
	}
	
	public void setYobasToSpawn(int yobasToSpawn)
	{
		this.yobasToSpawn = yobasToSpawn;
	}
	
	public abstract void yobaReachedEnd(Yoba yoba);
}
