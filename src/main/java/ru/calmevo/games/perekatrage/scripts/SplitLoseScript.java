/*
 * Shows the end of a two-player round on a screen split into two rotated halves, one facing each
 * player. onload creates two icons that grow and fade in at the centre, two phrase labels, and the
 * two halves, each with quit and try-again labels, plus a centre divider. receiveMessage picks
 * random win and fail phrases from the "game_phrases" bundle. For a GameResult, it then uses the
 * player id to turn the icons and put the win label in the winner's half and the lose label in the
 * other half. Try again fades the window out and broadcasts a NewGame built from a fresh
 * processor, and quit broadcasts the main-menu action.
 */
package ru.calmevo.games.perekatrage.scripts;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Random;

import ru.calmevo.games.gdx.Animation;
import ru.calmevo.games.gdx.Animation.OnAnimationCompleteListener;
import ru.calmevo.games.gdx.FakeScreenScript;
import ru.calmevo.games.gdx.Function;
import ru.calmevo.games.gdx.TexturePicker;
import ru.calmevo.games.gdx.ui.Image;
import ru.calmevo.games.gdx.ui.Label;
import ru.calmevo.games.gdx.ui.MultiLineLabel;
import ru.calmevo.games.gdx.ui.Rectangle;
import ru.calmevo.games.gdx.ui.WindowElement.HorisontalAlignment;
import ru.calmevo.games.gdx.ui.WindowElement.VerticalAlignment;
import ru.calmevo.games.gdx.ui.WindowGroup;
import ru.calmevo.games.gdx.ui.handlers.TouchHandler;
import ru.calmevo.games.perekatrage.GameProcessor.GameResult;
import ru.calmevo.games.perekatrage.GameProcessor.NewGame;
import ru.calmevo.games.perekatrage.GameScreen.Action;
import ru.calmevo.games.perekatrage.scripts.util.UITouchHandler;

public class SplitLoseScript extends FakeScreenScript
{
	protected final int HEIGHT = 200;
	protected GameResult result;
	/**
	 * Index 0 is player 0's half and index 1 is player 1's half; receiveMessage indexes this array
	 * by player id.
	 */
	protected WindowGroup[] halves = new WindowGroup[2];
	protected Image winIcon;
	protected Label winLabel;
	protected Label loseLabel;
	protected Image loseIcon;
	protected I18NBundle gamePhrasesBundle;
	
	protected I18NBundle valuesBundle;
	protected static final String TRY_AGAIN = "try_again";
	protected static final String QUIT = "quit";
	protected String tryAgainString;
	protected String quitString;
	
	protected WindowGroup generateHalf(WindowGroup group)
	{
		// Each half is turned by plus or minus 90 degrees in onload, so its width comes from half
		// the window height and its height from the window width; onresize recomputes these the
		// same way.
		group.setSize(window.getHeight()/2.0f, window.getWidth());
		
		Label tryAgain = newLabel();
		tryAgain.setColor(Color.BLACK);
		tryAgain.setSize(24);
		tryAgain.setText(tryAgainString);
		tryAgain.setPosition(0, 30);
		tryAgain.setTouchDownHandler(new UITouchHandler() {
			@Override
			public boolean onTouchDown(int x, int y) 
			{
				super.onTouchDown(x, y);
				
				// Fades the whole window out over one second and then starts a new game from a
				// fresh processor of the stored result, so result must already be set by
				// receiveMessage.
				Animation anim = new Animation.Builder()
				.setEndOpacity(0)
				.setTime(1)
				.setAnimationCompleteListener(new OnAnimationCompleteListener() {
					@Override
					public void animationCompleted(Animation sender) 
					{
						screen.getAccessor().broadcast(new NewGame(result.getProcessor().newProcessor()));
					}
				}).build();
				window.animate(window, anim);
				
				return true;
			}
		});
		tryAgain.setAlignment(HorisontalAlignment.CENTER, VerticalAlignment.BOTTOM);

		Label quit = newLabel();
		quit.setColor(Color.BLACK);
		quit.setSize(24);
		quit.setText(quitString);
		quit.setPosition(0, 70);
		quit.setTouchDownHandler(new UITouchHandler() {
			@Override
			public boolean onTouchDown(int x, int y) 
			{
				super.onTouchDown(x, y);
				// Quit acts immediately, with no fade.
				screen.getAccessor().broadcast(Action.MAIN_MENU);
				return true;
			}
		});
		quit.setAlignment(HorisontalAlignment.CENTER, VerticalAlignment.BOTTOM);

		// Both labels are bottom-aligned, at 70 and 30, so quit sits above try again.
		group.addElement(quit);
		group.addElement(tryAgain);
		
		group.setEventsEnabled(true);
		group.setTouchDownHandler(new TouchHandler() {
			@Override
			public boolean onTouchDown(int x, int y) {
				return false;
			}
			
			@Override
			public boolean onTouchUp(int x, int y) {
				return false;
			}
		});

		return group;
	}
	
	@Override
	public void onload() 
	{
		winIcon = newImage("peka-hitry.png", 2);
		winIcon.setSize(200, 200);
		winIcon.setMaskEnabled(true);
		winIcon.setMask(0, 0, 100, 200);
		winIcon.setPosition(0, 0);
		winIcon.setSize(0.3f);
		winIcon.setOpacity(0.0f);
		winIcon.setAlignment(HorisontalAlignment.CENTER, VerticalAlignment.CENTER);
		window.addElement(winIcon);
		
		// Both icons get the same setup: 200 by 200 with a mask over a 100 by 200 region, and a
		// 0.3 starting scale with zero opacity that the fade-in animation grows and reveals.
		loseIcon = newImage("ehidniy.png", 2);
		loseIcon.setSize(200, 200);
		loseIcon.setMaskEnabled(true);
		loseIcon.setMask(0, 0, 100, 200);
		loseIcon.setPosition(0, 0);
		loseIcon.setSize(0.3f);
		loseIcon.setOpacity(0.0f);
		loseIcon.setAlignment(HorisontalAlignment.CENTER, VerticalAlignment.CENTER);
		window.addElement(loseIcon);
		
		// Neither phrase label is added to the window here; receiveMessage places each one in a
		// half once a GameResult arrives.
		winLabel = new MultiLineLabel("");
		winLabel.setText("WIN");
		winLabel.setColor(Color.BLACK);
		winLabel.setSize(27);
		winLabel.setPosition(0, 30);
		winLabel.setAlignment(HorisontalAlignment.CENTER, VerticalAlignment.TOP);
		
		loseLabel = new MultiLineLabel("");
		loseLabel.setText("LOSE");
		loseLabel.setColor(Color.BLACK);
		loseLabel.setSize(27);
		loseLabel.setPosition(0, 30);
		loseLabel.setAlignment(HorisontalAlignment.CENTER, VerticalAlignment.TOP);

		// Must come before the halves are built, because generateHalf reads the try-again and quit
		// strings and receiveMessage reads the phrase bundle.
		setTextValues();
		
		for(int i = 0; i<halves.length;++i)
		{
			halves[i] = generateHalf(new WindowGroup());
			// Even index goes on top rotated 90°, odd index goes on the bottom rotated -90°.
			// halves[0] belongs to player 0 and halves[1] to player 1.
			if(i%2==0) {halves[i].setAlignment(HorisontalAlignment.CENTER, VerticalAlignment.TOP, HorisontalAlignment.CENTER, VerticalAlignment.CENTER);halves[i].setRotation(90);}
			else {halves[i].setAlignment(HorisontalAlignment.CENTER, VerticalAlignment.BOTTOM, HorisontalAlignment.CENTER, VerticalAlignment.CENTER);halves[i].setRotation(-90);}
			window.addElement(halves[i]);
		}
		
		Rectangle divider = newRectangle();	
		divider.setSize(-1, 1);
		divider.setColor(new Color(255));
		divider.setAlignment(HorisontalAlignment.CENTER, VerticalAlignment.CENTER);
		
		window.addElement(divider);
		
		// Grows each icon from 0.3 to 1.036 scale and to full opacity in 0.4 seconds with a
		// bounce; each icon receives its own Animation built from this one.
		Animation fadeIn = new Animation.Builder()
		.setEndSize(1.036f)
		.setEndOpacity(1)
		.setTime(0.4f)
		.setFunction(Function.bounce)
		.setAnimationCompleteListener(new OnAnimationCompleteListener() {
			@Override
			public void animationCompleted(Animation sender) 
			{
			}
		}).build();
		window.animate(winIcon, new Animation(fadeIn));
		window.animate(loseIcon, new Animation(fadeIn));
	}
	
	@Override
	public void onresize()
	{
		for(WindowGroup element : halves)
		{
			// Worked example: for an 800-tall window each half is 400 by the window width and is
			// offset 200 from its anchored edge, and both phrase labels wrap at 370.
			element.setSize(window.getHeight()/2.0f, window.getWidth());
			element.setPosition(0, window.getHeight()/4);
		}
		winLabel.setSize(window.getHeight()/2.0f - 30, 0);
		loseLabel.setSize(window.getHeight()/2.0f - 30, 0);

	}
	
	@Override
	public void onshow() 
	{
		
	}
	
	@Override
	public void receiveMessage(Object sender, Object message) 
	{
		// Phrases are re-picked on every incoming message, before the type check. For example,
		// win_num "3" gives an index of 0 to 2 and a key from "win_0" to "win_2". A non-numeric
		// count throws NumberFormatException, and a count of 0 makes nextInt throw
		// IllegalArgumentException.
		int winCount = Integer.valueOf(gamePhrasesBundle.get("win_num"));
		int pickedWin = new Random().nextInt(winCount);
		String winPhrase = gamePhrasesBundle.get(String.format("win_%d", pickedWin));
		
		int failCount = Integer.valueOf(gamePhrasesBundle.get("fail_num"));
		int pickedFail = new Random().nextInt(failCount);
		String failPhrase = gamePhrasesBundle.get(String.format("fail_%d", pickedFail));
		
		winLabel.setText(winPhrase);
		loseLabel.setText(failPhrase);
		
		super.receiveMessage(sender, message);
		if(message instanceof GameResult)
		{
			result = (GameResult)message;
			int playerId = result.getPlayerId();
			int heroId;
			int damagedPlayerId;
			int rotDir;
			
			// Player 0 wins: the win label goes in half 0, the winning icon turns 90 degrees and
			// the losing icon turns -90 degrees; player 1 mirrors all three.
			if(playerId==0)
			{
				damagedPlayerId = 1;
				heroId = 0;
				rotDir = 1;
			}
			else
			{
				if(playerId==1)
				{
					damagedPlayerId = 0;
					heroId = 1;
					rotDir = -1;
				}
				else
				{
					// no single winner: both halves get the losing picture and phrase
					damagedPlayerId = 1;
					heroId = 0;
					rotDir = 1;
					// Any id other than 0 or 1 lands here and keeps the player-0 orientation.
					winIcon.setPickable(new TexturePicker.Pickable("ehidniy.png", true, 2));
					winLabel.setText(failPhrase);
				}
			}


			winIcon.setRotation(90 * rotDir);
			loseIcon.setRotation(-90 * rotDir);
			// The labels are only attached here, so a half shows no phrase until a GameResult
			// arrives.
			halves[heroId].addElement(winLabel);
			halves[damagedPlayerId].addElement(loseLabel);

		}
	}
	
	
	/**
	 * Loads both bundles and caches the quit and try-again strings.
	 */
	protected void setTextValues()
	{
		valuesBundle = game.getBundle("values");
		gamePhrasesBundle = game.getBundle("game_phrases");
		quitString = valuesBundle.get(QUIT);
		tryAgainString = valuesBundle.get(TRY_AGAIN);
	}

}
