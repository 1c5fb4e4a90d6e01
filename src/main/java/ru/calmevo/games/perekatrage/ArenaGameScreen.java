/*
 * Arena version of the game screen, built from an ArenaGameProcessScreen for play and a
 * ScriptedScreen running ArenaTopScript as its state screen.
 */
package ru.calmevo.games.perekatrage;

import ru.calmevo.games.gdx.ExtGame;
import ru.calmevo.games.gdx.ScriptedScreen;
import ru.calmevo.games.gdx.ui.WindowScreen;
import ru.calmevo.games.perekatrage.scripts.ArenaTopScript;

public class ArenaGameScreen extends GameScreen{

	public ArenaGameScreen(ExtGame game) {
		super(game);
	}
	
	@Override
	protected CommonGameProcessScreen getGameProcessScreen() {
		return new ArenaGameProcessScreen(game);
	}
	
	@Override
	protected WindowScreen getStateScreen() {
		return new ScriptedScreen(game, new ArenaTopScript());
	}
	
}
