/*
 * A window screen whose behaviour comes from a ScreenScript: lifecycle calls and incoming messages
 * are forwarded to the script. loadScreen builds a screen from a script class and runs its init,
 * by default on a new thread. isScreenReady turns true once the script's onload has finished.
 */
package ru.calmevo.games.gdx;

import ru.calmevo.games.gdx.ext.IScreen;
import ru.calmevo.games.gdx.ext.MessageReceiver;
import ru.calmevo.games.gdx.ui.WindowScreen;

public class ScriptedScreen extends WindowScreen implements MessageReceiver {

	/**
	 * Volatile because init may run on a loader thread while another thread polls this flag.
	 */
	protected volatile boolean isScreenReady = false;
	protected ScreenScript script;

	public ScriptedScreen(ExtGame game, ScreenScript script){
		super(game);
		this.script = script;
		this.script.setup(this, window, game);
	}
	
	@Override
	public void init(){
		this.init(false);
	}
	
	
	public void init(boolean async){
		script.onload();
		isScreenReady = true;
		
	}
	
	public boolean isScreenReady() {
		return isScreenReady;
	}
	
	public ScriptedScreen loadScreen(Class<? extends ScreenScript> cls) {
		return loadScreen(cls, true);
	}
	
	public ScriptedScreen loadScreen(Class<? extends ScreenScript> cls, boolean async) {
		ScreenScript script = null;
		try {
			script = cls.getConstructor().newInstance();
		} catch (Exception e) {
			System.err.println("Omg, this developer is totally retarded");
			// Returns null when the script class has no public no-argument constructor or the
			// constructor throws.
			return null;
		}
		ScriptedScreen scriptedScreen = new ScriptedScreen(game, script);
		loadScreen(scriptedScreen, async);
		return scriptedScreen;
	}
	
	
	public void loadScreen(final IScreen screen, boolean async) {
		if (async) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					screen.init();
				}
			}).start();
		} else {
			screen.init();
		}

	}

	public void pushScreen(IScreen screen) {
		accessor.pushScreen(screen);
	}

	@Override
	public void receiveMessage(Object from, Object message) {
		script.receiveMessage(from, message);
	}

	@Override
	public void render(float delta) {
		// The script acts before the window renders, so its changes show in the same frame.
		script.act();
		super.render(delta);
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// Runs after super so the script sees the new size.
		script.onresize();
	}

	public void setScreen(IScreen screen) {
		// This screen is disposed first and then replaced at its own index in the container.
		dispose();
		accessor.changeScreen(screen);
	}

	@Override
	public void show() {
		script.onshow();
	}

}
