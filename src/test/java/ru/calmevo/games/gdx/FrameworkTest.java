/*
 * Pins down the framework's timing, animation, list, label, framebuffer, screen-container and
 * layout rules with small direct calls, mostly against Mockito mocks instead of real graphics.
 * Tasks and animations are driven by passing explicit time steps to act, so each check can be
 * traced by arithmetic. Tests that touch textures or GL first start the shared headless backend
 * through GameHarness.startBackend; the framebuffer test swaps in its own GL mock and restores the
 * shared one afterwards. The screen-container tests write calls into a string log to check
 * delivery order and stack positions.
 */
package ru.calmevo.games.gdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.mockito.InOrder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;

import ru.calmevo.games.gdx.ext.IAccessible;
import ru.calmevo.games.gdx.ext.IGameInterface;
import ru.calmevo.games.gdx.ext.MessageReceiver;
import ru.calmevo.games.gdx.ext.IScreen;
import ru.calmevo.games.gdx.ui.AnimationSet;
import ru.calmevo.games.gdx.ui.DynamicLabel;
import ru.calmevo.games.gdx.ui.Window;
import ru.calmevo.games.gdx.ui.WindowElement;
import ru.calmevo.games.gdx.ui.interfaces.Customizable;
import ru.calmevo.games.gdx.ui.interfaces.TaskExecutor;
import ru.calmevo.games.gdx.utils.ModifiedArrayList;
import ru.calmevo.games.gdx.utils.RepeatingTaskExecutor;
import ru.calmevo.games.gdx.utils.SingleTaskExecutor;
import ru.calmevo.games.gdx.utils.TaskExecutingManager;
import ru.calmevo.games.perekatrage.GameHarness;

/**
 * The rules of the screen and UI framework that every screen of the game rests on. Times are in
 * sec * 10000, as screens receive them.
 */
public class FrameworkTest {

    /**
     * Task that only counts its runs, so a test can see how often an executor fired.
     */
    static class CountingTask extends TaskExecutor.Task {
        int runs;

        @Override
        public void run() {
            runs++;
        }
    }

    @Test
    public void singleTaskRunsOnceAfterItsDelayAndIsDropped() {
        TaskExecutingManager manager = new TaskExecutingManager();
        CountingTask task = new CountingTask();
        // 0.25 s is 2500 units: two steps of 1000 stay short of it and the third crosses it.
        manager.addActivity(new SingleTaskExecutor(task, 0.25f));
        manager.act(1000);
        manager.act(1000);
        assertEquals(0, task.runs);
        manager.act(1000);
        manager.act(1000);
        // The fourth step shows the task ran once; afterwards it is marked cancelled and the
        // manager has dropped its executor.
        assertEquals(1, task.runs);
        assertTrue(task.isCancelled());
        assertEquals(0, manager.getArray().size);
    }

    @Test
    public void repeatingTaskRunsOncePerIntervalUntilItCancelsItself() {
        TaskExecutingManager manager = new TaskExecutingManager();
        final int[] runs = {0};
        // The task cancels itself on its third run, which is what stops the repeating executor.
        manager.addActivity(new RepeatingTaskExecutor(new TaskExecutor.Task() {
            @Override
            public void run() {
                if (++runs[0] == 3) {
                    cancel();
                }
            }
        }, 0.5f, 0.2f));
        manager.act(1000);
        assertEquals(0, runs[0]);
        for (int i = 0; i < 6; i++) {
            manager.act(1000);
        }
        // Elapsed 7000: runs at 2000 and 6000.
        assertEquals(2, runs[0]);
        // Ten more steps bring the third run; the self-cancel then makes the manager remove the
        // executor.
        for (int i = 0; i < 10; i++) {
            manager.act(1000);
        }
        assertEquals(3, runs[0]);
        assertEquals(0, manager.getArray().size);
    }

    @Test
    public void onlyExecutorsUsingTheMultiplierRunFaster() {
        TaskExecutingManager manager = new TaskExecutingManager();
        CountingTask scaled = new CountingTask();
        CountingTask plain = new CountingTask();
        manager.addActivity(new SingleTaskExecutor(scaled, 1f, true));
        manager.addActivity(new SingleTaskExecutor(plain, 1f, false));
        // Both delays are 1 s, or 10000 units; with multiplier 2 the scaled executor counts 5000
        // as 10000 and runs, while the plain one counts only 5000 and does not.
        manager.act(5000, 2f);
        assertEquals(1, scaled.runs);
        assertEquals(0, plain.runs);
    }

    @Test
    public void animationInterpolatesAndCompletesOnce() {
        Customizable element = mock(Customizable.class);
        // The start opacity comes from the element, since the builder sets only an end opacity.
        when(element.getOpacity()).thenReturn(1f);
        final List<Animation> completed = new ArrayList<Animation>();
        Animation animation = new Animation.Builder().setEndOpacity(0).setTime(1f)
                .setAnimationCompleteListener(new Animation.OnAnimationCompleteListener() {
                    @Override
                    public void animationCompleted(Animation anim) {
                        completed.add(anim);
                    }
                }).build();
        animation.setElement(element);
        // 2500 of 10000 units is a quarter of the way from 1 to 0, giving 0.75.
        animation.act(2500);
        verify(element).setOpacity(0.75f);
        animation.act(10000);
        animation.act(10000);
        // The first 10000 step overshoots and lands on exactly 0; verify expects one call, so the
        // second step set nothing more, and the single listener entry shows completion fired once.
        verify(element).setOpacity(0f);
        assertEquals(Arrays.asList(animation), completed);
        assertFalse(animation.isActive());
    }

    @Test
    public void builderStartValuesAreKeptOverTheElements() {
        Customizable element = mock(Customizable.class);
        when(element.getPosition()).thenReturn(new Vector2(0, 0));
        // The builder's start x of 100 wins over the element's 0: halfway, at 5000 of 10000 units,
        // gives 100 + 0.5 * 100 = 150.
        Animation animation = new Animation.Builder().setStartPosition(new Vector2(100, 0))
                .setEndPosition(new Vector2(200, 0)).setTime(1f).build();
        animation.setElement(element);
        animation.act(5000);
        verify(element).setPosition(150f, 0f);
    }

    @Test
    public void animationSetShowsEveryFrameOnceAndCompletesOnTheLast() {
        GameHarness.startBackend();
        AnimationSet set = new AnimationSet(mock(AssetManager.class), "xp_", 3);
        final List<WindowElement> completed = new ArrayList<WindowElement>();
        set.setAnimationCompleteListener(new AnimationSet.AnimationCompleteListener() {
            @Override
            public void onAnimationComplete(AnimationSet animationSet, WindowElement target) {
                completed.add(target);
            }
        });
        Batch batch = mock(Batch.class);
        // Stubbed because an unstubbed mock returns null for the projection matrix.
        when(batch.getProjectionMatrix()).thenReturn(new Matrix4());
        List<WindowElement> shown = new ArrayList<WindowElement>();
        // The element at index 0 is sampled before and after each of four draws, five samples in
        // all.
        shown.add(set.getElements().get(0));
        for (int i = 0; i < 4; i++) {
            set.draw(batch, 1);
            shown.add(set.getElements().get(0));
        }
        // Three distinct elements among five samples means each frame appeared and no fourth did;
        // the listener got the third sample exactly once, and the first draw already moved off the
        // first frame.
        assertEquals(3, new HashSet<WindowElement>(shown).size());
        assertEquals(Arrays.asList(shown.get(2)), completed);
        assertFalse(shown.get(1) == shown.get(0));
    }

    @Test
    public void modifiedListKeepsUnlockedChangesWhenALockRebuildsIt() {
        // remove(0) drops a and remove("b") drops b, leaving c, d; e is added under the lock, and
        // after unlock the list is c, d, e, so both earlier removals survive the rebuild.
        ModifiedArrayList<String> list = new ModifiedArrayList<String>(Arrays.asList("a", "b", "c", "d"));
        list.remove(0);
        list.remove("b");
        list.lock();
        list.add("e");
        list.unlock();
        assertEquals(Arrays.asList("c", "d", "e"), list);
    }

    @Test
    public void dynamicLabelShowsItsStartValueBeforeCounting() {
        BitmapFont font = mock(BitmapFont.class);
        // An unstubbed mock would return null from getData, so the label gets mock font data to
        // read.
        when(font.getData()).thenReturn(mock(BitmapFont.BitmapFontData.class));
        DynamicLabel label = new DynamicLabel(font, 5, 1f);
        Batch batch = mock(Batch.class);
        label.draw(batch, 1);
        verify(font).draw(eq(batch), eq("5"), anyFloat(), anyFloat());
    }

    @Test
    public void frameBuffersGetTheirSpritesAndAreReleased() {
        GameHarness.startBackend();
        // The shared GL is saved and put back in finally, so the mock set here does not leak into
        // later tests.
        GL20 shared = Gdx.gl20;
        GL20 gl = mock(GL20.class);
        // Reporting a complete framebuffer lets framebuffer setup go ahead on the mock.
        when(gl.glCheckFramebufferStatus(anyInt())).thenReturn(GL20.GL_FRAMEBUFFER_COMPLETE);
        Gdx.gl = Gdx.gl20 = gl;
        try {
            Batch batch = mock(Batch.class);
            when(batch.getProjectionMatrix()).thenReturn(new Matrix4());
            when(batch.isDrawing()).thenReturn(true);
            Window window = new Window(batch);
            window.setShouldBeRenderedToTexture(true);
            window.draw();
            // The window must bind a framebuffer, flush the batch, bind again, and only then draw
            // the texture region; the in-order check catches a flush or draw at the wrong point.
            InOrder order = inOrder(gl, batch);
            order.verify(gl).glBindFramebuffer(eq(GL20.GL_FRAMEBUFFER), anyInt());
            order.verify(batch).flush();
            order.verify(gl).glBindFramebuffer(eq(GL20.GL_FRAMEBUFFER), anyInt());
            order.verify(batch).draw(any(TextureRegion.class), anyFloat(), anyFloat(), anyFloat(), anyFloat());

            // The container takes its batch from the game, so the mock game hands back the same
            // batch.
            ExtGame game = mock(ExtGame.class);
            when(game.getBatch()).thenReturn(batch);
            BufferedScreenContainer container = new BufferedScreenContainer(game, mock(IScreen.class));
            // After a resize, dispose must delete exactly one framebuffer, as verify expects a
            // single call.
            container.resize(480, 800);
            container.dispose();
            verify(gl).glDeleteFramebuffer(anyInt());
        } finally {
            Gdx.gl = Gdx.gl20 = shared;
        }
    }

    /**
     * Screen that writes each message as name:message into the shared log, keeps the accessor its
     * container sets, and counts show calls.
     */
    static class Probe extends ScreenAdapter implements MessageReceiver, IAccessible {
        final String name;
        final List<String> log;
        IGameInterface accessor;
        int shown;

        Probe(String name, List<String> log) {
            this.name = name;
            this.log = log;
        }

        @Override
        public void receiveMessage(Object sender, Object message) {
            log.add(name + ":" + message);
        }

        @Override
        public IGameInterface getAccessor() {
            return accessor;
        }

        @Override
        public void setAccessor(IGameInterface accessor) {
            this.accessor = accessor;
        }

        @Override
        public void show() {
            shown++;
        }
    }

    /**
     * Container that is also a receiver, logging with a container: prefix so its place in the
     * delivery order shows.
     */
    static class Container extends ScreenContainer implements MessageReceiver {
        final List<String> log;

        Container(List<String> log) {
            this.log = log;
        }

        @Override
        public void receiveMessage(Object sender, Object message) {
            log.add("container:" + message);
        }
    }

    @Test
    public void broadcastGoesToContainerThenScreensThenReceivers() {
        final List<String> log = new ArrayList<String>();
        Container container = new Container(log);
        Probe a = new Probe("a", log);
        Probe b = new Probe("b", log);
        container.pushScreen(a);
        container.pushScreen(b);
        container.addReceiver(new Probe("receiver", log));
        // Broadcasting through b's accessor reaches b itself too, so the sender is not skipped.
        b.getAccessor().broadcast("m");
        assertEquals(Arrays.asList("container:m", "a:m", "b:m", "receiver:m"), log);
    }

    @Test
    public void popRemovesTheCallersScreenAndChangeKeepsItsPlace() {
        List<String> log = new ArrayList<String>();
        ScreenContainer container = new ScreenContainer();
        Probe a = new Probe("a", log);
        Probe b = new Probe("b", log);
        Probe c = new Probe("c", log);
        container.pushScreen(a);
        container.pushScreen(b);
        container.pushScreen(c);
        // b is in the middle, not on top: popping through its accessor removes b, so c moves down
        // to index 1.
        b.getAccessor().popScreen();
        assertEquals(2, container.screens.size);
        assertEquals(1, container.screens.indexOf(c, true));

        Probe d = new Probe("d", log);
        // Changing through a's accessor puts d into a's slot at index 0 without changing the
        // count, shows d once, and binds d's accessor to d.
        a.getAccessor().changeScreen(d);
        assertEquals(2, container.screens.size);
        assertEquals(0, container.screens.indexOf(d, true));
        assertEquals(1, d.shown);
        assertSame(d, ((ScreenContainer.ScreenAccessor) d.getAccessor()).screen);
    }

    @Test
    public void texturePickerTakesTheFirstBucketAndMovesBySteps() {
        // 480 matches its bucket directly; 500 is above it, so the first bucket that fits is
        // res640, and a step of -1 moves back to res480.
        assertEquals("res480/a.png", TexturePicker.pick("a.png", 480, 0));
        assertEquals("res640/a.png", TexturePicker.pick("a.png", 500, 0));
        assertEquals("res480/a.png", TexturePicker.pick("a.png", 500, -1));
        // Ten steps down from 480 stop at res60; from 480, three steps up reach res1200 and four
        // reach resmax, while from 800 one step up reaches res1200.
        assertEquals("res60/a.png", TexturePicker.pick("a.png", 480, -10));
        assertEquals("res1200/a.png", TexturePicker.pick("a.png", 480, 3));
        assertEquals("resmax/a.png", TexturePicker.pick("a.png", 480, 4));
        assertEquals("res1200/a.png", TexturePicker.pick("a.png", 800, 1));
        assertEquals("resmax/a.png", TexturePicker.pick("a.png", 1300, -2));
    }

    @Test
    public void windowScaleIsCappedByThePreferredBound() {
        Vector2 size = new Vector2();
        // Bounded by width against 480, a 1440 x 2560 screen scales by 1440 / 480 = 3, leaving a
        // 480 x 2560/3 view; a 480 x 800 screen gives scale 1 and keeps its size.
        assertEquals(3f, Window.performResize(1440, 2560, Window.PreferredBound.WIDTH, 480, size), 0f);
        assertEquals(new Vector2(480, 2560 / 3f), size);
        assertEquals(1f, Window.performResize(480, 800, Window.PreferredBound.WIDTH, 480, size), 0f);
        assertEquals(new Vector2(480, 800), size);
        // A zero bound falls back to 1 instead of dividing by zero.
        assertEquals(1f, Window.performResize(0, 800, Window.PreferredBound.WIDTH, 480, size), 0f);
        assertEquals(new Vector2(0, 800), size);
    }
}
