/*
 * Builds the bottom bar: an achievements icon on the left, a settings cog on the right and a store
 * label in the centre. Invisible rectangles over the icons receive the touches for them. Every
 * touch handler forwards to whatever listener the listener field holds at that moment. setup
 * replaces that listener with one that pushes the matching screen, and enables the store label
 * only when the stored balance is positive. setup reads storeLabel, so it must be called on a
 * constructed pane.
 */
package ru.calmevo.games.perekatrage.scripts.util;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;

import ru.calmevo.games.gdx.ExtGame;
import ru.calmevo.games.gdx.ScriptedScreen;
import ru.calmevo.games.gdx.TexturePicker;
import ru.calmevo.games.gdx.ui.Image;
import ru.calmevo.games.gdx.ui.Label;
import ru.calmevo.games.gdx.ui.Rectangle;
import ru.calmevo.games.gdx.ui.WindowElement;
import ru.calmevo.games.gdx.ui.WindowGroup;
import ru.calmevo.games.perekatrage.GameLogger;
import ru.calmevo.games.perekatrage.scripts.AchievementsScript;
import ru.calmevo.games.perekatrage.scripts.SettingsScript;
import ru.calmevo.games.perekatrage.scripts.StoreScript;

public class BottomPane extends WindowGroup {
    
    protected static final String STORE_NAME = "store_name";

    /**
     * Callbacks fired by the three touch targets; each handler skips the call when no listener is
     * set.
     */
    public interface Listener {
        public void onAchievementsIconClicked();
        public void onPreferencesIconClicked();
        public void onStoreLabelClicked();
    }
    Listener listener;
    Image achievementsIcon;
    Image preferencesIcon;
    Label storeLabel;

    public void setup(final ScriptedScreen screen, final ExtGame game) {
        // Replaces whatever listener was passed to the constructor.
        listener = new Listener() {
            
            @Override
            public void onAchievementsIconClicked() {
                screen.pushScreen(screen.loadScreen(AchievementsScript.class, false));
            }
            
            @Override
            public void onPreferencesIconClicked() {
                screen.pushScreen(screen.loadScreen(SettingsScript.class, false));
            }
            
            @Override
            public void onStoreLabelClicked() {
                screen.pushScreen(screen.loadScreen(StoreScript.class, false));
            }
        };
        
        // A positive balance gives the label its localised store name; zero or less disables it,
        // even if the pane was built with the store enabled.
        if (((GameLogger) game.getDataHolder()).getIntegerValue("yobas") > 0) {
            storeLabel.setText(game.getBundle("values").get(STORE_NAME));
        } else {
            storeLabel.setEnabled(false);
        }
    }
    
    public BottomPane(AssetManager assetManager, Listener listener, boolean storeEnabled) {
        this.listener = listener;
        achievementsIcon = new Image(assetManager, new TexturePicker.Pickable("achievement.png"));
        achievementsIcon.setSize(16, 30);
        achievementsIcon.setAlignment(WindowElement.HorisontalAlignment.LEFT, WindowElement.VerticalAlignment.CENTER);
        achievementsIcon.setPosition(30, 0);
        preferencesIcon = new Image(assetManager, new TexturePicker.Pickable("cogwheel.png"));
        preferencesIcon.setAlignment(WindowElement.HorisontalAlignment.RIGHT, WindowElement.VerticalAlignment.CENTER);
        preferencesIcon.setSize(30, 30);
        preferencesIcon.setPosition(30, 0);

        // Invisible touch areas over the icons
        Rectangle achievementsIconArea = new Rectangle(assetManager);
        // The touch area is 30×30, larger than the 16×30 icon, and padding 4 widens it further.
        achievementsIconArea.setSize(30, 30);
        achievementsIconArea.setTouchPadding(4f);
        // The icon sits 30 from the left and is 16 wide, so its centre is at 30 + 16/2 = 38. The
        // four-argument alignment places this area's centre there.
        achievementsIconArea.setPosition(38, 0);
        achievementsIconArea.setOpacity(0);
        achievementsIconArea.setAlignment(WindowElement.HorisontalAlignment.LEFT, WindowElement.VerticalAlignment.CENTER, WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.CENTER);
        achievementsIconArea.setTouchDownHandler(new UITouchHandler() {

            @Override
            public boolean onTouchDown(int x, int y) {
                super.onTouchDown(x, y);
                if (BottomPane.this.listener != null) {
                    BottomPane.this.listener.onAchievementsIconClicked();
                }
                return true;
            }
        });

        Rectangle preferencesIconArea = new Rectangle(assetManager);
        preferencesIconArea.setSize(30, 30);
        // The cog is already 30×30 at 30 from the right, so its area uses the same size and offset
        // without recentring.
        preferencesIconArea.setPosition(30, 0);
        preferencesIconArea.setTouchPadding(5f);
        preferencesIconArea.setOpacity(0);
        preferencesIconArea.setAlignment(WindowElement.HorisontalAlignment.RIGHT, WindowElement.VerticalAlignment.CENTER);
        preferencesIconArea.setTouchDownHandler(new UITouchHandler() {

            @Override
            public boolean onTouchDown(int x, int y) {
                super.onTouchDown(x, y);
                if (BottomPane.this.listener != null) {
                    BottomPane.this.listener.onPreferencesIconClicked();
                }
                return true;
            }
        });

        // "STORE" stays as the text unless setup finds a positive balance and swaps in the
        // localised name.
        storeLabel = new Label("STORE");
        storeLabel.setColor(Color.BLACK);
        storeLabel.setOpacity(0.3f);
        storeLabel.setSize(27);
        storeLabel.setPosition(0, 0);
        storeLabel.setTouchPadding(1.1f, 4f);
        storeLabel.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.CENTER);
        storeLabel.setEnabled(storeEnabled);
        storeLabel.setTouchDownHandler(new UITouchHandler() {

            @Override
            public boolean onTouchDown(int x, int y) {
                super.onTouchDown(x, y);
                if (BottomPane.this.listener != null) {
                    BottomPane.this.listener.onStoreLabelClicked();
                }
                return true;
            }
        });

        addElement(achievementsIcon);
        addElement(preferencesIcon);
        // The transparent touch areas are added after the icons they cover.
        addElement(achievementsIconArea);
        addElement(preferencesIconArea);
        addElement(storeLabel);
        // Touch padding is also applied to the pane as a whole.
        setTouchPadding(1, 4);
    }
}
