/*
 * Runs one wave of the wave mode. The constructor derives speed, Yoba count, radius, spawn
 * interval and special behaviours from the wave number, then registers a repeating task that
 * spawns Yobas until the count runs out. Clicking real Yobas scores, and the wave passes when the
 * score reaches the count; clicking a false Yoba or letting a real one reach the end loses.
 */
package ru.calmevo.games.perekatrage;

import ru.calmevo.games.gdx.ui.interfaces.TaskExecutor;
import ru.calmevo.games.gdx.utils.RepeatingTaskExecutor;
import ru.calmevo.games.perekatrage.effects.FadeEffect;
import ru.calmevo.games.perekatrage.interfaces.LevelManager;
import ru.calmevo.games.perekatrage.interfaces.Yoba;
import ru.calmevo.games.perekatrage.yobas.LozhniyYoba;

/**
 * Processor of the wave-based game mode
 */
public class WaveGameProcessor extends GameProcessor implements LevelManager {
    /**
     * Waves fall into phases of five: Math.abs(wave - 1) / UNIQUE_PHASES_NUM is integer division,
     * so waves 0 to 5 are phase 0 and waves 6 to 10 are phase 1. Radius, speed, step and count
     * change once per phase.
     */
    protected static final int UNIQUE_PHASES_NUM = 5;

    protected boolean async;
    protected int wave;
    protected boolean canBeReplayed = true;

    public WaveGameProcessor() {
        this(0);
    }

    public WaveGameProcessor(int wave) {
        super();
        this.wave = wave;
        async = false;
        speedMultiplier = getSpeed(wave);
        async = isAsync(wave);
        yobasToSpawn = getYobasToSpawn(wave);
        final float radius = getRadius(wave);
        float step = getStep(wave);
        final boolean shouldDisappear = isDisappearingWave(wave);
        final boolean hasToTop = isDifferentDirectionWave(wave);
        // The task changes the processor's own yobasToSpawn and speedMultiplier; once the count
        // reaches zero, the task keeps firing but spawns nothing.
        manager.addActivity(new RepeatingTaskExecutor(new TaskExecutor.Task() {
            int yobasSpawned = 0;
            boolean effectEnabled = false;

            @Override
            public void run() {
                if (!effectEnabled && shouldDisappear) {
                    effectEnabled = true;
                    listener.enableEffect(new FadeEffect());
                }
                if (yobasToSpawn > 0) {
                    Yoba yoba;
                    // About 15 percent of spawns are a false LozhniyYoba, which neither uses up
                    // the count nor raises speed, so a wave adds a random number of false Yobas on
                    // top of its real ones.
                    if (Math.random() < 0.15) {
                        yoba = new LozhniyYoba(radius);
                    } else {
                        yoba = factory.getYoba();
                        speedMultiplier += 0.004f;
                        yobasToSpawn--;
                    }
                    yoba.setRadius(radius);
                    // Positions fall in [-1, 1); async waves pick an end position the same way,
                    // and mixed-direction waves send about 30 percent upward.
                    yoba.setPosition((float) (Math.random() - 0.5) * 2);
                    if (async) yoba.setEndPosition((float) (Math.random() - 0.5) * 2);
                    if (hasToTop)
                        yoba.setDirection(Math.random() > 0.7 ? Yoba.Direction.TO_TOP : Yoba.Direction.TO_BOTTOM);
                    listener.spawnYoba(yoba);
                }
            }
        }, step, true));
    }

    @Override
    public boolean canBeReplayed() {
        return wave != 0 && canBeReplayed;
    }

    @Override
    public void click(Yoba yoba) {
        click(yoba, false);
    }

    @Override
    public void click(Yoba yoba, boolean noLose) {
        if (yoba.isFalse()) {
            yoba.setUsed(true);
            // A false Yoba is always marked used, but it loses only when neither noLose nor
            // forceRemovingFalse is set.
            if (!noLose && !forceRemovingFalse) {
                listener.finishGame(GameState.LOSE, yoba);
                state = GameState.LOSE;
            }
        } else if (!yoba.isUsed()) {
            yoba.setUsed(true);
            increaseScore();
            earned++;
            Buff buff = yoba.getBuff();
            if (buff != null) buff.enable(this);
            listener.updateScore(score);
            // The score is compared with the wave's full count, not the shrinking yobasToSpawn, so
            // on wave 0 a score of 50 passes.
            if (score >= getYobasToSpawn(wave)) {
                state = GameState.PASSED;
                listener.finishGame(GameState.PASSED, null);
            }
        }
    }

    @Override
    public GameProcessor getCurrentLevelProcessor() {
        // Only earned and the replay flag carry over; score is not copied.
        WaveGameProcessor gameProcessor = new WaveGameProcessor(wave);
        gameProcessor.earned = earned;
        gameProcessor.setCanBeReplayed(canBeReplayed);
        return gameProcessor;
    }

    @Override
    public GameProcessor getFirstLevelProcessor() {
        return new WaveGameProcessor(0);
    }

    @Override
    public int getLevel() {
        return wave;
    }

    @Override
    public int getNeededScore() {
        return getYobasToSpawn(wave);
    }

    @Override
    public GameProcessor getNextLevelProcessor() {
        WaveGameProcessor gameProcessor = new WaveGameProcessor(wave + 1);
        gameProcessor.setCanBeReplayed(canBeReplayed);
        return gameProcessor;
    }

    protected float getRadius(int wave) {
        // Wave 7 is phase 1, so the radius is 84 - 5 = 79.
        return 84 - Math.abs(wave - 1) / UNIQUE_PHASES_NUM * 5;
    }

    @Override
    public GameProcessor getReplayable() {
        return getCurrentLevelProcessor();
    }

    protected float getSpeed(int wave) {
        float speed = 0.3f;
        if (wave != 0) {
            // Phase 1 gives 0.4, and from phase 9 (waves 46 to 50) on, the 0.8 cap holds; wave 0
            // gets 0.3.
            speed = 0.35f + Math.abs(wave - 1) / UNIQUE_PHASES_NUM * 0.05f;
            if (speed > 0.8f) speed = 0.8f;
        }
        return speed;
    }

    protected float getStep(int wave) {
        // Interval for the repeating task: 0.155 in phase 0 and 0.135 in phase 2 (waves 11 to 15).
        return 0.155f - Math.abs(wave - 1) / UNIQUE_PHASES_NUM * 0.01f;
    }

    @Override
    public int getTotalScore() {
        int previousWavesScore = 0;
        for (int i = 0; i < wave; i++) {
            previousWavesScore += getYobasToSpawn(i);
        }
        return score + previousWavesScore;
    }

    @Override
    public int getYobasToSpawn() {
        return yobasToSpawn;
    }

    protected int getYobasToSpawn(int wave) {
        return wave == 0 ? 50 : 100 + Math.abs(wave - 1) / UNIQUE_PHASES_NUM * 50;
    }

    protected void increaseScore() {
        score++;
    }

    /**
     * With the two checks below, this gives a cycle after wave 0 by wave % 5: 1 plain, 2 async, 3
     * async with fade, 4 mixed directions, and 0 async with mixed directions.
     */
    protected boolean isAsync(int wave) {
        return wave != 0 && (wave % 5 == 2 || wave % 5 == 3 || wave % 5 == 0);
    }

    protected boolean isDifferentDirectionWave(int wave) {
        return wave != 0 && (wave % 5 == 4 || wave % 5 == 0);
    }

    protected boolean isDisappearingWave(int wave) {
        return wave != 0 && wave % 5 == 3;
    }

    @Override
    public boolean isUsingMultiplier() {
        return false;
    }

    @Override
    public GameProcessor newProcessor() {
        return new WaveGameProcessor(0);
    }

    @Override
    public void setCanBeReplayed(boolean canBeReplayed) {
        this.canBeReplayed = canBeReplayed;
    }

    @Override
    public void yobaReachedEnd(Yoba yoba) {
        // Every Yoba that reaches the end is marked used, but only a real one ends the game.
        yoba.setUsed(true);
        if (!yoba.isFalse()) {
            state = GameState.LOSE;
            listener.finishGame(GameState.LOSE, yoba);
        }
    }
}
