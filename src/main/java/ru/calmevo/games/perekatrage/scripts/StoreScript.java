/*
 * Shows the player's yobas as a paged store list, one StoreListGroup per yoba, with the current
 * balance in the header. Tapping a row checks the cached balance against the yoba's price. If the
 * player can afford it and the yoba is locked but available, a confirm screen opens carrying a
 * PaymentMessage. On success, that message's callback reads back the new balance, animates the
 * header label from the old value to the new one, unlocks and preloads the yoba, and broadcasts a
 * money update. If the player cannot afford it, a "not enough" hint fades in and out instead.
 */
package ru.calmevo.games.perekatrage.scripts;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.I18NBundle;

import ru.calmevo.games.gdx.Animation;
import ru.calmevo.games.gdx.Function;
import ru.calmevo.games.gdx.ScriptedScreen;
import ru.calmevo.games.gdx.ui.DynamicLabel;
import ru.calmevo.games.gdx.ui.MultiLineLabel;
import ru.calmevo.games.gdx.ui.WindowElement;
import ru.calmevo.games.perekatrage.GameLogger;
import ru.calmevo.games.perekatrage.PaymentMessage;
import ru.calmevo.games.perekatrage.interfaces.Preloadable;
import ru.calmevo.games.perekatrage.interfaces.Yoba;
import ru.calmevo.games.perekatrage.scripts.util.StoreListGroup;
import ru.calmevo.games.perekatrage.scripts.util.UITouchHandler;

public class StoreScript extends AbstractListScript {
    
    protected static final String STORE_NAME = "store_name";
    protected static final String NOT_ENOUGH = "not_enough";
    protected I18NBundle valuesBundle;
    protected I18NBundle gameDataBundle;
    protected DynamicLabel yobas;
    protected MultiLineLabel notEnough;
    Animation notEnoughAnimation;
    /**
     * Balance as last read from the data holder; every price check uses it. It is set in onload
     * and refreshed only in the payment success callback.
     */
    int lastYobasValue;
    /**
     * Counts rows as they are built so that the last StoreListGroup argument alternates: row 0
     * gets true, row 1 false, row 2 true.
     */
    int counter = 0;

    @Override
    public void onload() {
        height = 120;
        elementsOnPage = 4;

        valuesBundle = game.getBundle("values");
        gameDataBundle = game.getBundle("gamedata");
        touchOnElementsEnabled = true;

        // The yoba list is handed to the base list script before super.onload(), and the title
        // label is only repositioned after that call.
        initializeWithList(((GameLogger) game.getDataHolder()).getYobaHolder().getYobas());
        super.onload();
        label.setPosition(0, 10);

        lastYobasValue = ((GameLogger) game.getDataHolder()).getIntegerValue("yobas");

        yobas = new DynamicLabel(game.getDefaultFont(), 0, 0.5f);
        // Counting starts off and the start and end values are equal, so the label simply shows
        // the stored balance. A successful purchase is the only place that turns counting on with
        // different start and end values.
        yobas.setCountingEnabled(false);
        yobas.setText("%d ¥");
        yobas.setColor(Color.WHITE);
        yobas.setOpacity(0.5f);
        yobas.setSize(20);
        yobas.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.BOTTOM);
        yobas.setPosition(0, 20);
        yobas.setStartValue(lastYobasValue);
        yobas.setEndValue(lastYobasValue);

        notEnough = new MultiLineLabel("");
        notEnough.setSize(460, 0);
        notEnough.setText(game.getBundle("values").get(NOT_ENOUGH));
        notEnough.setSize(25);
        // The hint starts fully transparent and becomes visible only through the flash in the
        // touch handler.
        notEnough.setOpacity(0);
        notEnough.setColor(Color.BLACK);
        notEnough.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.TOP);
        notEnough.setPosition(0, 15);
        window.addElement(notEnough);
        
        headGroup.addElement(yobas);
    }

    @Override
    public void onshow() {
        super.onshow();
        // A money update is broadcast each time the store is shown, and again after every
        // successful purchase.
        screen.getAccessor().broadcast(LoseScript.Update.MONEY);
    }

    protected void initializeStore() {
    }

    @Override
    protected WindowElement getListElement(Object item) {
        final Yoba yoba = (Yoba) item;
        final StoreListGroup group = new StoreListGroup(yoba, game.getAssetManager(), gameDataBundle, valuesBundle, counter++ % 2 == 0);
        group.setTouchDownHandler(new UITouchHandler() {

            @Override
            public boolean onTouchDown(int x, int y) {
                super.onTouchDown(x, y);
                // The check uses the cached balance rather than re-reading storage; a price equal
                // to the balance passes because of >=.
                if (lastYobasValue >= yoba.getPrice()) {
                    // An affordable yoba that is already unlocked, or not available, does nothing
                    // on tap; only the else branch shows the hint.
                    if ((!yoba.getData().isUnlocked()) && yoba.getData().isAvailable()) {
                        ScriptedScreen confirm = new ScriptedScreen(game, new ConfirmScript());
                        confirm.init();
                        confirm.receiveMessage(this, new PaymentMessage(yoba.getPrice(), new PaymentMessage.PaymentListener() {

                            @Override
                            public void fail() {
                            }

                            @Override
                            public void success() {
                                yobas.setCountingEnabled(true);
                                group.setUnlocked(true);
                                // The new balance is read back from the data holder rather than
                                // computed from the price. The old cached value becomes the
                                // counting start.
                                int newValue = ((GameLogger) game.getDataHolder()).getIntegerValue("yobas");
                                yobas.setStartValue(lastYobasValue);
                                yobas.setEndValue(newValue);
                                lastYobasValue = newValue;
                                ((GameLogger) game.getDataHolder()).unlockYoba(yoba);
                                Preloadable preloadable = yoba.getPreloadable();
                                if (preloadable != null) {
                                    preloadable.preload(game.getAssetManager());
                                }
                                screen.getAccessor().broadcast(LoseScript.Update.MONEY);
                            }
                        }));
                        screen.getAccessor().pushScreen(confirm);
                    }
                } else {
                    // Briefly flash the "not enough" hint
                    notEnough.setOpacity(0.5f);
                    // Stopping the previous fade lets rapid taps restart from opacity 0.5 rather
                    // than leave two animations driving the same label.
                    if (notEnoughAnimation != null) {
                        notEnoughAnimation.stop();
                    }
                    notEnoughAnimation = new Animation.Builder()
                            .setEndOpacity(0).setTime(1.5f).setFunction(Function.revertedParabolic).build();
                    window.animate(notEnough, notEnoughAnimation);
                }

                // Every branch returns true, so the touch is always reported as handled.
                return true;
            }
        });
        return group;
    }

    protected void animate() {
    }

    @Override
    protected void setLabelText() {
        label.setText(valuesBundle.get(STORE_NAME));
    }
}
