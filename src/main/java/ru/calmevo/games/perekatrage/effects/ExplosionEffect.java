/*
 * Plays an explosion: enable plays a sound, builds a 20-frame animation set, and adds it to the
 * window at the stored position, size and alignment. Once the animation completes, the window
 * fades it to zero opacity. The no-argument constructor leaves manager null. preload assigns
 * manager from its argument, and enable then reads it. disable does nothing, so nothing added by
 * enable is taken back through it.
 */
package ru.calmevo.games.perekatrage.effects;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.math.Vector2;

import ru.calmevo.games.gdx.Animation;
import ru.calmevo.games.gdx.SoundManager;
import ru.calmevo.games.gdx.ui.AnimationSet;
import ru.calmevo.games.gdx.ui.Window;
import ru.calmevo.games.gdx.ui.WindowElement;

public class ExplosionEffect implements Effect {

    protected Vector2 position;
    protected Vector2 size;

    protected WindowElement.HorisontalAlignment horisontalAlignment = WindowElement.HorisontalAlignment.CENTER;
    protected WindowElement.VerticalAlignment verticalAlignment = WindowElement.VerticalAlignment.BOTTOM;
    protected WindowElement.HorisontalAlignment relativeHorisontalAlignment = WindowElement.HorisontalAlignment.CENTER;
    protected WindowElement.VerticalAlignment relativeVerticalAlignment = WindowElement.VerticalAlignment.CENTER;
    protected AssetManager manager;

    public ExplosionEffect() {
        position = new Vector2(0, 0);
        size = new Vector2(600, 600);
    }

    public ExplosionEffect(Vector2 pos, Vector2 size, AssetManager manager) {
        // The vectors are kept by reference and not copied, so a caller changing them later
        // changes what the next enable passes on.
        this.position = pos;
        this.manager = manager;
        this.size = size;
    }

    @Override
    public void enable(final Window w) {
        SoundManager.getInstance().playSoundAsset(manager, "xp.mp3");
        // A new animation set is built on every call, so enabling twice adds two separate
        // explosions. The prefix and the frame count of 20 are the same ones preload loads.
        final AnimationSet explosion = new AnimationSet(manager, "xp/xp_", 20);
        explosion.setPosition(position);
        explosion.setSize(size);
        explosion.setAnimationCompleteListener(new AnimationSet.AnimationCompleteListener() {

            @Override
            public void onAnimationComplete(AnimationSet animationSet, WindowElement element) {
                // Runs after the last frame. The element stays in the window and is faded to zero
                // opacity over 0.2 s.
                w.animate(animationSet, new Animation.Builder().setEndOpacity(0).setTime(0.2f).build());
            }

        });
        // Uses whatever setAlignment last stored, or the defaults: center and bottom, relative to
        // center and center.
        explosion.setAlignment(horisontalAlignment, verticalAlignment, relativeHorisontalAlignment, relativeVerticalAlignment);
        w.addElement(explosion);
    }

    @Override
    public void disable() {
    }

    @Override
    public void preload(AssetManager manager) {
        this.manager = manager;
        // Loads the same prefix and frame count that enable builds from, so a change to one has to
        // be made to both.
        AnimationSet.load(manager, "xp/xp_", 20);
        SoundManager.getInstance().loadSound(manager, "xp.mp3");
    }

    /**
     * Sets alignment of this animation effect relative to another window
     * element with defined alignment option
     */
    public void setAlignment(final WindowElement.HorisontalAlignment horizontalAlignment,
            final WindowElement.VerticalAlignment verticalAlignment,
            WindowElement.HorisontalAlignment relativeHorisontalAlignment,
            WindowElement.VerticalAlignment relativeVerticalAlignment) {
        // Only stored here; the values take effect on the next enable call.
        this.horisontalAlignment = horizontalAlignment;
        this.verticalAlignment = verticalAlignment;
        this.relativeHorisontalAlignment = relativeHorisontalAlignment;
        this.relativeVerticalAlignment = relativeVerticalAlignment;
    }

}
