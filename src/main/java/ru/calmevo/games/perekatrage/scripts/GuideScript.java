/*
 * Plays an animated two-part tutorial and then hands control to a game screen. onload builds a
 * chain of animations in which each completion listener starts the next step: the first image pops
 * in, its label slides in from the left while the image spins, then the second image pops in, its
 * label slides in from the right, and finally the confirm label fades in. Touching the confirm
 * label fades the whole window out; when that finishes, the stored processor is given to the
 * stored game screen and the screen switches to it. Label texts come from the "values" bundle, and
 * the first label's text can be chosen per game screen class or per processor name.
 */
package ru.calmevo.games.perekatrage.scripts;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.I18NBundle;

import ru.calmevo.games.gdx.Animation;
import ru.calmevo.games.gdx.FakeScreenScript;
import ru.calmevo.games.gdx.Function;
import ru.calmevo.games.gdx.ui.Image;
import ru.calmevo.games.gdx.ui.Label;
import ru.calmevo.games.gdx.ui.MultiLineLabel;
import ru.calmevo.games.gdx.ui.WindowElement;
import ru.calmevo.games.perekatrage.GameProcessor;
import ru.calmevo.games.perekatrage.GameScreen;
import ru.calmevo.games.perekatrage.scripts.util.UITouchHandler;

public class GuideScript extends FakeScreenScript {
    /**
     * Set through setGameScreen and read in onshow and by the fade-out listener.
     */
    GameScreen gameScreen;
    GameProcessor processor;

    /**
     * Fetched again on every setTextValues call; setProcessor reads it without fetching, so it
     * relies on an earlier setTextValues.
     */
    I18NBundle valuesBundle;
    MultiLineLabel yobaLabel;
    MultiLineLabel ehidniyLabel;
    Label ok;

    protected static final String OBYCHNY_YOBA_TEXT = "obychny_yoba_text";
    protected static final String EHIDNIY_YOBA_TEXT = "ehidniy_yoba_text";
    protected static final String OK = "ok";

    @Override
    public void onload() {
        // Each spin animation restarts itself from its completion listener, so the image keeps
        // turning for as long as it is shown; the reverse spin below does the same in the other
        // direction.
        Animation rotation = new Animation.Builder().
                setEndRotation(360f).
                setTime(10f).
                setAnimationCompleteListener(new Animation.OnAnimationCompleteListener() {
                    @Override
                    public void animationCompleted(Animation animation) {
                        animation.replay();
                    }
                }).
                build();

        Animation reverseRotation = new Animation.Builder().
                setEndRotation(-360f).
                setTime(10f).
                setAnimationCompleteListener(new Animation.OnAnimationCompleteListener() {
                    @Override
                    public void animationCompleted(Animation animation) {
                        animation.replay();
                    }
                }).
                build();

        // Runs on the whole window, and the processor and screen are handed over only after it
        // completes, so the switch happens once the tutorial has fully faded; the processor is set
        // before the switch so the game screen has it when shown.
        final Animation fadeOut = new Animation.Builder().
                setEndOpacity(0f).
                setTime(1f).
                setAnimationCompleteListener(new Animation.OnAnimationCompleteListener() {
                    @Override
                    public void animationCompleted(Animation animation) {
                        gameScreen.setProcessor(processor);
                        screen.setScreen(gameScreen);
                    }
                }).
                build();

        final Animation fadeIn = new Animation.Builder().
                setEndOpacity(1f).
                setTime(0.5f).
                build();

        // Starts invisible at size 0.3; yobaAnimation later brings both opacity and size to 1 with
        // a bounce.
        Image yoba = newImage("peka-big.png");
        yoba.setSize(168f, 168f);
        yoba.setSize(0.3f);
        yoba.setOpacity(0f);
        yoba.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.CENTER);
        yoba.setPosition(0f, 250f);

        // This English text is replaced by setTextValues at the end of onload.
        yobaLabel = new MultiLineLabel("THIS IS OBYCHNY YOBA\n@\nCLICK ON IT, DON'T LET HIM FALL");
        yobaLabel.setColor(Color.BLACK);
        yobaLabel.setSize(20f);
        yobaLabel.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.CENTER);
        // Starts 1000 to the left at its final height; its move animation slides it to (0, 100),
        // so only x changes.
        yobaLabel.setPosition(-1000f, 100f);
        yobaLabel.setSize(400f, 0f);

        Image ehidniy = newImage("ehidniy.png");
        ehidniy.setSize(168f, 168f);
        ehidniy.setSize(0.3f);
        ehidniy.setOpacity(0f);
        ehidniy.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.CENTER);
        ehidniy.setPosition(0f, -60f);

        ehidniyLabel = new MultiLineLabel("THIS YOBA IS EHIDNIY\n@\nYOU SHOULD NEVER TOUCH IT!");
        ehidniyLabel.setColor(Color.BLACK);
        ehidniyLabel.setSize(20f);
        ehidniyLabel.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.CENTER);
        // Mirror of the first label: starts 1000 to the right and slides to (0, -210).
        ehidniyLabel.setPosition(1000f, -210f);
        ehidniyLabel.setSize(400f, 0f);


        ok = newLabel();
        ok.setText("GOT IT");
        ok.setColor(Color.BLACK);
        ok.setSize(40f);
        ok.setOpacity(0f);
        // Returning true reports the touch as handled; the handler only starts the fade-out, and
        // the screen change waits for that animation's listener.
        ok.setTouchDownHandler(new UITouchHandler() {
            @Override
            public boolean onTouchDown(int screenX, int screenY) {
                super.onTouchDown(screenX, screenY);

                window.animate(window, fadeOut);
                return true;
            }
        });
        ok.setTouchPadding(3f);
        ok.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.BOTTOM);
        ok.setPosition(0f, 50f);


        // Built before yobaAnimation because the first label's move listener starts it; this
        // second step ends by fading the confirm label in.
        final Animation ehidniyAnimation = new Animation.Builder().
                setEndSize(1f).
                setEndOpacity(1f).
                setTime(0.4f).
                setFunction(Function.bounce).
                setAnimationCompleteListener(new Animation.OnAnimationCompleteListener() {
                    @Override
                    public void animationCompleted(Animation animation) {
                        // Built inside the listener, so the slide begins only after the pop-in
                        // ends; the slide and the reverse spin start together.
                        Animation moveAnimation = new Animation.Builder().
                                setEndPosition(new Vector2(0f, -210f)).
                                setTime(0.6f).
                                setFunction(Function.revertedParabolic).
                                setAnimationCompleteListener(new Animation.OnAnimationCompleteListener() {
                                    @Override
                                    public void animationCompleted(Animation animation) {
                                        window.animate(ok, fadeIn);
                                    }
                                }).
                                build();

                        window.animate(ehidniyLabel, moveAnimation);
                        window.animate(ehidniy, reverseRotation);
                    }
                }).
                build();

        // First step of the chain: once the image has popped in, its label slides into place and
        // the image starts spinning at the same time.
        final Animation yobaAnimation = new Animation.Builder().
                setEndSize(1f).
                setEndOpacity(1f).
                setTime(0.4f).
                setFunction(Function.bounce).
                setAnimationCompleteListener(new Animation.OnAnimationCompleteListener() {
                    @Override
                    public void animationCompleted(Animation animation) {
                        Animation moveAnimation = new Animation.Builder().
                                setEndPosition(new Vector2(0f, 100f)).
                                setTime(0.6f).
                                setFunction(Function.revertedParabolic).
                                setAnimationCompleteListener(new Animation.OnAnimationCompleteListener() {
                                    @Override
                                    public void animationCompleted(Animation animation) {
                                        window.animate(ehidniy, ehidniyAnimation);
                                    }
                                }).
                                build();

                        window.animate(yobaLabel, moveAnimation);
                        window.animate(yoba, rotation);
                    }
                }).
                build();

        window.addElement(yoba);
        window.addElement(yobaLabel);
        window.addElement(ehidniy);
        window.addElement(ehidniyLabel);

        // Only this call starts the chain; every later animation is triggered from a completion
        // listener.
        window.animate(yoba, yobaAnimation);

        window.addElement(ok);

        // Must run after all three labels exist, since it writes text to each of them.
        setTextValues();
    }

    @Override
    public void receiveMessage(Object sender, Object message) {

    }

    @Override
    public void onshow() {
        // Starts loading the game screen while the tutorial is on display, so it can be ready by
        // the time the confirm label is touched.
        screen.loadScreen(gameScreen, true);
    }

    /**
     * Needs onload to have run, because setTextValues writes to the labels; calling it after
     * setProcessor resets the first label to the per-screen or default text, so the processor
     * should be set last.
     */
    public void setGameScreen(GameScreen gameScreen) {
        this.gameScreen = gameScreen;
        setTextValues();
    }

    /**
     * Overrides the first label with a processor-specific string, e.g. a processor named "arcade"
     * looks up "arcade_obychny_yoba_text". Any failure, such as a missing key or a call before
     * onload while the bundle and label are still null, is swallowed and leaves the text
     * unchanged; the processor field is stored either way.
     */
    public void setProcessor(GameProcessor processor) {
        this.processor = processor;

        try {
            String key = String.format("%s_%s", processor.getName(), OBYCHNY_YOBA_TEXT);

            yobaLabel.setText(valuesBundle.get(key));
        } catch (Exception e) {
        }
    }

    /**
     * Picks the first label's text in up to two tries: the key built from the game screen's simple
     * class name, e.g. "GameScreen_obychny_yoba_text" for an instance of GameScreen, and if that
     * lookup throws, the plain "obychny_yoba_text" key; without a game screen only the plain key
     * is used. The other two labels use fixed keys.
     */
    protected void setTextValues() {
        valuesBundle = game.getBundle("values");

        if (gameScreen != null) {
            try {
                String key = String.format("%s_%s", gameScreen.getClass().getSimpleName(), OBYCHNY_YOBA_TEXT);

                yobaLabel.setText(valuesBundle.get(key));
            } catch (Exception e) {
                yobaLabel.setText(valuesBundle.get(OBYCHNY_YOBA_TEXT));
            }
        } else {
            yobaLabel.setText(valuesBundle.get(OBYCHNY_YOBA_TEXT));
        }

        ehidniyLabel.setText(valuesBundle.get(EHIDNIY_YOBA_TEXT));

        ok.setText(valuesBundle.get(OK));
    }
}
