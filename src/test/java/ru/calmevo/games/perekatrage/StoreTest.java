package ru.calmevo.games.perekatrage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;

import ru.calmevo.games.gdx.ScreenContainer;
import ru.calmevo.games.gdx.ScreenScript;
import ru.calmevo.games.gdx.ui.AnimationSet;
import ru.calmevo.games.gdx.ui.DynamicLabel;
import ru.calmevo.games.gdx.ui.Image;
import ru.calmevo.games.gdx.ui.Label;
import ru.calmevo.games.gdx.ui.Window;
import ru.calmevo.games.gdx.ui.WindowElement;
import ru.calmevo.games.gdx.ui.WindowGroup;
import ru.calmevo.games.perekatrage.buffs.Money;
import ru.calmevo.games.perekatrage.interfaces.Achievement;
import ru.calmevo.games.perekatrage.interfaces.Yoba;
import ru.calmevo.games.perekatrage.yobas.BatyaYoba;
import ru.calmevo.games.perekatrage.yobas.BitcoinYoba;
import ru.calmevo.games.perekatrage.yobas.CancelNyanYoba;
import ru.calmevo.games.perekatrage.yobas.DrakeYoba;
import ru.calmevo.games.perekatrage.yobas.EuropeanYoba;
import ru.calmevo.games.perekatrage.yobas.GopnikYoba;
import ru.calmevo.games.perekatrage.yobas.JewYoba;
import ru.calmevo.games.perekatrage.yobas.LazyYoba;
import ru.calmevo.games.perekatrage.yobas.LozhniyYoba;
import ru.calmevo.games.perekatrage.yobas.MoneyBasedYoba;
import ru.calmevo.games.perekatrage.yobas.NuclearYoba;
import ru.calmevo.games.perekatrage.yobas.NyanYoba;
import ru.calmevo.games.perekatrage.yobas.ObychnyYoba;
import ru.calmevo.games.perekatrage.yobas.StealthYoba;
import ru.calmevo.games.perekatrage.scripts.AbstractListScript;
import ru.calmevo.games.perekatrage.scripts.ConfirmScript;
import ru.calmevo.games.perekatrage.scripts.LoseScript;
import ru.calmevo.games.perekatrage.scripts.MainMenuScript;
import ru.calmevo.games.perekatrage.scripts.StatsScript;
import ru.calmevo.games.perekatrage.scripts.StoreScript;
import ru.calmevo.games.perekatrage.scripts.util.BottomPane;
import ru.calmevo.games.perekatrage.scripts.util.StoreListGroup;

/**
 * The store, opened from the main menu's bottom pane and from the lose screen, driven by taps.
 */
public class StoreTest {

    /** The script of the topmost screen of the container, when it is a scripted one. */
    static ScreenScript top(ScreenContainer container) {
        Screen[] screens = GameHarness.screens(container);
        return GameHarness.script(screens[screens.length - 1]);
    }

    static Window window(ScreenScript script) {
        return (Window) GameHarness.field(ScreenScript.class, script, "window");
    }

    static Object get(Object target, Class<?> owner, String name) {
        return GameHarness.field(owner, target, name);
    }

    static String text(Label label) {
        return (String) get(label, Label.class, "text");
    }

    /** Taps the middle of an element as shown on the window (an element's rectangle is kept relative to its group). */
    static void tapOn(GameHarness h, WindowElement e) {
        Rectangle r = new Rectangle(e.getScreenRectangle());
        for (WindowGroup g = (WindowGroup) get(e, WindowElement.class, "parentGroup"); g != null;
                g = (WindowGroup) get(g, WindowElement.class, "parentGroup")) {
            r.x += g.getScreenRectangle().x;
            r.y += g.getScreenRectangle().y;
        }
        h.tap(Math.round(r.x + r.width / 2), Math.round(GameHarness.HEIGHT - r.y - r.height / 2));
    }

    /** The first element of the given kind in the window, searched depth first. */
    @SuppressWarnings("unchecked")
    static <T> T find(WindowGroup group, Class<T> type) {
        for (WindowElement e : group.getElements()) {
            if (type.isInstance(e)) {
                return (T) e;
            }
            if (e instanceof WindowGroup) {
                T found = find((WindowGroup) e, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static List<StoreListGroup> rows(StoreScript store) {
        List<StoreListGroup> rows = new ArrayList<StoreListGroup>();
        WindowGroup pane = (WindowGroup) get(store, AbstractListScript.class, "elementsPane");
        for (WindowElement page : pane.getElements()) {
            for (WindowElement row : ((WindowGroup) page).getElements()) {
                rows.add((StoreListGroup) row);
            }
        }
        return rows;
    }

    /** The main menu, shown again after a visit to the stats, so its bottom pane sees the balance. */
    static MainMenuScript menuWithMoney(GameHarness h, int money) {
        h.runUntil(10, () -> h.currentScript() instanceof MainMenuScript);
        h.logger().increaseMoney(money);
        h.tap(240, 510);
        h.runUntil(5, () -> h.currentScript() instanceof StatsScript);
        tapOn(h, (Label) get(h.currentScript(), StatsScript.class, "backLabel"));
        h.runUntil(5, () -> h.currentScript() instanceof MainMenuScript);
        return (MainMenuScript) h.currentScript();
    }

    static StoreScript openStore(GameHarness h, ScreenContainer container, WindowElement storeLabel) {
        tapOn(h, storeLabel);
        StoreScript store = (StoreScript) top(container);
        h.run(2.5f);
        return store;
    }

    static int rewards(GameLogger logger) {
        int sum = 0;
        for (Achievement a : logger.getAchievements()) {
            sum += a.isUnlocked() ? a.getReward() : 0;
        }
        return sum;
    }

    @Test
    public void buyingFromTheMenuAsksPaysUnlocksAndStores() {
        GameHarness h = new GameHarness();
        MainMenuScript menu = menuWithMoney(h, 1500);
        BottomPane pane = find(window(menu).getRootGroup(), BottomPane.class);
        StoreScript store = openStore(h, h.game.container, (Label) get(pane, BottomPane.class, "storeLabel"));
        List<StoreListGroup> rows = rows(store);
        assertEquals(17, rows.size());
        List<Yoba> yobas = h.logger().getYobaHolder().getYobas();
        for (int i = 0; i < rows.size(); i++) {
            assertEquals(yobas.get(i), get(rows.get(i), StoreListGroup.class, "yoba"));
        }
        StoreListGroup ukraine = rows.get(0);
        Yoba yoba = yobas.get(0);
        assertEquals("1000 ¥", text((Label) get(ukraine, StoreListGroup.class, "price")));

        // "No" and a tap outside close the dialog without paying.
        tapOn(h, ukraine);
        ConfirmScript confirm = (ConfirmScript) top(h.game.container);
        h.run(1);
        tapOn(h, (Label) get(confirm, ConfirmScript.class, "no"));
        h.run(1);
        assertTrue(top(h.game.container) instanceof StoreScript);
        tapOn(h, ukraine);
        h.run(1);
        h.tap(240, 100);
        h.run(1);
        assertTrue(top(h.game.container) instanceof StoreScript);
        assertEquals(1500, h.logger().getIntegerValue(GameLogger.YOBAS_KEY));

        // "Yes" pays through the logger and unlocks the yoba.
        tapOn(h, ukraine);
        confirm = (ConfirmScript) top(h.game.container);
        h.run(1);
        tapOn(h, (Label) get(confirm, ConfirmScript.class, "yes"));
        h.run(1);
        assertTrue(top(h.game.container) instanceof StoreScript);
        // The spending may meet achievements, whose rewards are credited at once.
        assertEquals(500 + rewards(h.logger()), h.logger().getIntegerValue(GameLogger.YOBAS_KEY));
        assertEquals(1000, h.logger().getIntegerValue(GameLogger.YOBAS_EVER_SPENT_KEY));
        assertTrue(yoba.getData().isUnlocked() && yoba.getData().isReadyForSpawning());
        assertEquals(h.game.getBundle("values").get("unlocked"), text((Label) get(ukraine, StoreListGroup.class, "price")));
        // Stored: a logger built on the same preferences, as at the next start, finds it unlocked.
        yoba.getData().setUnlocked(false);
        new GameLogger(h.platform);
        assertTrue(yoba.getData().isUnlocked());

        // Too dear: no dialog, the hint shows.
        tapOn(h, rows.get(1));
        assertTrue(top(h.game.container) instanceof StoreScript);
        assertTrue(((WindowElement) get(store, StoreScript.class, "notEnough")).getOpacity() > 0);

        // A tap outside the list closes the store.
        h.tap(240, 40);
        h.run(1);
        assertTrue(top(h.game.container) instanceof MainMenuScript);
    }

    /** A round whose processor spawns nothing by itself, so the test spawns the yobas it needs. */
    static ModesTest.Round quietRound() {
        return new ModesTest.Round(new DeathmatchGameProcessor(true));
    }

    /** Spawns the yoba at a horizontal position in [-1, 1], as a processor does. */
    static <T extends Yoba> T spawn(ModesTest.Round r, T yoba, float position) {
        yoba.setPosition(position);
        r.process().instance.spawnYoba(yoba);
        return yoba;
    }

    static WindowElement image(Yoba yoba) {
        return (WindowElement) yoba.getGraphicalObject();
    }

    /** Waits until the yoba is fully in sight and taps it. */
    static void tap(ModesTest.Round r, Yoba yoba) {
        r.h.runUntil(5, () -> {
            Rectangle e = image(yoba).getScreenRectangle();
            return e.y >= 0 && e.y + e.height <= GameHarness.HEIGHT - 100;
        });
        tapOn(r.h, image(yoba));
    }

    @Test
    public void theLoseScreenStoreUpdatesItsBalanceAndTheBoughtYobaSpawnsNextRound() {
        ModesTest.Round r = quietRound();
        spawn(r, new ObychnyYoba(), 0);
        r.runToEnd();
        LoseScript lose = (LoseScript) GameHarness.script((Screen) r.screen.loseScreen);
        r.h.logger().increaseMoney(3);
        r.h.run(1.5f);
        r.h.tap(150, 500);
        StoreScript store = (StoreScript) top(r.screen);
        r.h.run(2.5f);
        tapOn(r.h, (Label) get(store, AbstractListScript.class, "rightButton"));
        r.h.run(0.6f);
        StoreListGroup european = rows(store).get(5);
        assertEquals("EuropeanYoba", ((Yoba) get(european, StoreListGroup.class, "yoba")).getName());
        tapOn(r.h, european);
        ConfirmScript confirm = (ConfirmScript) top(r.screen);
        r.h.run(0.6f);
        tapOn(r.h, (Label) get(confirm, ConfirmScript.class, "yes"));
        r.h.run(1.5f);
        int balance = r.h.logger().getIntegerValue(GameLogger.YOBAS_KEY);
        assertEquals(2 + rewards(r.h.logger()), balance);
        assertEquals(balance, get(lose, LoseScript.class, "totalMoney"));
        assertEquals(balance, (int) (Integer) get(get(lose, LoseScript.class, "totalMoneyLabel"), DynamicLabel.class, "endValue"));

        r.h.tap(240, 40);
        r.h.run(1);
        nextRound(r);
        assertTrue(draws(r).contains(EuropeanYoba.class));
    }

    /** Taps "try again" on the lose screen and waits for the new round. */
    static void nextRound(ModesTest.Round r) {
        CommonGameProcessScreen old = r.process();
        tapOn(r.h, (Label) get(GameHarness.script((Screen) r.screen.loseScreen), LoseScript.class, "tryAgain"));
        r.h.runUntil(10, () -> r.process() != old && r.process().getState() == CommonGameProcessScreen.State.PLAYING);
    }

    /** The kinds of yoba the round's factory gives out over many draws. */
    static Set<Class<?>> draws(ModesTest.Round r) {
        Set<Class<?>> kinds = new HashSet<Class<?>>();
        for (int i = 0; i < 2000; i++) {
            Yoba yoba = r.processor().getFactory().getYoba();
            kinds.add(yoba.getClass());
            assertFalse(yoba.getBuff() instanceof Money && r.processor() instanceof PursuitGameProcessor);
        }
        return kinds;
    }

    @Test
    public void moneyYobasCreditTheirAmountAtTheEndOfTheRound() {
        ModesTest.Round r = quietRound();
        BitcoinYoba bitcoin = spawn(r, new BitcoinYoba(), -0.75f);
        JewYoba jew = spawn(r, new JewYoba(), 0.75f);
        tap(r, bitcoin);
        tap(r, jew);
        int b = bitcoin.getBuff().getAmount(), j = jew.getBuff().getAmount();
        assertTrue(b >= 2 && b <= 4 && j >= 5 && j <= 15);
        assertEquals(2 + b + j, r.processor().getEarnedMoney());
        spawn(r, new ObychnyYoba(), 0);
        r.runToEnd();
        assertEquals(2 + b + j + rewards(r.h.logger()), r.h.logger().getIntegerValue(GameLogger.YOBAS_KEY));
    }

    @Test
    public void gopnikTakesTenThenMakesFalseYobasMagentaAndHarmlessForSevenSeconds() {
        ModesTest.Round r = quietRound();
        GopnikYoba gopnik = spawn(r, new GopnikYoba(), -0.75f);
        LozhniyYoba falseOne = spawn(r, new LozhniyYoba(), 0.75f);
        tap(r, gopnik);
        assertEquals(1 - 10, r.processor().getEarnedMoney());
        r.h.run(0.2f);
        assertEquals(Color.MAGENTA, image(falseOne).getColor());
        tap(r, falseOne);
        r.h.run(0.6f);
        assertEquals(GameProcessor.GameState.STARTED, r.processor().getState());
        assertFalse(window(r).getRootGroup().getElements().contains(image(falseOne), true));
        r.h.run(7);
        assertFalse(r.processor().isForceRemovingFalse());
        tap(r, spawn(r, new LozhniyYoba(), 0));
        assertEquals(GameProcessor.GameState.LOSE, r.processor().getState());
    }

    static Window window(ModesTest.Round r) {
        return ((CommonGameProcessScreen) r.process()).getWindow();
    }

    @Test
    public void stealthFadesFalseYobasForSevenSeconds() {
        ModesTest.Round r = quietRound();
        StealthYoba stealth = spawn(r, new StealthYoba(), -0.75f);
        LozhniyYoba first = spawn(r, new LozhniyYoba(), 0.75f);
        tap(r, stealth);
        r.h.run(0.2f);
        assertEquals(0.1f, image(first).getOpacity(), 0.001f);
        r.h.run(5.8f);
        LozhniyYoba late = spawn(r, new LozhniyYoba(), 0);
        r.h.run(0.5f);
        assertEquals(0.1f, image(late).getOpacity(), 0.001f);
        // Seven seconds after the tap, while the late one is still rolling.
        r.h.run(0.8f);
        assertFalse(late.isUsed());
        assertEquals(1f, image(late).getOpacity(), 0.001f);
    }

    @Test
    public void batyaHalvesTheSpeedOnceAndItComesBack() {
        ModesTest.Round r = quietRound();
        tap(r, spawn(r, new BatyaYoba(), -0.75f));
        assertEquals(0.5f, r.processor().getSpeedMultiplier(), 0.001f);
        tap(r, spawn(r, new BatyaYoba(), 0.75f));
        assertEquals(0.5f, r.processor().getSpeedMultiplier(), 0.001f);
        r.h.runUntil(15, () -> r.processor().getSpeedMultiplier() == 1f);
    }

    @Test
    public void lazyAddsFourAndCapsTheDropNearTheWaveQuota() {
        ModesTest.Round r = quietRound();
        tap(r, spawn(r, new LazyYoba(), 0));
        assertEquals(1 + 4, r.processor().getScore());
        assertEquals(-1 - 4, r.processor().getYobasToSpawn());

        ModesTest.Round wave = new ModesTest.Round(new WaveGameProcessor(0));
        GameProcessor p = wave.processor();
        p.setScore(49);
        p.setYobasToSpawn(2);
        p.click(new LazyYoba());
        assertEquals(50 + 2, p.getScore());
        assertEquals(0, p.getYobasToSpawn());
    }

    @Test
    public void nuclearBlowsUpTheYobasAroundItWithItsAnimation() {
        ModesTest.Round r = quietRound();
        ObychnyYoba genuine = spawn(r, new ObychnyYoba(), -0.75f);
        LozhniyYoba falseOne = spawn(r, new LozhniyYoba(), 0.75f);
        r.h.run(0.4f);
        tap(r, spawn(r, new NuclearYoba(), 0));
        assertTrue(genuine.isUsed() && falseOne.isUsed());
        assertNull(genuine.getGraphicalObject());
        assertNull(falseOne.getGraphicalObject());
        assertEquals(2, r.processor().getScore());
        assertEquals(GameProcessor.GameState.STARTED, r.processor().getState());
        assertTrue(find(window(r).getRootGroup(), AnimationSet.class) != null);
    }

    @Test
    public void drakeTurnsTheImagesOnScreenToTheLowestResolution() {
        ModesTest.Round r = quietRound();
        ObychnyYoba other = spawn(r, new ObychnyYoba(), -0.75f);
        tap(r, spawn(r, new DrakeYoba(), 0.75f));
        assertEquals(-10, ((Image) image(other)).getPickable().getStep());
        assertEquals("res60/obychny.png", ((Image) image(other)).getPickable().getTexturePath());
    }

    @Test
    public void europeanTintsTheImagesUntilTheRoundEnds() {
        ModesTest.Round r = quietRound();
        ObychnyYoba other = spawn(r, new ObychnyYoba(), -0.75f);
        WindowElement otherImage = image(other);
        tap(r, spawn(r, new EuropeanYoba(), 0.75f));
        assertFalse(Color.WHITE.equals(otherImage.getColor()));
        r.runToEnd();
        assertEquals(Color.WHITE, otherImage.getColor());
    }

    @Test
    public void cancelNyanStopsNyanAndPursuitSwapsMoneyAndSlowMotionYobasOut() {
        ModesTest.Round r = new ModesTest.Round(game -> {
            for (Yoba yoba : ((GameLogger) game.getDataHolder()).getYobaHolder().getYobas()) {
                if (yoba instanceof NyanYoba || yoba instanceof MoneyBasedYoba || yoba instanceof GopnikYoba
                        || yoba instanceof BatyaYoba || yoba instanceof StealthYoba) {
                    ((GameLogger) game.getDataHolder()).unlockYoba(yoba);
                }
            }
            return new GameScreen(game);
        }, new PursuitGameProcessor());
        Set<Class<?>> kinds = draws(r);
        assertTrue(kinds.contains(NyanYoba.class) && kinds.contains(StealthYoba.class));
        for (Class<?> kind : new Class<?>[] {BitcoinYoba.class, JewYoba.class, GopnikYoba.class, BatyaYoba.class}) {
            assertFalse(kind.getSimpleName(), kinds.contains(kind));
        }

        r.h.logger().unlockYoba(r.h.logger().getYobaHolder().getYobaByName("CancelNyanYoba"));
        r.runToEnd();
        r.h.run(1.5f);
        nextRound(r);
        kinds = draws(r);
        assertFalse(kinds.contains(NyanYoba.class) || kinds.contains(CancelNyanYoba.class));
        assertTrue(kinds.contains(StealthYoba.class));
    }
}
