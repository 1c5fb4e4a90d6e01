package ru.calmevo.games.perekatrage;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import java.util.function.Function;

import org.junit.Test;

import ru.calmevo.games.gdx.ScriptedScreen;
import ru.calmevo.games.perekatrage.scripts.MainMenuScript;

/**
 * One round of each mode, built as the mode chooser builds it and played by taps and time.
 */
public class ModesTest {

    /** The game at its main menu, with a round of the given screen and processor started from it. */
    static class Round {
        final GameHarness h = new GameHarness();
        final GameScreen screen;

        Round(Function<PerekatRageGame, GameScreen> maker, GameProcessor processor) {
            h.runUntil(10, () -> h.currentScript() instanceof MainMenuScript);
            // As the chooser and the guide do: the screen is built, loaded, handed its processor and
            // shown.
            screen = maker.apply(h.game);
            screen.init();
            screen.setProcessor(processor);
            ((ScriptedScreen) h.current()).setScreen(screen);
            h.runUntil(10, () -> process().getState() == CommonGameProcessScreen.State.PLAYING);
        }

        Round(GameProcessor processor) {
            this(GameScreen::new, processor);
        }

        CommonGameProcessScreen process() {
            return (CommonGameProcessScreen) screen.processScreen;
        }

        GameProcessor processor() {
            return process().instance.getProcessor();
        }

        /** Runs until the round's end screen is shown. */
        void runToEnd() {
            h.runUntil(30, () -> GameHarness.screens(screen)[0] == screen.loseScreen);
        }
    }

    @Test
    public void deathmatchScoresATapAndEndsOnAMiss() {
        Round round = new Round(new DeathmatchGameProcessor());
        GameProcessor processor = round.processor();
        WavesTest.play(round, 1);
        assertEquals(1, processor.getScore());
        round.runToEnd();
        assertEquals(GameProcessor.GameState.LOSE, processor.getState());
        GameLogger logger = round.h.logger();
        assertEquals(processor.getScore(), logger.getHighScore(DeathmatchGameProcessor.class));
        assertEquals(1, logger.getGamesPlayed(DeathmatchGameProcessor.class));
        assertEquals(processor.getScore(), logger.getIntegerValue(GameLogger.YOBAS_ELIMINATED_KEY));
        assertEquals(processor.getEarnedMoney(), logger.getIntegerValue(GameLogger.YOBAS_KEY));
        // A score this low can't be replayed, so the platform is not asked for a video.
        verify(round.h.platform, never()).receiveMessage(any(), any(PlatformDependedCode.AvailabilityRequest.class));
    }
}
