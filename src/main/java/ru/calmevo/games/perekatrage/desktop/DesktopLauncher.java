package ru.calmevo.games.perekatrage.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import ru.calmevo.games.perekatrage.PerekatRageGame;

/**
 * Desktop start: a 480 x 800 portrait window running the game with the platform stand-in.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Perekat");
        config.setWindowedMode(480, 800);
        new Lwjgl3Application(new PerekatRageGame(new StandInPlatformCode()), config);
    }
}
