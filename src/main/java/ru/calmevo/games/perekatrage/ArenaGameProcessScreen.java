/*
 * Draws yobas on a circular arena around a central king image. addYoba places each yoba just
 * outside a circle whose diameter is 1.4 window widths, at an angle given by its start position,
 * and animates it inward. Real yobas stop one king width from the centre, while false ones travel
 * to the centre itself. A tap while PLAYING stops the yoba and hands it to handleInteraction.
 * There, real yobas shrink away with a sound and pay out any Money buff, and false ones are
 * removed only when the processor forces it. A false yoba that reaches the end takes the king's
 * place.
 */
package ru.calmevo.games.perekatrage;

import com.badlogic.gdx.math.Vector2;

import ru.calmevo.games.gdx.Animation;
import ru.calmevo.games.gdx.ExtGame;
import ru.calmevo.games.gdx.Function;
import ru.calmevo.games.gdx.SoundManager;
import ru.calmevo.games.gdx.TexturePicker;
import ru.calmevo.games.gdx.ui.Image;
import ru.calmevo.games.gdx.ui.WindowElement;
import ru.calmevo.games.gdx.ui.handlers.TouchHandler;
import ru.calmevo.games.gdx.ui.recognizers.CircleRecognizer;
import ru.calmevo.games.perekatrage.buffs.Money;
import ru.calmevo.games.perekatrage.interfaces.Yoba;

public class ArenaGameProcessScreen  extends CommonGameProcessScreen{

	protected Image king;
	
	public ArenaGameProcessScreen(ExtGame game) {
		super(game);
	}
	
	@Override
	public void addYoba(final Yoba yoba) {
		// Radius of the arena circle, half of 1.4 window widths.
		final float windowRadius = (window.getWidth() * 1.4F) / 2;

		// Maps position [-1, 1] to degrees [-180, 180]; 0.5 gives 90.
		final float degrees = yoba.getStartPosition() * 180;

		float sin = (float) Math.sin(Math.toRadians(degrees));
		float cos = (float) Math.cos(Math.toRadians(degrees));

		final String skinName = yoba.getName().concat("_skin");

		// A new Animation is built from the yoba's physical object, and its end point and time are
		// set below.
		final Animation animation = new Animation((Animation)yoba.getPhysicalObject());
		
		if(yoba.isFalse()) {
			animation.setEndPosition(new Vector2(0, 0));
			// False yobas travel to the centre, so their time grows with their radius. For
			// example, window width 1000 gives windowRadius 700, and radius 108 gives (1 +
			// 108/700) × 2 ≈ 2.31.
			animation.setTime((1 + yoba.getRadius() / ( (window.getWidth()*1.4F) / 2 )) * 2);
		} else {
			// A real yoba stops one king width from the centre, on the same angle it started from.
			animation.setEndPosition(new Vector2(king.getWidth() * cos, king.getWidth() * sin ));
			animation.setTime(2);
		}
		
		final Image image = new Image(game.getAssetManager(), new TexturePicker.Pickable(gameDataBundle.get(skinName)));
		image.setTouchDownHandler(new TouchHandler() {

			@Override
			public boolean onTouchDown(int x, int y) {
				boolean result = true;
				
				// Taps outside PLAYING return false and leave the yoba untouched.
				if (getState() == State.PLAYING) {

					// The handler is cleared first so that a second tap cannot handle the same
					// yoba again.
					image.setTouchDownHandler(null);
					animation.pause();
					animation.setNoLongerNeeded(true);
					
					handleInteraction(yoba, image);
					instance.click(yoba);

				} else {
					result = false;
				}

				return result;
			}

		});
		
		image.setRecognizer(new CircleRecognizer());
		image.setSize(yoba.getRadius(), yoba.getRadius());
		image.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.CENTER);
		// The image centre starts half the yoba radius beyond the arena circle. For example, start
		// position 0.5 gives 90 degrees, so cos is 0 and the yoba starts on the positive y axis.
		image.setPosition((yoba.getRadius() / 2 + windowRadius)  * cos, (yoba.getRadius() / 2 + windowRadius) * sin);
		image.setRotation(360 * (float) Math.random());
		
		yoba.setGraphicalObject(image);
		window.addElement(image);
		window.animate(image, animation);
		
		// One more yoba has been spawned on this screen.
		count++;
	}
	
	@Override
	public void handleInteraction(Yoba yoba, Object context) {
		final Image image = (Image) context;
		lastInteracted = image;
		GameProcessor.Buff buff = yoba.getBuff();

		if (!yoba.isFalse()) {

			// Shrinks and fades the image over 0.4, then removes it from the window once the
			// animation completes.
			Animation a = new Animation.Builder()
				.setEndSize(0)
				.setEndOpacity(0)
				.setTime(0.4F)
				.setFunction(Function.revertedBounce)
				.setAnimationCompleteListener(new Animation.OnAnimationCompleteListener() {
					
					@Override
					public void animationCompleted(Animation animation) {
						window.removeElement(image);
						animation.setNoLongerNeeded(true);
					}
					
				}).build();

			window.animate(image, a);
			SoundManager.getInstance().playSoundAsset(game.getAssetManager(),
					"knock.mp3");
			
			// Only Money buffs send their amount through the accessor.
			if (buff != null && buff instanceof Money) {
				accessor.broadcast(((Money) yoba.getBuff())
						.getAmount());
			}

		} else if (instance.getProcessor().isForceRemovingFalse()) {

			// A tapped false yoba is removed only when the processor forces it; otherwise its
			// image stays in place.
			Animation a = new Animation.Builder()
				.setEndSize(0)
				.setEndOpacity(0)
				.setTime(0.4F)
				.setFunction(Function.revertedBounce)
				.setAnimationCompleteListener(new Animation.OnAnimationCompleteListener() {
					
					@Override
					public void animationCompleted(Animation animation) {
						window.removeElement(image);
						animation.setNoLongerNeeded(true);
					}
					
				}).build();

			window.animate(image, a);
		}

	}
	
	@Override
	public void init() {
		super.init();
		
		king = new Image(game.getAssetManager(), new TexturePicker.Pickable("ehidniy.png"));
		king.setSize(108, 108);
		// The king starts invisible and fades in over 0.3 when the STARTED state arrives.
		king.setOpacity(0);
		king.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.CENTER);
		window.addElement(king);
	}
	
	@Override
	public void receiveMessage(Object sender, Object msg) {
		super.receiveMessage(sender, msg);
		
		if(msg instanceof GameProcessor.GameState) {
			switch ((GameProcessor.GameState)msg) {
						case STARTED:		
							window.animate(king, new Animation.Builder().setEndOpacity(1.0F).setTime(0.3F).build());	
						break;
					default:
						break;
			}
		}
	}
	
	@Override
	public void removeYoba(Yoba yoba, Object context) {
		final Image image = (Image) yoba.getGraphicalObject();
		
		if(image != null) {
			final Animation yobaAnim = (Animation) yoba.getPhysicalObject();
			// The graphical object is cleared first, so a second removeYoba call for this yoba
			// does nothing.
			yoba.setGraphicalObject(null);
			yobaAnim.pause();
			// Events are disabled so that the image cannot be tapped during its 0.1 fade-out.
			image.setEventsEnabled(false);
			window.animate(image, new Animation.Builder()
				.setEndOpacity(0)
				.setTime(0.1F)
				.setAnimationCompleteListener(new Animation.OnAnimationCompleteListener() {

					@Override
					public void animationCompleted(
							Animation animation) {
						window.removeElement(image);
						animation.setNoLongerNeeded(true);
					}
					
				})
			.build());
			yobaAnim.setNoLongerNeeded(true);
		}
	}
	
	@Override
	public void yobaReachedEnd(Yoba yoba, Object context) {
		super.yobaReachedEnd(yoba, context);
		lastInteracted = (Image) context;
		System.out.println("REACKED END!!1");
		
		// When a false yoba reaches the end, the old king is removed and that yoba's image, with
		// touch disabled, becomes the new king.
		if(yoba.isFalse() && king != null) {
			window.removeElement(king);
			Image image = (Image) context;
			image.setTouchDownHandler(null);
			king = image;
		}
	}
	
}
