/*
 * Runs a game round without physics: each spawned yoba is given a fixed fall animation, not a
 * simulated body. Rendering and scoring stay in two collaborators: input and timing calls are
 * forwarded to the GameProcessor, and the processor's callbacks come back here and go on to the
 * GameRendererListener. The yobas array tracks yobas that are on screen; clicks, animation
 * completion and processor-reported arrivals remove them from it. finishGame is latched so the
 * listener hears about the end only once.
 */
package ru.calmevo.games.perekatrage;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import ru.calmevo.games.gdx.Animation;
import ru.calmevo.games.gdx.ExtGame;
import ru.calmevo.games.gdx.ui.Window;
import ru.calmevo.games.perekatrage.effects.Effect;
import ru.calmevo.games.perekatrage.interfaces.GameRendererListener;
import ru.calmevo.games.perekatrage.interfaces.IGameInstance;
import ru.calmevo.games.perekatrage.interfaces.Yoba;

public class PhysicslessGameInstance implements IGameInstance {

    protected GameProcessor processor;
    /**
     * Unordered array: removeValue fills the gap with the last element, so item order is not kept.
     */
    protected Array<Yoba> yobas = new Array<Yoba>(false, 16, Yoba.class);
    protected boolean isGameFinished = false;
    protected GameRendererListener listener;
    protected ExtGame game;
    protected Window window;

    public PhysicslessGameInstance(GameRendererListener listener, ExtGame game, Window window) {
        // With no processor given, the instance plays deathmatch rules.
        this(listener, game, window, new DeathmatchGameProcessor());
    }

    public PhysicslessGameInstance(GameRendererListener listener, ExtGame game, Window window,
                                   GameProcessor processor) {
        this.listener = listener;
        this.game = game;
        this.window = window;
        this.processor = processor;
        // Registers this instance as the processor's listener, so the processor's updateScore,
        // enableEffect and finishGame calls come back through here.
        processor.setListener(this);
    }

    @Override
    public void act(float delta) {
        processor.act(delta);
    }

    @Override
    public void activateBuff(GameProcessor.Buff buff) {
        processor.activateBuff(buff);
    }

    @Override
    public void click(Yoba yoba) {
        processor.click(yoba);
        // The processor sees the yoba before it is dropped from the tracked list.
        yobas.removeValue(yoba, true);
    }

    @Override
    public void enableEffect(Effect effect) {
        listener.enableEffect(effect);
    }

    @Override
    public void finishGame(GameProcessor.GameState state, Yoba triggered) {
        // A repeated finishGame report from the processor is ignored after the first one.
        if (!isGameFinished) {
            isGameFinished = true;
            listener.finishGame(state, triggered);
        }
    }

    @Override
    public ExtGame getGame() {
        return game;
    }

    @Override
    public GameProcessor getProcessor() {
        return processor;
    }

    @Override
    public GameRendererListener getRendererListener() {
        return listener;
    }

    @Override
    public int getScore() {
        return processor.getScore();
    }

    @Override
    public float getSpeedMultiplier() {
        return processor.getSpeedMultiplier();
    }

    @Override
    public Object[] getYobas() {
        // Returns the backing array itself, not a copy: its length is the capacity, and slots past
        // the current size may be null.
        return yobas.items;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public boolean isNoLongerNeeded() {
        return false;
    }

    @Override
    public boolean isUsingMultiplier() {
        return false;
    }

    @Override
    public void removeYoba(Yoba yoba) {
        // Tells the processor through its two-argument click, then tells the listener, passing
        // null as the second argument.
        processor.click(yoba, true);
        listener.removeYoba(yoba, null);
    }

    @Override
    public void setListener(GameRendererListener listener) {
        this.listener = listener;
    }

    @Override
    public void spawnYoba(final Yoba yoba) {
        // The yoba ends one radius below y = 0 at endPosition times BASE_WIDTH across; for
        // example, endPosition 0.5 ends at half of BASE_WIDTH. It turns 180 degrees over about
        // 1.69 seconds.
        yoba.setPhysicalObject(new Animation.Builder().setEndPosition(new Vector2(
                yoba.getEndPosition() * CommonGameProcessScreen.BASE_WIDTH, -yoba.getRadius()))
                .setTime(1.688311f)
                .setEndRotation(180f)
                .setAnimationCompleteListener(new Animation.OnAnimationCompleteListener() {
                    @Override
                    public void animationCompleted(Animation animation) {
                        // Order on completion: the listener is told first, then the processor,
                        // then the animation is marked for removal and the yoba leaves the array.
                        listener.yobaReachedEnd(yoba, animation.getElement());
                        processor.yobaReachedEnd(yoba);
                        animation.setNoLongerNeeded(true);
                        yobas.removeValue(yoba, true);
                    }
                })
                .build()
        );

        // The listener gets the yoba before it is added to the tracked array.
        listener.addYoba(yoba);
        yobas.add(yoba);
    }

    @Override
    public void updateScore(int value) {
        listener.updateScore(value);
    }

    @Override
    public void yobaReachedEnd(Yoba yoba) {
        // Uses the yoba's own graphical object, unlike the animation path, which passes the
        // animation's element.
        listener.yobaReachedEnd(yoba, yoba.getGraphicalObject());
        yobas.removeValue(yoba, true);
    }
}
