/*
 * Fills the paged list popup with the player's achievements, building each row from localized
 * strings, the achievement's progress and its unlocked flag.
 */
package ru.calmevo.games.perekatrage.scripts;

import com.badlogic.gdx.utils.I18NBundle;

import java.util.ArrayList;

import ru.calmevo.games.gdx.ui.WindowElement;
import ru.calmevo.games.perekatrage.GameLogger;
import ru.calmevo.games.perekatrage.interfaces.Achievement;
import ru.calmevo.games.perekatrage.scripts.util.AchievementListGroup;

public class AchievementsScript extends AbstractListScript {

    protected static final String ACHIEVEMENTS = "achievements";
    protected I18NBundle achievementsBundle;
    protected I18NBundle valuesBundle;

    @Override
    protected WindowElement getListElement(Object object) {
        Achievement achievement = (Achievement) object;
        // Both keys come from the achievement's simple class name: a class named X reads ach_X for
        // the name and desc_X for the description from the achievements bundle.
        String name = achievementsBundle.get(String.format("ach_%s", achievement.getClass().getSimpleName()));
        String description = achievementsBundle.get(String.format("desc_%s", achievement.getClass().getSimpleName()));
        boolean unlocked = achievement.isUnlocked();
        // Progress is computed against the game's data holder, which must be a GameLogger or the
        // cast throws.
        return new AchievementListGroup(
                game.getAssetManager(),
                achievement.getProgress((GameLogger) game.getDataHolder()),
                name,
                description,
                unlocked
        );
    }

    @Override
    public void onload() {
        achievementsBundle = game.getBundle(ACHIEVEMENTS);
        valuesBundle = game.getBundle("values");
        ArrayList<Achievement> achievements = ((GameLogger) game.getDataHolder()).getAchievements();
        // Row height is set to 100 before initializeWithList reads it, giving 500-unit pages with
        // five rows. The bundles are loaded earlier because super.onload calls setLabelText, which
        // uses valuesBundle.
        height = 100;
        initializeWithList(achievements);
        super.onload();
        setTextValues();
    }

    @Override
    protected void setLabelText() {
        label.setText(valuesBundle.get(ACHIEVEMENTS));
    }

    protected void setTextValues() {
        I18NBundle bundle = game.getBundle("values");
        label.setText(bundle.get(ACHIEVEMENTS));
    }

}
