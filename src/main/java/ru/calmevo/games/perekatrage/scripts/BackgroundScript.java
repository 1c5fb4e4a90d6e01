/*
 * Fills the background with a looping stream of spinning copies of one image falling down the
 * screen, plus a full-size coloured rectangle.
 */
package ru.calmevo.games.perekatrage.scripts;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

import ru.calmevo.games.gdx.Animation;
import ru.calmevo.games.gdx.FakeScreenScript;
import ru.calmevo.games.gdx.ui.Image;
import ru.calmevo.games.gdx.ui.Rectangle;
import ru.calmevo.games.gdx.ui.WindowElement;

public class BackgroundScript extends FakeScreenScript {

    @Override
    public void onload() {

        // peka is only a template: it is never added to the window, and each of the 32 sprites is
        // constructed from it.
        final Image peka = newImage("peka-big.png", 2);

        peka.setAlignment(WindowElement.HorisontalAlignment.LEFT, WindowElement.VerticalAlignment.BOTTOM,
                WindowElement.HorisontalAlignment.LEFT, WindowElement.VerticalAlignment.BOTTOM);
        peka.setSize(240, 240);

        // One builder is reused for every sprite, and each finished animation calls replay(true),
        // which repeats the fall.
        final Animation.Builder builder = new Animation.Builder()
                .setEndRotation((float) Math.random() * 360 * 4)
                .setTime(20)
                .setAnimationCompleteListener(new Animation.OnAnimationCompleteListener() {
                    @Override
                    public void animationCompleted(Animation animation) {
                        animation.replay(true);
                    }
                });

        // 4 columns at x = −40, 120, 280 and 440, each with 8 sprites falling from y 1040 to −240
        // over 20 s.
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 8; j++) {
                Image current = new Image(peka);
                current.setRotation(540 * (float) Math.random());
                current.setPosition(i * 160 - 40, 1040);
                // Each build takes the values set just before it: time offsets of 0, 2.5 … 17.5 s
                // spread a column's 8 sprites evenly over the 20 s cycle, and each sprite gets a
                // fresh random end rotation of up to 1440 degrees.
                final Animation animation = builder
                        .setStartPosition(new Vector2(i * 160 - 40, 1040))
                        .setEndPosition(new Vector2(i * 160 - 40, -240))
                        .setTimeElapsed(2.5f * j)
                        .setEndRotation((float) Math.random() * 360 * 4)
                        .build();
                window.addElement(current);
                window.animate(current, animation);
            }
        }

        final Rectangle rectangle = newRectangle();
        rectangle.setSize(-1, -2);
        rectangle.setColor(new Color(-2213908));
        window.addElement(rectangle);

    }

    @Override
    public void onshow() { }
}
