/*
 * Builds a demo screen with a centred "PEREKAT" label, a rotated corner image and a small
 * rectangle. It then runs two-second animations on the label and the image; both animations use
 * the same sine-based timing function, and the rectangle stays still.
 */
package ru.calmevo.games.perekatrage.scripts;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

import ru.calmevo.games.gdx.Animation;
import ru.calmevo.games.gdx.FakeScreenScript;
import ru.calmevo.games.gdx.Function;
import ru.calmevo.games.gdx.ui.Image;
import ru.calmevo.games.gdx.ui.Label;
import ru.calmevo.games.gdx.ui.WindowElement;

public class TestScript extends FakeScreenScript{

	@Override
	public void onload() {
		Label label = newLabel();
		label.setText("PEREKAT");
		label.setColor(Color.WHITE);
		label.setPosition(0, 0);
		label.setSize(80);
		label.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.CENTER);
		window.addElement(label);
		
		Image image = newImage("badlogic.jpg");
		image.setAlignment(WindowElement.HorisontalAlignment.RIGHT, WindowElement.VerticalAlignment.TOP);
		image.setPosition(10, 10);
		image.setRotation(45);
		window.addElement(image);
		
		Image rect = newRectangle();
		rect.setSize(50, 50);
		rect.setPosition(50, 50);
		window.addElement(rect);
		
		Animation animation = new Animation.Builder()
			.setEndColor(new Color(255))
			.setTime(2)
			.setEndRotation(720)
			.setEndPosition(new Vector2(0, 0))
			.setFunction(new Function() {
				
				@Override
				public float f(float x) {
					// Progress goes as sin of (180 − 90x) degrees: x=0 gives sin 180 = 0, x=0.5
					// gives sin 135 ≈ 0.71, and x=1 gives sin 90 = 1. Motion is therefore fastest
					// at the start and slows toward the end.
					return (float) Math.sin(Math.toRadians(180 - 90 * x));
				}
			})
			.setAnimationCompleteListener(new Animation.OnAnimationCompleteListener() {
				
				@Override
				public void animationCompleted(Animation animation) {
				}
			})
			.build();
		// The completion listener attached above has an empty body, so finishing this animation
		// triggers nothing.
		window.animate(label, animation);
		
		Animation newAnimation = new Animation.Builder()
			.setEndPosition(new Vector2(10, 100))
			.setEndRotation(775)
			.setEndColor(new Color(1, 1, 1, 0.1f))
			.setFunction(new Function() {
				
				@Override
				public float f(float x) {
					return (float) Math.sin(Math.toRadians(180 - 90 * x));
				}
			})
			.setTime(2)
			.build();
		window.animate(image, newAnimation);
	}

	@Override
	public void onshow() {
		
	}

}
