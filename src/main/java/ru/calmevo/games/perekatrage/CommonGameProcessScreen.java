package ru.calmevo.games.perekatrage;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.Pool;

import ru.calmevo.games.gdx.Animation;
import ru.calmevo.games.gdx.ExtGame;
import ru.calmevo.games.gdx.SoundManager;
import ru.calmevo.games.gdx.TexturePicker;
import ru.calmevo.games.gdx.ext.IGameInterface;
import ru.calmevo.games.gdx.ext.MessageReceiver;
import ru.calmevo.games.gdx.ui.Image;
import ru.calmevo.games.gdx.ui.WindowElement;
import ru.calmevo.games.gdx.ui.WindowScreen;
import ru.calmevo.games.gdx.ui.interfaces.TaskExecutor;
import ru.calmevo.games.gdx.utils.RepeatingTaskExecutor;
import ru.calmevo.games.gdx.utils.SingleTaskExecutor;
import ru.calmevo.games.perekatrage.effects.Effect;
import ru.calmevo.games.perekatrage.factories.DefaultFactory;
import ru.calmevo.games.perekatrage.interfaces.GameRendererListener;
import ru.calmevo.games.perekatrage.interfaces.IGameInstance;
import ru.calmevo.games.perekatrage.interfaces.Yoba;

/**
 * Common screen class for playing modes.
 */
public abstract class CommonGameProcessScreen extends WindowScreen implements MessageReceiver, GameRendererListener {

    public final static float BASE_WIDTH = 220;

    /**
     * Maximum number of free pooled Images; also the size reserved for the window manager's
     * element array.
     */
    private final static int CAPACITY = 32;

    public final static float MAX_HEIGHT = 1200;

    public final static float SPEED_COEFFICIENT = 1.98f;

    //currently activated Effect(-s)
    protected Array<Effect> effects = new Array<>();

    //last pushed (eliminated) Image
    protected Image lastInteracted = null;
    protected IGameInstance instance;
    /**
     * Pool of Images reused for displayed yobas, keeping at most CAPACITY free ones.
     */
    protected Pool<Image> yobasPool = new Pool<Image>(CAPACITY) {
        @Override
        protected Image newObject() {
            return new Image();
        }
    };

    protected State state = State.FINISHED;

    int count = 0;

    protected I18NBundle gameDataBundle;

    /**
     * Default constructor. Initializes Yoba pool by allocating its full capacity in advance.
     */
    public CommonGameProcessScreen(ExtGame game) {
        super(game);

        //reserve space for the maximum number of yobas may pop up at the same time on a screen
        Array<Image> temporaryFreeYobas = new Array<>(CAPACITY);
        gameDataBundle = game.getBundle("gamedata");
        // All CAPACITY Images are obtained before any is freed, so the pool must create 32
        // distinct objects. Obtaining and freeing one at a time would keep reusing a single Image.
        for (int i = 0; i < CAPACITY; ++i) {
            temporaryFreeYobas.add(yobasPool.obtain());
        }
        // Hands the preallocated Images back, so early spawns don't allocate.
        yobasPool.freeAll(temporaryFreeYobas);

        gameDataBundle = game.getBundle("gamedata");
        // Reserves room for CAPACITY elements so the window's element array doesn't grow while the
        // game runs.
        window.getManager().getArray().ensureCapacity(CAPACITY);
    }

    @Override
    public abstract void addYoba(Yoba e);

    /**
     * Registers the effect as active and enables it on the window.
     */
    @Override
    public void enableEffect(Effect effect) {
        effects.add(effect);
        effect.enable(window);
    }

    /**
     * The game has been finished on a certain reason.
     * On a loss the music is paused and the game-over animation is slowed down.
     *
     * @param reason a reason why the game has been finished.
     */
    @Override
    public void finishGame(GameProcessor.GameState reason, final Yoba e) {
        //this is used to slow down the game-over animation
        float mul = 10;
        // On a loss the window runs at a tenth of real time in SLOWED state (see render). With mul
        // = 1 the 0.1 s fade and 0.2 s delay then take about as long in real time as the mul = 10
        // values do otherwise.
        if (reason == GameProcessor.GameState.LOSE) {

            SoundManager.getInstance().getMusicAsset(game.getAssetManager(), SoundManager.getInstance().
                    getMarked("ost")).pause();

            // False yobas end the game without the collision sound.
            if(!e.isFalse())
            SoundManager.getInstance().playSoundAsset(game.getAssetManager(), "collision.mp3");

            state = State.SLOWED;
            // Listeners first receive the yoba itself, then a PushYoba pairing it with the last
            // interacted Image.
            accessor.broadcast(e);
            PushYoba pushYoba = new PushYoba();
            pushYoba.yoba = e;
            pushYoba.graphicalElement = lastInteracted;
            accessor.broadcast(pushYoba);
            mul = 1;
        }
        Animation animation = new Animation.Builder().setEndOpacity(0).setTime(0.1f * mul).build();

        final GameProcessor.GameResult result = new GameProcessor.GameResult();
        result.setProcessor(instance.getProcessor());
        result.setState(reason);

        // After this delayed task runs, yobasPool and effects are null, so nothing may touch them
        // once the game has finished.
        window.activate(new SingleTaskExecutor(new TaskExecutor.Task() {
            @Override
            public void run() {
                yobasPool.clear();
                yobasPool = null;
                effects = null;
                accessor.broadcast(new GameProcessor.ResultWrapper(result));
            }
        }, 0.2f * mul));
        // Effects are disabled right away, before the delayed task nulls the list.
        for (Effect effect : effects)
            effect.disable();
        window.animate(window, animation);
    }

    protected State getState() {
        return state;
    }

    /**
     * This method should be subclassed, if it is desired to place different objects
     * differently on a screen depended on certain values of objects itself.
     *
     * @param e    the object to be placed.
     * @param view the actor to be placed.
     */
    @Override
    abstract public void handleInteraction(Yoba e, Object view);

    @Override
    public void init() {
        super.init();
        SoundManager.getInstance().playMusicAsset(game.getAssetManager(), SoundManager.getInstance().
                getMarked("ost"), true);
        // Keeps loading queued assets every 0.33 s while playing. Outside PLAYING, render updates
        // the asset manager every frame instead.
        window.activate(new RepeatingTaskExecutor(new TaskExecutor.Task() {
            @Override
            public void run() {
                game.getAssetManager().update();
            }
        }, 0.33f, false));
    }

    /**
     * Handles game state changes and the game processor to be played.
     */
    @Override
    public void receiveMessage(Object sender, Object data) {
        // Only STARTED and FINISHED change the screen state; other game states are ignored here.
        if (data instanceof GameProcessor.GameState) {
            switch ((GameProcessor.GameState) data) {
                case STARTED:
                    state = State.PLAYING;
                    break;
                case FINISHED:
                    state = State.SLOWED;
                    break;
            }
        } else if (data instanceof GameProcessor) {
            GameProcessor processor = (GameProcessor) data;
            // Every new processor gets a fresh factory over the holder's yobas. The game's data
            // holder must be a GameLogger.
            processor.setFactory(new DefaultFactory(((GameLogger) game.getDataHolder()).getYobaHolder().getYobas()));
            // Replaces any previous instance, so the latest processor message decides what render
            // drives.
            instance = new PhysicslessGameInstance(this, game, window, processor);

            // Shows the processor's starting score immediately.
            updateScore(processor.getScore());
        }
    }

    /**
     * This method may be subclassed, if it is desired to remove/delete objects
     * differently depended on certain values of objects itself. By default it does nothing.
     */
    @Override
    public void removeYoba(Yoba e, Object view) {
    }

    @Override
    public void render(float delta) {
        if(state != State.PLAYING)
            game.getAssetManager().update();

        // A GameProcessor message must arrive before the first frame is rendered.
        if (instance == null)
            throw new RuntimeException("The game instance is not specified.");
        switch (state) {
            case PLAYING:
                instance.act(delta);
                // Window time is scaled by the instance's speed multiplier, so a multiplier of 0.5
                // moves everything at half speed.
                window.act(delta * instance.getSpeedMultiplier());
                break;
            case SLOWED:
                // Tenfold slow motion for the end-of-game animation.
                window.act(delta/10f);
                break;
            // STOPPED and the initial FINISHED state freeze the scene but still draw it.
            case STOPPED:
                //do nothing
                break;
        }
        window.draw();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // Skin textures are reloaded for every yoba on resize. The picker comes from the gamedata
        // key made of the yoba name plus "_skin", e.g. a yoba named "x" uses "x_skin".
        for (Yoba y : ((GameLogger) game.getDataHolder()).getYobaHolder().getYobas()) {
            String skinName = y.getName();
            skinName+="_skin";
            String picker = gameDataBundle.get(skinName);
            Image.load(game.getAssetManager(), new TexturePicker.Pickable(picker));
        }
    }

    @Override
    public void setAccessor(IGameInterface accessor) {
        super.setAccessor(accessor);
    }

    @Override
    public void updateScore(int score) {
        accessor.broadcast(new IGameInstance.Score(score));
    }

    /**
     * This method should be subclassed, if it is desired to process
     * objects (e.g. to reduce their quantities) which have reached
     * the end of their paths rather then these were touched by user.
     * By default it does nothing.
     */
    @Override
    public void yobaReachedEnd(Yoba e, Object view) {
    }

    public enum State {
        PLAYING, STOPPED, SLOWED, FINISHED
    }

    public static class PushYoba {
        public Yoba yoba;
        public WindowElement graphicalElement;
    }
}
