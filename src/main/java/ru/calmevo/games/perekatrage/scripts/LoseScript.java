/*
 * Builds and drives an end-of-round overlay that shows the score, the high score, the money
 * counters, a random phrase and buttons for the next step. onload lays out every element with the
 * window at zero opacity, fades the window in, and then slides two images into place. The
 * GameResult branch of receiveMessage fills the labels and, depending on whether the round was
 * lost or passed, picks phrases, buttons and effects; an Update message only re-reads the stored
 * money total. onload must run first, because receiveMessage and the touch handlers use the labels
 * and bundles it creates, and the share and try-again handlers need a received result.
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
import ru.calmevo.games.gdx.TexturePicker;
import ru.calmevo.games.gdx.ui.DynamicLabel;
import ru.calmevo.games.gdx.ui.Image;
import ru.calmevo.games.gdx.ui.Label;
import ru.calmevo.games.gdx.ui.MultiLineLabel;
import ru.calmevo.games.gdx.ui.Rectangle;
import ru.calmevo.games.gdx.ui.WindowElement;
import ru.calmevo.games.gdx.ui.WindowGroup;
import ru.calmevo.games.gdx.ui.interfaces.PickableTexture;
import ru.calmevo.games.gdx.ui.interfaces.TaskExecutor;
import ru.calmevo.games.gdx.utils.SingleTaskExecutor;
import ru.calmevo.games.perekatrage.GameLogger;
import ru.calmevo.games.perekatrage.GameProcessor;
import ru.calmevo.games.perekatrage.GameScreen;
import ru.calmevo.games.perekatrage.PlatformDependedCode;
import ru.calmevo.games.perekatrage.interfaces.LevelManager;
import ru.calmevo.games.perekatrage.scripts.util.BottomPane;
import ru.calmevo.games.perekatrage.scripts.util.UITouchHandler;

/**
 * Screen script shown over the game after a round; the string constants are keys looked up in the
 * "values" and "game_phrases" bundles.
 */
public class LoseScript extends FakeScreenScript {
    protected static final String TRY_AGAIN = "try_again";
    protected static final String CONTINUE = "continue";
    protected static final String QUIT = "quit";
    protected static final String SHARE = "share";
    protected static final String SCORE = "score";
    protected static final String HIGH_SCORE = "high_score";
    protected final static String STORE_NAME = "store_name";
    protected static final String NO_POINTS = "nopoints";
    protected static final String ONE_POINT = "onepoint";
    /**
     * Filled with processor.getName(), so a processor named "x" looks up "x_name" for the mode
     * label.
     */
    protected static final String NAME = "%s_name";

    /**
     * Message type whose only use in receiveMessage is to re-read the stored money total and
     * animate the total label to it.
     */
    public enum Update {
        MONEY
    }

    protected static final String TROMBONE_SOUND = "trombone.mp3";

    /**
     * WIN and FAIL are joined with "%s" for lookups by name, such as "win_num" or "fail_onepoint",
     * and with "%d" for a numbered phrase such as "fail_3".
     */
    protected static final String WIN = "win_";
    protected static final String FAIL = "fail_";
    /**
     * Formatted with "%d ¥" in onload, which gives the label template "+%d ¥".
     */
    protected static final String YOBAS_EARNED = "+%s";

    Label tryAgain;
    Label share;
    Label quit;
    Label fail;
    Image ehidniy;
    PickableTexture hitryPickable;
    Image glass;
    WindowGroup bottomLabelGroup;
    I18NBundle valuesBundle;
    DynamicLabel scoreLabel;
    DynamicLabel highScoreLabel;

    Label yourScoreLabel;
    Label highScoreTitleLabel;
    Label storeNameLabel;
    Label mode;
    DynamicLabel earnedMoneyLabel;
    DynamicLabel totalMoneyLabel;

    /**
     * Last total shown on the money label; an Update message uses it as the start value of the
     * next count.
     */
    Integer totalMoney;
    /**
     * Set by receiveMessage and read by the share and try-again handlers, so those handlers assume
     * a result has already arrived.
     */
    GameProcessor.GameResult result;
    String headString = "";
    String continueString = "";
    I18NBundle gamePhrasesBundle;

    @Override
    public void onload() {
        // Second texture for the ehidniy image, loaded here and swapped in only when a round is
        // passed.
        hitryPickable = new TexturePicker.Pickable("peka-hitry.png", true, 3);
        Image.load(game.getAssetManager(), hitryPickable);
        // Queues the trombone sound that the LOSE branch plays.
        SoundManager.getInstance().loadSound(game.getAssetManager(), TROMBONE_SOUND);
        // Starts the whole window transparent so that fadeInAnimation can bring it to full
        // opacity.
        window.setOpacity(0.0f);

        fail = new MultiLineLabel("");
        fail.setColor(Color.BLACK);
        fail.setPosition(0, 60);
        fail.setSize(40);
        // Width of 460 is only the starting value; onresize resets it to the window width minus
        // 20.
        fail.setSize(460, 0);
        fail.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.TOP);
        window.addElement(fail);

        Rectangle storeLabelRect = newRectangle();
        storeLabelRect.setSize(-1, 143);
        storeLabelRect.setColor(new Color(0xffd200ff));
        storeLabelRect.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.CENTER);
        storeLabelRect.setPosition(0, -98);
        // Tapping the yellow store band pushes a StoreScript screen on top of this one.
        storeLabelRect.setTouchDownHandler(new UITouchHandler() {
            @Override
            public boolean onTouchDown(int x, int y) {
                super.onTouchDown(x, y);
                screen.getAccessor().pushScreen(screen.loadScreen(StoreScript.class, false));
                return true;
            }
        });
        window.addElement(storeLabelRect);

        // Shared builder for the background scroll; its listener replays each animation when it
        // completes, so the scroll repeats for as long as the screen is shown.
        Animation.Builder animationBuilder = new Animation.Builder().setTime(15).setAnimationCompleteListener(new Animation.OnAnimationCompleteListener() {
            @Override
            public void animationCompleted(Animation animation) {
                animation.replay(true);
            }
        });

        // two background tiles scrolling endlessly to the left
        final Animation yobasUpAnimation = new Animation.Builder().setEndOpacity(1.0f).setTime(1.4f).build();
        // Tile i moves from x = i*500 to (i-1)*500 over 15 s: tile 0 goes from 0 to -500 and tile
        // 1 from 500 to 0, so the second tile takes the first one's place before both replay.
        for (int i = 0; i < 2; i++) {
            Image yobasBg = newImage("yobas-bg.png");
            yobasBg.setSize(500, 107);
            yobasBg.setPosition(i * 500, -100);
            yobasBg.setOpacity(0);
            yobasBg.setAlignment(WindowElement.HorisontalAlignment.LEFT, WindowElement.VerticalAlignment.CENTER);
            // The builder's setters change the shared builder, so each build() picks up this
            // tile's start and end positions while keeping the shared time and listener.
            Animation scrollAnimation = animationBuilder.setStartPosition(new Vector2(i * 500, -100)).setEndPosition(new Vector2((i - 1) * 500, -100)).build();
            window.addElement(yobasBg);
            window.animate(yobasBg, scrollAnimation);
            // Each tile gets its own Animation made from the fade template and runs it alongside
            // the scroll, going from opacity 0 to 1 over 1.4 s.
            window.animate(yobasBg, new Animation(yobasUpAnimation));

        }

        Rectangle scoreRectangle = newRectangle();
        scoreRectangle.setSize(-1, 230);
        scoreRectangle.setColor(new Color(0xffd800ff));
        scoreRectangle.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.CENTER);
        scoreRectangle.setPosition(0, 88);
        window.addElement(scoreRectangle);

        // Slides ehidniy from x = -200 to -40 over 0.7 s; it is started here and started again
        // once the window has faded in.
        final Animation ehidniyAnimation = new Animation.Builder().setEndPosition(new Vector2(-40, 90)).setTime(0.7f).setFunction(Function.revertedParabolic).build();
        ehidniy = newImage("ehidniy.png", 3);
        ehidniy.setSize(260, 260);
        ehidniy.setAlignment(WindowElement.HorisontalAlignment.LEFT, WindowElement.VerticalAlignment.CENTER);
        ehidniy.setPosition(-200, 90);
        window.addElement(ehidniy);
        window.animate(ehidniy, ehidniyAnimation);

        glass = newImage("glass.png");
        glass.setSize(215, 43);
        glass.setAlignment(WindowElement.HorisontalAlignment.LEFT, WindowElement.VerticalAlignment.CENTER);
        // Starts at y = 700; only the PASSED branch moves it to y = 140.
        glass.setPosition(-18, 700);
        window.addElement(glass);

        yourScoreLabel = newLabel();
        yourScoreLabel.setSize(25);
        yourScoreLabel.setColor(Color.BLACK);
        yourScoreLabel.setAlignment(WindowElement.HorisontalAlignment.RIGHT, WindowElement.VerticalAlignment.CENTER, WindowElement.HorisontalAlignment.LEFT, WindowElement.VerticalAlignment.CENTER);
        yourScoreLabel.setPosition(220, 130);
        window.addElement(yourScoreLabel);

        // The score counters get their start and end values only in receiveMessage; until then
        // they hold only what the constructor sets.
        scoreLabel = new DynamicLabel(game.getDefaultFont(), 0, 1.0f);
        scoreLabel.setSize(40);
        scoreLabel.setColor(Color.BLACK);
        scoreLabel.setAlignment(WindowElement.HorisontalAlignment.RIGHT, WindowElement.VerticalAlignment.CENTER, WindowElement.HorisontalAlignment.LEFT, WindowElement.VerticalAlignment.CENTER);
        scoreLabel.setPosition(220, 95);
        window.addElement(scoreLabel);

        highScoreTitleLabel = newLabel();
        highScoreTitleLabel.setSize(25);
        highScoreTitleLabel.setColor(Color.BLACK);
        highScoreTitleLabel.setAlignment(WindowElement.HorisontalAlignment.RIGHT, WindowElement.VerticalAlignment.CENTER, WindowElement.HorisontalAlignment.LEFT, WindowElement.VerticalAlignment.CENTER);
        highScoreTitleLabel.setPosition(220, 45);
        window.addElement(highScoreTitleLabel);

        highScoreLabel = new DynamicLabel(game.getDefaultFont(), 0, 1.0f);
        highScoreLabel.setSize(40);
        highScoreLabel.setColor(Color.BLACK);
        highScoreLabel.setAlignment(WindowElement.HorisontalAlignment.RIGHT, WindowElement.VerticalAlignment.CENTER, WindowElement.HorisontalAlignment.LEFT, WindowElement.VerticalAlignment.CENTER);
        highScoreLabel.setPosition(220, 10);
        window.addElement(highScoreLabel);

        mode = newLabel();
        mode.setSize(25);
        // Mode name is drawn in black at 30% alpha so it stays less prominent than the scores.
        mode.setColor(new Color(0, 0, 0, 0.3f));
        mode.setAlignment(WindowElement.HorisontalAlignment.RIGHT, WindowElement.VerticalAlignment.CENTER, WindowElement.HorisontalAlignment.LEFT, WindowElement.VerticalAlignment.CENTER);
        mode.setPosition(220, 175);
        window.addElement(mode);

        earnedMoneyLabel = new DynamicLabel(game.getDefaultFont(), 0, 1.0f);
        earnedMoneyLabel.setText(String.format(YOBAS_EARNED, "%d ¥"));
        earnedMoneyLabel.setColor(new Color(0x008800ff));
        earnedMoneyLabel.setSize(20);
        earnedMoneyLabel.setAlignment(WindowElement.HorisontalAlignment.LEFT, WindowElement.VerticalAlignment.CENTER);
        earnedMoneyLabel.setPosition(190, -130);
        window.addElement(earnedMoneyLabel);

        // Starts at x = -232 and is animated only by the fade-in completion listener, which moves
        // it to x = -50.
        final Image peka = newImage("jew.png", 2);
        peka.setMaskEnabled(true);
        // Mask limits the drawn part of the 232x232 image to the rectangle given by these values.
        peka.setMask(0, 20, 232, 143);
        peka.setSize(232, 232);
        peka.setAlignment(WindowElement.HorisontalAlignment.RIGHT, WindowElement.VerticalAlignment.CENTER);
        peka.setPosition(-232, -54);
        window.addElement(peka);
        final Animation pekaAnimation = new Animation.Builder().setEndPosition(new Vector2(-50, -54)).setTime(0.7f).setFunction(Function.revertedParabolic).build();

        storeNameLabel = newLabel();
        storeNameLabel.setColor(Color.BLACK);
        storeNameLabel.setSize(30);
        storeNameLabel.setAlignment(WindowElement.HorisontalAlignment.LEFT, WindowElement.VerticalAlignment.CENTER, WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.CENTER);
        storeNameLabel.setPosition(150, -80);
        window.addElement(storeNameLabel);

        totalMoneyLabel = new DynamicLabel(game.getDefaultFont(), 0, 1.0f);
        totalMoneyLabel.setText("%d ¥");
        totalMoneyLabel.setColor(Color.BLACK);
        totalMoneyLabel.setSize(25);
        totalMoneyLabel.setAlignment(WindowElement.HorisontalAlignment.LEFT, WindowElement.VerticalAlignment.CENTER, WindowElement.HorisontalAlignment.RIGHT, WindowElement.VerticalAlignment.CENTER);
        totalMoneyLabel.setPosition(155, -130);
        window.addElement(totalMoneyLabel);

        // Holds the share and quit labels but is not added to the window here; the LOSE branch
        // adds it, so these buttons appear only after a loss.
        bottomLabelGroup = new WindowGroup();
        bottomLabelGroup.setSize(400, 60);
        bottomLabelGroup.setPosition(0, -270);
        bottomLabelGroup.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.CENTER);
        // Both handlers report the touch as not handled.
        bottomLabelGroup.setTouchDownHandler(new UITouchHandler() {
            @Override
            public boolean onTouchDown(int x, int y) {
                return false;
            }

            @Override
            public boolean onTouchUp(int x, int y) {
                return false;
            }
        });

        share = newLabel();
        share.setSize(30);
        share.setColor(Color.BLACK);
        share.setPosition(0, 0);
        share.setAlignment(WindowElement.HorisontalAlignment.LEFT, WindowElement.VerticalAlignment.CENTER);
        share.setText("SHARE");
        // Builds a share message: point_value is formatted with the total score, then a random
        // "lose_N" phrase is picked with N in [0, lose_num). For example, lose_num "4" gives
        // lose_0 to lose_3. A non-numeric lose_num makes Integer.valueOf throw, and a value of 0
        // or less makes nextInt throw.
        share.setTouchDownHandler(new UITouchHandler() {
            @Override
            public boolean onTouchDown(int x, int y) {
                super.onTouchDown(x, y);
                System.out.println("x = [" + x + "], y = [" + y + "]");
                I18NBundle bundle = game.getBundle("share");
                String pointValue = bundle.format("point_value", result.getProcessor().getTotalScore());
                int maxValue = Integer.valueOf(bundle.get("lose_num")) ;
                String message = bundle.format(String.format("lose_%d", new Random().nextInt(maxValue)), pointValue);
                // Hands the result and the message to the platform code as a Share request.
                screen.getAccessor().sendMessage(game.getPlatformDependedCode(), new PlatformDependedCode.Share(result, message));
                return true;
            }
        });
        bottomLabelGroup.addElement(share);

        quit = newLabel();
        quit.setSize(30);
        quit.setColor(Color.BLACK);
        quit.setPosition(0, 0);
        // Quit broadcasts MAIN_MENU and leaves the screen change to whatever handles that action.
        quit.setTouchDownHandler(new UITouchHandler() {
            @Override
            public boolean onTouchDown(int x, int y) {
                super.onTouchDown(x, y);
                screen.getAccessor().broadcast(GameScreen.Action.MAIN_MENU);
                return true;
            }
        });
        quit.setAlignment(WindowElement.HorisontalAlignment.RIGHT, WindowElement.VerticalAlignment.CENTER);
        quit.setText("QUIT");
        bottomLabelGroup.addElement(quit);

        tryAgain = newLabel();
        tryAgain.setSize(30);
        tryAgain.setColor(Color.BLACK);
        tryAgain.setPosition(0, -210);
        tryAgain.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.CENTER);
        tryAgain.setTouchDownHandler(new UITouchHandler() {
            @Override
            public boolean onTouchDown(int x, int y) {
                super.onTouchDown(x, y);
                // Fades the whole window out over 1 s, and only after that starts the new game, so
                // the overlay is gone before the game restarts.
                Animation animation = new Animation.Builder().setEndOpacity(0.0f).setTime(1.0f).setAnimationCompleteListener(new Animation.OnAnimationCompleteListener() {
                    @Override
                    public void animationCompleted(Animation animation) {
                        // level-based modes go on to the next level or restart from the first one
                        GameProcessor processor;
                        if(result.getProcessor() instanceof LevelManager) {
                            if(result.getState() == GameProcessor.GameState.PASSED) {
                                processor = ((LevelManager)result.getProcessor()).getNextLevelProcessor();
                            } else {
                                processor = ((LevelManager) result.getProcessor()).getFirstLevelProcessor();
                            }
                        } else {
                            // Modes that are not level-based always start a fresh processor of the
                            // same kind.
                            processor = result.getProcessor().newProcessor();
                        }
                        screen.getAccessor().broadcast(new GameProcessor.NewGame(processor));
                    }
                }).build();
                window.animate(window, animation);
                return true;
            }
        });
        window.addElement(tryAgain);

        // Bottom pane is set up with the screen and game, and its touch handlers report touches as
        // not handled.
        final BottomPane bottomPane = new BottomPane(game.getAssetManager(), null, false);
        bottomPane.setup(screen, game);
        bottomPane.setTouchDownHandler(new UITouchHandler() {
            @Override
            public boolean onTouchDown(int x, int y) {
                return false;
            }

            @Override
            public boolean onTouchUp(int x, int y) {
                return false;
            }
        });
        bottomPane.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.BOTTOM);
        bottomPane.setSize(-1, 30);
        bottomPane.setPosition(0, 20);
        window.addElement(bottomPane);

        // Fades the window in over 0.7 s and then starts the slide-in animations for ehidniy and
        // peka.
        Animation fadeInAnimation = new Animation.Builder().setEndOpacity(1.0f).setTime(0.7f).setAnimationCompleteListener(new Animation.OnAnimationCompleteListener() {
            @Override
            public void animationCompleted(Animation animation) {
                window.animate(ehidniy, ehidniyAnimation);
                window.animate(peka, pekaAnimation);
            }
        }).build();

        window.animate(window, fadeInAnimation);


        // Must run after the labels above exist; it also loads valuesBundle, which receiveMessage
        // needs.
        setTextValues();
    }

    @Override
    public void onresize() {
        // Keeps the phrase label 20 px narrower than the window; a width of 480 gives 460, the
        // width set in onload.
        final float width = screen.getWindow().getWidth();
        fail.setSize(width -20, 0);
    }
    @Override
    public void onshow() {
        // Each time the screen is shown, it asks the platform code to show ads.
        screen.getAccessor().sendMessage(game.getPlatformDependedCode(), PlatformDependedCode.Action.SHOW_ADS);
    }

    @Override
    public void receiveMessage(Object sender, Object message) {
        // Main path: a GameResult fills every label and chooses between the loss and pass
        // presentations.
        if(message instanceof GameProcessor.GameResult) {
            System.out.println("xexex");
            result = (GameProcessor.GameResult)message;
            GameProcessor processor =  result.getProcessor();
            mode.setText(valuesBundle.get(String.format(NAME, processor.getName())));
            final int wavesPassed = processor.getScore();
            final int totalWavePassed = processor.getTotalScore();
            System.out.println("Shown score is " + totalWavePassed);

            // The score counts up from the total before this round to the new total; for example,
            // a total of 12 with 5 waves this round counts from 7 to 12.
            scoreLabel.setStartValue(totalWavePassed - wavesPassed);
            scoreLabel.setEndValue(totalWavePassed);


            String specialPhrase = null;
            String key;
            String headPhraseFormat;
            // LOSE takes the fail branch; PASSED and any other state take the win branch.
            switch (result.getState()) {
                case LOSE:
                    key = FAIL + "%s";
                    headPhraseFormat = FAIL + "%d";
                    if(processor instanceof LevelManager) {
                        // The first check catches a run that ended one short of the level's
                        // quota, and the second a run with no waves. The one-short check runs
                        // first, so with a quota of 1 and no waves passed the "onepoint" phrase is
                        // the one shown.
                        if(processor.getNeededScore() - wavesPassed == 1) {
                            specialPhrase = gamePhrasesBundle.get(String.format(key, ONE_POINT));
                        } else if(wavesPassed == 0) {
                            specialPhrase = gamePhrasesBundle.get(String.format(key, NO_POINTS));
                        }
                    }
                    headString = "DAT FAIL";
                    continueString = valuesBundle.get(TRY_AGAIN);
                    // Adds the share/quit group only in the loss case.
                    window.addElement(bottomLabelGroup);
                    // Lets the asset manager make one pass over its queue so that the trombone
                    // queued in onload has a chance to be loaded before it is played.
                    game.getAssetManager().update();
                    SoundManager.getInstance().playSoundAsset(game.getAssetManager(), TROMBONE_SOUND);
                    break;
                case PASSED:
                default:
                    key = WIN + "%s";
                    headPhraseFormat = WIN + "%d";
                    headString = "WAVE PASSED";
                    continueString = valuesBundle.get(CONTINUE);
                    // A passed round swaps ehidniy to the alternate texture loaded in onload.
                    ehidniy.setPickable(hitryPickable);
                    // The glass slide runs as a task passed to window.activate with a 0.7
                    // argument, the same value as the 0.7 s slide-in animations; the glass moves
                    // from y 700 to 140.
                    window.activate(new SingleTaskExecutor(new TaskExecutor.Task() {
                        @Override
                        public void run() {
                            final Animation animation = new Animation.Builder().setEndPosition(new Vector2(-18, 140)).setTime(0.7f).setFunction(Function.revertedParabolic).build();
                            window.animate(glass, animation);
                        }
                    }, 0.7f));
                    break;
            }
            // A special phrase, set only in the LOSE branch, takes priority. Otherwise the phrase
            // is picked at random: "fail_num" or "win_num" gives the count, and an index in [0,
            // count) is chosen. For example, win_num "5" picks from win_0 to win_4.
            if (specialPhrase != null) {
                fail.setText(specialPhrase);
            } else {
                int max = Integer.valueOf(gamePhrasesBundle.get(String.format(key, "num")));
                int random = new Random().nextInt(max);
                fail.setText(gamePhrasesBundle.get(String.format(headPhraseFormat, random)));
            }
            // The bottom button reads try_again after a loss and continue after a pass; its
            // handler picks the next processor in either case.
            tryAgain.setText(continueString);
            GameLogger dataHolder = (GameLogger)game.getDataHolder();
            // High scores are kept per processor class, so each mode has its own record.
            Integer highScore = dataHolder.getHighScore(processor.getClass());
            Integer earnedMoney = processor.getEarnedMoney();
            // "yobas" is the stored money total; the earned label counts from the amount earned
            // down to 0.
            totalMoney = dataHolder.getIntegerValue("yobas");
            earnedMoneyLabel.setStartValue(earnedMoney);
            earnedMoneyLabel.setEndValue(0);
            earnedMoneyLabel.setCountingEnabled(false);
            totalMoneyLabel.setStartValue(totalMoney);
            // The total label counts from the stored total to the stored total plus earnings; for
            // example, 100 stored and 15 earned counts from 100 to 115. The sum is kept in
            // totalMoney for later Update messages.
            totalMoney += earnedMoney;
            totalMoneyLabel.setEndValue(totalMoney);
            highScoreLabel.setStartValue(highScore);
            // The high-score label only rises: a high score of 10 with a total of 12 counts from
            // 10 to 12, while a total of 8 leaves it at 10.
            if (totalWavePassed > highScore) {
                highScoreLabel.setEndValue(totalWavePassed);
            } else {
                highScoreLabel.setEndValue(highScore);
            }
        } else if(message instanceof Update) {
            GameLogger dataHolder = (GameLogger)game.getDataHolder();
            // Counts the total from the last shown value to the value now stored under "yobas".
            totalMoneyLabel.setStartValue(totalMoney);
            totalMoney = dataHolder.getIntegerValue("yobas");
            totalMoneyLabel.setEndValue(totalMoney);
        }
    }

    /**
     * Loads both bundles and replaces the "SHARE" and "QUIT" placeholder texts from onload with
     * localized strings.
     */
    protected void setTextValues() {
        valuesBundle = game.getBundle("values");
        gamePhrasesBundle = game.getBundle("game_phrases");
        yourScoreLabel.setText(valuesBundle.get(SCORE));
        highScoreTitleLabel.setText(valuesBundle.get(HIGH_SCORE));
        storeNameLabel.setText(valuesBundle.get(STORE_NAME));
        share.setText(valuesBundle.get(SHARE));
        quit.setText(valuesBundle.get(QUIT));
    }
}
