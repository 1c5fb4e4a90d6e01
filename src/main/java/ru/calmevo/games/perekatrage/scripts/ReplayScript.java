/*
 * Shows a replay offer over the game: the window fades in, a central image bounces in and then
 * spins without end, and three text labels are filled from the "values" bundle. The first tap on
 * the image sends a rewarded-video request to the platform code. When the reward arrives, a
 * replayable processor is taken from the stored GameResult, flagged as no longer replayable, and
 * broadcast as a NewGame. Tapping the decline label fades the whole window out and then broadcasts
 * the stored result unchanged. Both paths read the result field, which only receiveMessage fills,
 * so a GameResult must arrive before either tap finishes.
 */
package ru.calmevo.games.perekatrage.scripts;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.I18NBundle;

import ru.calmevo.games.gdx.Animation;
import ru.calmevo.games.gdx.Animation.OnAnimationCompleteListener;
import ru.calmevo.games.gdx.FakeScreenScript;
import ru.calmevo.games.gdx.Function;
import ru.calmevo.games.gdx.ui.Image;
import ru.calmevo.games.gdx.ui.Label;
import ru.calmevo.games.gdx.ui.MultiLineLabel;
import ru.calmevo.games.gdx.ui.WindowElement.HorisontalAlignment;
import ru.calmevo.games.gdx.ui.WindowElement.VerticalAlignment;
import ru.calmevo.games.perekatrage.GameProcessor;
import ru.calmevo.games.perekatrage.GameProcessor.GameResult;
import ru.calmevo.games.perekatrage.GameProcessor.NewGame;
import ru.calmevo.games.perekatrage.PlatformDependedCode.RewardedVideo;
import ru.calmevo.games.perekatrage.scripts.util.UITouchHandler;

public class ReplayScript extends FakeScreenScript 
{
	protected static final String TAP_THE_JEW = "tap_the_jew";
	protected static final String TAP_TO = "tap_to";
	protected static final String NO_THX = "no_thx";
	/**
	 * Lets only the first tap on the image send a rewarded-video request; nothing in this class
	 * resets it.
	 */
	protected boolean wasClicked = false;
	Label tapTheJew;
	Label noThx;
	Label tapTo;
	/**
	 * Stays null until receiveMessage gets a GameResult; both tap paths read it.
	 */
	GameResult result;

	@Override
	public void onload()
	{
		// Starts fully transparent so the one-second fade near the end of onload brings the window
		// up to full opacity.
		window.setOpacity(0);
		
		Image jew = newImage("jew.png");
		jew.setSize(168, 168);
		// The 0.3 starting scale and zero opacity are the start point of the bounce animation,
		// which grows the image to scale 1 and opacity 1.
		jew.setSize(0.3f);
		jew.setOpacity(0);
		jew.setAlignment(HorisontalAlignment.CENTER, VerticalAlignment.CENTER);
		jew.setPosition(0, 100);
		jew.setTouchDownHandler(new UITouchHandler() {
			@Override
			public boolean onTouchDown(int x, int y) 
			{
				super.onTouchDown(x, y);
				if(!wasClicked)
				{
					wasClicked = true;
					screen.getAccessor().sendMessage(game.getPlatformDependedCode(), 
							new RewardedVideo() {
								@Override
								public void rewardGot() 
								{
									System.out.println("NAGRADA NAKANECTA");
									// Marking the replay processor as not replayable before the
									// broadcast means the new game started from it carries the
									// flag false.
									GameProcessor processor = result.getProcessor().getReplayable();
									processor.setCanBeReplayed(false);
									screen.getAccessor().broadcast(new NewGame(processor));
								}
							});
				}
				return true;
			}
		});
		
		
		// One full turn every 10 seconds; the listener restarts the same animation when it
		// completes, so the spin repeats indefinitely.
		Animation rotation = new Animation.Builder()
		.setEndRotation(360.0f)
		.setTime(10.0f)
		.setAnimationCompleteListener(new OnAnimationCompleteListener() {
			@Override
			public void animationCompleted(Animation sender) 
			{
				sender.replay();
			}
		}).build();
		
		
		// The 0.4-second bounce runs first, and its completion starts the endless rotation, so
		// spinning only begins once the image has fully appeared.
		Animation bounce = new Animation.Builder()
		.setEndSize(1)
		.setEndOpacity(1)
		.setTime(0.4f)
		.setFunction(Function.bounce)
		.setAnimationCompleteListener(new OnAnimationCompleteListener() {
			@Override
			public void animationCompleted(Animation sender) 
			{
				window.animate(jew, rotation);
			}
		}).build();
		
		window.addElement(jew);
		window.animate(jew, bounce);
		
		tapTheJew = newLabel();
		tapTheJew.setColor(Color.BLACK);
		tapTheJew.setAlignment(HorisontalAlignment.CENTER, VerticalAlignment.CENTER);
		tapTheJew.setSize(25);
		tapTheJew.setPosition(0, -40);
		
		window.addElement(tapTheJew);
		
		// Starts with empty text; setTextValues gives it its text and onresize sets its wrap
		// width.
		tapTo = new MultiLineLabel("");
		tapTo.setColor(Color.BLACK);
		tapTo.setAlignment(HorisontalAlignment.CENTER, VerticalAlignment.CENTER);
		tapTo.setSize(15);
		tapTo.setOpacity(0.7f);
		tapTo.setPosition(0, -80);
		
		window.addElement(tapTo);
		
		noThx = newLabel();
		noThx.setColor(Color.BLACK);
		noThx.setAlignment(HorisontalAlignment.CENTER, VerticalAlignment.BOTTOM);
		noThx.setSize(40);
		noThx.setTouchDownHandler(new UITouchHandler() {
			@Override
			public boolean onTouchDown(int x, int y) 
			{
				super.onTouchDown(x, y);
				
				// Fades the whole window to 0 over one second, and only then hands the stored
				// result on to other listeners.
				Animation noThxAnim = new Animation.Builder()
				.setEndOpacity(0)
				.setTime(1)
				.setAnimationCompleteListener(new OnAnimationCompleteListener() {
					@Override
					public void animationCompleted(Animation sender) 
					{
						screen.getAccessor().broadcast(result);
					}
				}).build();
				
				window.animate(window, noThxAnim);
				
				return true;
			}
		});
		noThx.setPosition(0, 50);
		
		window.addElement(noThx);
		
		Animation fade = new Animation.Builder()
		.setEndOpacity(1)
		.setTime(1)
		.build();
		
		window.animate(window, fade);
		
		// Must run after every label above is created, because it sets text on all three.
		setTextValues();
	}
	
	@Override
	public void onresize()
	{
		System.out.println(tapTheJew.getWidth());
		// The wrap width is at least 300 and grows with the measured title width: a 220-wide title
		// gives 300, and a 350-wide title gives 350.
		tapTo.setSize(Math.max(tapTheJew.getWidth(), 300), 0);
	}

	@Override
	public void onshow() 
	{
		
	}
	
	@Override
	public void receiveMessage(Object sender, Object message) 
	{
		// Any other message type is ignored.
		if(message instanceof GameResult)
		{
			result = (GameResult)message;
		}
	}
	
	
	protected void setTextValues()
	{
		I18NBundle valuesBundle = game.getBundle("values");
		tapTheJew.setText(valuesBundle.get(TAP_THE_JEW));
		tapTo.setText(valuesBundle.get(TAP_TO));
		noThx.setText(valuesBundle.get(NO_THX));
	}

}
