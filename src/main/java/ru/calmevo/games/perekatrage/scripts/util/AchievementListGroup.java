/*
 * Builds one row of the achievements list: a background, a header and a description offset right
 * of the icon, and the icon itself. An inactive row is dimmed and also gets a translucent progress
 * bar. On resize, the bar's width and opacity are derived from the stored progress, and the text
 * width follows the screen.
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

public class AchievementListGroup extends WindowGroup {

    Rectangle rect;
    Rectangle progressRect;
    Label label;
    Label description;
    Image achievementImage;
    /**
     * The fraction of the full width the progress bar covers; a value from 0 to 1 keeps the bar
     * within the row.
     */
    float progress;

    public AchievementListGroup(AssetManager assetManager, float progress, String header, String description, boolean active) {
        this.progress = progress;
        rect = new Rectangle(assetManager);
        rect.setColor(new Color(-2227969));
        rect.setSize(-1, -2);
        progressRect = new Rectangle(assetManager);
        progressRect.setColor(new Color(-2227969));
        progressRect.setSize(-1, -2);
        this.label = new Label(header);
        this.label.setAlignment(WindowElement.HorisontalAlignment.LEFT, WindowElement.VerticalAlignment.CENTER);
        this.label.setSize(25);
        this.label.setColor(Color.BLACK);
        this.label.setSize(380, 0);
        this.label.setFitWidth(true);
        this.label.setPosition(80, 15);
        this.description = new Label(description);
        this.description.setAlignment(WindowElement.HorisontalAlignment.LEFT, WindowElement.VerticalAlignment.CENTER);
        this.description.setSize(20);
        this.description.setSize(380, 0);
        this.description.setFitWidth(true);
        this.description.setColor(new Color(136));
        this.description.setPosition(80, -15);
        achievementImage = new Image(assetManager, new TexturePicker.Pickable("achievement.png"));
        achievementImage.setSize(26, 50);
        achievementImage.setAlignment(WindowElement.HorisontalAlignment.LEFT, WindowElement.VerticalAlignment.CENTER);
        achievementImage.setPosition(20, 0);

        // Inactive rows get a different background colour, half-opacity text and a faint icon.
        if (!active) {
            rect.setColor(new Color(-742308353));
            this.label.setOpacity(0.5f);
            this.description.setOpacity(0.5f);
            achievementImage.setOpacity(0.2f);
        }

        addElement(rect);
        // The progress bar is added only for inactive rows, right after the background and before
        // the text and icon.
        if (!active) {
            addElement(progressRect);
        }
        addElement(this.label);
        addElement(this.description);
        addElement(achievementImage);
    }

    @Override
    protected void updateSize(float width, float height) {
        super.updateSize(width, height);
        this.label.setSize(screenRect.getWidth() - 100, 0);
        this.description.setSize(screenRect.getWidth() - 100, 0);
        // Example: a progress of 0.25 on a 480-wide screen gives a 120-wide bar at opacity 0.2 +
        // 0.8 × 0.25 = 0.4. This runs for active rows too, although their bar is never added.
        progressRect.setSize(progress * screenRect.getWidth(), progressRect.getHeight());
        progressRect.setOpacity(0.2f + 0.8f * progress);
    }
}
