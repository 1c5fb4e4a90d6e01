/*
 * Hosts a game session as a stack of child screens and routes game messages among them. The
 * constructor registers the data holder as a GameLogger receiver and starts with a
 * DeathmatchGameProcessor. It builds the notification screen once, and every round reuses it;
 * startGame then creates the process, state, lose and replay screens. init broadcasts the current
 * processor so the child screens bind to it. Results that come back decide whether the lose screen
 * or the replay screen is shown.
 */
package ru.calmevo.games.perekatrage;

import ru.calmevo.games.gdx.BatchScreenContainer;
import ru.calmevo.games.gdx.ExtGame;
import ru.calmevo.games.gdx.ScreenContainer;
import ru.calmevo.games.gdx.ScriptedScreen;
import ru.calmevo.games.gdx.ext.IAccessible;
import ru.calmevo.games.gdx.ext.IGameInterface;
import ru.calmevo.games.gdx.ext.IScreen;
import ru.calmevo.games.gdx.ext.MessageReceiver;
import ru.calmevo.games.gdx.ui.WindowScreen;
import ru.calmevo.games.perekatrage.scripts.GameStateScript;
import ru.calmevo.games.perekatrage.scripts.LoseScript;
import ru.calmevo.games.perekatrage.scripts.MainMenuScript;
import ru.calmevo.games.perekatrage.scripts.NotificationScript;
import ru.calmevo.games.perekatrage.scripts.ReplayScript;

public class GameScreen extends BatchScreenContainer implements IAccessible, MessageReceiver
{
	public enum Action
	{
		MAIN_MENU;
	}
	
	IScreen loseScreen;
	WindowScreen notificationScreen;
	WindowScreen replayScreen;
	IScreen processScreen;
	WindowScreen gameStateScreen;
	private boolean initialized = false;
	protected IGameInterface externalAccessor;
	protected ExtGame game;
	protected GameProcessor processor;
	GameLogger logger;
	
	public GameScreen(ExtGame game)
	{
		super(game);
		this.game = game;
		// The game's data holder must be a GameLogger, or this cast throws ClassCastException.
		logger = (GameLogger) game.getDataHolder();
		this.addReceiver(logger);
		logger.setAccessor(new ScreenContainer.ScreenAccessor(this, null));
		processor = new DeathmatchGameProcessor();
		notificationScreen = new ScriptedScreen(game, new NotificationScript());
		notificationScreen.init();
		startGame();
	}
	
	/**
	 * MAIN_MENU is the only action, so the value is not checked; a new main menu screen replaces
	 * this container.
	 */
	protected void executeInternalAction(Action action)
	{
		ScriptedScreen mainScr = new ScriptedScreen(game, new MainMenuScript());
		mainScr.init();
		externalAccessor.changeScreen(mainScr);
	}
	
	@Override
	public IGameInterface getAccessor()
	{	
		return externalAccessor;
	}

	protected IScreen getGameProcessScreen()
	{
		return new GameProcessScreen(game);
	}

	protected IScreen getLoseScreen()
	{
		return new ScriptedScreen(game, new LoseScript());
	}

	public GameProcessor getProcessor()
	{
		return this.processor;
	}

	protected WindowScreen getStateScreen()
	{
		return new ScriptedScreen(game, new GameStateScript());
	}
	
	/**
	 * Clears every child screen, pushes the lose screen and then the notification screen, and
	 * sends the result to the lose screen through the external accessor.
	 */
	protected void handleResult(final GameProcessor.GameResult result)
	{
		this.removeAllScreens();
		this.pushScreen(loseScreen);
		this.pushScreen(notificationScreen);
		this.getAccessor().sendMessage(loseScreen, result);
	}
	
	protected void handleResultWrapper(GameProcessor.ResultWrapper wrapper) 
	{
		final GameProcessor.GameResult result = wrapper.getResult();
		final GameProcessor processor = result.getProcessor();
		GameProcessor.GameState state = result.getState();
		// Only a LOSE in a replayable mode asks the platform about availability; every other
		// outcome, and an unavailable reply, is broadcast unchanged.
		if(state == GameProcessor.GameState.LOSE)
		{
			if(processor.canBeReplayed())
				{
					game.getPlatformDependedCode().receiveMessage(this, new PlatformDependedCode.AvailabilityRequest() 
					{
						@Override
						public void available()
						{
							System.out.println("nu kak tak bl");
								// The replay screen replaces all others and receives the result
								// directly rather than by broadcast.
								removeAllScreens();
								pushScreen(replayScreen);
								pushScreen(notificationScreen);
								accessor.sendMessage(replayScreen, result);
						}
						@Override
						public void unavailable() 
						{
							System.out.println("Ad is unavailable");
							accessor.broadcast(result);
						}
					});
				}
			else
				{
					System.out.println("Cannot be played");
					this.accessor.broadcast(result);
				}
		}
		else
		{
			System.out.println("No game conditions");
			this.accessor.broadcast(result);

		}
	}

	@Override
	public void init()
	{
		super.init();
		this.initialized = true;
		this.accessor.broadcast(processor);
	}
	
	@Override
	public void receiveMessage(Object sender, Object message)
	{
		// ResultWrapper is checked before a bare GameResult; each message type goes to its own
		// handler, and unknown types are ignored.
		if(message instanceof GameProcessor.ResultWrapper)
			this.handleResultWrapper((GameProcessor.ResultWrapper) message);
		else if (message instanceof GameProcessor.GameResult)
			this.handleResult((GameProcessor.GameResult)message);
			else if (message instanceof GameProcessor.NewGame)
				this.startNewGame((GameProcessor.NewGame)message);
			else if (message instanceof Action)
			this.executeInternalAction((Action)message);

	}

	@Override
	public void setAccessor(IGameInterface accessor)
	{
		this.externalAccessor = accessor;
		this.externalAccessor.addInputProcessor(this.inputMultiplexer);
	}

	public void setProcessor(GameProcessor processor)
	{
		this.processor = processor;
		// Before init the new processor is only stored; init broadcasts it later.
		if(this.initialized)
			this.accessor.broadcast(processor);
	}

	protected void startGame() 
	{
		
		this.processScreen = getGameProcessScreen();
		this.gameStateScreen = getStateScreen();
		this.loseScreen = getLoseScreen();
		this.loseScreen.init();
		this.replayScreen = new ScriptedScreen(game, new ReplayScript());
		this.replayScreen.init();
        // The notification screen is pushed last, after the process and state screens.
        this.pushScreen(processScreen);
		this.pushScreen(gameStateScreen);
		this.pushScreen(notificationScreen);
	}

	protected void startNewGame(GameProcessor.NewGame newGame)
	{
			// Order matters: the screens are rebuilt first, and the processor is swapped before
			// init so that init broadcasts the new one. initialized is cleared so init can set it
			// again, and resize gives the fresh screens the current viewport size.
			this.removeAllScreens();
			this.startGame();
			this.processor = newGame.processor;
			this.initialized = false;
			this.init();
			this.resize(this.viewportWidth, this.viewportHeight);
	}
}
