/*
 * Draws two separate game sessions on one display, one per half, each turned a quarter turn in the
 * opposite direction to the other. Each half is a ScreenContainer stacking a scripted background
 * under a ChildGameScreen. init wires those screens to the two child processors of one
 * ManagingGameProcessor and passes the manager to the parent screen. render rotates the batch
 * projection and scissors each half, while the input adapter added in setAccessor scales, splits
 * and rotates touches back the matching way before handing them to that half's multiplexer.
 */
package ru.calmevo.games.perekatrage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;

import ru.calmevo.games.gdx.ExtGame;
import ru.calmevo.games.gdx.ExtScreen;
import ru.calmevo.games.gdx.ScreenContainer;
import ru.calmevo.games.gdx.ScriptedScreen;
import ru.calmevo.games.gdx.ext.IGameInterface;
import ru.calmevo.games.gdx.ext.IScreen;
import ru.calmevo.games.gdx.ext.MessageReceiver;
import ru.calmevo.games.gdx.ui.Window;
import ru.calmevo.games.gdx.ui.WindowScreen;
import ru.calmevo.games.gdx.ui.handlers.TouchHandler;
import ru.calmevo.games.perekatrage.interfaces.Yoba;
import ru.calmevo.games.perekatrage.interfaces.YobaFactory;
import ru.calmevo.games.perekatrage.scripts.BackgroundScript;
import ru.calmevo.games.perekatrage.yobas.ObychnyYoba;

public class SplitScreenContainer extends ExtScreen implements MessageReceiver {
    private final Vector2 cacheVector = new Vector2();
    /**
     * Unrotated projection saved in render; each half starts from it, and the batch is restored to
     * it at the end.
     */
    private final Matrix4 cacheMatrix = new Matrix4();
    private ExtGame game;
    private GameScreen parent;
    private ScreenContainer screenContainer1;
    private ChildGameScreen gameScreen1;
    /**
     * Assigned the same object as screenContainer1, as container2 is with screenContainer2, and
     * never reassigned; the touch code uses one name and the lifecycle code the other.
     */
    private ScreenContainer container1;
    private ScreenContainer screenContainer2;
    private ChildGameScreen gameScreen2;
    private ScreenContainer container2;
    private ManagingGameProcessor managingGameProcessor;

    public SplitScreenContainer(ExtGame game, GameScreen parent) {
        super(game);
        this.game = game;
        this.parent = parent;
        screenContainer1 = new ScreenContainer();
        BackgroundScript scriptBg = new BackgroundScript();
        scriptBg.setSyncLoadingAssets(true);
        ScriptedScreen backgroundScreen = new ScriptedScreen(game, scriptBg);
        backgroundScreen.getWindow().setUseBatchMatrix(true);
        backgroundScreen.getWindow().setResizeMode(Window.ResizeMode.STRAIGHT);
        screenContainer1.addScreen(backgroundScreen, 0);
        gameScreen1 = new ChildGameScreen(game, parent);
        screenContainer1.addScreen(gameScreen1, 1);
        container1 = screenContainer1;

        screenContainer2 = new ScreenContainer();
        BackgroundScript scriptBg2 = new BackgroundScript();
        scriptBg2.setSyncLoadingAssets(true);
        ScriptedScreen backgroundScreen2 = new ScriptedScreen(game, scriptBg2);
        backgroundScreen2.getWindow().setUseBatchMatrix(true);
        backgroundScreen2.getWindow().setResizeMode(Window.ResizeMode.STRAIGHT);
        screenContainer2.addScreen(backgroundScreen2, 0);
        gameScreen2 = new ChildGameScreen(game, parent);
        screenContainer2.addScreen(gameScreen2, 1);
        container2 = screenContainer2;
    }

    @Override
    public void dispose() {
        container1.hide();
        container2.hide();
        container1.dispose();
        container2.dispose();
    }

    @Override
    public void generateTextures() {
    }

    @Override
    public void hide() {
        container1.hide();
        container2.hide();
    }

    @Override
    public void init() {
        // The two children this manager creates are read back as indices 0 and 1; each child's act
        // only calls childProcessorAct on the manager, so every per-frame step goes through the
        // manager.
        managingGameProcessor = new ManagingGameProcessor(new DeathmatchGameProcessor(), 2) {
            @Override
            protected GameProcessor createChildProcessor() {
                // This local parent is the manager itself and shadows the field of the same name,
                // which holds the owning GameScreen.
                final ManagingGameProcessor parent = this;
                return new DeathmatchGameProcessor() {
                    @Override
                    public void act(float delta) {
                        parent.childProcessorAct(delta);
                    }

                    @Override
                    public String getName() {
                        return "SplitScreenGameProcessor";
                    }
                };
            }
        };
        managingGameProcessor.setFactory(new YobaFactory() {
            @Override
            public Yoba getYoba() {
                return new ObychnyYoba();
            }
        });
        // Each container is initialised before its screen gets a processor, and the manager goes
        // to the parent last, once both halves are wired; SplitScreenGameScreen keeps its child
        // processors to score a draw.
        container1.init();
        gameScreen1.setProcessor(managingGameProcessor.getChildProcessors()[0]);
        container2.init();
        gameScreen2.setProcessor(managingGameProcessor.getChildProcessors()[1]);
        parent.receiveMessage(this, managingGameProcessor);
    }

    @Override
    public void pause() {
        container1.pause();
        container2.pause();
    }

    @Override
    public void receiveMessage(Object sender, Object message) {
        gameScreen1.receiveMessage(sender, message);
        gameScreen2.receiveMessage(sender, message);
    }

    @Override
    public void render(float delta) {
        // The batch is ended only if this call began it, so a batch the caller already opened
        // stays open.
        boolean startBatch = false;
        if (!game.getBatch().isDrawing()) {
            game.getBatch().begin();
            startBatch = true;
            Gdx.gl.glClearColor(1, 0, 0, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        }
        Gdx.gl.glClearColor(1, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        game.getBatch().setColor(1, 1, 1, 1);
        game.getBatch().setProjectionMatrix(camera.combined);
        // setProjectionMatrix copies into the batch's own matrix, so the in-place translate and
        // rotate below alter only that copy while cacheMatrix keeps the original.
        cacheMatrix.set(game.getBatch().getProjectionMatrix());

        /* Rendering bottom screen */
        game.getBatch().getProjectionMatrix().translate(viewportWidth, 0, 0);
        // Translating and then turning 90 degrees about z sends content point (a, b) to
        // (viewportWidth - b, a), so content x runs up the display.
        game.getBatch().getProjectionMatrix().rotate(0, 0, 1, 90);
        // Passing the edited matrix back through setProjectionMatrix is what makes the batch apply
        // the change.
        game.getBatch().setProjectionMatrix(game.getBatch().getProjectionMatrix());
        Gdx.gl20.glEnable(GL20.GL_SCISSOR_TEST);
        // Scissor boxes are in pixels from the bottom-left, so this keeps the lower half: rows 0
        // to 959 on a 1920-pixel-high display.
        Gdx.gl20.glScissor(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight() / 2);
        game.getBatch().setColor(1, 1, 1, 1);
        container1.render(delta);
        Gdx.gl20.glDisable(GL20.GL_SCISSOR_TEST);

        /* Rendering top screen */
        game.getBatch().setProjectionMatrix(cacheMatrix);
        // Starting from the saved matrix, the translation and the -90 degree turn send (a, b) to
        // (b, viewportHeight - a), the opposite turn to the bottom half.
        game.getBatch().getProjectionMatrix().translate(0, viewportHeight, 0);
        game.getBatch().getProjectionMatrix().rotate(0, 0, 1, -90);
        game.getBatch().setProjectionMatrix(game.getBatch().getProjectionMatrix());
        Gdx.gl20.glEnable(GL20.GL_SCISSOR_TEST);
        Gdx.gl20.glScissor(0, Gdx.graphics.getHeight() / 2, Gdx.graphics.getWidth(), Gdx.graphics.getHeight() / 2);
        game.getBatch().setColor(1, 1, 1, 1);
        container2.render(delta);
        Gdx.gl20.glDisable(GL20.GL_SCISSOR_TEST);

        game.getBatch().setProjectionMatrix(cacheMatrix);

        if (startBatch) {
            game.getBatch().end();
        }
    }

    @Override
    public void resize(int width, int height) {
        Vector2 size = new Vector2();
        Window.performResize(width, height, Window.PreferredBound.WIDTH, Window.BASE_BOUND_SIZE, size);
        size.scl(1.5f);
        super.resize((int) size.x, (int) size.y);
        // Each half is turned a quarter turn, so a container's width is half of this height and
        // its height is the full width: a 480 by 800 fit scales to 720 by 1200, and each container
        // gets 600 by 720.
        container1.resize((int) size.y / 2, (int) size.x);
        container2.resize((int) size.y / 2, (int) size.x);
    }

    @Override
    public void resume() {
        container1.resume();
        container2.resume();
    }

    @Override
    public void setAccessor(IGameInterface gameInterface) {
        super.setAccessor(gameInterface);
        // Only presses and releases are routed to the halves; drags and other events keep
        // InputAdapter's defaults, which return false.
        gameInterface.addInputProcessor(new InputAdapter() {
            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                // Display pixels are scaled to viewport units: screenY 1500 on a 1920-pixel
                // display with viewportHeight 1200 gives y 937.
                int x = (int) (screenX * (viewportWidth / Gdx.graphics.getWidth()));
                int y = (int) (screenY * (viewportHeight / Gdx.graphics.getHeight()));
                // Input y grows downward, so y at or past half the viewport is the lower half,
                // which container1 draws; the 937 above goes there.
                if (y >= viewportHeight / 2.0f) {
                    // viewportHeight - y turns the height into a bottom-origin value before the
                    // 90-degree turn that matches the bottom half's drawing; Math.abs makes both
                    // results non-negative.
                    TouchHandler.rotatePoint(cacheVector, x, viewportHeight - y, 0, 0, 90);
                    return screenContainer1.getInputMultiplexer().touchDown((int) Math.abs(cacheVector.x), (int) Math.abs(cacheVector.y), pointer, button);
                } else {
                    TouchHandler.rotatePoint(cacheVector, viewportWidth - x, y, 0, 0, -90);
                    return screenContainer2.getInputMultiplexer().touchDown((int) Math.abs(cacheVector.x), (int) Math.abs(cacheVector.y), pointer, button);
                }
            }

            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                int x = (int) (screenX * (viewportWidth / Gdx.graphics.getWidth()));
                int y = (int) (screenY * (viewportHeight / Gdx.graphics.getHeight()));
                // A release is routed by where it happens, so it can reach a different half from
                // the one that got the press.
                if (y >= viewportHeight / 2.0f) {
                    TouchHandler.rotatePoint(cacheVector, x, viewportHeight - y, 0, 0, 90);
                    return screenContainer1.getInputMultiplexer().touchUp((int) Math.abs(cacheVector.x), (int) Math.abs(cacheVector.y), pointer, button);
                } else {
                    TouchHandler.rotatePoint(cacheVector, viewportWidth - x, y, 0, 0, -90);
                    return screenContainer2.getInputMultiplexer().touchUp((int) Math.abs(cacheVector.x), (int) Math.abs(cacheVector.y), pointer, button);
                }
            }
        });
    }

    @Override
    public void show() {
    }

    /**
     * A GameScreen living in one half: the window screens it creates get the same batch-matrix and
     * STRAIGHT settings as the background, and every message it receives goes up to the outer
     * screen.
     */
    class ChildGameScreen extends GameScreen {
        protected Yoba yoba = null;
        protected boolean isDraw = false;
        protected GameScreen parent;

        public ChildGameScreen(ExtGame game, GameScreen parent) {
            super(game);
            this.parent = parent;
        }

        @Override
        protected IScreen getGameProcessScreen() {
            IScreen screen = super.getGameProcessScreen();
            if (screen instanceof WindowScreen) {
                ((WindowScreen) screen).getWindow().setUseBatchMatrix(true);
                ((WindowScreen) screen).getWindow().setResizeMode(Window.ResizeMode.STRAIGHT);
            }
            return screen;
        }

        @Override
        protected WindowScreen getStateScreen() {
            WindowScreen screen = super.getStateScreen();
            screen.getWindow().setUseBatchMatrix(true);
            screen.getWindow().setResizeMode(Window.ResizeMode.STRAIGHT);
            return screen;
        }

        @Override
        public void receiveMessage(Object sender, Object message) {
            // The outer screen hears each message first; a GameState is also sent through the
            // accessor to this half's processScreen, which is how FINISHED reaches each half.
            parent.receiveMessage(sender, message);
            if (message instanceof GameProcessor.GameState) {
                accessor.sendMessage(processScreen, message);
            }
        }
    }
}
