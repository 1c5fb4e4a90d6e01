package ru.calmevo.games.perekatrage;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.mockito.Mockito;
import org.mockito.invocation.InvocationOnMock;
import org.mockito.stubbing.Answer;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.SnapshotArray;

import ru.calmevo.games.gdx.ScreenContainer;
import ru.calmevo.games.gdx.ScriptedScreen;
import ru.calmevo.games.gdx.ScreenScript;
import ru.calmevo.games.gdx.ui.Label;
import ru.calmevo.games.gdx.ui.WindowElement;
import ru.calmevo.games.perekatrage.desktop.StandInPlatformCode;

/**
 * Runs the real game on the headless backend with a mocked GL, a 480 x 800 screen and preferences
 * in a temporary folder. Frames are driven by hand from the test thread.
 */
public class GameHarness {

    public static final int WIDTH = 480;
    public static final int HEIGHT = 800;
    /** One frame, in the sec * 10000 units that screens receive. */
    public static final int FRAME = 166;

    private static boolean started;

    public PerekatRageGame game;
    public StandInPlatformCode platform;

    /** Starts the backend once and wipes the stored values, so each game starts as a first run. */
    public static synchronized void startBackend() {
        if (!started) {
            HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
            config.updatesPerSecond = 1;
            try {
                File prefs = Files.createTempDirectory("prefs").toFile();
                prefs.deleteOnExit();
                new File(prefs, GameLogger.PREFERENCES_NAME).deleteOnExit();
                config.preferencesDirectory = Paths.get(System.getProperty("user.home")).toAbsolutePath()
                        .relativize(prefs.toPath().toAbsolutePath()).toString();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            new HeadlessApplication(new ApplicationAdapter() {
            }, config);
            GL20 gl = mock(GL20.class, withSettings().stubOnly());
            Answer<Void> ok = new Answer<Void>() {
                @Override
                public Void answer(InvocationOnMock invocation) {
                    int name = invocation.getArgument(1);
                    if (name == GL20.GL_COMPILE_STATUS || name == GL20.GL_LINK_STATUS) {
                        ((IntBuffer) invocation.getArgument(2)).put(0, 1);
                    }
                    return null;
                }
            };
            doAnswer(ok).when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
            doAnswer(ok).when(gl).glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
            when(gl.glCreateShader(anyInt())).thenReturn(1);
            when(gl.glCreateProgram()).thenReturn(1);
            when(gl.glCheckFramebufferStatus(anyInt())).thenReturn(GL20.GL_FRAMEBUFFER_COMPLETE);
            Gdx.gl = Gdx.gl20 = gl;
            MockGraphics graphics = mock(MockGraphics.class, withSettings().spiedInstance(new MockGraphics())
                    .defaultAnswer(Mockito.CALLS_REAL_METHODS).stubOnly());
            doReturn(WIDTH).when(graphics).getWidth();
            doReturn(HEIGHT).when(graphics).getHeight();
            doReturn(1 / 60f).when(graphics).getDeltaTime();
            Gdx.graphics = graphics;
            started = true;
        }
        Gdx.app.getPreferences(GameLogger.PREFERENCES_NAME).clear();
        Gdx.app.getPreferences(GameLogger.PREFERENCES_NAME).flush();
    }

    /** Creates the game as the desktop launcher does and sizes it to the window. */
    public GameHarness() {
        startBackend();
        platform = spy(new StandInPlatformCode());
        game = new PerekatRageGame(platform);
        game.create();
        game.resize(WIDTH, HEIGHT);
    }

    public GameLogger logger() {
        return (GameLogger) game.getDataHolder();
    }

    /** Renders frames through the game for the given number of seconds. */
    public void run(float seconds) {
        for (int frames = Math.round(seconds * 60); frames > 0; frames--) {
            game.render();
        }
    }

    /** Runs until the condition holds, failing after the given number of seconds. */
    public void runUntil(float seconds, Condition condition) {
        for (int frames = Math.round(seconds * 60); !condition.holds(); frames--) {
            if (frames == 0) {
                throw new AssertionError("timed out after " + seconds + " s");
            }
            game.render();
        }
    }

    public interface Condition {
        boolean holds();
    }

    /** Taps a point given in window pixels (y down), through the game's input processor. */
    public void tap(int x, int y) {
        game.container.getInputMultiplexer().touchDown(x, y, 0, 0);
        game.container.getInputMultiplexer().touchUp(x, y, 0, 0);
    }

    /** Taps the middle of an element where it is shown, inside the groups that hold it. */
    public void tap(WindowElement element) {
        Rectangle r = new Rectangle(element.getScreenRectangle());
        for (Object g = field(WindowElement.class, element, "parentGroup"); g != null;
                g = field(WindowElement.class, g, "parentGroup")) {
            r.x += ((WindowElement) g).getScreenRectangle().x;
            r.y += ((WindowElement) g).getScreenRectangle().y;
        }
        tap(Math.round(r.x + r.width / 2), Math.round(HEIGHT - r.y - r.height / 2));
    }

    /** The text a label shows. */
    public static String text(Label label) {
        return (String) field(Label.class, label, "text");
    }

    /** The screen in the top container's current-screen slot. */
    public Screen current() {
        return screens(game.container)[1];
    }

    /** The script of the current screen, when it is a scripted one. */
    public ScreenScript currentScript() {
        return script(current());
    }

    public static ScreenScript script(Screen screen) {
        return screen instanceof ScriptedScreen ? (ScreenScript) field(ScriptedScreen.class, screen, "script") : null;
    }

    /** The screens of a container, bottom first. */
    @SuppressWarnings("unchecked")
    public static Screen[] screens(ScreenContainer container) {
        SnapshotArray<Screen> screens = (SnapshotArray<Screen>) field(ScreenContainer.class, container, "screens");
        Screen[] result = new Screen[screens.size];
        for (int i = 0; i < result.length; i++) {
            result[i] = screens.get(i);
        }
        return result;
    }

    /** Reads a field the framework keeps to itself. */
    public static Object field(Class<?> owner, Object target, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
