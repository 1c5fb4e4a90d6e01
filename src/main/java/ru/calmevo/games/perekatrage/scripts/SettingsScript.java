/*
 * Runs the settings panel, which slides up from the bottom of the screen. onload builds an
 * invisible full-screen rectangle that closes the panel when tapped. It also builds a
 * bottom-anchored group with a dimmed backdrop, sound and music toggles, an optional
 * platform-services login label and a save label. The group starts one panel height below its
 * resting place; animate slides it to (0, 0), and close slides it back down and pops the screen
 * only when that slide ends. The toggles flip flags on the GameLogger data holder and then call
 * updateSettings. updateSettings rewrites the labels using the bundle and on/off texts that
 * setTextValues caches, so setTextValues must run first.
 */
package ru.calmevo.games.perekatrage.scripts;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.I18NBundle;

import ru.calmevo.games.gdx.Animation;
import ru.calmevo.games.gdx.Animation.OnAnimationCompleteListener;
import ru.calmevo.games.gdx.FakeScreenScript;
import ru.calmevo.games.gdx.Function;
import ru.calmevo.games.gdx.SoundManager;
import ru.calmevo.games.gdx.ui.Label;
import ru.calmevo.games.gdx.ui.Rectangle;
import ru.calmevo.games.gdx.ui.WindowElement.HorisontalAlignment;
import ru.calmevo.games.gdx.ui.WindowElement.VerticalAlignment;
import ru.calmevo.games.gdx.ui.WindowGroup;
import ru.calmevo.games.gdx.ui.handlers.TouchHandler;
import ru.calmevo.games.perekatrage.GameLogger;
import ru.calmevo.games.perekatrage.PlatformDependedCode;
import ru.calmevo.games.perekatrage.scripts.util.UITouchHandler;

public class SettingsScript extends FakeScreenScript
{
	protected static final String SOUND = "sound";
	protected static final String MUSIC = "music";
	protected static final String ON = "on";
	protected static final String OFF = "off";
	protected static final String FORMAT = "%s: %s";
	protected static final String OK = "save";
	protected static final String SERVICES = "services_gplay";
	/**
	 * Base panel height; onload adds the label offsets to it.
	 */
	final int HEIGHT = 120;
	WindowGroup rootGroup;
	Label okLabel;
	Label soundLabel;
	Label musicLabel;
	Label platformDependedConnectionLabel;
	I18NBundle bundle;
	String onText;
	String offText;
	
	/**
	 * Slides the root group from its current position to (0, 0) over 0.5 seconds with the
	 * revertedParabolic curve.
	 */
	protected void animate()
	{
		Animation anim = new Animation.Builder()
		.setEndPosition(new Vector2(0, 0))
		.setTime(0.5f)
		.setFunction(Function.revertedParabolic)
		.build();
		
		window.animate(rootGroup, anim);
	}
	
	/**
	 * The target y is minus the group's own height, so the panel ends fully below its resting
	 * place, and the screen is popped only after the slide completes.
	 */
	protected void close()
	{
		Animation anim = new Animation.Builder()
		.setEndPosition(new Vector2(0, -rootGroup.getHeight()))
		.setTime(0.5f)
		.setFunction(Function.revertedParabolic)
		.setAnimationCompleteListener(new OnAnimationCompleteListener() {
			@Override
			public void animationCompleted(Animation sender) 
			{
				screen.getAccessor().popScreen();
			}
		})
		.build();
		
		window.animate(rootGroup, anim);
	}

	@Override
	public void onload() 
	{
		Rectangle rect = newRectangle();
		rect.setOpacity(0);
		rect.setSize(-1, -2);
		// A tap that reaches this invisible rectangle, outside the panel, closes the settings.
		rect.setTouchDownHandler(new UITouchHandler() {
			@Override
			public boolean onTouchDown(int x, int y)
			{
				super.onTouchDown(x, y);
				close();
				return true;
			}
		});
		
		rootGroup = new WindowGroup();
		rootGroup.setAlignment(HorisontalAlignment.CENTER, VerticalAlignment.BOTTOM);
		// Stopping propagation at the group keeps taps on the panel from reaching the closing
		// rectangle; the group's own handler returns false for both down and up.
		rootGroup.setShouldStopPropagation(true);
		rootGroup.setTouchDownHandler(new TouchHandler() {
			@Override
			public boolean onTouchDown(int x, int y) {
				return false;
			}
			
			@Override
			public boolean onTouchUp(int x, int y) {
				return false;
			}
		});
		
		Rectangle back = newRectangle();
		back.setSize(-1, -2);
		back.setColor(Color.BLACK);
		// A 70% black backdrop sized like the group, behind the option labels.
		back.setOpacity(0.7f);
		
		soundLabel = newLabel();
		soundLabel.setSize(30);
		soundLabel.setColor(Color.WHITE);
		soundLabel.setAlignment(HorisontalAlignment.CENTER, VerticalAlignment.TOP);
		soundLabel.setPosition(0, 20);
		soundLabel.setTouchDownHandler(new UITouchHandler() {
			@Override
			public boolean onTouchDown(int x, int y)
			{
				super.onTouchDown(x, y);
				GameLogger holder = (GameLogger) game.getDataHolder();
				// Only the stored flag changes here; updateSettings then redraws the on/off text.
				holder.setSoundEnabled(!holder.getSoundEnabled());
				updateSettings();
				return true;
			}
		});
		
		musicLabel = newLabel();
		musicLabel.setSize(30);
		musicLabel.setColor(Color.WHITE);
		musicLabel.setAlignment(HorisontalAlignment.CENTER, VerticalAlignment.TOP);
		musicLabel.setPosition(0, 20+50);
		musicLabel.setTouchDownHandler(new UITouchHandler() {
			@Override
			public boolean onTouchDown(int x, int y)
			{
				super.onTouchDown(x, y);
				GameLogger holder = (GameLogger) game.getDataHolder();
				// The music toggle also acts at once: the track marked "ost" is played when the
				// setting turns on and paused when it turns off.
				boolean enabled = !holder.getMusicEnabled();
				holder.setMusicEnabled(enabled);
				Music music = SoundManager.getInstance().getMusicAsset(SoundManager.getInstance().getMarked("ost"));
				if(enabled)
					SoundManager.getInstance().playMusic(music);
				else
					music.pause();
				updateSettings();
				return true;
			}
		});
		
		// The services label exists only when the platform reports services as available;
		// otherwise it stays null, and every later use checks for that.
		if(((PlatformDependedCode) game.getPlatformDependedCode()).getPlatformServicesAvailable())
		{
			platformDependedConnectionLabel = newLabel();
			platformDependedConnectionLabel.setSize(30);
			platformDependedConnectionLabel.setColor(Color.WHITE);
			platformDependedConnectionLabel.setAlignment(HorisontalAlignment.CENTER, VerticalAlignment.TOP);
			platformDependedConnectionLabel.setPosition(0, 20+50+80);
			platformDependedConnectionLabel.setTouchDownHandler(new UITouchHandler() {
				@Override
				public boolean onTouchDown(int x, int y)
				{
					super.onTouchDown(x, y);
					PlatformDependedCode platformCode = (PlatformDependedCode) game.getPlatformDependedCode();
					platformCode.authorizeToPlatformServices();
					GameLogger logger = (GameLogger)game.getDataHolder();
					// Achievements are checked right after the authorization call returns.
					logger.checkAchievements();
					return true;
				}
			});
		}
		
		okLabel = newLabel();
		okLabel.setSize(30);
		okLabel.setColor(Color.WHITE);
		// Saving is only a close: each toggle has already written its flag to the data holder.
		okLabel.setOpacity(0.5f);
		okLabel.setAlignment(HorisontalAlignment.CENTER, VerticalAlignment.BOTTOM);
		okLabel.setPosition(0, 20);
		okLabel.setTouchDownHandler(new UITouchHandler() {
			@Override
			public boolean onTouchDown(int x, int y)
			{
				super.onTouchDown(x, y);
				close();
				return true;
			}
		});
		
		
		rootGroup.addElement(back);
		rootGroup.addElement(soundLabel);
		rootGroup.addElement(musicLabel);
		if(platformDependedConnectionLabel != null)
			rootGroup.addElement(platformDependedConnectionLabel);
		rootGroup.addElement(okLabel);
		// panel height: top offset of the lowest option plus room for the save label
		float height = HEIGHT + 20+50 + (platformDependedConnectionLabel!=null?80:0);
		// Worked example: with the services label the height is 120 + 70 + 80 = 270, and without
		// it 190. Starting at y = -height puts the panel just out of view before animate slides it
		// up.
		rootGroup.setSize(-1, height);
		rootGroup.setPosition(0, -height);
		
		setTextValues();
		
		animate();
		
		window.addElement(rect);
		window.addElement(rootGroup);
	}

	@Override
	public void onshow() 
	{
		
	}
	
	/**
	 * Caches the bundle and the on/off words that updateSettings needs, then calls updateSettings
	 * last so the toggle labels get their text.
	 */
	protected void setTextValues()
	{
		bundle = game.getBundle("values");
		onText = bundle.get(ON);
		offText = bundle.get(OFF);
		okLabel.setText(bundle.get(OK));
		if(platformDependedConnectionLabel != null)
			platformDependedConnectionLabel.setText(bundle.get(SERVICES));
		
		updateSettings();
	}
	
	/**
	 * Reads both flags fresh each time and formats them as "name: state"; for example, a sound
	 * text S and an on text T give "S: T".
	 */
	protected void updateSettings()
	{
		boolean sound = ((GameLogger) game.getDataHolder()).getSoundEnabled();
		boolean music = ((GameLogger) game.getDataHolder()).getMusicEnabled();
		
		soundLabel.setText(String.format(FORMAT, bundle.get(SOUND), sound?onText:offText));
		musicLabel.setText(String.format(FORMAT, bundle.get(MUSIC), music?onText:offText));
	}

}
