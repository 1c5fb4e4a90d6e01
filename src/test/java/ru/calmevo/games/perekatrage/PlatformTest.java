/*
 * Plays Deathmatch rounds through ModesTest.Round and WavesTest.play and uses Mockito verify on
 * h.platform to check the calls the game makes to its platform. These calls are the reward after
 * the replay offer, the ads request as a round ends, and the share of the score from the lose
 * screen. shownAlone waits until a given screen is first in the round screen's list, which the
 * replay tests need before tapping its elements.
 */
package ru.calmevo.games.perekatrage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.verify;

import java.util.Arrays;

import org.junit.Test;
import org.mockito.ArgumentCaptor;


import ru.calmevo.games.gdx.ScriptedScreen;
import ru.calmevo.games.gdx.ui.WindowElement;
import ru.calmevo.games.perekatrage.scripts.LoseScript;
import ru.calmevo.games.perekatrage.scripts.ReplayScript;

/**
 * The jobs the game hands to its platform, through GameScreen and the platform stand-in.
 */
public class PlatformTest {

    static ScriptedScreen shownAlone(ModesTest.Round round, ScriptedScreen screen) {
        // Waits up to 30 until the screen is at index 0. Other screens may still follow it, as the
        // notification screen does in noThanksShowsTheLoseScreen.
        round.h.runUntil(30, () -> GameHarness.screens(round.screen)[0] == screen);
        return screen;
    }

    @Test
    public void aReplayTakenAfterTheVideoContinuesTheRound() {
        ModesTest.Round round = new ModesTest.Round(new DeathmatchGameProcessor());
        GameProcessor processor = round.processor();
        // Above 75 a deathmatch can be replayed.
        WavesTest.play(round, 76);
        ScriptedScreen replay = shownAlone(round, (ScriptedScreen) round.screen.replayScreen);
        // The score at the moment of the offer, which the continued round must keep.
        int score = processor.getScore();
        round.h.run(1);
        // tapTheJew is tapped first, then the first element of the replay window's root group.
        // Plain verify then requires exactly one onRewardGot call by this point.
        round.h.tap((WindowElement) GameHarness.field(ReplayScript.class, GameHarness.script(replay), "tapTheJew"));
        round.h.tap((WindowElement) ((ScriptedScreen) replay).getWindow().getRootGroup().getElements().get(0));
        verify(round.h.platform).onRewardGot();
        // The same processor plays on from its score on new screens, and no further replay is offered.
        assertNotSame(replay, round.screen.replayScreen);
        round.h.runUntil(10, () -> round.process().getState() == CommonGameProcessScreen.State.PLAYING);
        assertSame(processor, round.processor());
        assertEquals(score, processor.getScore());
        assertTrue(!processor.canBeReplayed());
        round.runToEnd();
        // The first part of the round and the replayed part count as a single game, and the final
        // score becomes the high score.
        assertEquals(processor.getScore(), round.h.logger().getHighScore(DeathmatchGameProcessor.class));
        assertEquals(1, round.h.logger().getGamesPlayed(DeathmatchGameProcessor.class));
    }

    @Test
    public void noThanksShowsTheLoseScreen() {
        ModesTest.Round round = new ModesTest.Round(new DeathmatchGameProcessor());
        // Above 75 a deathmatch can be replayed.
        WavesTest.play(round, 76);
        ScriptedScreen replay = shownAlone(round, (ScriptedScreen) round.screen.replayScreen);
        // Achievements are still shown over the offer.
        assertEquals(Arrays.asList(replay, round.screen.notificationScreen), Arrays.asList(GameHarness.screens(round.screen)));
        round.h.run(1);
        // Declining with noThx lets the round end, and it still counts as one game played.
        round.h.tap((WindowElement) GameHarness.field(ReplayScript.class, GameHarness.script(replay), "noThx"));
        round.runToEnd();
        assertEquals(1, round.h.logger().getGamesPlayed(DeathmatchGameProcessor.class));
    }

    @Test
    public void shareHandsTheScoreToThePlatformAndTheLoseScreenAsksForAds() {
        ModesTest.Round round = new ModesTest.Round(new DeathmatchGameProcessor());
        WavesTest.play(round, 1);
        round.runToEnd();
        // SHOW_ADS must reach receiveMessage at least once by the end of the round, whatever the
        // sender.
        verify(round.h.platform, atLeastOnce()).receiveMessage(any(), eq(PlatformDependedCode.Action.SHOW_ADS));
        round.h.run(2);
        ScriptedScreen lose = (ScriptedScreen) round.screen.loseScreen;
        round.h.tap((WindowElement) GameHarness.field(LoseScript.class, GameHarness.script(lose), "share"));
        ArgumentCaptor<PlatformDependedCode.Share> share = ArgumentCaptor.forClass(PlatformDependedCode.Share.class);
        verify((PlatformDependedCode) round.h.platform).share(share.capture());
        // The expected text is point_value from the share bundle, formatted with the total score.
        // The shared message only has to contain it, so the text around it can vary.
        String points = round.h.game.getBundle("share").format("point_value", round.processor().getTotalScore());
        assertTrue(share.getValue().getMessage(), share.getValue().getMessage().contains(points));
    }
}
