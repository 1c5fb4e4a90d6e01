/*
 * Holds the unlock flag shared by every achievement here, which starts false and changes only
 * through setUnlocked; subclasses supply progress, reward and the reach test.
 */
package ru.calmevo.games.perekatrage.achievements;

import ru.calmevo.games.perekatrage.interfaces.Achievement;

public abstract class BaseAchievement implements Achievement {

    protected boolean isUnlocked;

    {
        isUnlocked = false;
    }

    @Override
    public boolean isUnlocked() {
        return isUnlocked;
    }

    @Override
    public void setUnlocked(boolean isUnlocked) {
        this.isUnlocked = isUnlocked;
    }
    
}
