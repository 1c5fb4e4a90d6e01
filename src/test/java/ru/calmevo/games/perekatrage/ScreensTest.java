package ru.calmevo.games.perekatrage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.verify;
import static ru.calmevo.games.perekatrage.StoreTest.find;
import static ru.calmevo.games.perekatrage.StoreTest.get;
import static ru.calmevo.games.perekatrage.StoreTest.tapOn;
import static ru.calmevo.games.perekatrage.StoreTest.top;
import static ru.calmevo.games.perekatrage.StoreTest.window;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.Screen;

import ru.calmevo.games.gdx.SoundManager;
import ru.calmevo.games.gdx.ui.DynamicLabel;
import ru.calmevo.games.gdx.ui.Label;
import ru.calmevo.games.gdx.ui.WindowElement;
import ru.calmevo.games.gdx.ui.WindowGroup;
import ru.calmevo.games.perekatrage.interfaces.Achievement;
import ru.calmevo.games.perekatrage.scripts.AbstractListScript;
import ru.calmevo.games.perekatrage.scripts.AchievementsScript;
import ru.calmevo.games.perekatrage.scripts.CreditsScript;
import ru.calmevo.games.perekatrage.scripts.LoseScript;
import ru.calmevo.games.perekatrage.scripts.MainMenuScript;
import ru.calmevo.games.perekatrage.scripts.SettingsScript;
import ru.calmevo.games.perekatrage.scripts.StatsScript;
import ru.calmevo.games.perekatrage.scripts.util.AchievementGroup;
import ru.calmevo.games.perekatrage.scripts.util.AchievementListGroup;
import ru.calmevo.games.perekatrage.scripts.util.BottomPane;
import ru.calmevo.games.perekatrage.yobas.ObychnyYoba;

/**
 * Achievements, statistics, settings and credits, reached by taps from the main menu or a round.
 */
public class ScreensTest {

    static MainMenuScript menu(GameHarness h) {
        h.runUntil(10, () -> h.currentScript() instanceof MainMenuScript);
        return (MainMenuScript) h.currentScript();
    }

    static BottomPane pane(MainMenuScript menu) {
        return find(window(menu).getRootGroup(), BottomPane.class);
    }

    /** Every element of a kind in the group, depth first. */
    static <T> List<T> all(WindowGroup group, Class<T> type, List<T> found) {
        for (WindowElement e : group.getElements()) {
            if (type.isInstance(e)) {
                found.add(type.cast(e));
            } else if (e instanceof WindowGroup) {
                all((WindowGroup) e, type, found);
            }
        }
        return found;
    }

    @Test
    public void theAchievementsListShowsAllWithTheirProgressAndClosesOnAnOutsideTap() {
        GameHarness h = new GameHarness();
        MainMenuScript menu = menu(h);
        h.logger().increaseMoney(50);
        tapOn(h, (WindowElement) get(pane(menu), BottomPane.class, "achievementsIcon"));
        AchievementsScript list = (AchievementsScript) top(h.game.container);
        h.run(2);
        List<AchievementListGroup> rows = all((WindowGroup) get(list, AbstractListScript.class, "elementsPane"),
                AchievementListGroup.class, new ArrayList<AchievementListGroup>());
        assertEquals(25, rows.size());
        for (int i = 0; i < rows.size(); i++) {
            assertEquals(h.logger().getAchievements().get(i).getProgress(h.logger()),
                    (float) get(rows.get(i), AchievementListGroup.class, "progress"), 0);
        }
        assertEquals(0.5f, (float) get(rows.get(1), AchievementListGroup.class, "progress"), 0);
        h.tap(240, 30);
        h.run(1);
        assertTrue(top(h.game.container) instanceof MainMenuScript);
    }

    @Test
    public void anAchievementMetByAResultIsRewardedStoredShownAndReported() {
        ModesTest.Round r = StoreTest.quietRound();
        GameLogger logger = r.h.logger();
        logger.increaseMoney(99);
        StoreTest.tap(r, StoreTest.spawn(r, new ObychnyYoba(), -0.75f));
        StoreTest.spawn(r, new ObychnyYoba(), 0.75f);
        r.runToEnd();
        Achievement earned = logger.getAchievements().get(1);
        assertEquals("VeryLittleEarnedAchievement", earned.getClass().getSimpleName());
        assertTrue(earned.isUnlocked());
        assertEquals(99 + 1 + 100, logger.getIntegerValue(GameLogger.YOBAS_KEY));
        assertTrue(logger.getPreferences().getBoolean("VeryLittleEarnedAchievement/unlocked"));
        verify(r.h.platform).platformRewardAchievement(earned);

        // The banner slides in over the lose screen.
        AchievementGroup banner = find(((ru.calmevo.games.gdx.ui.WindowScreen) r.screen.notificationScreen).getWindow()
                .getRootGroup(), AchievementGroup.class);
        r.h.run(0.8f);
        assertEquals(0, banner.getScreenRectangle().x, 1);

        // At the next start the unlocked achievement is reported again.
        clearInvocations(r.h.platform);
        new GameLogger(r.h.platform);
        verify(r.h.platform).platformRewardAchievement(argThat(a -> a.getClass() == earned.getClass()));
    }

    @Test
    public void statsShowTheStoredFiguresAndBackReturnsToTheMenu() {
        ModesTest.Round r = StoreTest.quietRound();
        GameLogger logger = r.h.logger();
        StoreTest.tap(r, StoreTest.spawn(r, new ObychnyYoba(), -0.75f));
        StoreTest.tap(r, StoreTest.spawn(r, new ObychnyYoba(), 0.75f));
        StoreTest.spawn(r, new ObychnyYoba(), 0);
        r.runToEnd();
        logger.increaseMoney(20);
        logger.receiveMessage(null, new PaymentMessage(15, new PaymentMessage.PaymentListener() {
            @Override
            public void fail() {
            }

            @Override
            public void success() {
            }
        }));
        r.h.run(1.5f);
        tapOn(r.h, (Label) get(GameHarness.script((Screen) r.screen.loseScreen), LoseScript.class, "quit"));
        menu(r.h);
        r.h.tap(240, 510);
        r.h.runUntil(5, () -> r.h.currentScript() instanceof StatsScript);
        StatsScript stats = (StatsScript) r.h.currentScript();
        List<DynamicLabel> values = all(window(stats).getRootGroup(), DynamicLabel.class, new ArrayList<DynamicLabel>());
        // Games played, eliminated, the high scores of Waves, Deathmatch, Hardcore, Pursuit, Zen and
        // Arena, then earned and spent.
        int[] expected = {1, 2, 0, 2, 0, 0, 0, 0, 22, 15};
        assertEquals(expected.length, values.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], (int) (Integer) get(values.get(i), DynamicLabel.class, "endValue"));
        }
        tapOn(r.h, (Label) get(stats, StatsScript.class, "backLabel"));
        menu(r.h);
    }

    @Test
    public void settingsToggleAndStoreAtOnceSignInAndCloseWithoutPressingBeneath() {
        GameHarness h = new GameHarness();
        MainMenuScript menu = menu(h);
        h.logger().increaseMoney(100);
        h.logger().handleAchievements();
        Achievement earned = h.logger().getAchievements().get(1);
        WindowElement cogwheel = (WindowElement) get(pane(menu), BottomPane.class, "preferencesIcon");
        tapOn(h, cogwheel);
        SettingsScript settings = (SettingsScript) top(h.game.container);
        h.run(0.6f);
        tapOn(h, (Label) get(settings, SettingsScript.class, "soundLabel"));
        tapOn(h, (Label) get(settings, SettingsScript.class, "musicLabel"));
        assertFalse(SoundManager.getInstance().isSoundEnabled() || SoundManager.getInstance().isMusicEnabled());
        assertFalse(h.logger().getPreferences().getBoolean(GameLogger.SOUND_ENABLED_KEY));
        assertFalse(h.logger().getPreferences().getBoolean(GameLogger.MUSIC_ENABLED_KEY));
        tapOn(h, (Label) get(settings, SettingsScript.class, "soundLabel"));
        tapOn(h, (Label) get(settings, SettingsScript.class, "musicLabel"));
        assertTrue(SoundManager.getInstance().isSoundEnabled() && SoundManager.getInstance().isMusicEnabled());
        assertTrue(h.logger().getPreferences().getBoolean(GameLogger.MUSIC_ENABLED_KEY));

        clearInvocations(h.platform);
        tapOn(h, (Label) get(settings, SettingsScript.class, "platformDependedConnectionLabel"));
        verify(h.platform).authorizeToPlatformServices();
        verify(h.platform).platformRewardAchievement(earned);

        tapOn(h, (Label) get(settings, SettingsScript.class, "okLabel"));
        h.run(0.7f);
        assertTrue(top(h.game.container) instanceof MainMenuScript);

        // A tap outside closes it and does not press the play band beneath.
        tapOn(h, cogwheel);
        h.run(0.6f);
        h.tap(240, 360);
        h.run(1.5f);
        assertTrue(top(h.game.container) instanceof MainMenuScript);
        assertTrue(h.currentScript() instanceof MainMenuScript);
    }

    static Label title(MainMenuScript menu) {
        for (Label label : all(window(menu).getRootGroup(), Label.class, new ArrayList<Label>())) {
            if ("PEREKAT".equals(StoreTest.text(label))) {
                return label;
            }
        }
        return null;
    }

    @Test
    public void creditsScrollAndReturnOnATapOrAtTheEnd() {
        GameHarness h = new GameHarness();
        tapOn(h, title(menu(h)));
        h.runUntil(2, () -> h.currentScript() instanceof CreditsScript);
        WindowElement text = (WindowElement) get(h.currentScript(), CreditsScript.class, "label");
        h.run(0.5f);
        float y = text.getScreenRectangle().y;
        h.run(1);
        assertTrue(text.getScreenRectangle().y > y);
        h.tap(100, 100);
        h.runUntil(2, () -> h.currentScript() instanceof MainMenuScript);

        tapOn(h, title(menu(h)));
        h.runUntil(2, () -> h.currentScript() instanceof CreditsScript);
        h.runUntil(45, () -> h.currentScript() instanceof MainMenuScript);
    }
}
