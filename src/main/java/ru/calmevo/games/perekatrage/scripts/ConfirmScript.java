/*
 * Shows a confirmation panel that slides up from the bottom and asks the player to approve a
 * payment. onload builds the panel below the visible area and slides it in: a transparent
 * full-window touch area, plus a group holding the background, the message and the yes and no
 * labels. receiveMessage takes a PaymentMessage, fills in the text and points "yes" at the game's
 * data holder. Tapping outside the panel, tapping "no", or any payment result calls close, which
 * slides the group back down and pops the screen. receiveMessage uses fields that onload sets, so
 * onload must run first.
 */
package ru.calmevo.games.perekatrage.scripts;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.I18NBundle;

import ru.calmevo.games.gdx.Animation;
import ru.calmevo.games.gdx.FakeScreenScript;
import ru.calmevo.games.gdx.Function;
import ru.calmevo.games.gdx.ui.Label;
import ru.calmevo.games.gdx.ui.MultiLineLabel;
import ru.calmevo.games.gdx.ui.Rectangle;
import ru.calmevo.games.gdx.ui.WindowElement;
import ru.calmevo.games.gdx.ui.WindowGroup;
import ru.calmevo.games.gdx.ui.handlers.TouchHandler;
import ru.calmevo.games.perekatrage.PaymentMessage;
import ru.calmevo.games.perekatrage.scripts.util.UITouchHandler;

public class ConfirmScript extends FakeScreenScript {

	WindowGroup rootGroup;
	Label no;
	Label yes;
	Label message;
	
	protected final String YES = "yes";
	protected final String NO = "no";
	protected final String CONFIRMATION = "confirmation";
	
	/**
	 * Panel height. It is also the downward offset that puts the group fully out of view before it
	 * slides in and after it slides out.
	 */
	final int HEIGHT = 190;
	
	I18NBundle bundle;
	
	
	public ConfirmScript() {
		
	}
	
	/**
	 * Moves rootGroup from its start at y = -HEIGHT up to y = 0 in 0.5 s.
	 */
	protected void animate() {
		Animation animation = new Animation.Builder().
				setEndPosition(new Vector2(0f, 0f)).
				setTime(0.5f).
				setFunction(Function.revertedParabolic).
				build();
		
		window.animate(rootGroup, animation);
	}
	
	/**
	 * Reverses animate. The screen is popped only in the completion listener, so the panel stays
	 * visible while it slides out.
	 */
	protected void close() {
		
		Animation animation = new Animation.Builder().
				setEndPosition(new Vector2(0f, -HEIGHT)).
				setTime(0.5f).
				setFunction(Function.revertedParabolic).
				setAnimationCompleteListener(new Animation.OnAnimationCompleteListener() {
					
					@Override
					public void animationCompleted(Animation ended) {
						// Runs once, when the slide-down has finished.
						screen.getAccessor().popScreen();
					}
				}).
				build();
		
		window.animate(rootGroup, animation);
	}
	

	@Override
	public void onload() {
		
		// Transparent full-screen area: touching outside the panel closes the dialog
		Rectangle touchRectangle = newRectangle();
		touchRectangle.setOpacity(0f);
		touchRectangle.setSize(-1f, -2f);
		touchRectangle.setTouchDownHandler(new UITouchHandler(){
			
			@Override
			public boolean onTouchDown(int x, int y) {
				super.onTouchDown(x, y);
				
				close();
				
				return true;
			}
		});
		
		
		rootGroup = new WindowGroup();
		rootGroup.setSize(-1f, HEIGHT);
		rootGroup.setPosition(0, -HEIGHT);
		rootGroup.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.BOTTOM);
		// Propagation is stopped at the panel, so a tap on the panel is not meant to reach the
		// closing touch area added behind it.
		rootGroup.setShouldStopPropagation(true);
		rootGroup.setTouchDownHandler(new TouchHandler(){

			@Override
			public boolean onTouchDown(int x, int y) {
				return false;
			}

			@Override
			public boolean onTouchUp(int x, int y) {
				return false;
			}
			
		});
		
		Rectangle background = newRectangle();
		background.setSize(-1f, -2f);
		background.setColor(Color.BLACK);
		background.setOpacity(0.7f);
		
		
		message = new MultiLineLabel("");
		message.setSize(25);
		message.setColor(Color.WHITE);
		message.setOpacity(0.8f);
		message.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.TOP);
		message.setPosition(0f, 20f);
		message.setSize(400f, 0f);
		
		yes = newLabel();
		yes.setSize(30f);
		yes.setColor(Color.WHITE);
		// The four-value alignment anchors "yes" by its bottom-right to the group's bottom-right;
		// the -20 offset pulls it inward. "no" mirrors this on the left with +20.
		yes.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.BOTTOM, WindowElement.HorisontalAlignment.RIGHT, WindowElement.VerticalAlignment.BOTTOM);
		yes.setPosition(-20f, 20f);
		yes.setTouchPadding(1f, 3f);
		
		no = newLabel();
		no.setSize(30f);
		no.setColor(Color.WHITE);
		no.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.BOTTOM, WindowElement.HorisontalAlignment.LEFT, WindowElement.VerticalAlignment.BOTTOM);
		no.setPosition(20f, 20f);
		no.setTouchPadding(1f, 3f);
		no.setTouchDownHandler(new UITouchHandler(){
			
			@Override
			public boolean onTouchDown(int x, int y) {
				super.onTouchDown(x, y);
				
				close();
				
				return true;
			}
		});
		
		rootGroup.addElement(background);
		rootGroup.addElement(yes);
		rootGroup.addElement(no);
		rootGroup.addElement(message);
		
		// Loads bundle and fills the button captions. receiveMessage needs bundle to format the
		// message.
		setTextValues();
		
		animate();
		
		// The touch area is added before rootGroup, so the panel sits on top of it.
		window.addElement(touchRectangle);
		window.addElement(rootGroup);
	}

	@Override
	public void onshow() {
		
	}

	@Override
	public void receiveMessage(Object sender, Object message) {
		if (message instanceof PaymentMessage) {
			final PaymentMessage paymentMessage = (PaymentMessage) message;
			
			// Each PaymentMessage replaces the handler on "yes", so only the latest request is
			// confirmed.
			yes.setTouchDownHandler(new UITouchHandler(){
				@Override
				public boolean onTouchDown(int x, int y) {
					super.onTouchDown(x, y);
					
					// Forwards the same amount to the data holder with a wrapping listener. The
					// wrapper closes the panel first and then hands the result to the caller's
					// listener.
					screen.getAccessor().sendMessage(game.getDataHolder(), new PaymentMessage(paymentMessage.getAmount(), new PaymentMessage.PaymentListener(){

						@Override
						public void fail() {
							close();
							paymentMessage.getPaymentListener().fail();
						}

						@Override
						public void success() {
							close();
							paymentMessage.getPaymentListener().success();
						}
						
					}));
					return true;
				}
			});
			// For an amount of 200 the argument is "200 ¥", which is inserted into the localized
			// "confirmation" pattern.
			this.message.setText(bundle.format(CONFIRMATION, String.format("%d ¥", paymentMessage.getAmount())));
		}
		
	}
	
	/**
	 * Called from onload. It stores the "values" bundle in a field because receiveMessage formats
	 * text with it later.
	 */
	protected void setTextValues() {
		bundle = game.getBundle("values");
		
		yes.setText(bundle.get(YES));
		no.setText(bundle.get(NO));
	}

}
