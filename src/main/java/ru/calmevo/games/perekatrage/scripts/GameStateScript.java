/*
 * Runs the in-game overlay for one round. onload plays the wave title and an info splash (fade in,
 * then out) alongside an optional skip offer. After the title, a counter runs for 1.2 s, then
 * shows "go", reveals the score and broadcasts STARTED. receiveMessage dispatches on the message
 * type: PushYoba shows a yoba with a random lose phrase and fades the window, Score updates the
 * score, LevelManager chooses the splash and wave texts and may offer a paid skip, GameProcessor
 * shows the mode name, and Integer shows a money change. Both onload and the LevelManager branch
 * load the bundles, so lookups work whichever runs first.
 */
package ru.calmevo.games.perekatrage.scripts;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.MissingResourceException;
import java.util.Random;

import ru.calmevo.games.gdx.Animation;
import ru.calmevo.games.gdx.FakeScreenScript;
import ru.calmevo.games.gdx.ui.DynamicLabel;
import ru.calmevo.games.gdx.ui.Label;
import ru.calmevo.games.gdx.ui.WindowElement;
import ru.calmevo.games.gdx.ui.interfaces.TaskExecutor;
import ru.calmevo.games.gdx.utils.SingleTaskExecutor;
import ru.calmevo.games.perekatrage.CommonGameProcessScreen;
import ru.calmevo.games.perekatrage.GameLogger;
import ru.calmevo.games.perekatrage.GameProcessor;
import ru.calmevo.games.perekatrage.PaymentMessage;
import ru.calmevo.games.perekatrage.interfaces.IGameInstance;
import ru.calmevo.games.perekatrage.interfaces.LevelManager;
import ru.calmevo.games.perekatrage.interfaces.Yoba;
import ru.calmevo.games.perekatrage.scripts.util.UITouchHandler;
import ru.calmevo.games.perekatrage.yobas.LozhniyYoba;
import ru.calmevo.games.perekatrage.yobas.ObychnyYoba;

public class GameStateScript extends FakeScreenScript {
	
	
	/**
	 * The %s takes the yoba class name. Adding "num" gives the key of the phrase count and adding
	 * "%d" gives an indexed phrase, e.g. "lose_ObychnyYoba_num" and "lose_ObychnyYoba_2".
	 */
	protected static final String LOSE_SPLASH = "lose_%s_";
	protected static final String MODE_NAME = "%s_name";
	protected static final String GO = "go";
	protected static final String WAVE = "wave";
	protected static final String SKIP_WAVE = "skip_wave";

	/**
	 * The skip price grows with the level: (level + 1) * 200, so 200 at level 0 and 400 at level
	 * 1.
	 */
	protected static final int SKIP_PRICE = 200;
	
	protected I18NBundle gamePhrasesBundle;
	protected I18NBundle valuesBundle;
	
	/**
	 * Holds the wave text when a LevelManager arrives before onload, so that onload can still put
	 * it on waveLabel.
	 */
	String waveString = "";
	Label scoreLabel;
	Label waveLabel;
	Label infoLabel;
	Label skipLabel;
	LevelManager levelManager = null;
	
	@Override
	public void onload() {
		scoreLabel = newLabel();
		scoreLabel.setText("0");
		scoreLabel.setColor(Color.BLACK);
		scoreLabel.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.TOP);
		scoreLabel.setSize(48f);
		scoreLabel.setPosition(0f, 30f);
		
		final DynamicLabel counter = new DynamicLabel(game.getDefaultFont(), 3, 0.8f);
		counter.setEndValue(1);
		counter.setColor(Color.BLACK);
		counter.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.CENTER);
		
		
		
		waveLabel = newLabel();
		waveLabel.setText(waveString);
		waveLabel.setColor(Color.BLACK);
		waveLabel.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.CENTER);
		waveLabel.setPosition(0, 100f);
		waveLabel.setOpacity(0);
		
		// Wave title fades in and out, then the countdown runs and the game starts
		Animation waveAnimation = new Animation.Builder().
				setEndOpacity(1f).
				setTime(1f).
				setAnimationCompleteListener(new Animation.OnAnimationCompleteListener() {
					@Override
					public void animationCompleted(Animation ended) {
						Animation waveFadeOut = new Animation.Builder().
								setEndOpacity(0f).
								setTime(1f).
								setAnimationCompleteListener(new Animation.OnAnimationCompleteListener() {
									@Override
									public void animationCompleted(Animation ended) {
										// The counter is added only once the wave title has fully
										// faded out.
										window.addElement(counter);
										
										TaskExecutor.Task task = new TaskExecutor.Task(){
											
											@Override
											public void run() {
												counter.setText(valuesBundle.get(GO));
												window.animate(counter, fadeOut);
												window.addElement(scoreLabel);
												screen.getAccessor().broadcast(GameProcessor.GameState.STARTED);
											}
											
										};
										
										// After 1.2 s the counter switches to "go" and fades over
										// 2 s, the score label appears, and STARTED tells
										// listeners that play begins.
										SingleTaskExecutor executor = new SingleTaskExecutor(task, 1.2f);
										window.activate(executor);
									}
								}).
								build();
						window.animate(waveLabel, waveFadeOut);	
					}
				}).
				build();
		
		
		window.addElement(waveLabel);

		Animation infoAnimation = new Animation.Builder().
				setEndOpacity(1f).
				setTime(1f).
				setAnimationCompleteListener(new Animation.OnAnimationCompleteListener() {
					@Override
					public void animationCompleted(Animation ended) {
						Animation infoFadeOut = new Animation.Builder().
								setEndOpacity(0f).
								setTime(1f).
								setAnimationCompleteListener(new Animation.OnAnimationCompleteListener() {

									@Override
									public void animationCompleted(Animation ended) {
									}
								}).
								build();
						
						window.animate(infoLabel, infoFadeOut);
					}
				}).
				build();
		
		
		
		infoLabel = newLabel();
		infoLabel.setText("GET READY FOR BUTTHURT");
		infoLabel.setSize(15);
		infoLabel.setColor(Color.BLACK);
		infoLabel.setOpacity(0);
		infoLabel.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.CENTER);
		infoLabel.setPosition(0f, 40f);
		
		window.addElement(infoLabel);

		
		
		// The title and the info splash fade in at the same time.
		window.animate(waveLabel, waveAnimation);
		window.animate(infoLabel, infoAnimation);
		
		Animation skipAnimation = new Animation.Builder().
				setEndOpacity(1f).
				setTime(1f).
				setAnimationCompleteListener(new Animation.OnAnimationCompleteListener() {
					@Override
					public void animationCompleted(Animation ended) {
						Animation skipFadeOut = new Animation.Builder().
								setEndOpacity(0f).
								setTime(1f).
								setAnimationCompleteListener(new Animation.OnAnimationCompleteListener() {

									@Override
									public void animationCompleted(Animation ended) {
										// The skip offer leaves the window after its fade-out, so
										// it can be tapped only for about 2 s.
										window.removeElement(skipLabel);
									}
								}).
								build();
						
						window.animate(skipLabel, skipFadeOut);
					}
				}).
				build();
		
		
		
		skipLabel = newLabel();
		skipLabel.setSize(25);
		skipLabel.setColor(Color.BLACK);
		skipLabel.setOpacity(0);
		skipLabel.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.BOTTOM);
		skipLabel.setPosition(0f, 40f);
		skipLabel.setTouchPadding(4f);
		
		skipLabel.setTouchDownHandler(new UITouchHandler(){
			@Override
			public boolean onTouchDown(int x, int y) {
				super.onTouchDown(x, y);
				
				// The price uses the current level. On success a NewGame built from the next
				// level's processor is broadcast; on failure nothing changes but a printed line.
				screen.getAccessor().broadcast(new PaymentMessage((levelManager.getLevel() + 1) * SKIP_PRICE, new PaymentMessage.PaymentListener() {
					
					@Override
					public void success() {
						System.out.println("kek: " + levelManager.getLevel());
						screen.getAccessor().broadcast(new GameProcessor.NewGame(levelManager.getNextLevelProcessor()));
					}
					
					@Override
					public void fail() {
						System.out.println("omg mda");

					}
				}));
				
				return true;
			}
		});
		
		window.animate(skipLabel, skipAnimation);

		setTextValues();
	}

	@Override
	public void onshow() {
		
	}
	/**
	 * Used for the "go" counter: a 2 s fade to transparent.
	 */
	final Animation fadeOut = new Animation.Builder().
			setEndOpacity(0f).
			setTime(2f).
			build();
	
	/**
	 * Shows waveLabel at full opacity again and fades it out over 2 s.
	 */
	protected void popup() {
		Animation animation = new Animation.Builder().
				setEndOpacity(0.0f).
				setTime(2f).
				build();
		
		waveLabel.setOpacity(1f);
		window.addElement(waveLabel);
		window.animate(waveLabel, animation);
	}
	
	@Override
	public void receiveMessage(Object sender, Object message) {
		
		if(message instanceof CommonGameProcessScreen.PushYoba) {
			Yoba yoba = ((CommonGameProcessScreen.PushYoba) message).yoba;
			WindowElement graphicalElement = ((CommonGameProcessScreen.PushYoba) message).graphicalElement;
			// 0.5 for centred elements, 0 otherwise. It shifts the phrase so it clears the element
			// whatever the element's anchor.
			float verticalAlignmentFactor = graphicalElement.getVerticalAlignment() == WindowElement.VerticalAlignment.CENTER ? 0.5f : 0f;
			
			Label phraseLabel = newLabel();
			phraseLabel.setColor(Color.BLACK);
			phraseLabel.setAlignment(graphicalElement.getHorisontalAlignment(), graphicalElement.getVerticalAlignment());
			phraseLabel.setSize(15);
			phraseLabel.setFitScreen(true);
			
			
			String countPattern = LOSE_SPLASH + "num";
			String losePattern = LOSE_SPLASH + "%d";
			
			if (yoba instanceof ObychnyYoba) {
				// An ObychnyYoba rises to y = 80 and is turned upright in 1 s, and its phrase
				// moves up with it.
				Animation yobaAnimation = new Animation.Builder().
						setEndPosition(new Vector2(graphicalElement.getPosition().x, 80f)).
						setTime(1f).
						setEndRotation(0f).
						build();

				window.addElement(graphicalElement);
				window.animate(graphicalElement, yobaAnimation);
				
				// The end y is h*(1+f) + 10*(1-f). With h = 100 and f = 0.5 the label starts at 65
				// and ends at 155; with f = 0 it goes from 10 to 110.
				Animation labelAnimation = new Animation.Builder().
						setEndPosition(new Vector2(
								graphicalElement.getPosition().x,
								graphicalElement.getHeight() * (1f + verticalAlignmentFactor) + 10f * (1f - verticalAlignmentFactor))).
						setTime(1f).
						build();
				
				
				phraseLabel.setPosition(graphicalElement.getPosition().x,
						graphicalElement.getHeight() * verticalAlignmentFactor + 10f * (1f + verticalAlignmentFactor));
				
				window.animate(phraseLabel, labelAnimation);
			}
			else if (yoba instanceof LozhniyYoba) {
				// A LozhniyYoba stays where it is, and its phrase sits 20 above the element's
				// middle with no animation.
				window.addElement(graphicalElement);
				
				phraseLabel.setPosition(graphicalElement.getPosition().x,
						graphicalElement.getPosition().y + graphicalElement.getHeight() / 2f + 20f);
			}
			
			String phrase;
			
			// Falls back to the ObychnyYoba phrases when none exist for this yoba type
			try {
				// The count key is read first and the index is drawn below it. A count of 3 yields
				// an index from 0 to 2, e.g. "lose_ObychnyYoba_1". A missing key throws
				// MissingResourceException, and the catch then falls back to the ObychnyYoba
				// phrases.
				String countCode = String.format(countPattern, yoba.getClass().getSimpleName());
				int count = Integer.valueOf(gamePhrasesBundle.get(countCode));
				phrase = gamePhrasesBundle.get(String.format(losePattern, yoba.getClass().getSimpleName(), new Random().nextInt(count)));
			}
			catch(MissingResourceException e) {
				String countCode = String.format(countPattern, "ObychnyYoba");
				int count = Integer.valueOf(gamePhrasesBundle.get(countCode));
				phrase = gamePhrasesBundle.get(String.format(losePattern, "ObychnyYoba", new Random().nextInt(count)));
			}
			
			phraseLabel.setText(phrase);
			window.addElement(phraseLabel);
	
			
			Animation fadeOut = new Animation.Builder().
					setEndOpacity(0.0f).
					setTime(2f).
					build();
			
			// After 1 s the whole window fades out over 2 s.
			window.activate(new SingleTaskExecutor(new TaskExecutor.Task(){

				@Override
				public void run() {
					window.animate(window, fadeOut);
				}
				
			}, 1f));
			
			// Ends handling here, so a PushYoba never reaches the checks below.
			return;
		}
		
		if (message instanceof IGameInstance.Score) {
			int score = ((IGameInstance.Score) message).score;
			// A score can arrive before onload creates the label.
			if (scoreLabel != null) {
				scoreLabel.setText(String.valueOf(score));
			}
		}
		else
		if (message instanceof LevelManager) {
			levelManager = (LevelManager) message;
			// It can arrive before onload: the bundles are read here, the labels onload makes are
			// skipped.
			setTextValues();
			String splashCountCodePattern;
			String splashCodePattern;
			// Levels count from 0, so the wave shown to the player is level + 1.
			int waveNumber = levelManager.getLevel();
			
			String splashPattern;
			String splashCountSpecifier = "num";
			
			// Level 0 uses the relax splashes. After that level % 5 picks the set: 1 speed, 2
			// madness, 3 disappearance, 0 or 4 universal. For example, level 7 gives 7 % 5 = 2,
			// which is madness.
			if (waveNumber == 0) {
				splashPattern = "relax_splash_";
				splashCountCodePattern = splashPattern.concat(splashCountSpecifier);
				splashCodePattern = splashPattern.concat("%d");
			}
			else if (waveNumber % 5 == 1) {
				splashPattern = "speed_splash_";
				splashCountCodePattern = splashPattern.concat(splashCountSpecifier);
				splashCodePattern = splashPattern.concat("%d");
			}
			else if (waveNumber % 5 == 2) {
				splashPattern = "madness_splash_";
				splashCountCodePattern = splashPattern.concat(splashCountSpecifier);
				splashCodePattern = splashPattern.concat("%d");
			}
			else if (waveNumber % 5 == 3) {
				splashPattern = "disappearance_splash_";
				splashCountCodePattern = splashPattern.concat(splashCountSpecifier);
				splashCodePattern = splashPattern.concat("%d");
			}
			else {
				splashPattern = "universal_splash_";
				splashCountCodePattern = splashPattern.concat(splashCountSpecifier);
				splashCodePattern = splashPattern.concat("%d");
			}
			
			// The count pattern contains no format specifier, so String.format returns it
			// unchanged and ignores the extra argument.
			int count = Integer.valueOf(gamePhrasesBundle.get(String.format(splashCountCodePattern, "num")));
			
			// Random.nextInt needs a count above 0; otherwise it throws IllegalArgumentException.
			int random = new Random().nextInt(count);
			if (infoLabel != null) {
				infoLabel.setText(gamePhrasesBundle.get(String.format(splashCodePattern, random)));
			}
			
			waveString = valuesBundle.format(WAVE, waveNumber + 1);
			
			if (waveLabel != null) {
				waveLabel.setText(waveString);
			}
			
			// The skip is offered only at levels 0 and 1, only once skipLabel exists, and only
			// when the data holder, used as a GameLogger, can pay (level + 1) * SKIP_PRICE.
			if (waveNumber < 2 && skipLabel != null && ((GameLogger)game.getDataHolder()).hasEnough((levelManager.getLevel() + 1) * SKIP_PRICE)) {
				window.addElement(skipLabel);
				skipLabel.setText(valuesBundle.format(SKIP_WAVE, String.format("%d ¥", (levelManager.getLevel() + 1) * SKIP_PRICE)));
			}
		}
		else
		if (message instanceof GameProcessor) {
			
			// Always uses the universal splashes. The wave label shows the mode name from the key
			// "<name>_name". This branch does not check for null labels, so it relies on onload
			// having created them.
			String splashCountSpecifier = "num";
			
			String splashPattern = "universal_splash_";
			String splashCountCodePattern = splashPattern.concat(splashCountSpecifier);
			String splashCodePattern = splashPattern.concat("%d");
			
			int count = Integer.valueOf(gamePhrasesBundle.get(splashCountCodePattern));
			
			int random = new Random().nextInt(count);
			infoLabel.setText(gamePhrasesBundle.get(String.format(splashCodePattern, random)));
			
			waveLabel.setText(valuesBundle.get(String.format(MODE_NAME, ((GameProcessor) message).getName())));
			
			return;
		}
		
		// An Integer is a money change. Zero and positive amounts are shown in green, negative
		// ones in red, and the label fades for 0.5 s and is then removed.
		if (message instanceof Integer) {
			
			final int amount = ((Integer) message).intValue();
			
			Label moneyLabel = new Label(String.format("%d ¥", amount));
			
			// RGBA8888: green for income, red for spending
			if (amount >= 0) {
				moneyLabel.setColor(new Color(0x008800ff));
			}
			else {
				moneyLabel.setColor(new Color(0x880000ff));
			}
			
			moneyLabel.setSize(20f);
			moneyLabel.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.TOP);
			moneyLabel.setPosition(0f, 70f);
			
			Animation animation = new Animation.Builder().
					setEndOpacity(0f).
					setTime(0.5f).
					setAnimationCompleteListener(new Animation.OnAnimationCompleteListener() {
						@Override
						public void animationCompleted(Animation ended) {
							window.removeElement(moneyLabel);
						}
					}).
					build();
			
			window.animate(moneyLabel, animation);
			window.addElement(moneyLabel);
		}
	}
	
	/**
	 * Only loads the bundles; the texts themselves are set in receiveMessage and onload.
	 */
	protected void setTextValues() {
		valuesBundle = game.getBundle("values");
		gamePhrasesBundle = game.getBundle("game_phrases");
	}

}
