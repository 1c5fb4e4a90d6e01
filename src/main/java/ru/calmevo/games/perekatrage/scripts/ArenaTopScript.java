/*
 * Runs the opening of an arena round and then starts play. onload fades a wave label in and out,
 * then fades in the arena image and two bands above and below it, adds a countdown label and,
 * through a one-shot task, shows the go text, adds the score label and broadcasts
 * GameState.STARTED. At the same time an info label and a skip label fade in and out; touching the
 * skip label broadcasts a payment request whose success starts the next level. onresize sizes the
 * arena and bands from the window once onload has run.
 */
package ru.calmevo.games.perekatrage.scripts;

import com.badlogic.gdx.graphics.Color;

import ru.calmevo.games.gdx.Animation;
import ru.calmevo.games.gdx.ui.DynamicLabel;
import ru.calmevo.games.gdx.ui.Image;
import ru.calmevo.games.gdx.ui.Rectangle;
import ru.calmevo.games.gdx.ui.WindowElement;
import ru.calmevo.games.gdx.ui.interfaces.TaskExecutor;
import ru.calmevo.games.gdx.utils.SingleTaskExecutor;
import ru.calmevo.games.perekatrage.GameProcessor;
import ru.calmevo.games.perekatrage.PaymentMessage;
import ru.calmevo.games.perekatrage.interfaces.LevelManager;
import ru.calmevo.games.perekatrage.scripts.util.UITouchHandler;

public class ArenaTopScript extends GameStateScript {


    /**
     * Becomes true at the start of onload; onresize checks it because arena and the bands are null
     * until then.
     */
    boolean initialized = false;
    LevelManager levelManager = null;

    /**
     * A two-second fade to transparent, used on the countdown label when the go text is shown.
     */
    final Animation fadeOut = new Animation.Builder()
            .setEndOpacity(0)
            .setTime(2)
            .build();

    protected static final String WAVE = "wave";
    protected static final String SKIP_WAVE = "skip_wave";
    protected static final String GO = "go";
    protected static final String MODE_NAME = "%s_name";
    protected static final String LOSE_SPLASH = "lose_%s_";
    /**
     * Price sent with the skip payment request.
     */
    protected static final int SKIP_PRICE = 200;


    /**
     * Arena size relative to the window width, used by onresize.
     */
    float scale = 1.4f;
    Image arena;

    Rectangle topRect;
    Rectangle bottomRect;



    @Override
    public void onload() {


        initialized = true;
        arena = newImage("arena.png");

        arena.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.CENTER);
        arena.setColor(new Color(-2227969));
        arena.setOpacity(0);

        window.addElement(arena);

        topRect = newRectangle();
        topRect.setSize(-1, 300);
        topRect.setColor(new Color(-2228054));
        topRect.setOpacity(0);
        // topRect and bottomRect differ only in their last vertical alignment, BOTTOM versus TOP,
        // and in the opposite offsets that onresize gives them.
        topRect.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.CENTER,
                WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.BOTTOM);

        window.addElement(topRect);

        bottomRect = newRectangle();
        bottomRect.setSize(-1, 300);
        bottomRect.setColor(new Color(-2228054));
        bottomRect.setOpacity(0);
        bottomRect.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.CENTER,
                WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.TOP);

        window.addElement(bottomRect);

        scoreLabel = newLabel();
        scoreLabel.setText("0");
        scoreLabel.setColor(Color.BLACK);
        scoreLabel.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.TOP);
        scoreLabel.setSize(48);
        scoreLabel.setPosition(0, 30);

        // Created now but added to the window only after the wave label has faded out.
        final DynamicLabel counter = new DynamicLabel(game.getDefaultFont(), 3, 0.8f);
        counter.setEndValue(1);
        counter.setColor(Color.BLACK);
        counter.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.CENTER);


        waveLabel = newLabel();
        waveLabel.setText(waveString);
        waveLabel.setColor(Color.BLACK);
        waveLabel.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.CENTER);
        waveLabel.setPosition(0, 100);
        waveLabel.setOpacity(0);

        // Chain: the wave label fades in (1 s) and out (1 s), then the arena and bands fade in
        // over 0.7 s while the countdown is added and the go task is activated.
        final Animation waveIn = new Animation.Builder()
                .setEndOpacity(1)
                .setTime(1)
                .setAnimationCompleteListener(new Animation.OnAnimationCompleteListener() {
                    @Override
                    public void animationCompleted(Animation animation) {
                        Animation waveOut = new Animation.Builder()
                                .setEndOpacity(0)
                                .setTime(1)
                                .setAnimationCompleteListener(new Animation.OnAnimationCompleteListener() {
                                    @Override
                                    public void animationCompleted(Animation animation) {
                                        final Animation go = new Animation.Builder()
                                                .setEndOpacity(1)
                                                .setTime(0.7f)
                                                .build();
                                        // Each target gets a new Animation built from go instead
                                        // of sharing one instance.
                                        window.animate(arena, new Animation(go));
                                        window.animate(topRect, new Animation(go));
                                        window.animate(bottomRect, new Animation(go));

                                        window.addElement(counter);

                                        // The task swaps the counter text for the localized go
                                        // string, fades the counter out, adds the score label and
                                        // broadcasts STARTED; it runs through a SingleTaskExecutor
                                        // given 1.2f and activated on the window.
                                        SingleTaskExecutor goExecutor = new SingleTaskExecutor(new TaskExecutor.Task() {
                                            @Override
                                            public void run() {
                                                counter.setText(valuesBundle.get(GO));
                                                window.animate(counter, fadeOut);

                                                window.addElement(scoreLabel);
                                                screen.getAccessor().broadcast(GameProcessor.GameState.STARTED);
                                            }
                                        }, 1.2f);
                                        window.activate(goExecutor);
                                    }
                                })
                                .build();
                        window.animate(waveLabel, waveOut);
                    }
                })
                .build();

        window.addElement(waveLabel);

        // The info label uses the same one-second in and out fades as the wave label, but
        // afterwards it stays in the window, transparent.
        final Animation infoIn = new Animation.Builder()
                .setEndOpacity(1)
                .setTime(1)
                .setAnimationCompleteListener(new Animation.OnAnimationCompleteListener() {
                    @Override
                    public void animationCompleted(Animation animation) {
                        Animation infoOut = new Animation.Builder()
                                .setEndOpacity(0)
                                .setTime(1)
                                .setAnimationCompleteListener(new Animation.OnAnimationCompleteListener() {
                                    @Override
                                    public void animationCompleted(Animation animation) {

                                    }
                                })
                                .build();
                        window.animate(infoLabel, infoOut);
                    }
                })
                .build();

        infoLabel = newLabel();
        infoLabel.setText("GET READY FOR BUTTHURT");
        infoLabel.setSize(15);
        infoLabel.setColor(Color.BLACK);
        infoLabel.setOpacity(0);
        infoLabel.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.CENTER);
        infoLabel.setPosition(0, 40);

        window.addElement(infoLabel);

        // The wave and info animations start together, so both labels fade in at the same time.
        window.animate(waveLabel, waveIn);
        window.animate(infoLabel, infoIn);


        // The skip label takes one second to fade in and one to fade out, and is then removed from
        // the window.
        final Animation skipIn = new Animation.Builder()
                .setEndOpacity(1)
                .setTime(1)
                .setAnimationCompleteListener(new Animation.OnAnimationCompleteListener() {
                    @Override
                    public void animationCompleted(Animation animation) {
                        Animation skipOut = new Animation.Builder()
                                .setEndOpacity(0)
                                .setTime(1)
                                .setAnimationCompleteListener(new Animation.OnAnimationCompleteListener() {
                                    @Override
                                    public void animationCompleted(Animation animation) {
                                        window.removeElement(skipLabel);
                                    }
                                })
                                .build();
                        window.animate(skipLabel, skipOut);
                    }
                })
                .build();

        skipLabel = newLabel();
        skipLabel.setSize(25);
        skipLabel.setColor(Color.BLACK);
        skipLabel.setOpacity(0);
        skipLabel.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.BOTTOM);
        skipLabel.setPosition(0, 40);
        skipLabel.setTouchPadding(4);
        // Touching the skip label sends a PaymentMessage for SKIP_PRICE. On success, a NewGame
        // message carries the level manager's next level processor; failure only prints.
        skipLabel.setTouchDownHandler(new UITouchHandler() {
            @Override
            public boolean onTouchDown(int x, int y) {
                super.onTouchDown(x, y);
                screen.getAccessor().broadcast(new PaymentMessage(SKIP_PRICE, new PaymentMessage.PaymentListener() {
                    @Override
                    public void fail() {
                        System.out.println("omg mda");
                    }

                    @Override
                    public void success() {
                        System.out.println("kek: " + levelManager.getLevel());
                        screen.getAccessor().broadcast(new GameProcessor.NewGame(levelManager.getNextLevelProcessor()));
                    }
                }));
                return true;
            }
        });

        window.animate(skipLabel, skipIn);

        super.setTextValues();
    }


    @Override
    public void onshow() {

    }

    @Override
    public void onresize() {
        if (!initialized) {
            return;
        }
        // With a 720-wide window the arena is 1008 wide and 1008 / 0.64 = 1575 tall, so at scale
        // 1.4 it is wider than the window.
        float boundSize = window.getWidth() * scale;
        System.out.println("BOUND: " + boundSize);
        arena.setSize(boundSize, boundSize / 0.64f);

        // The bands sit half the arena width from the centre, and each takes half of the leftover
        // height: at 720 × 1280 the offsets are ±504 and the heights are (1280 − 1008) / 2 = 136.
        topRect.setPosition(0, boundSize / 2);
        topRect.setSize(topRect.getWidth(), (window.getHeight() - boundSize) / 2);
        bottomRect.setPosition(0, -boundSize / 2);
        bottomRect.setSize(bottomRect.getWidth(), (window.getHeight() - boundSize) / 2);

    }

}
