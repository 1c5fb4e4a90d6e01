/*
 * Plays music and sound through a libGDX AssetManager, gated by two on/off switches held on the
 * singleton. Each path is taken relative to an audio folder: "click.ogg" becomes
 * "audio/click.ogg". Overloads without an AssetManager use the static one set by setAssetManager.
 * Loads are queued only when the matching switch is on, unless checking is turned off. Play
 * methods stay silent while an asset is not loaded, so an asset skipped at load time never plays.
 */
package ru.calmevo.games.gdx;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import java.util.HashMap;
import java.util.Map;

public class SoundManager {

	protected static final String AUDIO_PATH = "audio/%s";

	protected static final SoundManager INSTANCE = new SoundManager();

	/**
	 * Null until setAssetManager is called; the overloads without an AssetManager then throw
	 * NullPointerException.
	 */
	protected static AssetManager assetManager = null;

	public static void setAssetManager(AssetManager assetManager) {
		SoundManager.assetManager = assetManager;
	}


	public static SoundManager getInstance() {
		return INSTANCE;
	}

	protected SoundManager() {
	}

	/*
	 * Markings
	 */
	private Map<String, String> marks = new HashMap<String, String>();

	/**
	 * Labels map to the paths given to mark; an unknown label gives null.
	 */
	public String getMarked(String mark) {
		return marks.get(mark);
	}

	/**
	 * Returns null instead of waiting when the asset has not finished loading.
	 */
	public Music getMusicAsset(AssetManager assetManager, String path) {
		String fullPath = String.format(AUDIO_PATH, path);
		if (assetManager.isLoaded(fullPath)) {
			return assetManager.get(fullPath, Music.class);
		} else {
			return null;
		}
	}

	public Music getMusicAsset(String path) {
		return getMusicAsset(assetManager, path);
	}

	private boolean isMusicEnabled = true;

	private boolean isSoundEnabled = true;

	public boolean isMusicEnabled() {
		return isMusicEnabled;
	}

	public boolean isSoundEnabled() {
		return isSoundEnabled;
	}

	public void loadMusic(AssetManager assetManager, String path) {
		loadMusic(assetManager, path, true);
	}

	public void loadMusic(AssetManager assetManager, String path,
			boolean checkEnabled) {
		// With checkEnabled off, the asset is queued even while music is disabled, so it can play
		// if music is switched on later.
		if (checkEnabled) {
			if (isMusicEnabled) {
				assetManager.load(String.format(AUDIO_PATH, path), Music.class);
			}
		} else {
			assetManager.load(String.format(AUDIO_PATH, path), Music.class);
		}
	}

	public void loadSound(AssetManager assetManager, String path) {
		loadSound(assetManager, path, true);
	}

	public void loadSound(AssetManager assetManager, String path,
			boolean checkEnabled) {
		if (checkEnabled) {
			if (isSoundEnabled) {
				assetManager.load(String.format(AUDIO_PATH, path), Sound.class);
			}
		} else {
			assetManager.load(String.format(AUDIO_PATH, path), Sound.class);
		}
	}

	public void mark(String mark, String path) {
		marks.put(mark, path);
	}

	public void playMusic(Music music) {
		if (isMusicEnabled) {
			music.play();
		}
	}
	
	public void playMusicAsset(AssetManager assetManager, final String path) {
		playMusicAsset(assetManager, path, false);
	}

	/**
	 * With asynchronously set, the lookup and play run on a new thread. Nothing happens when music
	 * is disabled or the asset is not loaded.
	 */
	public void playMusicAsset(final AssetManager assetManager, final String path,
			boolean asynchronously) {
		final String fullPath = String.format(AUDIO_PATH, path);
		// The switch is read here and again inside playMusic, on whichever thread plays.
		if (isMusicEnabled && assetManager.isLoaded(fullPath)) {
			if (asynchronously) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						playMusic(assetManager.get(fullPath, Music.class));
					}
				}).start();
			} else {
				playMusic(assetManager.get(fullPath, Music.class));
			}
		}
	}

	public void playMusicAsset(String path) {
		playMusicAsset(assetManager, path);
	}

	public void playSound(Sound sound) {
		if (isSoundEnabled) {
			sound.play();
		}
	}

	public void playSoundAsset(AssetManager assetManager, String path) {
		String fullPath = String.format(AUDIO_PATH, path);
		if (isSoundEnabled && assetManager.isLoaded(fullPath)) {
			playSound(assetManager.get(fullPath, Sound.class));
		}
	}

	public void playSoundAsset(String path) {
		playSoundAsset(assetManager, path);
	}

	public void setMusicEnabled(boolean isMusicEnabled) {
		this.isMusicEnabled = isMusicEnabled;
	}

	public void setSoundEnabled(boolean isSoundEnabled) {
		this.isSoundEnabled = isSoundEnabled;
	}

}
