/*
 * Base for the behaviour behind a ScriptedScreen. setup hands it the screen, window and game.
 * After that, onload runs during init, onshow on show, act before each render and onresize after
 * each resize.
 */
package ru.calmevo.games.gdx;

import ru.calmevo.games.gdx.ext.MessageReceiver;
import ru.calmevo.games.gdx.ui.Window;

public abstract class ScreenScript implements MessageReceiver {

	protected ExtGame game;
	
	protected ScriptedScreen screen;
	
	protected Window window;
	
	
	protected boolean syncLoadingAssets = false;

	public void act() {
		
	}

	public abstract void onload();

	public void onresize() {

	}

	public abstract void onshow();

	public void setup(ScriptedScreen screen, Window window, ExtGame game) {
		this.screen = screen;
		this.window = window;
		this.game = game;
	}

	public void setSyncLoadingAssets(boolean syncLoadingAssets) {
		this.syncLoadingAssets = syncLoadingAssets;
	}
	
}
