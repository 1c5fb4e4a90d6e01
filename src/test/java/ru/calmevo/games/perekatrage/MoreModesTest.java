/*
 * Drives whole rounds of the Arena, Pursuit, Hardcore and Zen modes through ModesTest.Round and
 * GameHarness. It taps yobas at their on-screen rectangles and renders frames between taps, then
 * checks score, money and what GameLogger stored. play is the shared driver: each frame it scans
 * the yobas on the process screen, taps the genuine ones that tapPoint finds uncovered, and
 * returns once it has tapped one that matches the given predicate. withMoneyYobas wraps a screen
 * maker so BitcoinYoba and JewYoba are unlocked before the screen is built. assertStored checks
 * the logger after a loss.
 */
package ru.calmevo.games.perekatrage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import org.junit.Test;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import ru.calmevo.games.gdx.ScreenScript;
import ru.calmevo.games.gdx.ui.Label;
import ru.calmevo.games.gdx.ui.WindowElement;
import ru.calmevo.games.perekatrage.interfaces.Yoba;
import ru.calmevo.games.perekatrage.interfaces.YobaFactory;
import ru.calmevo.games.perekatrage.scripts.ArenaTopScript;
import ru.calmevo.games.perekatrage.scripts.ChooseModeScript;
import ru.calmevo.games.perekatrage.scripts.GuideScript;
import ru.calmevo.games.perekatrage.scripts.MainMenuScript;
import ru.calmevo.games.perekatrage.yobas.BitcoinYoba;
import ru.calmevo.games.perekatrage.yobas.JewYoba;
import ru.calmevo.games.perekatrage.yobas.MoneyBasedYoba;
import ru.calmevo.games.perekatrage.yobas.ObychnyYoba;

/**
 * A round of Arena, Pursuit, Hardcore and Zen, each built as the mode chooser builds it and played
 * by taps and time, then the rules these modes rest on.
 */
public class MoreModesTest {

    /** Checks what GameLogger stored for the round that just ended in a loss. */
    static void assertStored(ModesTest.Round round) {
        // Meant for use after runToEnd, so the state must already be LOSE. The high score is
        // compared with getTotalScore, but the eliminated count is compared with getScore. A
        // games-played count of 1 holds only if the logger saw no earlier round of this processor
        // class.
        GameProcessor processor = round.processor();
        assertEquals(GameProcessor.GameState.LOSE, processor.getState());
        GameLogger logger = round.h.logger();
        assertEquals(processor.getTotalScore(), logger.getHighScore(processor.getClass()));
        assertEquals(1, logger.getGamesPlayed(processor.getClass()));
        // Both keys hold running totals, so they match this round's figures only when nothing else
        // added to them first. ScreensTest shows that increaseMoney also adds to YOBAS_KEY.
        assertEquals(processor.getScore(), logger.getIntegerValue(GameLogger.YOBAS_ELIMINATED_KEY));
        assertEquals(processor.getEarnedMoney(), logger.getIntegerValue(GameLogger.YOBAS_KEY));
    }

    /** A screen maker that first unlocks the money yobas, as buying them in the store does. */
    static Function<PerekatRageGame, GameScreen> withMoneyYobas(Function<PerekatRageGame, GameScreen> maker) {
        // The unlocking runs inside the returned function, just before maker, so whatever the
        // screen reads from the logger while being built already sees the two kinds unlocked.
        return game -> {
            GameLogger logger = (GameLogger) game.getDataHolder();
            // The holder lists the yobas, and only BitcoinYoba and JewYoba instances among them
            // are unlocked; the rest keep their state.
            for (Yoba yoba : logger.getYobaHolder().getYobas()) {
                if (yoba instanceof BitcoinYoba || yoba instanceof JewYoba) {
                    logger.unlockYoba(yoba);
                }
            }
            return maker.apply(game);
        };
    }

    /**
     * Keeps the round going by tapping the genuine yobas in sight, until a yoba that matches the
     * target is in sight: taps that one and returns it.
     */
    static Yoba play(ModesTest.Round round, Predicate<Yoba> target) {
        // The loop gives up after 3600 rendered frames, and the AssertionError below then fails
        // the test.
        for (int frames = 60 * 60; frames > 0; frames--) {
            // The array may hold null slots, and those are skipped.
            Object[] yobas = round.process().instance.getYobas();
            for (int i = 0; i < yobas.length; i++) {
                Yoba yoba = (Yoba) yobas[i];
                boolean hit = yoba != null && target.test(yoba);
                // A yoba is tapped only when it is genuine or the target, not used yet and drawn.
                // A false yoba that is not the target is left alone, because in Hardcore such a
                // tap loses the round.
                if (yoba != null && (hit || !yoba.isFalse()) && !yoba.isUsed() && yoba.getGraphicalObject() != null) {
                    Vector2 point = tapPoint(yobas, i);
                    if (point != null) {
                        // Screen rectangles measure y upward, while tap measures it the other way.
                        // So a point 30 above the bottom is tapped at HEIGHT - 30.
                        round.h.tap(Math.round(point.x), Math.round(GameHarness.HEIGHT - point.y));
                        // Genuine yobas that are not the target are tapped, and the scan goes on
                        // through the same frame. Only a target ends play.
                        if (hit) {
                            return yoba;
                        }
                    }
                }
            }
            // One frame is rendered after each full scan, so yobas move and new ones can spawn
            // before the next look.
            round.h.game.render();
        }
        throw new AssertionError("no such yoba came");
    }

    /** A point of the i-th yoba in sight that no yoba drawn over it covers, or null. */
    static Vector2 tapPoint(Object[] yobas, int i) {
        // The five sample points are the centre of the rectangle and the four points at 30% and
        // 70% of its width and height.
        Rectangle r = ((WindowElement) ((Yoba) yobas[i]).getGraphicalObject()).getScreenRectangle();
        for (float[] f : new float[][] {{0.5f, 0.5f}, {0.3f, 0.3f}, {0.7f, 0.3f}, {0.3f, 0.7f}, {0.7f, 0.7f}}) {
            Vector2 point = new Vector2(r.x + r.width * f[0], r.y + r.height * f[1]);
            // A point counts only if it is inside the screen and more than 100 below the top edge,
            // the same band tapYoba keeps clear of.
            boolean free = point.x > 0 && point.x < GameHarness.WIDTH && point.y > 0 && point.y < GameHarness.HEIGHT - 100;
            // Only yobas later in the array are checked, since they count as drawn over this one.
            // A used or undrawn yoba covers nothing.
            for (int j = i + 1; j < yobas.length && free; j++) {
                Yoba over = (Yoba) yobas[j];
                free = over == null || over.isUsed() || over.getGraphicalObject() == null
                        || !((WindowElement) over.getGraphicalObject()).getScreenRectangle().contains(point);
            }
            if (free) {
                return point;
            }
        }
        // Reached when all five points are off screen, in the top band or covered; play then skips
        // this yoba for the frame.
        return null;
    }

    @Test
    public void theChooserPagesToArenaAndItsGuideStartsTheRound() {
        GameHarness h = new GameHarness();
        // Waits for the intro to give way to the main menu, then runs once more before the tap
        // that opens the chooser.
        h.runUntil(10, () -> h.currentScript() instanceof MainMenuScript);
        h.run(1);
        h.tap(240, 362);
        h.runUntil(10, () -> h.currentScript() instanceof ChooseModeScript);
        ScreenScript chooser = h.currentScript();
        h.run(1);
        // Next, next, previous leaves the chooser on its second page, so paging back is exercised
        // too.
        for (String page : new String[] {"nextPage", "nextPage", "previousPage"}) {
            h.tap((WindowElement) GameHarness.field(ChooseModeScript.class, chooser, page));
            h.run(1);
        }
        // The top row of the second page.
        h.tap(240, 256);
        h.runUntil(10, () -> h.currentScript() instanceof GuideScript);
        ScreenScript guide = h.currentScript();
        // The guide's label must show the Arena text from the values bundle, which proves the
        // picked row was Arena.
        Object text = GameHarness.field(GuideScript.class, guide, "yobaLabel");
        assertEquals(h.game.getBundle("values").get("ArenaDefaultGameProcessor_obychny_yoba_text"),
                GameHarness.field(Label.class, text, "text"));
        h.run(3);
        h.tap((WindowElement) GameHarness.field(GuideScript.class, guide, "ok"));
        h.runUntil(10, () -> h.current() instanceof ArenaGameScreen);
        // The process screen belongs to the GameScreen now current. The round has started once it
        // reports PLAYING.
        CommonGameProcessScreen process = (CommonGameProcessScreen) ((GameScreen) h.current()).processScreen;
        h.runUntil(10, () -> process.getState() == CommonGameProcessScreen.State.PLAYING);
        assertTrue(process.instance.getProcessor() instanceof ArenaDefaultGameProcessor);
    }

    @Test
    public void arenaScoresATapAndEndsWhenAYobaReachesTheKing() {
        ModesTest.Round round = new ModesTest.Round(ArenaGameScreen::new, new ArenaDefaultGameProcessor());
        assertTrue(GameHarness.script(round.screen.gameStateScreen) instanceof ArenaTopScript);
        Rectangle king = ((ArenaGameProcessScreen) round.screen.processScreen).king.getScreenRectangle();
        assertEquals(GameHarness.WIDTH / 2, king.x + king.width / 2, 1);
        assertEquals(GameHarness.HEIGHT / 2, king.y + king.height / 2, 1);
        GameProcessor processor = round.processor();
        // A single genuine tap must give a score of exactly 1. runToEnd then lets a yoba reach the
        // king.
        play(round, yoba -> !yoba.isFalse());
        assertEquals(1, processor.getScore());
        round.runToEnd();
        assertStored(round);
        // In Arena each tap pays one, so the money earned equals the score.
        assertEquals(processor.getScore(), processor.getEarnedMoney());
    }

    @Test
    public void pursuitEndsOnlyOnTheFifthMissInARow() {
        ModesTest.Round round = new ModesTest.Round(new PursuitGameProcessor());
        PursuitGameProcessor processor = (PursuitGameProcessor) round.processor();
        // With no taps, the test waits up to 20 until four yobas in a row have been missed. At
        // four the round must still be STARTED.
        round.h.runUntil(20, () -> processor.fallen == 4);
        assertEquals(GameProcessor.GameState.STARTED, processor.getState());
        play(round, yoba -> !yoba.isFalse());
        // A tap speeds the chase up and clears the run of misses.
        assertEquals(0, processor.fallen);
        assertTrue(processor.getSpeedMultiplier() > 0.5f);
        assertTrue(processor.getTotalScore() > 0);
        // With no further taps, the misses build up again from 0, and the loss comes at exactly
        // five.
        round.h.runUntil(20, () -> processor.getState() == GameProcessor.GameState.LOSE);
        assertEquals(5, processor.fallen);
        round.runToEnd();
        assertStored(round);
    }

    @Test
    public void hardcoreScoresTwoYenATapAndEndsOnAFalseTap() {
        ModesTest.Round round = new ModesTest.Round(new HardcoreGameProcessor());
        GameProcessor processor = round.processor();
        play(round, yoba -> !yoba.isFalse());
        assertEquals(1, processor.getScore());
        // One genuine tap scores 1 but earns 2.
        assertEquals(2, processor.getEarnedMoney());
        // Here the false yoba is the target, so play taps it, and that one tap loses the round.
        play(round, Yoba::isFalse);
        assertEquals(GameProcessor.GameState.LOSE, processor.getState());
        round.runToEnd();
        assertStored(round);
    }

    @Test
    public void zenRollsSlowlyAndEndsOnAMiss() {
        ModesTest.Round round = new ModesTest.Round(new ZenGameProcessor());
        GameProcessor processor = round.processor();
        play(round, yoba -> !yoba.isFalse());
        assertEquals(1, processor.getScore());
        round.runToEnd();
        assertStored(round);
        // Checked after the round has ended: the multiplier is still exactly 0.3.
        assertEquals(0.3f, processor.getSpeedMultiplier(), 0);
    }

    @Test
    public void aMoneyYobaPaysWhatItsPopupShows() {
        ModesTest.Round round = new ModesTest.Round(withMoneyYobas(ArenaGameScreen::new), new ArenaDefaultGameProcessor());
        List<Integer> popups = new ArrayList<>();
        // The screen passes popup amounts to its receivers as Integer messages. Any other message
        // is ignored here.
        round.screen.addReceiver((sender, message) -> {
            if (message instanceof Integer) {
                popups.add((Integer) message);
            }
        });
        GameProcessor processor = round.processor();
        play(round, yoba -> yoba instanceof MoneyBasedYoba);
        // Only the money yoba's tap made a popup, even if play tapped plain yobas before it.
        assertEquals(1, popups.size());
        // A yen for every tap, and the amount each popup showed.
        assertEquals(processor.getScore() + popups.get(0), processor.getEarnedMoney());
        round.runToEnd();
        assertStored(round);
    }

    @Test
    public void zenPaysNothingEvenForAMoneyYoba() {
        ModesTest.Round round = new ModesTest.Round(withMoneyYobas(GameScreen::new), new ZenGameProcessor());
        // Genuine yobas may be tapped before the money one. Even so, YOBAS_KEY stays 0 for the
        // whole round.
        play(round, yoba -> yoba instanceof MoneyBasedYoba);
        round.runToEnd();
        assertStored(round);
        assertEquals(0, round.h.logger().getIntegerValue(GameLogger.YOBAS_KEY));
    }

    @Test
    public void hardcoreSpawnsPlainYobasOnlyEvenWithBoughtOnes() {
        ModesTest.Round round = new ModesTest.Round(withMoneyYobas(GameScreen::new), new HardcoreGameProcessor());
        // The factory the round spawns its genuine yobas from.
        YobaFactory factory = round.processor().getFactory();
        // Each of 200 draws must be exactly ObychnyYoba, not some other class, although
        // BitcoinYoba and JewYoba are unlocked.
        for (int i = 0; i < 200; i++) {
            assertSame(ObychnyYoba.class, factory.getYoba().getClass());
        }
    }
}
