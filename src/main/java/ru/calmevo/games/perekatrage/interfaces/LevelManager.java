/*
 * Gives a GameProcessor for the first, next or current level, plus the level number and how many
 * yobas to spawn.
 */
package ru.calmevo.games.perekatrage.interfaces;

import ru.calmevo.games.perekatrage.GameProcessor;

public interface LevelManager {

    public GameProcessor getFirstLevelProcessor();

    public GameProcessor getNextLevelProcessor();

    public GameProcessor getCurrentLevelProcessor();

    public int getLevel();

    public int getYobasToSpawn();

}
