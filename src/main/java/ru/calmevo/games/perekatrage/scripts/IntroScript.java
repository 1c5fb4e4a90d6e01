/*
 * Shows a splash screen while sounds, music, yoba assets and the main menu load in the background,
 * then switches to the main menu. onload queues the audio, starts loading the menu screen and
 * fades the splash in; after a delay it polls every 0.1 until the asset manager and the menu both
 * report ready. It then sets up two music tracks that alternate, fades the splash out and changes
 * screen. act keeps asset loading moving every frame, and onshow queues each yoba's assets so they
 * also load during the splash.
 */
package ru.calmevo.games.perekatrage.scripts;

import com.badlogic.gdx.audio.Music;

import ru.calmevo.games.gdx.Animation;
import ru.calmevo.games.gdx.FakeScreenScript;
import ru.calmevo.games.gdx.ScriptedScreen;
import ru.calmevo.games.gdx.SoundManager;
import ru.calmevo.games.gdx.ui.Image;
import ru.calmevo.games.gdx.ui.WindowElement;
import ru.calmevo.games.gdx.ui.interfaces.TaskExecutor;
import ru.calmevo.games.gdx.utils.RepeatingTaskExecutor;
import ru.calmevo.games.gdx.utils.SingleTaskExecutor;
import ru.calmevo.games.perekatrage.GameLogger;
import ru.calmevo.games.perekatrage.interfaces.Preloadable;
import ru.calmevo.games.perekatrage.interfaces.Yoba;
import ru.calmevo.games.perekatrage.yobas.LozhniyYoba;
import ru.calmevo.games.perekatrage.yobas.ObychnyYoba;

public class IntroScript extends FakeScreenScript {
    @Override
    public void act() {
        // Advances queued asset loading each frame; the polling task below also calls update, so
        // loading continues through both paths.
        game.getAssetManager().update();
    }

    @Override
    public void onload() {
        SoundManager.getInstance().loadSound(game.getAssetManager(), "click.mp3", false);

        SoundManager.getInstance().loadMusic(game.getAssetManager(), "ost0.mp3", false);
        SoundManager.getInstance().loadMusic(game.getAssetManager(), "ost1.mp3", false);

        // Loading starts now so the menu can get ready while the splash is visible; the poll waits
        // on its isScreenReady.
        final ScriptedScreen mainMenuScreen = screen.loadScreen(MainMenuScript.class);

        // Starts fully transparent so fadeIn takes it from 0 to 1.
        window.setOpacity(0f);

        Animation fadeOut = new Animation.Builder().
                setEndOpacity(0).
                setTime(1f).
                build();

        Animation fadeIn = new Animation.Builder().
                setEndOpacity(1).
                setTime(1f).
                build();

        Image calmevoImage = newImage("teestudiotm.png");
        calmevoImage.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.CENTER);
        calmevoImage.setSize(480, 378);
        calmevoImage.setDisposingAvailable(true);

        window.addElement(calmevoImage);

        Image copyrightImage = newImage("copyright.png");
        copyrightImage.setAlignment(WindowElement.HorisontalAlignment.CENTER, WindowElement.VerticalAlignment.BOTTOM);
        copyrightImage.setPosition(0f, 20f);
        copyrightImage.setSize(480, 54);
        copyrightImage.setDisposingAvailable(true);

        window.addElement(copyrightImage);

        window.animate(window, fadeIn);

        // Delays polling by 2, so the splash stays up at least that long even if everything is
        // already loaded; with the wait of 1 before the switch, the shortest splash is about 3 in
        // the animations' time units.
        window.activate(new SingleTaskExecutor(new TaskExecutor.Task() {
            @Override
            public void run() {
                window.activate(new RepeatingTaskExecutor(new TaskExecutor.Task() {
                    @Override
                    public void run() {
                        // Both conditions must hold in the same tick; update returns true once the
                        // asset manager has finished everything queued.
                        if (game.getAssetManager().update() && mainMenuScreen.isScreenReady()) {
                            SoundManager.getInstance().mark("ost", "ost0.mp3"); // Init status

                            final Music ost0 = SoundManager.getInstance().getMusicAsset(game.getAssetManager(), "ost0.mp3");
                            final Music ost1 = SoundManager.getInstance().getMusicAsset(game.getAssetManager(), "ost1.mp3");

                            ost0.setVolume(0.7f);

                            // The two listeners form a loop: whichever track ends is stopped, the
                            // "ost" mark moves to the other track and that one plays, giving ost0,
                            // ost1, ost0 and so on. Each listener refers to the other track, so
                            // both are fetched before either listener is set.
                            ost0.setOnCompletionListener(new Music.OnCompletionListener() {
                                @Override
                                public void onCompletion(Music music) {
                                    music.stop();

                                    SoundManager.getInstance().mark("ost", "ost1.mp3");
                                    SoundManager.getInstance().playMusic(ost1);
                                }
                            });

                            ost1.setOnCompletionListener(new Music.OnCompletionListener() {
                                @Override
                                public void onCompletion(Music music) {
                                    music.stop();

                                    SoundManager.getInstance().mark("ost", "ost0.mp3");
                                    SoundManager.getInstance().playMusic(ost0);
                                }
                            });

                            window.animate(window, fadeOut);

                            // Waits 1, the same time as fadeOut, so the menu appears only after
                            // the splash has faded.
                            window.activate(new SingleTaskExecutor(new TaskExecutor.Task() {
                                @Override
                                public void run() {
                                    screen.setScreen(mainMenuScreen);
                                }
                            }, 1f));

                            // Stops this repeating task so the music and transition setup run
                            // once.
                            cancel();
                        }
                    }
                }, 0.1f));
            }
        }, 2f));
    }

    @Override
    public void onshow() {
        preload(new ObychnyYoba().getPreloadable());
        preload(new LozhniyYoba().getPreloadable());

        // The cast requires the data holder to be a GameLogger; otherwise a ClassCastException is
        // thrown here.
        for (Yoba yoba : ((GameLogger) game.getDataHolder()).getYobaHolder().getYobas()) {
            preload(yoba.getPreloadable());
        }
    }

    /**
     * Skips null preloadables, so a yoba with nothing to preload is allowed.
     */
    protected void preload(Preloadable preloadable) {
        if (preloadable != null) {
            preloadable.preload(game.getAssetManager());
        }
    }
}
