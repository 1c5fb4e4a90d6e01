/*
 * Draws the yobas of one round. Each spawn gets a pooled image that moves along a new copy of its
 * motion animation. Taps, removals and end-of-path events start exit animations that hand the
 * image back to yobasPool. The yoba and its image are linked through setPhysicalObject and
 * setGraphicalObject. Taps count only while the state is PLAYING, and they reach instance.click
 * after the local effect has started.
 */
package ru.calmevo.games.perekatrage;

import com.badlogic.gdx.graphics.Color;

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

public class GameProcessScreen extends CommonGameProcessScreen {

	public GameProcessScreen(ExtGame game) {
		super(game);
	}

	@Override
	public void addYoba(final Yoba yoba)
	{
		final String skin = yoba.getName().concat("_skin");
		// Later pause and retire calls act on this new instance, which is stored back as the
		// yoba's physical object.
		final Animation yobaAnim = new Animation((Animation) yoba.getPhysicalObject());
		// Duration grows with the distance to travel: when window height plus radius equals
		// MAX_HEIGHT the run takes SPEED_COEFFICIENT, and half that distance takes half as long.
		yobaAnim.setTime(SPEED_COEFFICIENT * ((window.getHeight() + yoba.getRadius()) / MAX_HEIGHT));
		yoba.setPhysicalObject(yobaAnim);
		final Image image = this.yobasPool.obtain();
		// Pooled images can come back disabled or faded to zero opacity by an earlier exit
		// animation, so these settings are reset before reuse.
		image.setEnabled(true);
		image.init(this.game.getAssetManager(), new TexturePicker.Pickable(gameDataBundle.get(skin)));
		image.setColor(Color.WHITE);
		image.setOpacity(1.f);

		WindowElement.VerticalAlignment verticalAlignment = WindowElement.VerticalAlignment.BOTTOM;

		switch(yoba.getDirection())
		{
		case TO_BOTTOM:
			verticalAlignment = WindowElement.VerticalAlignment.BOTTOM;
			break;
		case TO_TOP:
			verticalAlignment = WindowElement.VerticalAlignment.TOP;
			break;
		default:
			break;
		}

		image.setRecognizer(new CircleRecognizer());
		image.setSize(yoba.getRadius() * 2f, yoba.getRadius() * 2f);
		image.setAlignment(WindowElement.HorisontalAlignment.CENTER, verticalAlignment, WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.CENTER);
		image.setPosition(yoba.getStartPosition() * BASE_WIDTH, window.getHeight() + yoba.getRadius());
		image.setRotation(360.f * (float) Math.random());
		yoba.setGraphicalObject(image);
		image.setTouchDownHandler(new TouchHandler() {

			@Override
			public boolean onTouchDown(int screenX, int screenY) {
				if(getState() == State.PLAYING)
				{
					// Events are switched off and the motion is stopped first, so a second tap
					// during the exit animation cannot count the yoba twice.
					image.setEventsEnabled(false);
					yobaAnim.pause();
					yobaAnim.setNoLongerNeeded(true);
					handleInteraction(yoba, image);
					instance.click(yoba);
				}
				else
					return false;

				return true;
			}
		});
		window.addElement(image);
		window.animate(image, yobaAnim);
		count++;
	}

	@Override
	public void handleInteraction(final Yoba yoba, Object yobaSkin) {
		final Image image = (Image) yobaSkin;
		lastInteracted = image;
		GameProcessor.Buff buff = yoba.getBuff();

		// Real yobas grow to twice their size and fade over 1.5 s while drifting sideways by twice
		// the image width times the start position; for example, start 0.5 and width 100 give a
		// drift of 100 units.
		if(!yoba.isFalse())
		{
			Animation anim = new Animation.Builder()
			.setEndSize(2f)
			.setEndOpacity(0f)
			.setEndPosition(image.getPosition().add(image.getWidth() * yoba.getStartPosition() * 2f, image.getHeight() * 2f))
			.setTime(1.5f)
			.setAnimationCompleteListener(new Animation.OnAnimationCompleteListener() {

				@Override
				public void animationCompleted(Animation animation) {
					image.setEnabled(false);
					window.removeElement(image);
					yobasPool.free(image);
					animation.setNoLongerNeeded(true);
				}
			})
			.build();
			window.animate(image, anim);
			SoundManager.getInstance().playSoundAsset(this.game.getAssetManager(), "knock.mp3");

			if(buff != null && buff instanceof Money)
				accessor.broadcast(((Money)yoba.getBuff()).getAmount());
		}
		else if (instance.getProcessor().isForceRemovingFalse()){
			Animation anim = new Animation.Builder()
			.setEndSize(0f)
			.setEndOpacity(0f)
			.setTime(0.4f)
			.setFunction(Function.revertedBounce)
			.setAnimationCompleteListener(new Animation.OnAnimationCompleteListener() {

				@Override
				public void animationCompleted(Animation animation) {
					image.setEnabled(false);
					window.removeElement(image);
					yobasPool.free(image);
					animation.setNoLongerNeeded(true);
				}
			})
			.build();
			window.animate(image, anim);
		}
	}

	@Override
	public void removeYoba(final Yoba yoba, Object yobaSkin) {
		// The image is read from the yoba, and clearing that link right after makes any repeated
		// call for the same yoba do nothing.
		final Image image = (Image) yoba.getGraphicalObject();
		if(image != null)
		{
			Animation yobaAnim = (Animation) yoba.getPhysicalObject();
			yoba.setGraphicalObject(null);
			yobaAnim.pause();
			image.setEventsEnabled(false);
			window.animate(image, 
					new Animation.Builder()
					.setEndOpacity(0f)
					.setTime(0.1f)
					.setAnimationCompleteListener(
							new Animation.OnAnimationCompleteListener() {

								@Override
								public void animationCompleted(
										Animation animation) {
									window.removeElement(image);
									yobasPool.free(image);
									animation.setNoLongerNeeded(true);
								}
							}).build());
			yobaAnim.setNoLongerNeeded(true);
		}
	}

	@Override
	public void yobaReachedEnd(Yoba yoba, Object yobaSkin) {
		// Only false yobas are removed here, at once and without animation; real ones stay, though
		// lastInteracted is set either way.
		lastInteracted = (Image) yobaSkin;
		if(yoba.isFalse())
		{
			Image img = (Image) yobaSkin;
			img.setEnabled(false);
			window.removeElement(img);
			yobasPool.free(img);
		}
	}
}
