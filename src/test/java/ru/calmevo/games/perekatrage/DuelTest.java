package ru.calmevo.games.perekatrage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.I18NBundle;

import ru.calmevo.games.gdx.ScriptedScreen;
import ru.calmevo.games.gdx.ui.Label;
import ru.calmevo.games.gdx.ui.WindowElement;
import ru.calmevo.games.gdx.ui.WindowGroup;
import ru.calmevo.games.perekatrage.interfaces.Yoba;
import ru.calmevo.games.perekatrage.scripts.MainMenuScript;
import ru.calmevo.games.perekatrage.scripts.SplitLoseScript;

/**
 * A duel round, built as the mode chooser builds it and played by taps in each half and time.
 * Player 0 plays the bottom half of the window and player 1 the top half.
 */
public class DuelTest {

    static class Duel {
        final GameHarness h = new GameHarness();
        final SplitScreenGameScreen screen;

        Duel() {
            h.runUntil(10, () -> h.currentScript() instanceof MainMenuScript);
            screen = new SplitScreenGameScreen(h.game);
            screen.init();
            screen.setProcessor(new DeathmatchGameProcessor());
            ((ScriptedScreen) h.current()).setScreen(screen);
            h.runUntil(10, () -> process(0).getState() == CommonGameProcessScreen.State.PLAYING
                    && process(1).getState() == CommonGameProcessScreen.State.PLAYING);
        }

        CommonGameProcessScreen process(int player) {
            GameScreen half = (GameScreen) GameHarness.field(SplitScreenContainer.class, screen.processScreen,
                    player == 0 ? "gameScreen1" : "gameScreen2");
            return (CommonGameProcessScreen) half.processScreen;
        }

        GameProcessor processor(int player) {
            return process(player).instance.getProcessor();
        }

        /**
         * Taps the yoba where no yoba of the other kind covers it, in the player's half. A half is
         * 600 x 720 units, turned a quarter into its 720 x 600 share of the 720 x 1200 view, which
         * the 480 x 800 window shows at 2/3.
         */
        void tap(int player, Yoba yoba) {
            Vector2 point = clearPoint(yoba);
            if (player == 0) h.tap(Math.round((720 - point.y) * 2 / 3), Math.round(GameHarness.HEIGHT - point.x * 2 / 3));
            else h.tap(Math.round(point.y * 2 / 3), Math.round(point.x * 2 / 3));
        }

        Vector2 clearPoint(Yoba yoba) {
            return WavesTest.clearPoint(process(0).instance.getYobas(), yoba, 600, 620);
        }

        /** An unused yoba of the given kind in sight; both halves show the same yobas. */
        Yoba inSight(boolean falseOne) {
            for (Object o : process(0).instance.getYobas()) {
                if (WavesTest.live((Yoba) o, falseOne) && clearPoint((Yoba) o) != null) return (Yoba) o;
            }
            return null;
        }

        /** Runs until a yoba of the kind is in sight; with tapAll both players tap a genuine one each frame. */
        Yoba await(boolean falseOne, boolean tapAll) {
            Yoba[] found = new Yoba[1];
            h.runUntil(30, () -> {
                Yoba genuine = tapAll ? inSight(false) : null;
                if (genuine != null) {
                    tap(0, genuine);
                    tap(1, genuine);
                }
                return (found[0] = inSight(falseOne)) != null;
            });
            return found[0];
        }

        SplitLoseScript runToEnd() {
            h.runUntil(30, () -> GameHarness.screens(screen)[0] == screen.loseScreen);
            return (SplitLoseScript) GameHarness.script(screen.loseScreen);
        }

        /** Asserts that the winner's half of the end screen shows the win phrase and the other the fail one. */
        void assertWinner(SplitLoseScript end, int winner) {
            WindowGroup[] halves = (WindowGroup[]) GameHarness.field(SplitLoseScript.class, end, "halves");
            WindowElement win = (WindowElement) GameHarness.field(SplitLoseScript.class, end, "winLabel");
            WindowElement lose = (WindowElement) GameHarness.field(SplitLoseScript.class, end, "loseLabel");
            for (WindowGroup half : halves) {
                boolean bottom = half.getVerticalAlignment() == WindowElement.VerticalAlignment.BOTTOM;
                boolean won = bottom == (winner == 0);
                assertEquals(won, half.getElements().contains(win, true));
                assertEquals(!won, half.getElements().contains(lose, true));
            }
            assertTrue(isPhrase("win", win));
            assertTrue(isPhrase("fail", lose));
        }

        boolean isPhrase(String kind, WindowElement label) {
            I18NBundle phrases = h.game.getBundle("game_phrases");
            for (int i = Integer.parseInt(phrases.get(kind + "_num")) - 1; i >= 0; i--) {
                if (phrases.get(kind + "_" + i).equals(GameHarness.field(Label.class, label, "text"))) return true;
            }
            return false;
        }
    }

    @Test
    public void aTapScoresInItsHalfOnlyAndAFalseTapMakesTheOtherHalfWin() {
        Duel duel = new Duel();
        Yoba yoba = duel.await(false, false);
        duel.tap(0, yoba);
        assertEquals(1, duel.processor(0).getScore());
        assertEquals(0, duel.processor(1).getScore());
        // The same yoba in the other half is cleared without a point.
        duel.tap(1, yoba);
        assertEquals(0, duel.processor(1).getScore());

        duel.tap(1, duel.await(true, true));
        assertEquals(GameProcessor.GameState.LOSE, duel.processor(1).getState());
        duel.assertWinner(duel.runToEnd(), 0);
        assertFalse(duel.screen.isDraw);
    }

    @Test
    public void aYobaLostInBothHalvesIsADrawDecidedByScore() {
        Duel duel = new Duel();
        Yoba yoba = duel.await(false, false);
        duel.tap(0, yoba);
        duel.tap(1, yoba);
        // Nobody taps the next genuine yoba, so it gets through both halves.
        SplitLoseScript end = duel.runToEnd();
        assertEquals(GameProcessor.GameState.LOSE, duel.processor(0).getState());
        assertEquals(GameProcessor.GameState.LOSE, duel.processor(1).getState());
        assertTrue(duel.screen.isDraw);
        duel.assertWinner(end, 0);
    }
}
