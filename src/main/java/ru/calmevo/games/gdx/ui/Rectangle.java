/*
 * An Image showing the texture file named by TEXTURE_FILENAME, created directly or through an
 * AssetManager.
 */
package ru.calmevo.games.gdx.ui;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;

import ru.calmevo.games.gdx.TexturePicker;

public class Rectangle extends Image {
    
    public static final String TEXTURE_FILENAME = "whitetex.png";
    
    /**
     * Creates the texture with no manager, so dispose never unloads it.
     */
    public Rectangle() {
        
        setTexture( new Texture(TEXTURE_FILENAME) );
    }
    
    public Rectangle(AssetManager manager) {

        super( manager, new TexturePicker.Pickable( TEXTURE_FILENAME, false ) );
        // If the texture is still loading, another load is queued; otherwise it is fetched and set
        // at once.
        if ( !manager.isLoaded( TEXTURE_FILENAME ) )
            manager.load( TEXTURE_FILENAME, Texture.class );
        else {
            setTexture( manager.get( TEXTURE_FILENAME, Texture.class ) );
        }
    }
}
