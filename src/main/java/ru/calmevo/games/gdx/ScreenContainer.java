/*
 * Keeps an ordered stack of libGDX screens and forwards each lifecycle call (show, render, resize,
 * pause, resume, hide, dispose) to every screen, from index 0 up. Each screen that implements
 * IAccessible gets its own ScreenAccessor. Through it the screen can push, pop or replace screens,
 * register input processors keyed to itself, and broadcast messages. Input processors sit in a
 * MapInputMultiplexer keyed by screen, so removing a screen also drops its processors. The last
 * viewport size is stored so that screens added later start at that size.
 */
package ru.calmevo.games.gdx;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.utils.SnapshotArray;

import ru.calmevo.games.gdx.ext.IAccessible;
import ru.calmevo.games.gdx.ext.IGameInterface;
import ru.calmevo.games.gdx.ext.IScreen;
import ru.calmevo.games.gdx.ext.MessageReceiver;
import ru.calmevo.games.gdx.utils.MapInputMultiplexer;

public class ScreenContainer implements IScreen {

	/**
	 * Set by resize and zero before the first call; every screen added afterwards is sized from
	 * these values.
	 */
	protected int viewportHeight;

	protected int viewportWidth;

	/**
	 * Bottom of the stack is index 0 and the top is size - 1. A SnapshotArray lets screens be
	 * added or removed while a loop walks a snapshot.
	 */
	protected SnapshotArray<Screen> screens = new SnapshotArray<Screen>();

	/**
	 * Extra listeners that get each broadcast after the screens do.
	 */
	protected SnapshotArray<MessageReceiver> receivers = new SnapshotArray<MessageReceiver>();

	protected ScreenAccessor accessor = new ScreenAccessor(this, this);

	protected MapInputMultiplexer inputMultiplexer = new MapInputMultiplexer();

	public void addInputProcessor(Screen screen, InputProcessor inputProcessor) {
		inputMultiplexer.addProcessor(screen, inputProcessor);
	}

	public void addReceiver(MessageReceiver receiver) {
		receivers.add(receiver);
	}

	/**
	 * The screen is bound to its accessor, shown and sized before it is inserted, so it is ready
	 * for its first render. Passing size as position appends it on top.
	 */
	public void addScreen(Screen screen, int position) {
		if (screen instanceof IAccessible) {
			ScreenAccessor accessor = new ScreenAccessor(this, screen);
			((IAccessible) screen).setAccessor(accessor);
		}
		screen.show();
		screen.resize(viewportWidth, viewportHeight);
		screens.insert(position, screen);
	}

	/**
	 * Replaces a screen at the same index. Lookup is by identity, and nothing happens when
	 * currentScreen is not in the stack.
	 */
	protected void changeScreen(Screen currentScreen, Screen newScreen) {
		int index = screens.indexOf(currentScreen, true);
		if (index != -1) {
			this.removeScreen(index);
			this.addScreen(newScreen, index);
		}
	}

	@Override
	public void dispose() {
		// begin() returns the backing array, which can be longer than size with trailing nulls;
		// that is why this loop and the others check for null. end() must follow to release the
		// snapshot.
		Object[] items = screens.begin();
		for (int i = 0, n = items.length; i < n; i++) {
			Screen screen = (Screen) items[i];
			if (screen != null) {
				screen.dispose();
			}
		}
		screens.end();
	}

	@Override
	public void generateTextures() {
		Object[] items = screens.begin();
		for (int i = 0, n = items.length; i < n; i++) {
			Screen screen = (Screen) items[i];
			if (screen != null && screen instanceof IScreen) {
				((IScreen) screen).generateTextures();
			}
		}
		screens.end();
	}

	public InputMultiplexer getInputMultiplexer() {
		return inputMultiplexer;
	}

	@Override
	public void hide() {
		Object[] items = screens.begin();
		for (int i = 0, n = items.length; i < n; i++) {
			Screen screen = (Screen) items[i];
			if (screen != null) {
				screen.hide();
			}
		}
		screens.end();
	}

	@Override
	public void init() {
		Object[] items = screens.begin();
		for (int i = 0, n = items.length; i < n; i++) {
			Screen screen = (Screen) items[i];
			System.out.println("4e\n");
			if (screen != null && screen instanceof IScreen) {
				((IScreen) screen).init();
			}
		}
		screens.end();
	}
	
	@Override
	public void pause() {
		Object[] items = screens.begin();
		for (int i = 0, n = items.length; i < n; i++) {
			Screen screen = (Screen) items[i];
			if (screen != null) {
				screen.pause();
			}
		}
		screens.end();
	}

	public Screen popScreen() {
		// Removes the top screen. On an empty stack the index is -1 and the get throws.
		return removeScreen(screens.size - 1);
	}

	public void pushScreen(Screen screen) {
		addScreen(screen, screens.size);
	}

	public void removeAllScreens() {
		// Removals change the live array, not the snapshot being walked, so each screen is still
		// visited once.
		Object[] items = screens.begin();
		for (int i = 0, n = items.length; i < n; i++) {
			Screen screen = (Screen) items[i];
			if (screen != null) {
				this.removeScreen(screen);
			}
		}
		screens.end();
	}

	public Screen removeScreen(int index) {
		return removeScreen(screens.get(index));
	}

	/**
	 * Only detaches the screen from the stack and drops its input processors; the screen is
	 * neither hidden nor disposed. Failures are swallowed, and the argument is returned even when
	 * it was not in the stack.
	 */
	public Screen removeScreen(Screen screen) {
		try {
			screens.removeValue(screen, true);
		} catch (Exception e) {

		}
		try {
			inputMultiplexer.removeKey(screen);
		} catch (Exception e) {

		}
		return screen;
	}

	@Override
	public void render(float delta) {
		Object[] items = screens.begin();
		for (int i = 0, n = items.length; i < n; i++) {
			Screen screen = (Screen) items[i];
			if (screen != null) {
				screen.render(delta);
			}
		}
		screens.end();
	}

	@Override
	public void resize(int width, int height) {
		viewportWidth = width;
		viewportHeight = height;

		Object[] items = screens.begin();
		for (int i = 0, n = items.length; i < n; i++) {
			Screen screen = (Screen) items[i];
			if(screen != null){
				screen.resize(width, height);
			}
		}
		screens.end();
	}

	@Override
	public void resume() {
		Object[] items = screens.begin();
		for (int i = 0, n = items.length; i < n; i++) {
			Screen screen = (Screen) items[i];
			if(screen != null){
				screen.resume();
			}
		}
		screens.end();
	}

	@Override
	public void show() {
		Object[] items = screens.begin();
		for (int i = 0, n = items.length; i < n; i++) {
			Screen screen = (Screen) items[i];
			if(screen != null){
				screen.show();
			}
		}
		screens.end();
	}

	public class ScreenAccessor implements IGameInterface {

		protected ScreenContainer container;

		protected Screen screen;

		public ScreenAccessor(ScreenContainer container, Screen screen) {
			this.container = container;
			this.screen = screen;
		}

		@Override
		public void addInputProcessor(InputProcessor inputProcessor) {
			container.addInputProcessor(screen, inputProcessor);
		}

		@Override
		public void broadcast(Object message) {
			// Delivery order is the container if it listens, then each listening screen in stack
			// order (the sender included), then the extra receivers.
			if (container instanceof MessageReceiver) {
				((MessageReceiver) container).receiveMessage(screen, message);
			}
			Object[] items = screens.begin();
			for (int i = 0, n = items.length; i < n; i++) {
				Screen screen = (Screen) items[i];
				if (screen != null && screen instanceof MessageReceiver) {
					((MessageReceiver) screen).receiveMessage(this.screen,
							message);
				}
			}
			screens.end();
			Object[] broadcastItems = receivers.begin();
			for (int i = 0, n = broadcastItems.length; i < n; i++) {
				MessageReceiver receiver = (MessageReceiver) broadcastItems[i];
				if (receiver != null) {
					receiver.receiveMessage(this.screen, message);
				}
			}
			receivers.end();
		}

		@Override
		public void changeScreen(Screen screen) {
			container.changeScreen(this.screen, screen);
		}

		@Override
		public void popScreen() {
			// Removes the bound screen wherever it sits, not necessarily the top.
			container.removeScreen(screen);
		}

		@Override
		public void pushScreen(Screen screen) {
			container.pushScreen(screen);
		}

		@Override
		public void sendMessage(Object to, Object message) {
			if (to instanceof MessageReceiver) {
				((MessageReceiver) to).receiveMessage(screen, message);
			}
		}

	}

}
