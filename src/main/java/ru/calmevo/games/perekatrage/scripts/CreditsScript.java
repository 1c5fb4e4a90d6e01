/*
 * Scrolls a credits text from below the window up past its top, then fades it out and switches to
 * the main menu. onload creates the label and an invisible full-window click area, and a tap there
 * skips straight to the fade. onshow starts the scroll after a short delay. Both the tap and the
 * end of the scroll run the shared fadeOut, and its listener loads MainMenuScript.
 */
package ru.calmevo.games.perekatrage.scripts;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.I18NBundle;

import ru.calmevo.games.gdx.Animation;
import ru.calmevo.games.gdx.FakeScreenScript;
import ru.calmevo.games.gdx.ui.MultiLineLabel;
import ru.calmevo.games.gdx.ui.Rectangle;
import ru.calmevo.games.gdx.ui.WindowElement;
import ru.calmevo.games.gdx.ui.interfaces.TaskExecutor;
import ru.calmevo.games.gdx.utils.SingleTaskExecutor;
import ru.calmevo.games.perekatrage.scripts.util.UITouchHandler;

public class CreditsScript extends FakeScreenScript {

	protected static final String CREDITS = "credits";

	MultiLineLabel label;
	
	@Override
	public void onload() {
		
		label = new MultiLineLabel("");
		label.setColor(Color.BLACK);
		label.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.BOTTOM);
		label.setSize(400f, 0f);
		label.setSize(20f);
		
		Rectangle clickArea = newRectangle();
		// Alpha 0 keeps the click area invisible while it still receives touches.
		clickArea.setColor(new Color(1f, 1f, 1f, 0f));
		clickArea.setSize(-1f, -2f);
		
		clickArea.setTouchDownHandler(new UITouchHandler(){
			
			@Override
			public boolean onTouchDown(int x, int y) {
				super.onTouchDown(x, y);
				
				// Skips the remaining scroll; the fade's listener then loads the main menu.
				window.animate(label, fadeOut);
				
				return true;
			}
		});
		
		window.addElement(label);
		window.addElement(clickArea);
		
		setTextValues();
	}

	@Override
	public void onshow() {
		// Deferred so the label height is known before scrolling starts
		window.activate(new SingleTaskExecutor(new TaskExecutor.Task(){

			@Override
			public void run() {
				// Starting at minus the label height puts the whole text just below the bottom
				// edge. For a 300-high label in an 800-high window it travels from -300 to 800,
				// 1100 units over DURATION seconds.
				label.setPosition(0, -label.getHeight());
				Animation animation = new Animation.Builder().
						setEndPosition(new Vector2(0, window.getHeight())).
						setTime(DURATION).
						setAnimationCompleteListener(new Animation.OnAnimationCompleteListener(){

							@Override
							public void animationCompleted(Animation ended) {
								window.animate(label, fadeOut);
							}
						}).
						build();
				window.animate(label, animation);
			}
			
		}, 0.01f));
	}
	
	/**
	 * Scroll time in seconds.
	 */
	final static float DURATION = 40f;
	/**
	 * Shared by the tap handler and the end of the scroll, so both routes leave through the same 1
	 * s fade and screen switch.
	 */
	final Animation fadeOut = new Animation.Builder().
			setEndOpacity(0f).
			setTime(1f).
			setAnimationCompleteListener(new Animation.OnAnimationCompleteListener(){

				@Override
				public void animationCompleted(Animation ended) {
					screen.setScreen(screen.loadScreen(MainMenuScript.class, false));
				}
			}).
			build();
	
	protected void setTextValues() {
		I18NBundle values = game.getBundle("values");
		label.setText(values.get(CREDITS));
	}
	

}
