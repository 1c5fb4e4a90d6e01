/*
 * Bootstraps the game and owns its app-wide resources. The constructor installs a shared
 * AssetManager before libGDX calls create(). create() builds the font, loads six localized bundles
 * keyed by the public name constants, and sets up the logging data holder. It then stacks a
 * background screen under an intro screen in one container, routes input through that container
 * and shows it. getBundle reads from the bundle map; dispose releases the font and flushes the
 * logger.
 */
package ru.calmevo.games.perekatrage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;

import ru.calmevo.games.gdx.BatchScreenContainer;
import ru.calmevo.games.gdx.ExtGame;
import ru.calmevo.games.gdx.ScriptedScreen;
import ru.calmevo.games.gdx.SoundManager;
import ru.calmevo.games.gdx.ui.Label;
import ru.calmevo.games.perekatrage.scripts.BackgroundScript;
import ru.calmevo.games.perekatrage.scripts.IntroScript;

public class PerekatRageGame extends ExtGame {

    public static final String ACHIEVEMENTS = "achievements";
    /**
     * Only the glyphs in this string are rasterized by generateFont, so any other character has no
     * glyph in the generated font.
     */
    static final String FONT_CHARACTERS =
            "абвгдежзийклмнопрстуфхцчшщъыьэюя" +
            "abcdefghijklmnopqrstuvwxyz" +
            "АБВГДЕЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯ" +
            "ABCDEFGHIJKLMNOPQRSTUVWXYZ" +
            "0123456789" +
            "][_!$%#@|\\/?-\u2014+=()*&.;:,{}\"´`'<>ІЇЄ¥™";
    protected FPSLogger fpsLogger = new FPSLogger();
    public static final String GAMEDATA = "gamedata";
    public static final String GAME_PHRASES = "game_phrases";
    public static final String SHARE = "share";
    public static final String SPLASHES = "splashes";
    public static final String VALUES = "values";
    protected BatchScreenContainer container;
    /**
     * Filled once in create(); getBundle returns null for a name that was never put here, or if it
     * is called before create().
     */
    protected Map<String, I18NBundle> bundles = new HashMap<String, I18NBundle>();

    public PerekatRageGame(PlatformDependedCode platformDependedCode) {
        super();

        this.assetManager = new AssetManager();
        this.platformDependedCode = platformDependedCode;
        // The manager is registered with Texture, which libGDX uses to reload managed textures
        // after the graphics context is lost, and with SoundManager.
        Texture.setAssetManager(this.assetManager);
        SoundManager.setAssetManager(assetManager);
    }

    @Override
    public void create () {
        super.create();

        // Makes the Android back key reach the game instead of closing the app.
        Gdx.input.setCatchBackKey(true);

        // Runs before any screen is built, so Label already has its default font and base size
        // when the scripts create labels.
        generateFont();

        PlatformDependedCode platformCode = (PlatformDependedCode) platformDependedCode;

        FileHandle values = Gdx.files.internal("data/i18n/values");

        bundles.put(VALUES, I18NBundle.createBundle(values, platformCode.getLocale()));
        FileHandle splashes = Gdx.files.internal("data/i18n/splashes");
        bundles.put(SPLASHES, I18NBundle.createBundle(splashes, platformCode.getLocale()));
        FileHandle phrases = Gdx.files.internal("data/i18n/game_phrases");
        bundles.put(GAME_PHRASES, I18NBundle.createBundle(phrases, platformCode.getLocale()));

        FileHandle achievements = Gdx.files.internal("data/i18n/achievements");
        bundles.put(ACHIEVEMENTS, I18NBundle.createBundle(achievements, platformCode.getLocale()));

        FileHandle share = Gdx.files.internal("data/i18n/share");
        bundles.put(SHARE, I18NBundle.createBundle(share, platformCode.getLocale()));

        FileHandle gamedata = Gdx.files.internal("data/gamedata");
        // The game data file lives outside the i18n folder but is still read as a locale-resolved
        // bundle.
        bundles.put(GAMEDATA, I18NBundle.createBundle(gamedata, platformCode.getLocale()));

        // dispose() casts this back to GameLogger, so it must stay a GameLogger.
        this.dataHolder = new GameLogger(platformCode);

        container = new BatchScreenContainer(this);

        long start = TimeUtils.millis();
        BackgroundScript backgroundScript = new BackgroundScript();
        backgroundScript.setSyncLoadingAssets(true);
        IntroScript introScript = new IntroScript();
        introScript.setSyncLoadingAssets(true);
        ScriptedScreen backgroundScreen = new ScriptedScreen(this, backgroundScript);
        ScriptedScreen introScreen = new ScriptedScreen(this, introScript);

        // Index 0 puts the background below the intro screen at index 1.
        container.addScreen(backgroundScreen, 0);
        container.addScreen(introScreen, 1);

        container.init();
        // Prints how long building and initializing the two screens took, in milliseconds.
        System.out.println("Perekat2R: Main: " + TimeUtils.timeSinceMillis(start));

        Gdx.input.setInputProcessor(container.getInputMultiplexer());

        setScreen(container);
    }

    @Override
    public void dispose() {
        super.dispose();

        // The font is created in generateFont and owned by this class, so it is released here.
        font.dispose();

        GameLogger logger = (GameLogger) getDataHolder();
        logger.flush();
    }

    protected void generateFont() {
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/ariblk.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter;

        // The size actually generated comes from parameter.size below, which is 90.
        generator.scaleForPixelHeight(360);
        parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();

        parameter.size = 90;
        parameter.characters = FONT_CHARACTERS;
        font = generator.generateFont(parameter);
        font.setUseIntegerPositions(true);
        // Linear filtering smooths the glyph texture when labels draw the font scaled.
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Label.setDefaultFont(font);
        // Must match parameter.size, the pixel size the font was generated at.
        Label.setBaseSize(90);
        // The generator is no longer needed once the font is built, because the font keeps its own
        // glyph texture.
        generator.dispose();
    }

    @Override
    public I18NBundle getBundle(String name) {
        return bundles.get(name);
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void render() {
        // FPSLogger prints at most once per second, so calling it every frame is cheap.
        fpsLogger.log();
        super.render();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
    }

    @Override
    public void resume() {
        super.resume();
    }

}
