/*
 * Reaches the achievements list, a rewarded achievement, the stats, the settings and the credits
 * by taps through GameHarness. Private fields are read by name with GameHarness.field, both to
 * find the elements to tap and to read the values shown. The helpers find scripts and elements:
 * top gives the script of the last screen in a container, and all and find search window groups
 * depth first. quietRound, spawn and tapYoba let a test place yobas where it wants and tap them
 * once fully in sight. Money, achievements and preferences are read back through GameLogger and
 * checked against what the screens show.
 */
package ru.calmevo.games.perekatrage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.verify;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Rectangle;

import ru.calmevo.games.gdx.ScreenContainer;
import ru.calmevo.games.gdx.ScreenScript;
import ru.calmevo.games.gdx.SoundManager;
import ru.calmevo.games.gdx.ui.DynamicLabel;
import ru.calmevo.games.gdx.ui.Label;
import ru.calmevo.games.gdx.ui.Window;
import ru.calmevo.games.gdx.ui.WindowElement;
import ru.calmevo.games.gdx.ui.WindowGroup;
import ru.calmevo.games.gdx.ui.WindowScreen;
import ru.calmevo.games.perekatrage.interfaces.Achievement;
import ru.calmevo.games.perekatrage.interfaces.Yoba;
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
 * The helpers here are shared with StoreTest.
 */
public class ScreensTest {

    /** The script of the topmost screen of a container. */
    static ScreenScript top(ScreenContainer container) {
        // The last screen in the list is taken as the topmost, so the container must hold at least
        // one.
        Screen[] screens = GameHarness.screens(container);
        return GameHarness.script(screens[screens.length - 1]);
    }

    static Window window(ScreenScript script) {
        // window is declared on ScreenScript, so it is read with that class as owner, whatever the
        // script's own class.
        return (Window) get(script, ScreenScript.class, "window");
    }

    static Object get(Object target, Class<?> owner, String name) {
        return GameHarness.field(owner, target, name);
    }

    /** Every element of a kind in the group, depth first. */
    static <T> List<T> all(WindowGroup group, Class<T> type) {
        // A group that matches the type is added itself, and its children are not searched. Only
        // groups that don't match are descended into.
        List<T> found = new ArrayList<T>();
        for (WindowElement e : group.getElements()) {
            if (type.isInstance(e)) {
                found.add(type.cast(e));
            } else if (e instanceof WindowGroup) {
                found.addAll(all((WindowGroup) e, type));
            }
        }
        return found;
    }

    static <T> T find(WindowGroup group, Class<T> type) {
        List<T> found = all(group, type);
        // Returns the first match in depth-first order, or null when there is none.
        return found.isEmpty() ? null : found.get(0);
    }

    static MainMenuScript menu(GameHarness h) {
        h.runUntil(10, () -> h.currentScript() instanceof MainMenuScript);
        return (MainMenuScript) h.currentScript();
    }

    static WindowElement inPane(MainMenuScript menu, String name) {
        // Reads a named field, such as achievementsIcon, from the first BottomPane in the menu
        // window.
        return (WindowElement) get(find(window(menu).getRootGroup(), BottomPane.class), BottomPane.class, name);
    }

    static Label title(MainMenuScript menu) {
        for (Label label : all(window(menu).getRootGroup(), Label.class)) {
            // The title is the label whose text is exactly PEREKAT. The method gives null if the
            // menu shows no such label.
            if ("PEREKAT".equals(GameHarness.text(label))) {
                return label;
            }
        }
        return null;
    }

    /** A round whose processor spawns nothing by itself, so the test spawns the yobas it needs. */
    static ModesTest.Round quietRound() {
        return new ModesTest.Round(new DeathmatchGameProcessor(true));
    }

    /** Spawns the yoba at a horizontal position in [-1, 1], as a processor does. */
    static <T extends Yoba> T spawn(ModesTest.Round r, T yoba, float position) {
        // The position is set before spawnYoba so the yoba starts there. -0.75 and 0.75 put two
        // yobas well apart, on the left and the right.
        yoba.setPosition(position);
        r.process().instance.spawnYoba(yoba);
        return yoba;
    }

    static WindowElement image(Yoba yoba) {
        return (WindowElement) yoba.getGraphicalObject();
    }

    /** Waits until the yoba is fully in sight and taps it. */
    static void tapYoba(ModesTest.Round r, Yoba yoba) {
        // Waits up to 5 until the image lies wholly between the bottom edge and 100 below the top,
        // the band where play also taps.
        r.h.runUntil(5, () -> {
            Rectangle e = image(yoba).getScreenRectangle();
            return e.y >= 0 && e.y + e.height <= GameHarness.HEIGHT - 100;
        });
        r.h.tap(image(yoba));
    }

    static int rewards(GameLogger logger) {
        int sum = 0;
        for (Achievement a : logger.getAchievements()) {
            // Only unlocked achievements add their reward.
            sum += a.isUnlocked() ? a.getReward() : 0;
        }
        return sum;
    }

    @Test
    public void theAchievementsListShowsAllWithTheirProgressAndClosesOnAnOutsideTap() {
        GameHarness h = new GameHarness();
        MainMenuScript menu = menu(h);
        // With 50 money, the second achievement's progress reads 0.5 below.
        h.logger().increaseMoney(50);
        h.tap(inPane(menu, "achievementsIcon"));
        AchievementsScript list = (AchievementsScript) top(h.game.container);
        h.run(2);
        // The rows sit in elementsPane, a field of AbstractListScript. There must be one row per
        // achievement, 25 in all, in the logger's order.
        List<AchievementListGroup> rows = all((WindowGroup) get(list, AbstractListScript.class, "elementsPane"),
                AchievementListGroup.class);
        assertEquals(25, rows.size());
        for (int i = 0; i < rows.size(); i++) {
            assertEquals(h.logger().getAchievements().get(i).getProgress(h.logger()),
                    (float) get(rows.get(i), AchievementListGroup.class, "progress"), 0);
        }
        assertEquals(0.5f, (float) get(rows.get(1), AchievementListGroup.class, "progress"), 0);
        // A tap at 240, 30 falls outside the list and closes it, which leaves the menu on top.
        h.tap(240, 30);
        h.run(1);
        assertTrue(top(h.game.container) instanceof MainMenuScript);
    }

    @Test
    public void anAchievementMetByAResultIsRewardedStoredShownAndReported() {
        ModesTest.Round r = quietRound();
        GameLogger logger = r.h.logger();
        // Starting from 99, the tapped yoba adds 1 and the unlocked VeryLittleEarnedAchievement
        // adds its reward of 100, which gives 200 in YOBAS_KEY.
        logger.increaseMoney(99);
        tapYoba(r, spawn(r, new ObychnyYoba(), -0.75f));
        spawn(r, new ObychnyYoba(), 0.75f);
        r.runToEnd();
        Achievement earned = logger.getAchievements().get(1);
        assertEquals("VeryLittleEarnedAchievement", earned.getClass().getSimpleName());
        assertTrue(earned.isUnlocked());
        assertEquals(99 + 1 + 100, logger.getIntegerValue(GameLogger.YOBAS_KEY));
        // The unlock is stored under the achievement's simple class name followed by /unlocked.
        assertTrue(logger.getPreferences().getBoolean("VeryLittleEarnedAchievement/unlocked"));
        verify(r.h.platform).platformRewardAchievement(earned);

        // The banner slides in over the lose screen.
        AchievementGroup banner = find(((WindowScreen) r.screen.notificationScreen).getWindow().getRootGroup(),
                AchievementGroup.class);
        // After 0.8 the slide must have finished, with the banner's left edge at 0, within 1.
        r.h.run(0.8f);
        assertEquals(0, banner.getScreenRectangle().x, 1);

        // At the next start the unlocked achievement is reported again.
        clearInvocations(r.h.platform);
        // A new GameLogger built on the same platform reports the stored unlock again. It is
        // matched by class because the logger creates new achievement instances.
        new GameLogger(r.h.platform);
        verify(r.h.platform).platformRewardAchievement(argThat(a -> a.getClass() == earned.getClass()));
    }

    @Test
    public void statsShowTheStoredFiguresAndBackReturnsToTheMenu() {
        ModesTest.Round r = quietRound();
        GameLogger logger = r.h.logger();
        tapYoba(r, spawn(r, new ObychnyYoba(), -0.75f));
        tapYoba(r, spawn(r, new ObychnyYoba(), 0.75f));
        spawn(r, new ObychnyYoba(), 0);
        r.runToEnd();
        // The 2 tapped yobas plus 20 added money make the 22 earned below, and the payment of 15
        // becomes the spent figure. The Deathmatch high score is 2.
        logger.increaseMoney(20);
        // As the confirm dialog pays.
        logger.receiveMessage(null, new PaymentMessage(15, new PaymentMessage.PaymentListener() {
            @Override
            public void fail() {
            }

            @Override
            public void success() {
            }
        }));
        r.h.run(1.5f);
        r.h.tap((Label) get(GameHarness.script((Screen) r.screen.loseScreen), LoseScript.class, "quit"));
        menu(r.h);
        // A tap at 240, 510 on the menu opens the stats.
        r.h.tap(240, 510);
        r.h.runUntil(5, () -> r.h.currentScript() instanceof StatsScript);
        StatsScript stats = (StatsScript) r.h.currentScript();
        List<DynamicLabel> values = all(window(stats).getRootGroup(), DynamicLabel.class);
        // Games played, eliminated, the high scores of Waves, Deathmatch, Hardcore, Pursuit, Zen and
        // Arena, then earned and spent.
        int[] expected = {1, 2, 0, 2, 0, 0, 0, 0, 22, 15};
        assertEquals(expected.length, values.size());
        for (int i = 0; i < expected.length; i++) {
            // Each label is checked by its endValue field, not by the text it shows at the moment.
            assertEquals(expected[i], (int) (Integer) get(values.get(i), DynamicLabel.class, "endValue"));
        }
        r.h.tap((Label) get(stats, StatsScript.class, "backLabel"));
        menu(r.h);
    }

    @Test
    public void settingsToggleAndStoreAtOnceSignInAndCloseWithoutPressingBeneath() {
        GameHarness h = new GameHarness();
        MainMenuScript menu = menu(h);
        h.logger().increaseMoney(100);
        // With 100 money, handleAchievements unlocks the second achievement, which the sign-in
        // below must report.
        h.logger().handleAchievements();
        Achievement earned = h.logger().getAchievements().get(1);
        h.tap(inPane(menu, "preferencesIcon"));
        SettingsScript settings = (SettingsScript) top(h.game.container);
        h.run(0.6f);
        Label sound = (Label) get(settings, SettingsScript.class, "soundLabel");
        Label music = (Label) get(settings, SettingsScript.class, "musicLabel");
        // Each tap flips one setting, in SoundManager and in the stored preferences at once. Two
        // taps turn both settings off, and two more turn them on again.
        h.tap(sound);
        h.tap(music);
        assertFalse(SoundManager.getInstance().isSoundEnabled() || SoundManager.getInstance().isMusicEnabled());
        assertFalse(h.logger().getPreferences().getBoolean(GameLogger.SOUND_ENABLED_KEY));
        assertFalse(h.logger().getPreferences().getBoolean(GameLogger.MUSIC_ENABLED_KEY));
        assertTrue(GameHarness.text(sound).endsWith(h.game.getBundle("values").get("off")));
        h.tap(sound);
        h.tap(music);
        assertTrue(SoundManager.getInstance().isSoundEnabled() && SoundManager.getInstance().isMusicEnabled());
        assertTrue(h.logger().getPreferences().getBoolean(GameLogger.MUSIC_ENABLED_KEY));

        // Cleared so that the verify calls check only what the sign-in tap did: authorizing, and
        // reporting the achievement already unlocked.
        clearInvocations(h.platform);
        h.tap((Label) get(settings, SettingsScript.class, "platformDependedConnectionLabel"));
        verify(h.platform).authorizeToPlatformServices();
        verify(h.platform).platformRewardAchievement(earned);

        h.tap((Label) get(settings, SettingsScript.class, "okLabel"));
        h.run(0.7f);
        assertTrue(top(h.game.container) instanceof MainMenuScript);

        // A tap outside closes it and does not press the play band beneath.
        h.tap(inPane(menu, "preferencesIcon"));
        h.run(0.6f);
        // 240, 360 is the point that is tapped. After 1.5, both the container's top script and the
        // current script must still be the menu.
        h.tap(240, 360);
        h.run(1.5f);
        assertTrue(top(h.game.container) instanceof MainMenuScript);
        assertTrue(h.currentScript() instanceof MainMenuScript);
    }

    @Test
    public void creditsScrollAndReturnOnATapOrAtTheEnd() {
        GameHarness h = new GameHarness();
        h.tap(title(menu(h)));
        h.runUntil(2, () -> h.currentScript() instanceof CreditsScript);
        WindowElement text = (WindowElement) get(h.currentScript(), CreditsScript.class, "label");
        h.run(0.5f);
        // The y after 0.5 must grow by the time 1 more has passed, so the text moves up the
        // screen.
        float y = text.getScreenRectangle().y;
        h.run(1);
        assertTrue(text.getScreenRectangle().y > y);
        // Any tap returns to the menu.
        h.tap(100, 100);
        h.runUntil(2, () -> h.currentScript() instanceof MainMenuScript);

        h.tap(title(menu(h)));
        h.runUntil(2, () -> h.currentScript() instanceof CreditsScript);
        // Left alone, the credits return to the menu by themselves within 45.
        h.runUntil(45, () -> h.currentScript() instanceof MainMenuScript);
    }
}
