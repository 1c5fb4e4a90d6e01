package ru.calmevo.games.perekatrage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;

import org.junit.Test;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import ru.calmevo.games.gdx.ScriptedScreen;
import ru.calmevo.games.gdx.ui.Label;
import ru.calmevo.games.gdx.ui.Window;
import ru.calmevo.games.gdx.ui.WindowElement;
import ru.calmevo.games.perekatrage.effects.FadeEffect;
import ru.calmevo.games.perekatrage.interfaces.Yoba;
import ru.calmevo.games.perekatrage.scripts.GameStateScript;
import ru.calmevo.games.perekatrage.scripts.LoseScript;
import ru.calmevo.games.perekatrage.scripts.MainMenuScript;

/**
 * The Waves mode and the end screen, played by taps and time as the mode chooser starts them.
 */
public class WavesTest {

    /** Taps a yoba of the given kind at a point in the window clear of every yoba of the other kind. */
    static boolean tapYoba(ModesTest.Round round, boolean falseOne) {
        Object[] yobas = round.process().instance.getYobas();
        for (Object o : yobas) {
            Vector2 point = live((Yoba) o, falseOne) ? clearPoint(yobas, (Yoba) o, GameHarness.WIDTH, GameHarness.HEIGHT) : null;
            if (point != null) {
                round.h.tap(Math.round(point.x), Math.round(GameHarness.HEIGHT - point.y));
                return true;
            }
        }
        return false;
    }

    /** A point of the yoba inside a view of the given size, clear of every yoba of the other kind, or null. */
    static Vector2 clearPoint(Object[] yobas, Yoba yoba, float width, float height) {
        Rectangle r = ((WindowElement) yoba.getGraphicalObject()).getScreenRectangle();
        for (int k = 0; k < 25; k++) {
            int i = k % 5 - 2, j = k / 5 - 2;
            float x = r.x + r.width / 2 + i * r.width / 6, y = r.y + r.height / 2 + j * r.height / 6;
            // The grid's corners are left out: a yoba's touch circle trails its image by a frame.
            if (i * i + j * j <= 4 && x > 1 && x < width - 1 && y > 1 && y < height - 1 && !covered(yobas, !yoba.isFalse(), x, y)) {
                return new Vector2(x, y);
            }
        }
        return null;
    }

    static boolean live(Yoba yoba, boolean falseOne) {
        return yoba != null && yoba.isFalse() == falseOne && !yoba.isUsed() && yoba.getGraphicalObject() != null;
    }

    static boolean covered(Object[] yobas, boolean falseOne, float x, float y) {
        for (Object o : yobas) {
            if (live((Yoba) o, falseOne)) {
                Rectangle r = ((WindowElement) ((Yoba) o).getGraphicalObject()).getScreenRectangle();
                float dx = x - r.x - r.width / 2, dy = y - r.y - r.height / 2, reach = r.width / 2 + 4;
                if (dx * dx + dy * dy < reach * reach) return true;
            }
        }
        return false;
    }

    /**
     * Taps every genuine yoba as it comes until the round's score reaches the given one or, with
     * a negative score, until a false yoba can be tapped.
     */
    static void play(ModesTest.Round round, int score) {
        GameProcessor processor = round.processor();
        for (int frames = 120 * 60; score >= 0 ? processor.getScore() < score : !tapYoba(round, true); frames--) {
            assertTrue("timed out", frames > 0);
            assertEquals(GameProcessor.GameState.STARTED, processor.getState());
            if (!tapYoba(round, false)) {
                round.h.game.render();
            }
        }
    }

    static Label label(Object script, Class<?> owner, String name) {
        return (Label) GameHarness.field(owner, script, name);
    }

    static String value(GameHarness h, String key) {
        return h.game.getBundle("values").get(key);
    }

    /** The end screen, once it has faded in. */
    static Object endScreen(ModesTest.Round round) {
        round.runToEnd();
        round.h.run(1);
        return GameHarness.script(round.screen.loseScreen);
    }

    /** Waits for the next round to be under way and returns its processor. */
    static WaveGameProcessor nextRound(ModesTest.Round round, GameProcessor old) {
        round.h.runUntil(10, () -> round.processor() != old
                && round.process().getState() == CommonGameProcessScreen.State.PLAYING);
        return (WaveGameProcessor) round.processor();
    }

    @Test
    public void aWavePassesAtItsQuotaAndContinueStartsTheNextWave() {
        ModesTest.Round round = new ModesTest.Round(new WaveGameProcessor(0));
        GameProcessor first = round.processor();
        play(round, 50);
        assertEquals(GameProcessor.GameState.PASSED, first.getState());
        // Tapped yobas and those that rolled through have left the round's yobas.
        for (Object yoba : round.process().instance.getYobas()) {
            assertTrue(yoba == null || !((Yoba) yoba).isUsed());
        }
        Object lose = endScreen(round);
        Label next = label(lose, LoseScript.class, "tryAgain");
        assertEquals(value(round.h, "continue"), GameHarness.text(next));
        GameLogger logger = round.h.logger();
        assertEquals(50, logger.getHighScore(WaveGameProcessor.class));
        assertEquals(0, logger.getGamesPlayed(WaveGameProcessor.class));

        round.h.tap(next);
        WaveGameProcessor second = nextRound(round, first);
        assertEquals(1, second.getLevel());
        assertEquals(50, second.getTotalScore());
    }

    @Test
    public void aLossOneShortIsStoredAndTryAgainStartsAtTheFirstWave() {
        ModesTest.Round round = new ModesTest.Round(new WaveGameProcessor(0));
        GameProcessor first = round.processor();
        play(round, 49);
        // The next genuine yoba is left to roll through.
        round.h.runUntil(30, () -> first.getState() == GameProcessor.GameState.LOSE);
        Object lose = endScreen(round);
        assertEquals(round.h.game.getBundle("game_phrases").get("fail_onepoint"),
                GameHarness.text(label(lose, LoseScript.class, "fail")));
        assertEquals(value(round.h, "WaveGameProcessor_name"), GameHarness.text(label(lose, LoseScript.class, "mode")));

        // Kept, and read back as a restarted program reads them.
        GameLogger restarted = new GameLogger(round.h.platform);
        assertEquals(49, restarted.getHighScore(WaveGameProcessor.class));
        assertEquals(1, restarted.getGamesPlayed(WaveGameProcessor.class));
        assertEquals(49, restarted.getIntegerValue(GameLogger.YOBAS_ELIMINATED_KEY));
        assertEquals(49, restarted.getIntegerValue(GameLogger.YOBAS_KEY));

        Label tryAgain = label(lose, LoseScript.class, "tryAgain");
        assertEquals(value(round.h, "try_again"), GameHarness.text(tryAgain));
        round.h.tap(tryAgain);
        WaveGameProcessor again = nextRound(round, first);
        assertEquals(0, again.getLevel());
        assertEquals(0, again.getScore());
    }

    @Test
    public void aFalseYobaLosesAtOnceAndQuitGoesToTheMainMenu() {
        ModesTest.Round round = new ModesTest.Round(new WaveGameProcessor(0));
        GameProcessor processor = round.processor();
        play(round, -1);
        assertEquals(GameProcessor.GameState.LOSE, processor.getState());
        Object lose = endScreen(round);
        assertEquals(1, round.h.logger().getGamesPlayed(WaveGameProcessor.class));

        round.h.tap(label(lose, LoseScript.class, "quit"));
        round.h.run(0.5f);
        assertTrue(round.h.currentScript() instanceof MainMenuScript);
    }

    @Test
    public void aFadeDisabledBetweenItsBlinksStaysOut() {
        Window window = new Window(mock(Batch.class));
        FadeEffect fade = new FadeEffect();
        fade.enable(window);
        // The fade-out ends; the fade-in waits 0.2 s.
        for (int i = 0; i < 12; i++) {
            window.act(500);
        }
        fade.disable();
        for (int i = 0; i < 3; i++) {
            window.act(1000);
        }
        assertEquals(0f, window.getOpacity(), 0f);
    }

    @Test
    public void theSkipChargesItsPriceAndStartsTheNextWave() {
        GameHarness h = new GameHarness();
        h.runUntil(10, () -> h.currentScript() instanceof MainMenuScript);
        // A reward pays exactly the price of the first skip.
        h.logger().increaseMoney(200);
        GameScreen screen = new GameScreen(h.game);
        screen.init();
        WaveGameProcessor first = new WaveGameProcessor(0);
        screen.setProcessor(first);
        ((ScriptedScreen) h.current()).setScreen(screen);
        Label skip = label(GameHarness.script(GameHarness.screens(screen)[1]), GameStateScript.class, "skipLabel");
        h.runUntil(3, () -> skip.getOpacity() > 0.9f);
        assertEquals(h.game.getBundle("values").format("skip_wave", "200 ¥"), GameHarness.text(skip));

        h.tap(skip);
        GameProcessor second = ((CommonGameProcessScreen) screen.processScreen).instance.getProcessor();
        assertEquals(1, ((WaveGameProcessor) second).getLevel());
        GameLogger logger = h.logger();
        assertEquals(200, logger.getIntegerValue(GameLogger.YOBAS_EVER_SPENT_KEY));
        assertEquals(logger.getIntegerValue(GameLogger.YOBAS_EVER_EARNED_KEY) - 200, logger.getIntegerValue(GameLogger.YOBAS_KEY));
        // The second skip costs 400, more than is left, so it is not offered.
        Label secondSkip = label(GameHarness.script(GameHarness.screens(screen)[1]), GameStateScript.class, "skipLabel");
        assertTrue(logger.getIntegerValue(GameLogger.YOBAS_KEY) < 400);
        assertNull(secondSkip.getParentWindow());
        h.runUntil(10, () -> ((CommonGameProcessScreen) screen.processScreen).getState() == CommonGameProcessScreen.State.PLAYING);
        assertSame(second, ((CommonGameProcessScreen) screen.processScreen).instance.getProcessor());
    }
}
