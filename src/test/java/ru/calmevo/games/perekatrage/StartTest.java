/*
 * Starts the game through GameHarness and checks the launch order, the intro first and then the
 * main menu. It also checks that every bundle key the game reads resolves to non-empty text. Keys
 * come from a fixed word list, from the mode processor names with _name and _desc, from each
 * yoba's name with _name, _desc and _skin, and from each achievement class through the
 * Achievement.ACHIEVEMENT and Achievement.DESCRIPTION patterns. resolve checks a list of plain
 * keys, and resolveCounted checks numbered keys whose count is stored in the bundle.
 */
package ru.calmevo.games.perekatrage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.utils.I18NBundle;

import ru.calmevo.games.perekatrage.interfaces.Achievement;
import ru.calmevo.games.perekatrage.interfaces.Yoba;
import ru.calmevo.games.perekatrage.scripts.IntroScript;
import ru.calmevo.games.perekatrage.scripts.MainMenuScript;

public class StartTest {

    @Test
    public void launchShowsTheIntroThenTheMainMenu() {
        GameHarness h = new GameHarness();
        // Each of the six named bundles must load.
        for (String name : new String[] {"values", "splashes", "game_phrases", "achievements", "share", "gamedata"}) {
            assertNotNull(name, h.game.getBundle(name));
        }
        // 25 achievements, the same count the achievements list in ScreensTest shows.
        assertEquals(25, h.logger().getAchievements().size());
        assertTrue(h.currentScript() instanceof IntroScript);
        // The intro must give way to the main menu within 10.
        h.runUntil(10, new GameHarness.Condition() {
            @Override
            public boolean holds() {
                return h.currentScript() instanceof MainMenuScript;
            }
        });
    }

    /** Every key the code reads, literal or built from a class name, resolves. */
    @Test
    public void everyBundleKeyTheCodeReadsResolves() {
        GameHarness h = new GameHarness();
        List<String> values = new ArrayList<String>();
        for (String key : ("close achievements choose_mode next prev yes no confirmation credits go wave skip_wave"
                + " obychny_yoba_text ehidniy_yoba_text ok try_again quit continue score high_score store_name share"
                + " not_enough play stats tap_the_jew tap_to no_thx on off save sound music services_gplay"
                + " games_played yobas_eliminated yobas_earned yobas_spent back locked unlocked").split(" ")) {
            values.add(key);
        }
        for (String mode : new String[] {"WaveGameProcessor", "DeathmatchGameProcessor", "HardcoreGameProcessor",
                "ArenaDefaultGameProcessor", "SplitScreenGameProcessor", "PursuitGameProcessor", "ZenGameProcessor"}) {
            values.add(mode + "_name");
            values.add(mode + "_desc");
        }
        // Skin keys live in gamedata rather than values. The two base skins are listed by name,
        // and each yoba in the holder adds its own skin.
        List<String> skins = new ArrayList<String>();
        skins.add("ObychnyYoba_skin");
        skins.add("LozhniyYoba_skin");
        for (Yoba yoba : h.logger().getYobaHolder().getYobas()) {
            values.add(yoba.getName() + "_name");
            values.add(yoba.getName() + "_desc");
            skins.add(yoba.getName() + "_skin");
        }
        List<String> achievements = new ArrayList<String>();
        for (Achievement a : h.logger().getAchievements()) {
            // Both patterns are filled with the achievement's simple class name.
            achievements.add(String.format(Achievement.ACHIEVEMENT, a.getClass().getSimpleName()));
            achievements.add(String.format(Achievement.DESCRIPTION, a.getClass().getSimpleName()));
        }
        resolve(h.game.getBundle("values"), values);
        resolve(h.game.getBundle("gamedata"), skins);
        resolve(h.game.getBundle("achievements"), achievements);
        List<String> phrases = new ArrayList<String>();
        phrases.add("fail_onepoint");
        phrases.add("fail_nopoints");
        resolve(h.game.getBundle("game_phrases"), phrases);
        for (String counted : new String[] {"universal_splash", "relax_splash", "speed_splash", "madness_splash",
                "disappearance_splash", "lose_ObychnyYoba", "fail", "win"}) {
            resolveCounted(h.game.getBundle("game_phrases"), counted);
        }
        resolveCounted(h.game.getBundle("splashes"), "splash");
        resolveCounted(h.game.getBundle("share"), "lose");
        // point_value must format with a number argument, as the share message uses it.
        h.game.getBundle("share").format("point_value", 10);
    }

    private static void resolve(I18NBundle bundle, List<String> keys) {
        for (String key : keys) {
            // In libGDX a missing key makes get throw, and an empty value fails the assertion,
            // which is named by its key.
            assertTrue(key, bundle.get(key).length() > 0);
        }
    }

    private static void resolveCounted(I18NBundle bundle, String prefix) {
        // prefix_num holds the count as text, and Integer.valueOf throws if it is not a number. A
        // count of 3, for example, checks prefix_0, prefix_1 and prefix_2.
        int count = Integer.valueOf(bundle.get(prefix + "_num"));
        assertTrue(prefix, count > 0);
        for (int i = 0; i < count; i++) {
            assertTrue(prefix, bundle.get(prefix + "_" + i).length() > 0);
        }
    }
}
