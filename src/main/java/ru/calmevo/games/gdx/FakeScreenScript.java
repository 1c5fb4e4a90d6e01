/*
 * Screen script base whose helpers create images, labels and rectangles backed by the game's asset
 * manager. When syncLoadingAssets is set, the helpers block until the needed texture has loaded.
 * Subclasses must supply onload, and incoming messages are ignored.
 */
package ru.calmevo.games.gdx;

import com.badlogic.gdx.graphics.Texture;

import ru.calmevo.games.gdx.ui.Image;
import ru.calmevo.games.gdx.ui.Label;
import ru.calmevo.games.gdx.ui.Rectangle;
import ru.calmevo.games.gdx.ui.interfaces.PickableTexture;

public abstract class FakeScreenScript extends ScreenScript {

  @Override
  public abstract void onload();
  
  @Override
  public void receiveMessage(Object sender, Object message) {
  }

  protected void finishLoadingTexture(String path) {
    try {
      // Spins by pumping the asset manager until the texture is loaded. A runtime exception is
      // printed with the thread name, and the method then returns without the texture.
      while (!game.getAssetManager().isLoaded(path, Texture.class)) {
        game.getAssetManager().update();

        // let other threads run while the texture is loading
        Thread.yield();
      }
    } catch (RuntimeException ex) {
      ex.printStackTrace();
      System.err.println("Thread name :" + Thread.currentThread().getName());
    }
  }

  protected Image newImage(String path) {
    return newImage(path, 0, true);
  }

  protected Image newImage(String path, int step) {
    return newImage(path, step, true);
  }

  /**
   * step and isOptimized are handed to TexturePicker.Pickable unchanged. All branches build the
   * Image the same way; an unloaded path in sync mode also waits for the pickable's texture path
   * to finish loading.
   */
  protected Image newImage(String path, int step, boolean isOptimized) {
    PickableTexture pickable = new TexturePicker.Pickable(path, isOptimized, step);
    Image image;
    if (!game.getAssetManager().isLoaded(path)) {
      if (syncLoadingAssets) {
        image = new Image(game.getAssetManager(), pickable);
        game.getAssetManager().finishLoadingAsset(pickable.getTexturePath());
      } else {
        image = new Image(game.getAssetManager(), pickable);
      }
    } else {
      image = new Image(game.getAssetManager(), pickable);
    }

    return image;
  }

  protected Label newLabel() {
    return new Label("");
  }

  protected Rectangle newRectangle() {
    // In sync mode the white texture is queued and waited for before the Rectangle is built.
    // Otherwise the Rectangle is built without waiting.
    if (syncLoadingAssets) {
      game.getAssetManager().load("whitetex.png", Texture.class);
      finishLoadingTexture("whitetex.png");
    }
    return new Rectangle(game.getAssetManager());
  }
}
