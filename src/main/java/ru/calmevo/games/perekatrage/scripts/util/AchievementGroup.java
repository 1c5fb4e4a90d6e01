/*
 * Builds the popup row for an earned achievement: a background rectangle, the centred message, a
 * reward line and the achievement icon at the left. On each resize the message is given the screen
 * width minus 100.
 */
package ru.calmevo.games.perekatrage.scripts.util;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;

import ru.calmevo.games.gdx.TexturePicker;
import ru.calmevo.games.gdx.ui.Image;
import ru.calmevo.games.gdx.ui.Label;
import ru.calmevo.games.gdx.ui.Rectangle;
import ru.calmevo.games.gdx.ui.WindowElement;
import ru.calmevo.games.gdx.ui.WindowGroup;

public class AchievementGroup extends WindowGroup {

    protected static final String YOBAS_EARNED = "+%s";
    Rectangle rect;
    Label label;
    Label reward;
    Image achievementImage;

    public AchievementGroup(AssetManager assetManager, String message, int reward) {
        rect = new Rectangle(assetManager);
        rect.setColor(new Color(-18987043));
        rect.setSize(-1, -2);
        label = new Label(message);
        label.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.CENTER);
        label.setSize(25);
        label.setFitScreen(true);
        label.setColor(Color.BLACK);
        label.setPosition(0, 10);
        // The inner format yields "+%d ¥" and the outer one inserts the number; a reward of 50
        // becomes "+50 ¥".
        this.reward = new Label(String.format(String.format(YOBAS_EARNED, "%d ¥"), reward));
        this.reward.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.CENTER);
        this.reward.setSize(20);
        this.reward.setColor(new Color(8913151));
        this.reward.setPosition(0, -20);
        achievementImage = new Image(assetManager, new TexturePicker.Pickable("achievement.png"));
        achievementImage.setSize(26, 50);
        achievementImage.setAlignment(WindowElement.HorisontalAlignment.LEFT, WindowElement.VerticalAlignment.CENTER);
        achievementImage.setPosition(20, 0);
        addElement(rect);
        addElement(label);
        addElement(this.reward);
        // Elements are added background first, then message, reward and icon.
        addElement(achievementImage);
    }

    @Override
    protected void updateSize(float width, float height) {
        super.updateSize(width, height);
        // Runs after the base update. It sets the message box to the screen width minus 100 with 0
        // as the second size argument, leaving room for the icon.
        label.setSize(screenRect.getWidth() - 100, 0);
    }
}
