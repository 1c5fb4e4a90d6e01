/*
 * Drives the store and the powers of the store's yobas through GameHarness taps and timed runs,
 * reading private fields through the reflection helper get shared with ScreensTest. Store tests
 * open the list with openStore, pay with buy and read money with balance, which reads the logger's
 * YOBAS_KEY value. They check that a purchase is stored by building a new GameLogger on the same
 * platform. Power tests start a quietRound, spawn yobas at horizontal offsets such as -0.75, 0 and
 * 0.75 so taps do not overlap, tap them and check the processor's score, money, speed and state.
 */
package ru.calmevo.games.perekatrage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ru.calmevo.games.perekatrage.ScreensTest.get;
import static ru.calmevo.games.perekatrage.ScreensTest.image;
import static ru.calmevo.games.perekatrage.ScreensTest.quietRound;
import static ru.calmevo.games.perekatrage.ScreensTest.rewards;
import static ru.calmevo.games.perekatrage.ScreensTest.spawn;
import static ru.calmevo.games.perekatrage.ScreensTest.tapYoba;
import static ru.calmevo.games.perekatrage.ScreensTest.top;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;

import ru.calmevo.games.gdx.ScreenContainer;
import ru.calmevo.games.gdx.ui.AnimationSet;
import ru.calmevo.games.gdx.ui.DynamicLabel;
import ru.calmevo.games.gdx.ui.Image;
import ru.calmevo.games.gdx.ui.Label;
import ru.calmevo.games.gdx.ui.Window;
import ru.calmevo.games.gdx.ui.WindowElement;
import ru.calmevo.games.gdx.ui.WindowGroup;
import ru.calmevo.games.perekatrage.interfaces.Yoba;
import ru.calmevo.games.perekatrage.scripts.AbstractListScript;
import ru.calmevo.games.perekatrage.scripts.ConfirmScript;
import ru.calmevo.games.perekatrage.scripts.LoseScript;
import ru.calmevo.games.perekatrage.scripts.MainMenuScript;
import ru.calmevo.games.perekatrage.scripts.StatsScript;
import ru.calmevo.games.perekatrage.scripts.StoreScript;
import ru.calmevo.games.perekatrage.scripts.util.StoreListGroup;
import ru.calmevo.games.perekatrage.yobas.*;

/**
 * The store, opened from the main menu's bottom pane and from the lose screen, and the powers of the
 * yobas it sells, tapped in a round.
 */
public class StoreTest {

    static List<StoreListGroup> rows(StoreScript store) {
        // Collects every StoreListGroup inside AbstractListScript's elementsPane group; the menu
        // test shows their order matches the yoba holder's list.
        return ScreensTest.all((WindowGroup) get(store, AbstractListScript.class, "elementsPane"), StoreListGroup.class);
    }

    /** Taps the element that opens the store and waits for the list to slide in. */
    static StoreScript openStore(GameHarness h, ScreenContainer container, Runnable tap) {
        tap.run();
        // The store is taken from the top of the container right after the tap, before it has slid
        // in; the 2.5 s run then lets the rows reach their tappable places.
        StoreScript store = (StoreScript) top(container);
        h.run(2.5f);
        return store;
    }

    /** Taps a row and "yes" in the dialog it opens. */
    static void buy(GameHarness h, ScreenContainer container, StoreListGroup row) {
        h.tap(row);
        // The row's tap pushes a ConfirmScript; the 0.6 s run lets it appear before "yes" is
        // tapped, and the last second lets the purchase and the closing finish.
        ConfirmScript confirm = (ConfirmScript) top(container);
        h.run(0.6f);
        h.tap((Label) get(confirm, ConfirmScript.class, "yes"));
        h.run(1);
    }

    static int balance(GameHarness h) {
        return h.logger().getIntegerValue(GameLogger.YOBAS_KEY);
    }

    @Test
    public void buyingFromTheMenuAsksPaysUnlocksAndStores() {
        GameHarness h = new GameHarness();
        ScreensTest.menu(h);
        // The menu is shown again after a visit to the stats, so its bottom pane sees the balance.
        h.logger().increaseMoney(1500);
        // This point opens the stats screen; the wait allows up to 5 s for it to become current.
        h.tap(240, 510);
        h.runUntil(5, () -> h.currentScript() instanceof StatsScript);
        h.tap((Label) get(h.currentScript(), StatsScript.class, "backLabel"));
        MainMenuScript menu = ScreensTest.menu(h);
        StoreScript store = openStore(h, h.game.container, () -> h.tap(ScreensTest.inPane(menu, "storeLabel")));
        List<StoreListGroup> rows = rows(store);
        List<Yoba> yobas = h.logger().getYobaHolder().getYobas();
        // One row per yoba in the holder, 17 in all, each row bound to the yoba at the same index.
        assertEquals(17, rows.size());
        for (int i = 0; i < rows.size(); i++) {
            assertEquals(yobas.get(i), get(rows.get(i), StoreListGroup.class, "yoba"));
        }
        StoreListGroup ukraine = rows.get(0);
        Yoba yoba = yobas.get(0);
        // The first yoba costs 1000, so with 1500 in hand it is affordable and leaves 500.
        assertEquals("1000 ¥", GameHarness.text((Label) get(ukraine, StoreListGroup.class, "price")));

        // "No" and a tap outside close the dialog without paying.
        h.tap(ukraine);
        ConfirmScript confirm = (ConfirmScript) top(h.game.container);
        h.run(0.6f);
        h.tap((Label) get(confirm, ConfirmScript.class, "no"));
        h.run(0.6f);
        assertTrue(top(h.game.container) instanceof StoreScript);
        h.tap(ukraine);
        h.run(0.6f);
        // This point lies outside the dialog, so it dismisses the dialog like "no".
        h.tap(240, 100);
        h.run(0.6f);
        assertTrue(top(h.game.container) instanceof StoreScript);
        // Neither way of declining has spent anything.
        assertEquals(1500, balance(h));

        buy(h, h.game.container, ukraine);
        assertTrue(top(h.game.container) instanceof StoreScript);
        // The spending meets achievements, whose rewards are credited at once.
        assertEquals(500 + rewards(h.logger()), balance(h));
        assertEquals(1000, h.logger().getIntegerValue(GameLogger.YOBAS_EVER_SPENT_KEY));
        assertTrue(yoba.getData().isUnlocked() && yoba.getData().isReadyForSpawning());
        assertEquals(h.game.getBundle("values").get("unlocked"), GameHarness.text((Label) get(ukraine, StoreListGroup.class, "price")));
        // Stored: a logger built on the same preferences, as at the next start, finds it unlocked.
        yoba.getData().setUnlocked(false);
        // Only the in-memory flag was cleared. The assertion on the same yoba object shows that
        // building a logger reloads the stored flag into it.
        new GameLogger(h.platform);
        assertTrue(yoba.getData().isUnlocked());

        // Too dear: no dialog, the hint shows.
        h.tap(rows.get(2));
        assertTrue(top(h.game.container) instanceof StoreScript);
        assertTrue(((WindowElement) get(store, StoreScript.class, "notEnough")).getOpacity() > 0);

        // A tap outside the list closes the store.
        h.tap(240, 40);
        h.run(1);
        assertTrue(top(h.game.container) instanceof MainMenuScript);
    }

    @Test
    public void theLoseScreenCountsTheBalanceAfterAPurchaseAndTheYobaSpawnsNextRound() {
        ModesTest.Round r = quietRound();
        // One ordinary yoba, left untapped, lets runToEnd end the round and bring up the lose
        // screen.
        spawn(r, new ObychnyYoba(), 0);
        r.runToEnd();
        LoseScript lose = (LoseScript) GameHarness.script((Screen) r.screen.loseScreen);
        r.h.logger().increaseMoney(1500);
        // Waits for the lose screen to come in before tapping its store button at (150, 500).
        r.h.run(1.5f);
        StoreScript store = openStore(r.h, r.screen, () -> r.h.tap(150, 500));
        buy(r.h, r.screen, rows(store).get(0));
        // The balance shown counts the rewards of the achievements the spending met.
        assertEquals(500 + rewards(r.h.logger()), balance(r.h));
        assertTrue(rewards(r.h.logger()) > 0);
        // The lose screen's money label counts up to endValue, and that target already includes
        // the purchase and the rewards.
        assertEquals(balance(r.h), (int) (Integer) get(get(lose, LoseScript.class, "totalMoneyLabel"), DynamicLabel.class, "endValue"));
        assertEquals(balance(r.h), get(store, StoreScript.class, "lastYobasValue"));

        r.h.tap(240, 40);
        r.h.run(1);
        nextRound(r);
        // The bought yoba is now among the kinds the next round's factory gives out.
        assertTrue(draws(r).contains(UkraineYoba.class));
    }

    /** Taps "try again" on the lose screen and waits for the new round. */
    static void nextRound(ModesTest.Round r) {
        // The old process is kept so the wait below can tell the new round from the one that
        // ended.
        CommonGameProcessScreen old = r.process();
        r.h.tap((Label) get(GameHarness.script((Screen) r.screen.loseScreen), LoseScript.class, "tryAgain"));
        r.h.runUntil(10, () -> r.process() != old && r.process().getState() == CommonGameProcessScreen.State.PLAYING);
    }

    /** The kinds of yoba the round's factory gives out over many draws. */
    static Set<Class<?>> draws(ModesTest.Round r) {
        Set<Class<?>> kinds = new HashSet<Class<?>>();
        // 2000 draws make rarely drawn kinds likely to show up; the set records only which kinds
        // appeared, not how often.
        for (int i = 0; i < 2000; i++) {
            kinds.add(r.processor().getFactory().getYoba().getClass());
        }
        return kinds;
    }

    static Window window(ModesTest.Round r) {
        return r.process().getWindow();
    }

    @Test
    public void moneyYobasCreditTheirAmountAtTheEndOfTheRound() {
        ModesTest.Round r = quietRound();
        BitcoinYoba bitcoin = spawn(r, new BitcoinYoba(), -0.75f);
        JewYoba jew = spawn(r, new JewYoba(), 0.75f);
        tapYoba(r, bitcoin);
        tapYoba(r, jew);
        int b = bitcoin.getBuff().getAmount(), j = jew.getBuff().getAmount();
        // Each money yoba carries a random amount, from 2 to 4 for bitcoin and from 5 to 15 for
        // jew.
        assertTrue(b >= 2 && b <= 4 && j >= 5 && j <= 15);
        // Each tap earns 1, and each buff adds its amount. With b = 3 and j = 10, earned money is
        // 2 + 3 + 10 = 15.
        assertEquals(2 + b + j, r.processor().getEarnedMoney());
        spawn(r, new ObychnyYoba(), 0);
        r.runToEnd();
        // Earned money reaches the balance only when the round ends, together with the achievement
        // rewards.
        assertEquals(2 + b + j + rewards(r.h.logger()), balance(r.h));
    }

    @Test
    public void gopnikTakesTenThenMakesFalseYobasMagentaAndHarmlessForSevenSeconds() {
        ModesTest.Round r = quietRound();
        GopnikYoba gopnik = spawn(r, new GopnikYoba(), -0.75f);
        LozhniyYoba falseOne = spawn(r, new LozhniyYoba(), 0.75f);
        tapYoba(r, gopnik);
        // The gopnik's tap earns 1 and takes 10, leaving -9.
        assertEquals(1 - 10, r.processor().getEarnedMoney());
        r.h.run(0.2f);
        assertEquals(Color.MAGENTA, image(falseOne).getColor());
        // While the power lasts, tapping a false yoba removes it from the window instead of
        // losing.
        tapYoba(r, falseOne);
        r.h.run(0.6f);
        assertEquals(GameProcessor.GameState.STARTED, r.processor().getState());
        assertFalse(window(r).getRootGroup().getElements().contains(image(falseOne), true));
        // After the seven seconds the power is off, so the next false yoba tapped ends the round.
        r.h.run(7);
        assertFalse(r.processor().isForceRemovingFalse());
        tapYoba(r, spawn(r, new LozhniyYoba(), 0));
        assertEquals(GameProcessor.GameState.LOSE, r.processor().getState());
    }

    @Test
    public void stealthFadesFalseYobasForSevenSeconds() {
        ModesTest.Round r = quietRound();
        StealthYoba stealth = spawn(r, new StealthYoba(), -0.75f);
        LozhniyYoba first = spawn(r, new LozhniyYoba(), 0.75f);
        tapYoba(r, stealth);
        r.h.run(0.2f);
        assertEquals(0.1f, image(first).getOpacity(), 0.001f);
        // 0.2 s plus 5.8 s is 6 s after the tap; a false yoba spawned now is faded as well.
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
        tapYoba(r, spawn(r, new BatyaYoba(), -0.75f));
        assertEquals(0.5f, r.processor().getSpeedMultiplier(), 0.001f);
        // A second tap while the slowdown lasts keeps 0.5 and does not halve it again to 0.25.
        tapYoba(r, spawn(r, new BatyaYoba(), 0.75f));
        assertEquals(0.5f, r.processor().getSpeedMultiplier(), 0.001f);
        // The speed returns to 1 within 15 s.
        r.h.runUntil(15, () -> r.processor().getSpeedMultiplier() == 1f);
    }

    @Test
    public void lazyAddsFourAndCapsTheDropNearTheWaveQuota() {
        ModesTest.Round r = quietRound();
        tapYoba(r, spawn(r, new LazyYoba(), 0));
        // The tap counts 1 and the lazy yoba adds 4.
        assertEquals(1 + 4, r.processor().getScore());
        // The count of yobas left to spawn drops by the same 5 and is allowed to go below zero in
        // a quiet round.
        assertEquals(-1 - 4, r.processor().getYobasToSpawn());

        ModesTest.Round wave = new ModesTest.Round(new WaveGameProcessor(0));
        GameProcessor p = wave.processor();
        p.setScore(49);
        p.setYobasToSpawn(2);
        p.click(new LazyYoba());
        // With 2 left in the wave quota, the bonus is cut to 2: 49 + 1 + 2 = 52, and the count
        // stops at 0 instead of going to -3.
        assertEquals(50 + 2, p.getScore());
        assertEquals(0, p.getYobasToSpawn());
    }

    @Test
    public void nuclearBlowsUpTheYobasAroundItWithItsAnimation() {
        ModesTest.Round r = quietRound();
        ObychnyYoba genuine = spawn(r, new ObychnyYoba(), -0.75f);
        LozhniyYoba falseOne = spawn(r, new LozhniyYoba(), 0.75f);
        // Gives both yobas time to roll in before the blast.
        r.h.run(0.4f);
        tapYoba(r, spawn(r, new NuclearYoba(), 0));
        assertTrue(genuine.isUsed() && falseOne.isUsed());
        assertNull(genuine.getGraphicalObject());
        assertNull(falseOne.getGraphicalObject());
        // Hitting the false yoba in the blast does not end the round.
        assertEquals(2, r.processor().getScore());
        assertEquals(GameProcessor.GameState.STARTED, r.processor().getState());
        assertTrue(ScreensTest.find(window(r).getRootGroup(), AnimationSet.class) != null);
    }

    @Test
    public void drakeTurnsTheImagesOnScreenToTheLowestResolution() {
        ModesTest.Round r = quietRound();
        ObychnyYoba other = spawn(r, new ObychnyYoba(), -0.75f);
        tapYoba(r, spawn(r, new DrakeYoba(), 0.75f));
        // The other yoba's image is switched to step -10, whose texture comes from the res60 set.
        assertEquals(-10, ((Image) image(other)).getPickable().getStep());
        assertEquals("res60/obychny.png", ((Image) image(other)).getPickable().getTexturePath());
    }

    @Test
    public void europeanTintsTheImagesUntilTheRoundEnds() {
        ModesTest.Round r = quietRound();
        WindowElement other = image(spawn(r, new ObychnyYoba(), -0.75f));
        tapYoba(r, spawn(r, new EuropeanYoba(), 0.75f));
        // The tint lasts for the rest of the round and is reset to white when the round ends.
        assertFalse(Color.WHITE.equals(other.getColor()));
        r.runToEnd();
        assertEquals(Color.WHITE, other.getColor());
    }

    @Test
    public void cancelNyanStopsNyanAndPursuitSwapsMoneyAndSlowMotionYobasOut() {
        // Before the screen is built, the Nyan, money-based, gopnik, batya and stealth yobas are
        // unlocked, so pursuit mode has them all to choose from.
        ModesTest.Round r = new ModesTest.Round(game -> {
            GameLogger logger = (GameLogger) game.getDataHolder();
            for (Yoba yoba : logger.getYobaHolder().getYobas()) {
                if (yoba instanceof NyanYoba || yoba instanceof MoneyBasedYoba || yoba instanceof GopnikYoba
                        || yoba instanceof BatyaYoba || yoba instanceof StealthYoba) {
                    logger.unlockYoba(yoba);
                }
            }
            return new GameScreen(game);
        }, new PursuitGameProcessor());
        Set<Class<?>> kinds = draws(r);
        assertTrue(kinds.contains(NyanYoba.class) && kinds.contains(StealthYoba.class));
        // Although they are unlocked, pursuit mode never draws the money yobas or the slowing
        // batya; the kind's name labels any failing assertion.
        for (Class<?> kind : new Class<?>[] {BitcoinYoba.class, JewYoba.class, GopnikYoba.class, BatyaYoba.class}) {
            assertFalse(kind.getSimpleName(), kinds.contains(kind));
        }

        // The unlock is checked when a round starts, so the round is ended and a new one started
        // before drawing again.
        r.h.logger().unlockYoba(r.h.logger().getYobaHolder().getYobaByName("CancelNyanYoba"));
        r.runToEnd();
        r.h.run(1.5f);
        nextRound(r);
        kinds = draws(r);
        assertFalse(kinds.contains(NyanYoba.class) || kinds.contains(CancelNyanYoba.class));
        assertTrue(kinds.contains(StealthYoba.class));
    }
}
