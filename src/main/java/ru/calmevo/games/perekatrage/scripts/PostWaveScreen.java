/*
 * Shows the result of a wave: a heading, a score label, a prompt and an image, all fading in over
 * 1 s. receiveMessage fills them from a GameProcessor.GameResult and keeps its processor. A tap on
 * the transparent rectangle fades the window out over 1 s and then broadcasts the next
 * GameProcessor. onload creates the labels that receiveMessage writes to, so it must run before
 * the result arrives.
 */
package ru.calmevo.games.perekatrage.scripts;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

import ru.calmevo.games.gdx.Animation;
import ru.calmevo.games.gdx.FakeScreenScript;
import ru.calmevo.games.gdx.ui.DynamicLabel;
import ru.calmevo.games.gdx.ui.Image;
import ru.calmevo.games.gdx.ui.Label;
import ru.calmevo.games.gdx.ui.Rectangle;
import ru.calmevo.games.gdx.ui.WindowElement;
import ru.calmevo.games.perekatrage.GameProcessor;
import ru.calmevo.games.perekatrage.WaveGameProcessor;
import ru.calmevo.games.perekatrage.interfaces.LevelManager;
import ru.calmevo.games.perekatrage.scripts.util.UITouchHandler;

public class PostWaveScreen extends FakeScreenScript {

    Label fail;
    /**
     * Empty until a LOSE or PASSED result sets it; other states keep the previous text.
     */
    String headString = "";
    String continueString = "";
    Label tryAgain;
    DynamicLabel scoreLabel;

    /**
     * Set by receiveMessage; if no result has arrived it stays null, and the tap path then builds
     * a new WaveGameProcessor.
     */
    GameProcessor processor;

    @Override
    public void onload() {
        // Starts at zero opacity so that fadeInAnimation at the end of onload brings the whole
        // window from 0 to 1.
        window.setOpacity(0);
        final Animation fadeInAnimation = new Animation.Builder().setEndOpacity(1).setTime(1f).build();
        fail = newLabel();
        fail.setColor(Color.BLACK);
        fail.setPosition(0, 90);
        fail.setSize(65);
        fail.setTouchDownHandler(new UITouchHandler() {
            @Override
            public boolean onTouchDown(int screenX, int screenY) {
                super.onTouchDown(screenX, screenY);
                System.out.println("x = [" + screenX + "], y = [" + screenY + "]");
                return true;
            }
        });
        fail.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.TOP);
        window.addElement(fail);

        Animation moveAnimation = new Animation.Builder().setEndPosition(new Vector2(0, -120)).setTime(0.7f).build();
        Image peka = newImage("peka-big.png");
        peka.setSize(200, 200);
        peka.setAlignment(WindowElement.HorisontalAlignment.RIGHT, WindowElement.VerticalAlignment.BOTTOM);
        // Rises from y -200 to -120, 80 units, in 0.7 s.
        peka.setPosition(0, -200);
        window.addElement(peka);
        window.animate(peka, moveAnimation);

        scoreLabel = new DynamicLabel(game.getDefaultFont(), 0, 1f);
        scoreLabel.setSize(60);
        scoreLabel.setColor(Color.BLACK);

        scoreLabel.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.TOP);
        scoreLabel.setPosition(0, 180);
        window.addElement(scoreLabel);

        tryAgain = newLabel();
        tryAgain.setColor(Color.BLACK);
        tryAgain.setPosition(0, 150);
        tryAgain.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.BOTTOM);

        window.addElement(tryAgain);

        Rectangle r = newRectangle();
        // Alpha 0 keeps it invisible while its handler still takes the tap.
        r.setColor(new Color(0, 0, 0, 0));
        r.setSize(-1, -2);
        r.setTouchDownHandler(new UITouchHandler() {
            @Override
            public boolean onTouchDown(int screenX, int screenY) {
                super.onTouchDown(screenX, screenY);
                Animation fadeOutAnimation = new Animation.Builder().setEndOpacity(0).setTime(1f).setAnimationCompleteListener(new Animation.OnAnimationCompleteListener() {
                    @Override
                    public void animationCompleted(Animation animation) {
                        try {
                            // A LevelManager supplies the next level's processor, while any other
                            // processor, or none, leads to a fresh WaveGameProcessor; an exception
                            // here is caught and only printed, so nothing is broadcast.
                            GameProcessor process = processor instanceof LevelManager ? ((LevelManager) processor).getNextLevelProcessor() : new WaveGameProcessor();
                            screen.getAccessor().broadcast(process);
                        } catch (Exception e) {
                            System.out.println("srsly?");
                        }
                    }
                }).build();
                window.animate(window, fadeOutAnimation);
                return true;
            }
        });
        window.addElement(r);

        window.animate(window, fadeInAnimation);

    }

    @Override
    public void onshow() {

    }

    @Override
    public void receiveMessage(Object sender, Object message) {
        if (message instanceof GameProcessor.GameResult) {
            System.out.println("xexex");
            processor = ((GameProcessor.GameResult) message).getProcessor();
            System.out.println("Shown score is " + processor.getTotalScore());
            // The score label gets the processor's total score as its end value.
            scoreLabel.setEndValue(processor.getTotalScore());
            // LOSE and PASSED choose the heading and prompt; any other state leaves the previous
            // strings, which start empty.
            switch (((GameProcessor.GameResult) message).getState()) {
                case LOSE:
                    headString = "DAT FAIL";
                    continueString = "TRY AGAIN";
                    break;
                case PASSED:
                    headString = "WAVE PASSED";
                    continueString = "CONTINUE";
                    break;
                default:
                    break;
            }
            fail.setText(headString);
            tryAgain.setText(continueString);
        }
    }
}
