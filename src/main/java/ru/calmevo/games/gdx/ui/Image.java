/*
 * Draws a texture region. The texture comes directly or by path through a libGDX AssetManager. If
 * the path is not loaded yet, a load is queued and the image is marked for reload. Each later draw
 * calls manager.update() and skips drawing until the asset is ready, and then textureReady builds
 * the region and calls update. An optional mask crops the region during updateSize by mapping the
 * mask from element units to texture pixels. dispose unloads the path only when disposing was
 * enabled.
 */
package ru.calmevo.games.gdx.ui;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import ru.calmevo.games.gdx.ui.interfaces.PickableTexture;

public class Image extends WindowElement {

    protected TextureRegion region;
    protected PickableTexture pickable;
    protected boolean maskEnabled = false;
    protected boolean isDisposingAvailable = false;
    protected String texturePath;
    protected boolean reloadRequired = false;
    protected AssetManager manager;
    protected final com.badlogic.gdx.math.Rectangle maskRect = new com.badlogic.gdx.math.Rectangle();
    protected final com.badlogic.gdx.math.Rectangle screenMaskRect = new com.badlogic.gdx.math.Rectangle();

    public Image() {
        super();
    }

    /**
     * Shares the same TextureRegion object, so masking either copy changes the other. The
     * pickable, the reload flag and the disposing flag are not copied.
     */
    public Image( Image image ) {
        
        super( image );
        region = image.region;
        maskEnabled = image.maskEnabled;
        texturePath = image.texturePath;
        manager = image.manager;
        maskRect.set( image.maskRect );
        screenMaskRect.set( image.screenMaskRect );
    }

    public Image( TextureRegion region ) {
    	
        setTextureRegion( region );
    }

    public Image( Texture texture , AssetManager manager ) {
    	
        setTexture( texture );
        this.manager = manager;
    }

    public Image( Texture texture ) {
    	
        this( texture, null );
    }

    public Image( AssetManager manager, PickableTexture pickable ) {
    	
    	init( manager, pickable );
    }
    
    /**
     * Queues with default loader parameters, unlike setTexturePath, which asks for linear
     * filtering.
     */
    public static void load( AssetManager manager, PickableTexture pickable ) {

    	String path = pickable.getTexturePath();
        if (!manager.isLoaded(path)) {
            manager.load(path, Texture.class);
        }
    }

    public void init( AssetManager manager, PickableTexture pickable ) {
    	
    	// The manager must be assigned before setPickable, because setTexturePath calls
    	// manager.isLoaded.
    	this.manager = manager;
    	setPickable( pickable );
    }
    
    @Override
    public void dispose() {
    	
        // The manager, the path and an explicit setDisposingAvailable(true) are all needed before
        // the asset is unloaded.
        if ( manager != null && texturePath != null && isDisposingAvailable ) {
            manager.unload(texturePath);
            System.out.println("dispose");
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
    	
        super.draw(batch, parentAlpha);

        TextureRegion region = this.region;
        // With no manager or path, nothing can be reloaded, so the flag is cleared and any
        // existing region is drawn.
        if (reloadRequired || region == null) {
        	
            if ( manager != null && texturePath != null ) {
            	
                // update advances the manager's loading queue; until the path is loaded, this
                // frame draws nothing.
                manager.update();
                if (manager.isLoaded(texturePath))
                    textureReady();
                else
                    return;
            }
            else
                reloadRequired = false;
        }
        // The region is read again because textureReady may have replaced it.
        region = this.region;

        Color color = this.color;
        com.badlogic.gdx.math.Rectangle screenRect = this.screenRect;

        // parentAlpha is the parent's opacity factor unless ignoreParentOpacity is set.
        batch.setColor(color.r, color.g, color.b,
                color.a * ( ignoreParentOpacity ? 1 : parentAlpha ) * opacity);
        
        // The origin is the centre, so rotation turns the image about its middle; the angle is
        // passed negated.
        float originX = screenRect.width / 2;
        float originY = screenRect.height / 2;

        float width = screenRect.width;
        float height = screenRect.height;
        // When masked, the drawn size comes from screenMaskRect, which updateSize computes.
        if (maskEnabled) {
            
            com.badlogic.gdx.math.Rectangle screenMaskRect = this.screenMaskRect;
            width = screenMaskRect.width;
            height = screenMaskRect.height;
        }

        batch.draw(region, screenRect.x, screenRect.y, originX, originY, width, height, 1, 1, -rotation);
    }

    protected void textureReady() {
    	
        // Requires the asset to be loaded; the region is rebuilt from the full texture, dropping
        // any earlier crop until the next layout.
        setTexture(manager.get(texturePath, Texture.class));
        reloadRequired = false;
        update();
    }
    
    public void setTextureRegion(TextureRegion region) {
    	
        this.region = region;
    }
    
    public void setTexture(Texture texture) {
    	
        setTextureRegion( new TextureRegion( texture ) );
    }

    public void setTexturePath( String path ) {
    	
        this.texturePath = path;
        // If already loaded, the texture is set at once; otherwise draw polls for it later.
        if ( manager.isLoaded( path ) )
            textureReady();
        else {
            TextureLoader.TextureParameter param = new TextureLoader.TextureParameter();
            param.minFilter = Texture.TextureFilter.Linear;
            param.magFilter = Texture.TextureFilter.Linear;
            manager.load( path, Texture.class, param );
            reloadRequired = true;
        }
    }
    
    public PickableTexture getPickable() {
		return pickable;
	}
    
    public void setPickable( PickableTexture pickable ) {
		this.pickable = pickable;
		setTexturePath( pickable.getTexturePath() );
	}

    @Override
    public void reload() {
    	
        // Only sets the flag; the next draw fetches the texture from the manager again.
        reloadRequired = true;
    }
    
    @Override
    public void reset() {
    	
    	super.reset();
    	manager = null;
    	texturePath = null;
    	// The pickable is kept, but with no manager or path the image cannot reload until init is
    	// called again.
    	region = null;
    }
    
    public void setMaskEnabled( boolean isMaskEnabled ) {
    	
        this.maskEnabled = isMaskEnabled;
    }
    
    /**
     * The argument is not used.
     */
    public boolean getMaskEnabled( boolean isToReplace ) {
    	
        return maskEnabled;
    }
    
    public void setMask( float x, float y, float width, float height ) {
    	
        maskRect.set( x, y, width, height );
    }
    
    public void setMask( com.badlogic.gdx.math.Rectangle mask ) {
    	
        setMask( mask.x, mask.y, mask.width, mask.height );
    }
    
    @Override
    protected void updateSize( float parentWidth, float parentHeight ) {

        // Layout is skipped while the parent has no size.
        if ( parentWidth > 0 && parentHeight > 0 ) {
        	
            super.updateSize( parentWidth, parentHeight );
            TextureRegion region = this.region;
            if (maskEnabled && region != null) {
            	
                com.badlogic.gdx.math.Rectangle rect = this.rect;
                com.badlogic.gdx.math.Rectangle maskRect = this.maskRect;
                com.badlogic.gdx.math.Rectangle screenMaskRect = this.screenMaskRect;
                
                // The factors convert element units to texture pixels. For example, a texture 512
                // wide in a rect 256 wide gives 2, so mask x 10 and width 100 give u 20 and
                // regionWidth 200.
                float xFactor = region.getTexture().getWidth() / rect.width;
                float yFactor = region.getTexture().getHeight() / rect.height;
                
                int u = (int) (maskRect.x * xFactor);
                int v = (int) (maskRect.y * yFactor);
                int regionWidth = (int) (maskRect.width * xFactor);
                int regionHeight = (int) (maskRect.height * yFactor);
                
                region.setRegion(u, v, regionWidth, regionHeight);
                // The position is scaled to texture pixels, while the width and height stay in
                // element units.
                screenMaskRect.set(maskRect.x * xFactor, maskRect.y * yFactor, maskRect.width, maskRect.height);
            }
        }
    }

    public void setDisposingAvailable(boolean enabled) {
        isDisposingAvailable = enabled;
    }
}
