/*
 * Renders a ScreenContainer's contents through the game's shared batch. When the batch is not
 * already drawing, it first clears the screen to opaque black and begins the batch, and it ends
 * the batch afterwards.
 */
package ru.calmevo.games.gdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;

public class BatchScreenContainer extends ScreenContainer {

    protected ExtGame game = null;

    public BatchScreenContainer(ExtGame game) {
        this.game = game;
    }

    @Override
    public void render(float delta) {
        Batch batch = game.getBatch();
        boolean isOwnBatchUsage = false;
        
        // If an outer caller is already drawing, this call neither clears the screen nor begins or
        // ends the batch, so nested rendering keeps the caller's frame and batch open.
        if (!batch.isDrawing()) {
            Gdx.gl.glClearColor(0, 0, 0, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            batch.begin();
            isOwnBatchUsage = true;
        }
        super.render(delta);
        if (isOwnBatchUsage) {
            batch.end();
        }
    }
    
    public void setGame(ExtGame game) {
        this.game = game;
    }
}
