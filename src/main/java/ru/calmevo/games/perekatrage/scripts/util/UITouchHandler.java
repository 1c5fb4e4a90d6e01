/*
 * Touch handler that plays the click sound asset on every touch-down, then passes the event to the
 * base TouchHandler and returns its result.
 */
package ru.calmevo.games.perekatrage.scripts.util;

import ru.calmevo.games.gdx.SoundManager;
import ru.calmevo.games.gdx.ui.handlers.TouchHandler;

public class UITouchHandler extends TouchHandler {

    public static final String CLICK_AUDIO_ASSET = "click.mp3";

    @Override
    public boolean onTouchDown(int x, int y) {

        SoundManager.getInstance().playSoundAsset(CLICK_AUDIO_ASSET);

        return super.onTouchDown(x, y);
    }
}
