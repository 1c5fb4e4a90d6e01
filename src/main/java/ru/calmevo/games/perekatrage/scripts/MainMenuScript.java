/*
 * Builds the main menu window in onload: two coloured bands, a title with a randomly chosen
 * subtitle, play and stats labels, a bottom pane and a set of images whose entrance animations are
 * chained through completion listeners. Tapping the top band, the bottom band or the title fades
 * the whole window out over 0.5 s. When that fade ends, the screen switches to the choose-mode
 * screen, the StatsScript screen or the CreditsScript screen. The choose-mode screen is loaded in
 * onshow, not onload, so the top band's listener relies on onshow having run before its fade ends.
 */
package ru.calmevo.games.perekatrage.scripts;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Random;

import ru.calmevo.games.gdx.Animation;
import ru.calmevo.games.gdx.FakeScreenScript;
import ru.calmevo.games.gdx.Function;
import ru.calmevo.games.gdx.SoundManager;
import ru.calmevo.games.gdx.ui.Image;
import ru.calmevo.games.gdx.ui.Label;
import ru.calmevo.games.gdx.ui.Rectangle;
import ru.calmevo.games.gdx.ui.WindowElement;
import ru.calmevo.games.gdx.ui.WindowScreen;
import ru.calmevo.games.perekatrage.GameLogger;
import ru.calmevo.games.perekatrage.GameScreen;
import ru.calmevo.games.perekatrage.scripts.util.BottomPane;
import ru.calmevo.games.perekatrage.scripts.util.UITouchHandler;

public class MainMenuScript extends FakeScreenScript {
    /**
     * Created in onload and filled by setTextValues, which must not run before onload has assigned
     * it.
     */
    Label splashText;
    /**
     * Key in the splashes bundle whose value is parsed as the number of splash entries.
     */
    protected static final String SPLASHES_NUMBER = "splash_num";
    /**
     * Format for splash entry keys; index 3 gives splash_3.
     */
    protected static final String SPLASH = "splash_%d";
    protected static final String PLAY = "play";
    protected static final String STATS = "stats";
    Label playLabel;
    /**
     * Assigned anew on every onshow and read by the top band's touch listener when its fade-out
     * completes.
     */
    WindowScreen chooseModeScreen;
    GameScreen gameScreen;
    Label statsLabel;

    @Override
    public void onload() {

        // One builder yields the three colour animations below: the 0.8 s time is set once, and
        // each later setEndColor changes only the end colour before the next build.
        Animation.Builder animationBuilder = new Animation.Builder().setTime(0.8f);


        Animation topRectangleAnimation = animationBuilder.setEndColor(new Color(-3014401)).build();
        Animation bottomRectangleAnimation = animationBuilder.setEndColor(new Color(-2227969)).build();
        Animation labelAnimation = animationBuilder.setEndColor(new Color(255)).build();

        Rectangle topRectangle = newRectangle();
        topRectangle.setColor(new Color(-3014656));
        topRectangle.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.CENTER);
        topRectangle.setPosition(0, 38);
        topRectangle.setSize(-1, 144);
        // Starts a 0.5 s fade of the whole window and switches to chooseModeScreen only when that
        // fade completes, so the new screen appears after the menu has faded.
        topRectangle.setTouchDownHandler(new UITouchHandler() {
            @Override
            public boolean onTouchDown(int screenX, int screenY) {
                super.onTouchDown(screenX, screenY);
                Animation anim = new Animation.Builder().setEndOpacity(0).setTime(0.5f).setAnimationCompleteListener(new Animation.OnAnimationCompleteListener() {
                    @Override
                    public void animationCompleted(Animation animation) {
                        screen.setScreen(chooseModeScreen);
                    }
                }).build();
                window.animate(window, anim);
                return true;

            }
        });
        window.addElement(topRectangle);
        window.animate(topRectangle, topRectangleAnimation);

        Image explosion = newImage("explosion.png");
        explosion.setSize(175, 175);
        explosion.setAlignment(WindowElement.HorisontalAlignment.RIGHT, WindowElement.VerticalAlignment.CENTER);
        explosion.setPosition(143, 53);
        explosion.setMaskEnabled(true);
        // The mask height of 144 equals the height of both coloured bands.
        explosion.setMask(0, 25, 175, 144);
        // Starts fully transparent and becomes visible only through explosionFadeInAnimation,
        // after ehidniyImage has finished sliding in.
        explosion.setColor(new Color(1, 1, 1, 0));
        window.addElement(explosion);

        Image butthurt = newImage("peka-butthurt.png");
        butthurt.setAlignment(WindowElement.HorisontalAlignment.RIGHT, WindowElement.VerticalAlignment.CENTER);
        butthurt.setPosition(105, -25);
        butthurt.setRotation(-10);
        butthurt.setSize(74, 74);
        // Like the next two images, it stays transparent until faceFadeInAnimation runs for it
        // once the explosion has faded in.
        butthurt.setColor(new Color(1, 1, 1, 0));
        window.addElement(butthurt);

        Image datButthurt = newImage("fuck-dat-butthurt.png");
        datButthurt.setAlignment(WindowElement.HorisontalAlignment.RIGHT, WindowElement.VerticalAlignment.CENTER);
        datButthurt.setPosition(30, -20);
        datButthurt.setSize(87, 87);
        datButthurt.setColor(new Color(1, 1, 1, 0));
        window.addElement(datButthurt);

        Image thinking = newImage("peka-thinking.png");
        thinking.setAlignment(WindowElement.HorisontalAlignment.RIGHT, WindowElement.VerticalAlignment.CENTER);
        thinking.setPosition(-10, -20);
        thinking.setSize(69, 69);
        thinking.setRotation(-20);
        thinking.setColor(new Color(1, 1, 1, 0));
        window.addElement(thinking);

        final Animation faceFadeInAnimation = new Animation.Builder().setEndColor(new Color(1, 1, 1, 1)).setTime(0.8f).build();
        // Fades the explosion to half opacity and, on completion, starts the three face fade-ins,
        // so the faces appear after the explosion.
        final Animation explosionFadeInAnimation = new Animation.Builder().setEndColor(new Color(1, 1, 1, 0.5f)).setTime(0.8f).setAnimationCompleteListener(new Animation.OnAnimationCompleteListener() {
            @Override
            public void animationCompleted(Animation animation) {
                // A separate Animation is built from faceFadeInAnimation for each image, so the
                // three images do not share one instance.
                window.animate(butthurt, new Animation(faceFadeInAnimation));
                window.animate(datButthurt, new Animation(faceFadeInAnimation));
                window.animate(thinking, new Animation(faceFadeInAnimation));
            }
        }).build();

        Image ehidniyImage = newImage("ehidniy.png", 2);
        ehidniyImage.setSize(280, 280);
        ehidniyImage.setMaskEnabled(true);
        ehidniyImage.setMask(0, 52, 280, 144);
        // Starts at x -280 and ends at -50, so the slide covers 230 units.
        ehidniyImage.setPosition(-280, 106);
        ehidniyImage.setAlignment(WindowElement.HorisontalAlignment.LEFT, WindowElement.VerticalAlignment.CENTER);
        window.addElement(ehidniyImage);

        // First chain: when this 0.8 s slide ends, the explosion fade-in starts, and that fade-in
        // in turn starts the face fade-ins.
        Animation ehidniySlideAnimation = new Animation.Builder().setEndPosition(new Vector2(-50, 106)).setTime(0.8f).setFunction(Function.revertedParabolic).setAnimationCompleteListener(new Animation.OnAnimationCompleteListener() {
            @Override
            public void animationCompleted(Animation animation) {
                window.animate(explosion, explosionFadeInAnimation);
            }
        }).build();

        window.animate(ehidniyImage, ehidniySlideAnimation);

        Rectangle bottomRectangle = newRectangle();
        // Same fade-then-switch pattern as the top band, leading to the StatsScript screen loaded
        // at the moment the fade ends.
        bottomRectangle.setTouchDownHandler(new UITouchHandler() {
            @Override
            public boolean onTouchDown(int screenX, int screenY) {
                super.onTouchDown(screenX, screenY);
                Animation anim = new Animation.Builder().setEndOpacity(0).setTime(0.5f).setAnimationCompleteListener(new Animation.OnAnimationCompleteListener() {
                    @Override
                    public void animationCompleted(Animation animation) {
                        screen.setScreen(screen.loadScreen(StatsScript.class, false));
                    }
                }).build();
                window.animate(window, anim);
                return true;
            }
        });
        bottomRectangle.setColor(new Color(-2228224));
        bottomRectangle.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.CENTER);
        bottomRectangle.setPosition(0, -106);
        bottomRectangle.setSize(-1, 144);

        window.addElement(bottomRectangle);

        window.animate(bottomRectangle, bottomRectangleAnimation);

        final Image textBackground = newImage("suchtext.png");
        textBackground.setAlignment(WindowElement.HorisontalAlignment.LEFT, WindowElement.VerticalAlignment.CENTER);
        textBackground.setSize(480, 144);
        textBackground.setPosition(0, -106);
        // Transparent until pekaSlideAnimation completes and starts textBackgroundAnimation.
        textBackground.setColor(new Color(1, 1, 1, 0));
        window.addElement(textBackground);

        final Animation textBackgroundAnimation = new Animation.Builder().setEndColor(Color.WHITE).setTime(0.4f).build();

        Image pekaBigImage = newImage("peka-big.png", 2);
        pekaBigImage.setSize(230, 230);
        pekaBigImage.setMaskEnabled(true);
        pekaBigImage.setMask(0, 32, 230, 144);
        pekaBigImage.setAlignment(WindowElement.HorisontalAlignment.RIGHT, WindowElement.VerticalAlignment.CENTER);
        // Slides from x -230 to -57 through pekaSlideAnimation.
        pekaBigImage.setPosition(-230, -63);
        window.addElement(pekaBigImage);

        final Image glass = newImage("glass.png");
        glass.setSize(187, 37);
        glass.setAlignment(WindowElement.HorisontalAlignment.RIGHT, WindowElement.VerticalAlignment.CENTER);
        // Starts at y 700 and drops to y -80 once the big image has finished sliding in.
        glass.setPosition(-40, 700);
        window.addElement(glass);

        final Animation glassAnimation = new Animation.Builder().setEndPosition(new Vector2(-40, -80)).setTime(0.6f).setFunction(Function.revertedParabolic).build();

        // Second chain: the end of the big image's 0.8 s slide starts the 0.6 s glass drop and the
        // 0.4 s text background fade-in together.
        final Animation pekaSlideAnimation = new Animation.Builder().setEndPosition(new Vector2(-57, -63)).setTime(0.8f).setFunction(Function.revertedParabolic).setAnimationCompleteListener(new Animation.OnAnimationCompleteListener() {
            @Override
            public void animationCompleted(Animation animation) {
                window.animate(glass, glassAnimation);
                window.animate(textBackground, textBackgroundAnimation);
            }
        }).build();

        window.animate(pekaBigImage, pekaSlideAnimation);

        final Label title = newLabel();
        title.setColor(Color.BLACK);
        title.setPosition(0, 90);
        title.setSize(65);
        title.setText("PEREKAT");
        title.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.TOP);
        // Same fade-then-switch pattern as the bands, leading to CreditsScript, loaded with false
        // as StatsScript is.
        title.setTouchDownHandler(new UITouchHandler() {
            @Override
            public boolean onTouchDown(int screenX, int screenY) {
                super.onTouchDown(screenX, screenY);
                Animation anim = new Animation.Builder().setEndOpacity(0).setTime(0.5f).setAnimationCompleteListener(new Animation.OnAnimationCompleteListener() {
                    @Override
                    public void animationCompleted(Animation animation) {
                        screen.setScreen(screen.loadScreen(CreditsScript.class, false));
                    }
                }).build();
                window.animate(window, anim);
                return true;

            }
        });


        window.addElement(title);

        final Label rageLabel = newLabel();
        rageLabel.setColor(Color.BLACK);
        rageLabel.setPosition(119, 145);
        rageLabel.setSize(22);
        rageLabel.setText("RAGE");
        rageLabel.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.TOP);


        window.addElement(rageLabel);

        splashText = newLabel();
        splashText.setPosition(0, 65);
        splashText.setColor(Color.BLACK);
        splashText.setSize(15);
        // setTextValues at the end of onload replaces this text with a random entry from the
        // splashes bundle.
        splashText.setText("ПРОСНУЛИСЬ @ ЧИФИРНУЛИСЬ");
        splashText.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.TOP);
        window.addElement(splashText);

        // Only the title gets labelAnimation; rageLabel and splashText keep the colour set above.
        window.animate(title, labelAnimation);

        // Its text is assigned in setTextValues from the values bundle key play.
        playLabel = newLabel();
        playLabel.setColor(Color.BLACK);
        playLabel.setPosition(130, 40);
        playLabel.setSize(30);
        playLabel.setAlignment(WindowElement.HorisontalAlignment.RIGHT, WindowElement.VerticalAlignment.CENTER, WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.CENTER);
        window.addElement(playLabel);

        statsLabel = newLabel();
        statsLabel.setColor(Color.BLACK);
        statsLabel.setPosition(160, -110);
        statsLabel.setSize(30);
        statsLabel.setAlignment(WindowElement.HorisontalAlignment.LEFT, WindowElement.VerticalAlignment.CENTER, WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.CENTER);
        window.addElement(statsLabel);

        BottomPane bottomPane = new BottomPane(game.getAssetManager(), null, true);
        bottomPane.setup(screen, game);
        // Both handlers return false and, unlike the other handlers in this method, do not call
        // the UITouchHandler super methods.
        bottomPane.setTouchDownHandler(new UITouchHandler() {
            @Override
            public boolean onTouchDown(int screenX, int screenY) {
                return false;
            }

            @Override
            public boolean onTouchUp(int screenX, int screenY) {
                return false;
            }
        });
        bottomPane.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.BOTTOM);
        bottomPane.setSize(-1, 30);
        bottomPane.setPosition(0, 20);

        window.addElement(bottomPane);
        // Must come after playLabel, statsLabel and splashText are created above, since it sets
        // their text.
        setTextValues();
    }

    @Override
    public void onshow() {
        // Reloaded on each show; the top band's listener uses whichever instance was loaded last.
        chooseModeScreen = screen.loadScreen(ChooseModeScript.class);
        SoundManager.getInstance().playMusicAsset(game.getAssetManager(), SoundManager.getInstance().getMarked("ost"), true);
        ((GameLogger) game.getDataHolder()).checkAchievements();
    }

    /**
     * Sets the play and stats texts from the values bundle and picks one splash uniformly at
     * random: with splash_num set to 5, nextInt(5) yields 0 to 4, so one of splash_0 to splash_4
     * is shown.
     */
    protected void setTextValues() {
        I18NBundle valuesBundle = game.getBundle("values");
        playLabel.setText(valuesBundle.get(PLAY));
        statsLabel.setText(valuesBundle.get(STATS));
        I18NBundle splashes = game.getBundle("splashes");
        // Integer.valueOf throws NumberFormatException if the value is not an integer, and nextInt
        // below throws IllegalArgumentException if the count is zero or negative.
        int splashesCount = Integer.valueOf(splashes.get(SPLASHES_NUMBER));
        // A new Random is made on each call, so each call draws its splash independently.
        Random r = new Random();
        int index = r.nextInt(splashesCount);
        splashText.setText(splashes.get(String.format(SPLASH, index)));
    }


}
