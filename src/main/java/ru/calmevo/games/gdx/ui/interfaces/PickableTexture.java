package ru.calmevo.games.gdx.ui.interfaces;

/**
 * Contract for a texture source: a step value, an optimized flag, its current texture path and its
 * original texture path.
 */
public interface PickableTexture {
    int getStep();

    void setStep(int step);

    boolean isOptimized();

    void setOptimized(boolean optimized);

    String getTexturePath();

    String getOriginalTexturePath();

    void setOriginalTexturePath(String path);
}
