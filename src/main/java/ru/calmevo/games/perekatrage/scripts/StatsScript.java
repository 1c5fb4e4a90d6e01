/*
 * Builds a statistics screen from the GameLogger data holder and plays a chained entry animation
 * over it. onload builds two groups of labels, counters and images off screen, fades the window in
 * and slides the first group in. When that slide completes, the first group's counters start and
 * the second group slides in. When the second slide completes, two looping background tiles are
 * added and the last two counters start. setTextValues fills every localized caption and must run
 * after onload has created the label fields, while the back label fades the window out and then
 * switches to the main menu screen.
 */
package ru.calmevo.games.perekatrage.scripts;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.I18NBundle;

import ru.calmevo.games.gdx.Animation;
import ru.calmevo.games.gdx.FakeScreenScript;
import ru.calmevo.games.gdx.Function;
import ru.calmevo.games.gdx.ui.DynamicLabel;
import ru.calmevo.games.gdx.ui.Image;
import ru.calmevo.games.gdx.ui.Label;
import ru.calmevo.games.gdx.ui.Rectangle;
import ru.calmevo.games.gdx.ui.WindowElement;
import ru.calmevo.games.gdx.ui.WindowGroup;
import ru.calmevo.games.perekatrage.ArenaDefaultGameProcessor;
import ru.calmevo.games.perekatrage.DeathmatchGameProcessor;
import ru.calmevo.games.perekatrage.GameLogger;
import ru.calmevo.games.perekatrage.HardcoreGameProcessor;
import ru.calmevo.games.perekatrage.PursuitGameProcessor;
import ru.calmevo.games.perekatrage.WaveGameProcessor;
import ru.calmevo.games.perekatrage.ZenGameProcessor;
import ru.calmevo.games.perekatrage.scripts.util.UITouchHandler;

/**
 * Every counter gets its end value from GameLogger while it is built but is created with counting
 * disabled, so no number starts moving before the group that holds it has finished sliding into
 * view.
 */
public class StatsScript extends FakeScreenScript {

    protected static final int MAIN_GROUP_HEIGHT = 437;
    protected static final int KOSHER_GROUP_Y = -220;
    /**
     * Keys looked up in the "values" I18NBundle by setTextValues; I18NBundle.get throws
     * MissingResourceException when a key is absent, so each key here must exist in that bundle.
     */
    protected static final String STATS = "stats";
    protected static final String GAMES_PLAYED = "games_played";
    /**
     * Filled with a mode processor's simple class name, e.g. WaveGameProcessor yields the key
     * WaveGameProcessor_name, so renaming a processor class changes which bundle key is read.
     */
    protected static final String MODE_NAME = "%s_name";
    protected static final String YOBAS_ELIMINATED = "yobas_eliminated";
    protected static final String HIGH_SCORE = "high_score";
    protected static final String YOBAS_EARNED = "yobas_earned";
    protected static final String YOBAS_SPENT = "yobas_spent";
    protected static final String BACK = "back";
    protected static final String HIGH_SCORE_FORMAT = "%s: %s";

    /**
     * Kept as fields rather than locals because setTextValues, a separate method, sets their text
     * after onload has built them.
     */
    Label head, gamesPlayedLabel, yobasEliminatedLabel,
        highScoreLabel, yobasEarnedLabel, yobasSpentLabel, backLabel, classicName,
        dmName, arenaName, hcName, pursuitName, zenName;

    /**
     * Only the high score counters are fields; the games played, eliminated, earned and spent
     * counters are locals that the anonymous listeners capture, which compiles because they are
     * never reassigned.
     */
    DynamicLabel classicHighScore, dmHighScore, arenaHighScore, hcHighScore, pursuitHighScore,
        zenHighScore;

    @Override
    public void onload() {

        // The window starts fully transparent; the fadeIn animation started near the end of onload
        // raises it to opacity 1 over one time unit.
        window.setOpacity(0);
        // The data holder is cast without a check, so a holder of another type fails here with a
        // ClassCastException before anything is built.
        GameLogger data = (GameLogger)game.getDataHolder();

        WindowGroup mainGroup = new WindowGroup();
        mainGroup.setSize(-1, MAIN_GROUP_HEIGHT);
        mainGroup.setAlignment(WindowElement.HorisontalAlignment.LEFT, WindowElement.VerticalAlignment.CENTER);
        // x = -1000 parks the group off screen. mainGroupSlideIn later slides it to x 0 while y
        // stays at 85.
        mainGroup.setPosition(-1000, 85);

        Rectangle mainRectangle = newRectangle();
        mainRectangle.setSize(-1, -2);
        // libGDX reads this int as RGBA8888, so the trailing FF byte makes the colour fully
        // opaque; kosherColor below differs only in its green byte.
        Color mainColor = new Color(0xFFD800FF);
        mainRectangle.setColor(mainColor);

        gamesPlayedLabel = newLabel();
        // This English text is a placeholder; setTextValues overwrites it with the bundle's
        // GAMES_PLAYED entry at the end of onload.
        gamesPlayedLabel.setText("GAMES PLAYED");
        gamesPlayedLabel.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.TOP,
                WindowElement.HorisontalAlignment.LEFT, WindowElement.VerticalAlignment.TOP);
        // Rows follow a fixed rhythm: each caption sits 25 above its value and sections are 80
        // apart, giving caption/value y pairs 35/60, 115/140 and 195/220.
        gamesPlayedLabel.setPosition(-40, 35);
        gamesPlayedLabel.setColor(Color.BLACK);
        gamesPlayedLabel.setSize(24);

        DynamicLabel gamesPlayedValue = new DynamicLabel(game.getDefaultFont(), 0, 1);
        gamesPlayedValue.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.TOP,
                WindowElement.HorisontalAlignment.LEFT, WindowElement.VerticalAlignment.TOP);
        gamesPlayedValue.setPosition(-40, 60);
        gamesPlayedValue.setColor(Color.BLACK);
        gamesPlayedValue.setSize(30);
        // Counting stays off until the main group's slide-in completes; the mainGroupSlideIn
        // listener turns it back on.
        gamesPlayedValue.setCountingEnabled(false);

        // The total is the sum of the six per-mode counts, e.g. 3 + 0 + 5 + 1 + 0 + 2 games gives
        // an end value of 11; a mode missing from this sum would silently drop out of the total.
        gamesPlayedValue.setEndValue(data.getGamesPlayed(WaveGameProcessor.class) +
                                        data.getGamesPlayed(DeathmatchGameProcessor.class) +
                                        data.getGamesPlayed(ArenaDefaultGameProcessor.class) +
                                        data.getGamesPlayed(HardcoreGameProcessor.class) +
                                        data.getGamesPlayed(PursuitGameProcessor.class) +
                                        data.getGamesPlayed(ZenGameProcessor.class));

        yobasEliminatedLabel = newLabel();
        yobasEliminatedLabel.setText("YOBAS ELIMINATED");
        yobasEliminatedLabel.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.TOP,
                WindowElement.HorisontalAlignment.LEFT, WindowElement.VerticalAlignment.TOP);
        yobasEliminatedLabel.setPosition(-40, 115);
        yobasEliminatedLabel.setColor(Color.BLACK);
        yobasEliminatedLabel.setSize(24);

        DynamicLabel yobasEliminatedValue = new DynamicLabel(game.getDefaultFont(), 0, 1);
        yobasEliminatedValue.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.TOP,
                WindowElement.HorisontalAlignment.LEFT, WindowElement.VerticalAlignment.TOP);
        yobasEliminatedValue.setPosition(-40, 140);
        yobasEliminatedValue.setColor(Color.BLACK);
        yobasEliminatedValue.setSize(30);
        yobasEliminatedValue.setCountingEnabled(false);

        // Unlike games played, this total is read from one integer entry under the key
        // "yobasEliminated" rather than summed per mode.
        yobasEliminatedValue.setEndValue(data.getIntegerValue("yobasEliminated"));

        highScoreLabel = newLabel();
        highScoreLabel.setText("HIGH SCORE");
        highScoreLabel.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.TOP,
                WindowElement.HorisontalAlignment.LEFT, WindowElement.VerticalAlignment.TOP);
        highScoreLabel.setPosition(-40, 195);
        highScoreLabel.setColor(Color.BLACK);
        highScoreLabel.setSize(24);

        classicHighScore = new DynamicLabel(game.getDefaultFont(), 0, 1);
        classicHighScore.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.TOP,
                WindowElement.HorisontalAlignment.LEFT, WindowElement.VerticalAlignment.TOP);
        // High score rows step down by 35: 220, 255, 290, 325, 360 and 395 for classic,
        // deathmatch, arena, hardcore, pursuit and zen, and each mode name label sits 25 below its
        // score, e.g. 220 gives 245.
        classicHighScore.setPosition(-40, 220);
        classicHighScore.setColor(Color.BLACK);
        classicHighScore.setSize(30);
        classicHighScore.setCountingEnabled(false);

        classicHighScore.setEndValue(data.getHighScore(WaveGameProcessor.class));

        dmHighScore = new DynamicLabel(game.getDefaultFont(), 0, 1);
        dmHighScore.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.TOP,
                WindowElement.HorisontalAlignment.LEFT, WindowElement.VerticalAlignment.TOP);
        dmHighScore.setPosition(-40, 255);
        dmHighScore.setColor(Color.BLACK);
        dmHighScore.setSize(30);
        dmHighScore.setCountingEnabled(false);

        dmHighScore.setEndValue(data.getHighScore(DeathmatchGameProcessor.class));

        arenaHighScore = new DynamicLabel(game.getDefaultFont(), 0, 1);
        arenaHighScore.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.TOP,
                WindowElement.HorisontalAlignment.LEFT, WindowElement.VerticalAlignment.TOP);
        arenaHighScore.setPosition(-40, 290);
        arenaHighScore.setColor(Color.BLACK);
        arenaHighScore.setSize(30);
        arenaHighScore.setCountingEnabled(false);

        arenaHighScore.setEndValue(data.getHighScore(ArenaDefaultGameProcessor.class));

        hcHighScore = new DynamicLabel(game.getDefaultFont(), 0, 1);
        hcHighScore.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.TOP,
                WindowElement.HorisontalAlignment.LEFT, WindowElement.VerticalAlignment.TOP);
        hcHighScore.setPosition(-40, 325);
        hcHighScore.setColor(Color.BLACK);
        hcHighScore.setSize(30);
        hcHighScore.setCountingEnabled(false);

        hcHighScore.setEndValue(data.getHighScore(HardcoreGameProcessor.class));

        pursuitHighScore = new DynamicLabel(game.getDefaultFont(), 0, 1);
        pursuitHighScore.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.TOP,
                WindowElement.HorisontalAlignment.LEFT, WindowElement.VerticalAlignment.TOP);
        pursuitHighScore.setPosition(-40, 360);
        pursuitHighScore.setColor(Color.BLACK);
        pursuitHighScore.setSize(30);
        pursuitHighScore.setCountingEnabled(false);

        pursuitHighScore.setEndValue(data.getHighScore(PursuitGameProcessor.class));

        zenHighScore = new DynamicLabel(game.getDefaultFont(), 0, 1);
        zenHighScore.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.TOP,
                WindowElement.HorisontalAlignment.LEFT, WindowElement.VerticalAlignment.TOP);
        zenHighScore.setPosition(-40, 395);
        zenHighScore.setColor(Color.BLACK);
        zenHighScore.setSize(30);
        zenHighScore.setCountingEnabled(false);

        zenHighScore.setEndValue(data.getHighScore(ZenGameProcessor.class));

        classicName = newLabel();
        // Mode names are right-aligned at x 10 and drawn at half opacity and size 18, so they read
        // as small captions beside the larger left-side counters.
        classicName.setAlignment(WindowElement.HorisontalAlignment.RIGHT, WindowElement.VerticalAlignment.TOP,
                WindowElement.HorisontalAlignment.RIGHT, WindowElement.VerticalAlignment.BOTTOM);
        classicName.setPosition(10, 245);
        classicName.setColor(Color.BLACK);
        classicName.setOpacity(0.5f);
        classicName.setSize(18);

        dmName = newLabel();
        dmName.setAlignment(WindowElement.HorisontalAlignment.RIGHT, WindowElement.VerticalAlignment.TOP,
                WindowElement.HorisontalAlignment.RIGHT, WindowElement.VerticalAlignment.BOTTOM);
        dmName.setPosition(10, 280);
        dmName.setColor(Color.BLACK);
        dmName.setOpacity(0.5f);
        dmName.setSize(18);

        arenaName = newLabel();
        arenaName.setAlignment(WindowElement.HorisontalAlignment.RIGHT, WindowElement.VerticalAlignment.TOP,
                WindowElement.HorisontalAlignment.RIGHT, WindowElement.VerticalAlignment.BOTTOM);
        arenaName.setPosition(10, 315);
        arenaName.setColor(Color.BLACK);
        arenaName.setOpacity(0.5f);
        arenaName.setSize(18);

        hcName = newLabel();
        hcName.setAlignment(WindowElement.HorisontalAlignment.RIGHT, WindowElement.VerticalAlignment.TOP,
                WindowElement.HorisontalAlignment.RIGHT, WindowElement.VerticalAlignment.BOTTOM);
        hcName.setPosition(10, 350);
        hcName.setColor(Color.BLACK);
        hcName.setOpacity(0.5f);
        hcName.setSize(18);

        pursuitName = newLabel();
        pursuitName.setAlignment(WindowElement.HorisontalAlignment.RIGHT, WindowElement.VerticalAlignment.TOP,
                WindowElement.HorisontalAlignment.RIGHT, WindowElement.VerticalAlignment.BOTTOM);
        pursuitName.setPosition(10, 385);
        pursuitName.setColor(Color.BLACK);
        pursuitName.setOpacity(0.5f);
        pursuitName.setSize(18);

        zenName = newLabel();
        zenName.setAlignment(WindowElement.HorisontalAlignment.RIGHT, WindowElement.VerticalAlignment.TOP,
                WindowElement.HorisontalAlignment.RIGHT, WindowElement.VerticalAlignment.BOTTOM);
        zenName.setPosition(10, 420);
        zenName.setColor(Color.BLACK);
        zenName.setOpacity(0.5f);
        zenName.setSize(18);

        Image nyan = newImage("nyan.png", 2);
        nyan.setSize(220, 220);
        nyan.setRotation(30);
        nyan.setAlignment(WindowElement.HorisontalAlignment.LEFT, WindowElement.VerticalAlignment.CENTER);
        nyan.setPosition(-80, -40);

        Image peka = newImage("peka-big.png", 2);
        peka.setSize(220, 220);
        peka.setMaskEnabled(true);
        peka.setMask(64, 0, 156, 147);
        peka.setAlignment(WindowElement.HorisontalAlignment.LEFT, WindowElement.VerticalAlignment.CENTER);
        peka.setPosition(0, -108);

        mainGroup.addElement(mainRectangle);
        mainGroup.addElement(gamesPlayedLabel);
        mainGroup.addElement(gamesPlayedValue);
        mainGroup.addElement(yobasEliminatedLabel);
        mainGroup.addElement(yobasEliminatedValue);
        mainGroup.addElement(highScoreLabel);
        mainGroup.addElement(classicHighScore);
        mainGroup.addElement(dmHighScore);
        mainGroup.addElement(hcHighScore);
        mainGroup.addElement(pursuitHighScore);
        mainGroup.addElement(zenHighScore);
        mainGroup.addElement(arenaHighScore);
        mainGroup.addElement(classicName);
        mainGroup.addElement(dmName);
        mainGroup.addElement(arenaName);
        mainGroup.addElement(hcName);
        mainGroup.addElement(pursuitName);
        mainGroup.addElement(zenName);
        mainGroup.addElement(nyan);
        mainGroup.addElement(peka);

        WindowGroup kosherGroup = new WindowGroup();
        kosherGroup.setSize(-1, 176);
        kosherGroup.setAlignment(WindowElement.HorisontalAlignment.RIGHT, WindowElement.VerticalAlignment.CENTER);
        // Starts off screen like mainGroup. KOSHER_GROUP_Y is also the end y of
        // kosherGroupSlideIn, so changing it moves both ends of the slide together.
        kosherGroup.setPosition(-1000, KOSHER_GROUP_Y);

        Rectangle kosherRectangle  = newRectangle();
        kosherRectangle.setSize(-1, -2);
        Color kosherColor = new Color(0xFFD200FF);
        kosherRectangle.setColor(kosherColor);

        Image jew = newImage("jew.png", 2);
        jew.setMaskEnabled(true);
        jew.setMask(0, 20, 260, 176);
        jew.setSize(260, 260);
        jew.setAlignment(WindowElement.HorisontalAlignment.RIGHT, WindowElement.VerticalAlignment.BOTTOM);
        jew.setPosition(-60, 0);

        yobasEarnedLabel = newLabel();
        yobasEarnedLabel.setAlignment(WindowElement.HorisontalAlignment.LEFT, WindowElement.VerticalAlignment.TOP);
        yobasEarnedLabel.setPosition(40, 25);
        yobasEarnedLabel.setColor(Color.BLACK);
        yobasEarnedLabel.setSize(24);

        DynamicLabel yobasEarnedValue = new DynamicLabel(game.getDefaultFont(), 0, 1);
        yobasEarnedValue.setAlignment(WindowElement.HorisontalAlignment.LEFT, WindowElement.VerticalAlignment.TOP);
        yobasEarnedValue.setPosition(40, 55);
        yobasEarnedValue.setColor(Color.BLACK);
        yobasEarnedValue.setSize(35);
        // Unlike the other counters, the two money counters get text holding a %d placeholder
        // followed by the ¥ sign.
        yobasEarnedValue.setText("%d ¥");
        yobasEarnedValue.setCountingEnabled(false);

        // Earned and spent totals come from the integer entries "yobasEverEarned" and
        // "yobasEverSpent" rather than from per-mode lookups.
        yobasEarnedValue.setEndValue(data.getIntegerValue("yobasEverEarned"));

        yobasSpentLabel = newLabel();
        yobasSpentLabel.setAlignment(WindowElement.HorisontalAlignment.LEFT, WindowElement.VerticalAlignment.TOP);
        yobasSpentLabel.setPosition(40, 105);
        yobasSpentLabel.setColor(Color.BLACK);
        yobasSpentLabel.setSize(24);

        DynamicLabel yobasSpentValue = new DynamicLabel(game.getDefaultFont(), 0, 1);
        yobasSpentValue.setAlignment(WindowElement.HorisontalAlignment.LEFT, WindowElement.VerticalAlignment.TOP);
        yobasSpentValue.setPosition(40, 135);
        yobasSpentValue.setColor(Color.BLACK);
        yobasSpentValue.setSize(35);
        yobasSpentValue.setText("%d ¥");
        yobasSpentValue.setCountingEnabled(false);

        yobasSpentValue.setEndValue(data.getIntegerValue("yobasEverSpent"));

        kosherGroup.addElement(kosherRectangle);
        kosherGroup.addElement(jew);
        kosherGroup.addElement(yobasEarnedLabel);
        kosherGroup.addElement(yobasEarnedValue);
        kosherGroup.addElement(yobasSpentLabel);
        kosherGroup.addElement(yobasSpentValue);

        head = newLabel();
        head.setColor(Color.BLACK);
        head.setPosition(0, 40);
        head.setSize(40);
        head.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.TOP);
        // The head and back labels are added to the window directly, not to a group, so they never
        // slide and appear only through the window fade.
        window.addElement(head);

        backLabel = newLabel();
        backLabel.setColor(Color.BLACK);
        backLabel.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.BOTTOM);
        backLabel.setSize(40);
        // Tapping back first runs the base UITouchHandler behaviour, then starts a one-unit fade
        // of the whole window to opacity 0.
        backLabel.setTouchDownHandler(new UITouchHandler() {
            @Override
            public boolean onTouchDown(int x, int y) {
                super.onTouchDown(x, y);

                Animation fadeOut = new Animation.Builder().setEndOpacity(0).setTime(1)
                        .setAnimationCompleteListener(new Animation.OnAnimationCompleteListener() {
                            @Override
                            public void animationCompleted(Animation a) {
                                // The main menu screen is loaded and set only when the fade-out
                                // completes, so the stats screen stays drawn while it fades.
                                screen.setScreen(screen.loadScreen(MainMenuScript.class, false));
                            }
                        }).build();
                window.animate(window,fadeOut);
                return true;
            }
        });
        backLabel.setPosition(0, 30);
        window.addElement(mainGroup);
        window.addElement(kosherGroup);
        window.addElement(backLabel);

        // Started in the same pass as mainGroupSlideIn, so the window fade and the first group's
        // slide run together for one time unit.
        Animation fadeIn = new Animation.Builder().setEndOpacity(1).setTime(1).build();
        window.animate(window,fadeIn);

        // A shared builder with a 15-unit duration whose listener calls replay(true) on
        // completion, so every animation built from it repeats without end; the tile loop sets
        // fresh start and end positions before each build.
        Animation.Builder builderLoop = new Animation.Builder().setTime(15)
                .setAnimationCompleteListener(new Animation.OnAnimationCompleteListener() {
            @Override
            public void animationCompleted(Animation a) {
                a.replay(true);
            }
        });

        // Moves mainGroup from its parked x of -1000 to x 0 at the same y 85 over one time unit,
        // eased by Function.revertedParabolic.
        Animation mainGroupSlideIn = new Animation.Builder().setEndPosition(new Vector2(0, 85))
                .setFunction(Function.revertedParabolic).setTime(1)
                .setAnimationCompleteListener(new Animation.OnAnimationCompleteListener() {
                    @Override
                    public void animationCompleted(Animation a) {

                        // Counting starts only here, after the slide ends, so the first group's
                        // eight counters begin moving once they are in place.
                        gamesPlayedValue.setCountingEnabled(true);
                        yobasEliminatedValue.setCountingEnabled(true);
                        classicHighScore.setCountingEnabled(true);
                        dmHighScore.setCountingEnabled(true);
                        arenaHighScore.setCountingEnabled(true);
                        hcHighScore.setCountingEnabled(true);
                        pursuitHighScore.setCountingEnabled(true);
                        zenHighScore.setCountingEnabled(true);

                        // Created inside the first slide's listener so the second group starts
                        // moving only after the first has arrived, going from x -1000 to x 0 at
                        // KOSHER_GROUP_Y.
                        Animation kosherGroupSlideIn = new Animation.Builder().setEndPosition(new Vector2(0, KOSHER_GROUP_Y))
                                .setFunction(Function.revertedParabolic).setTime(1)
                                .setAnimationCompleteListener(new Animation.OnAnimationCompleteListener() {
                                    @Override
                                    public void animationCompleted(Animation a) {

                                        // The background tiles start at opacity 0 and fade in over
                                        // 1.4 units, a little longer than the slides.
                                        Animation fadeIn = new Animation.Builder().setEndOpacity(1).setTime(1.4f).build();

                                        // two scrolling background tiles placed side by side
                                        for (int i = 0; i < 2; i++) {
                                            final Image yobas = newImage("yobas-bg.png");
                                            yobas.setSize(500, 107);
                                            yobas.setPosition(i * 500, 0);
                                            yobas.setOpacity(0);
                                            yobas.setAlignment(WindowElement.HorisontalAlignment.LEFT,
                                                    WindowElement.VerticalAlignment.CENTER);
                                            // Tile 0 moves from x 0 to -500 and tile 1 from 500 to
                                            // 0, each tile being 500 wide; tile 1 ends where tile
                                            // 0 started, so when both replay the strip keeps
                                            // scrolling left without a gap.
                                            Animation slide = builderLoop.setStartPosition(new Vector2(i * 500, 0))
                                                    .setEndPosition(new Vector2((i - 1) * 500, 0)).build();
                                            // Inserted at index 1, just after kosherRectangle at
                                            // index 0 and ahead of the image and labels; the
                                            // second tile is also inserted at 1, which pushes the
                                            // first tile to index 2.
                                            kosherGroup.addElementAt(yobas, 1);
                                            window.animate(yobas, slide);
                                            // Each tile is animated with a new Animation built
                                            // from fadeIn rather than with the fadeIn object
                                            // itself.
                                            window.animate(yobas, new Animation(fadeIn));
                                        }

                                        // These two counters start last, once the second group is
                                        // in place and its background tiles have been added.
                                        yobasEarnedValue.setCountingEnabled(true);
                                        yobasSpentValue.setCountingEnabled(true);
                                    }
                                }).build();
                        window.animate(kosherGroup, kosherGroupSlideIn);
                    }
                }).build();
        window.animate(mainGroup, mainGroupSlideIn);
        // Must come after every label field has been assigned above; calling it earlier would hit
        // null fields.
        setTextValues();
    }

    /**
     * Nothing runs on show, since onload builds the screen and starts all of its animations.
     */
    @Override
    public void onshow() {
    }

    protected void setTextValues(){
        // All captions come from the "values" bundle, replacing placeholder text such as "GAMES
        // PLAYED" and filling labels that were created without any text.
        I18NBundle bundle = game.getBundle("values");
        head.setText(bundle.get(STATS));
        gamesPlayedLabel.setText(bundle.get(GAMES_PLAYED));
        yobasEliminatedLabel.setText(bundle.get(YOBAS_ELIMINATED));
        highScoreLabel.setText(bundle.get(HIGH_SCORE));
        yobasEarnedLabel.setText(bundle.get(YOBAS_EARNED));
        yobasSpentLabel.setText(bundle.get(YOBAS_SPENT));
        backLabel.setText(bundle.get(BACK));
        // Each mode name key is built from the processor's simple class name, e.g.
        // ZenGameProcessor gives the key ZenGameProcessor_name for zenName.
        classicName.setText(bundle.get(String.format(MODE_NAME, WaveGameProcessor.class.getSimpleName())));
        dmName.setText(bundle.get(String.format(MODE_NAME, DeathmatchGameProcessor.class.getSimpleName())));
        arenaName.setText(bundle.get(String.format(MODE_NAME, ArenaDefaultGameProcessor.class.getSimpleName())));
        hcName.setText(bundle.get(String.format(MODE_NAME, HardcoreGameProcessor.class.getSimpleName())));
        pursuitName.setText(bundle.get(String.format(MODE_NAME, PursuitGameProcessor.class.getSimpleName())));
        zenName.setText(bundle.get(String.format(MODE_NAME, ZenGameProcessor.class.getSimpleName())));
    }
}
