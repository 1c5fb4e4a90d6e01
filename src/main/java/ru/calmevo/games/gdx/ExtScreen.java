package ru.calmevo.games.gdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;

import ru.calmevo.games.gdx.ext.IAccessible;
import ru.calmevo.games.gdx.ext.IGameInterface;
import ru.calmevo.games.gdx.ext.IScreen;

/**
 * Screen base class.
 * 
 */
public abstract class ExtScreen implements Refreshable, IAccessible, IScreen {
  /** Maximum 8-bit color channel value. */
  public static final float FF = 255;
  /** Game accessor. */
  protected IGameInterface accessor;
  /** Viewport height relative to the game's base height. */
  protected float ratio;
  /** Screen normalization param. */
  protected float viewportHeight;
  /** Screen normalization param. */
  protected float viewportWidth;
  /** Main access class. */
  protected ExtGame game;
  /** Camera. */
  protected OrthographicCamera camera;

  /**
   * Constructor.
   * 
   * @param game - game
   */
  public ExtScreen(ExtGame game) {
    // Must come first, because setupAfterResizing reads game.getBaseHeight().
    this.game = game;
    camera = new OrthographicCamera();
    // Runs from the constructor, so an override executes before subclass fields are initialized.
    setupAfterResizing(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
  }

  @Override
  public void generateTextures() {

  }

  @Override
  public IGameInterface getAccessor() {
    return accessor;
  }

  @Override
  public void hide() {

  }

  @Override
  public void init() {

  }

  @Override
  public void pause() {

  }

  @Override
  public void render(float dt) {

  }

  @Override
  public void resize(int width, int height) {
    setupAfterResizing(width, height);
    camera.setToOrtho(false, viewportWidth, viewportHeight);
    camera.update();

    // Replaces the projection of the shared batch, which affects everything else drawn with it.
    game.getBatch().setProjectionMatrix(camera.combined);
  }

  @Override
  public void resume() {

  }

  @Override
  public void setAccessor(IGameInterface accessor) {
    this.accessor = accessor;
  }

  /**
   * Setup parameters after screen is resized or being initialized.
   * 
   * @param width - screen width
   * @param height - screen height
   */
  protected void setupAfterResizing(int width, int height) {
    this.viewportWidth = width;
    this.viewportHeight = height;
    // Float division: a height of 1080 over a base height of 720 gives 1.5. A base height of 0
    // yields Infinity.
    this.ratio = viewportHeight / game.getBaseHeight();
  }

  @Override
  public void show() {
	  
  }

  protected void update() {

  }
}
