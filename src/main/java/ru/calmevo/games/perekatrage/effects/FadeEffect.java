/*
 * Fades the whole window out and back in, repeatedly. enable fades the window to zero opacity over
 * 0.6 s. When that ends, a task activated on the window with 0.2f builds a 0.2 s fade back to full
 * opacity. When the fade-in ends, it replays the fade-out, so the sequence can start again. The
 * three volatile fields keep the latest animations and task so that disable can stop whichever
 * stage is active.
 */
package ru.calmevo.games.perekatrage.effects;

import com.badlogic.gdx.assets.AssetManager;

import ru.calmevo.games.gdx.Animation;
import ru.calmevo.games.gdx.Function;
import ru.calmevo.games.gdx.ui.Window;
import ru.calmevo.games.gdx.ui.interfaces.TaskExecutor;
import ru.calmevo.games.gdx.utils.SingleTaskExecutor;

public class FadeEffect implements Effect {

    protected volatile Animation fadeIn;
    protected volatile Animation fadeOut;
    protected volatile SingleTaskExecutor fadeInTask;

    @Override
    public void enable(final Window w) {
        fadeOut = new Animation.Builder().setEndOpacity(0).setTime(0.6f).setFunction(Function.revertedParabolic)
                .setAnimationCompleteListener(new Animation.OnAnimationCompleteListener() {

                    @Override
                    public void animationCompleted(final Animation originalAnimation) {
                        // Each completed fade-out creates a new task and overwrites fadeInTask, so
                        // disable reaches only the most recent one.
                        w.activate(fadeInTask = new SingleTaskExecutor(new TaskExecutor.Task() {

                            @Override
                            public void run() {
                                // A fresh fade-in is built every cycle, and its listener replays
                                // the exact fade-out instance that triggered it.
                                fadeIn = new Animation.Builder().setEndOpacity(1).setTime(0.2f)
                                        .setFunction(Function.revertedParabolic).setAnimationCompleteListener(new Animation.OnAnimationCompleteListener() {

                                    @Override
                                    public void animationCompleted(Animation animation) {
                                        originalAnimation.replay();
                                    }

                                }).build();
                                fadeIn.play();
                                w.animate(w, fadeIn);
                            }

                        }, 0.2f));
                    }

                }).build();
        // Only the fade-out is started here; every later stage is chained from completion
        // listeners.
        w.animate(w, fadeOut);
    }

    @Override
    public void disable() {
        // Both fields are null until enable runs, and fadeIn is null until the first fade-out
        // ends. A fade-in still waiting in its 0.2 s gap is cancelled too.
        if (fadeInTask != null) {
            fadeInTask.cancel();
        }
        if (fadeIn != null) {
            fadeIn.stop();
        }
        if (fadeOut != null) {
            fadeOut.stop();
        }
    }

    @Override
    public void preload(AssetManager manager) {
    }

}
