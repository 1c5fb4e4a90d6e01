/*
 * Plays a frame-by-frame animation from image files named by a base name, a 1-based frame number
 * and ".png". All frames are built up front, and only the current one is kept as the group's
 * single child. Each draw while running swaps that child for the next frame and then draws. When
 * there is no next frame, it stops and calls the listener once.
 */
package ru.calmevo.games.gdx.ui;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Batch;

import ru.calmevo.games.gdx.TexturePicker;

public class AnimationSet extends WindowGroup {
	
	public interface AnimationCompleteListener {
		public void onAnimationComplete( AnimationSet animationSet, WindowElement target );
	}
	
	protected Image[] images;
	protected String name;
	protected int frameNum;
	protected boolean run = true;
	protected int current = 0;
	/**
	 * The default does nothing, so draw can call the listener without a null check.
	 */
	protected AnimationCompleteListener listener = new AnimationCompleteListener() {

        public void onAnimationComplete( AnimationSet animationSet, WindowElement target ) {
            /* default implementation is blank */
        }
    };
	
	/**
	 * For example, name "bat" and order 3 give "bat3.png".
	 */
	protected static String getCanonicalName( String name, int order ) {
		
	    return name.concat( String.valueOf( order ) ).concat( ".png" );
	}
	
	protected String getCanonicalName( int order ) {
		
	    return getCanonicalName( name, order );
	}
	
	/**
	 * Only queues frames 1 to frames in the manager; the constructor below builds the images from
	 * the same names.
	 */
	public static void load( AssetManager manager, String mobName, int frames ) {
		
		for ( int i = 0; i < frames; i++ )
		    Image.load( manager, new TexturePicker.Pickable( getCanonicalName( mobName, i + 1 ), false ) );
	}
	
	public AnimationSet( AssetManager manager, String mobName, int frames ) {
		super();
		
		images = new Image[ frames ];
		this.name = mobName;
		this.frameNum = frames;
		
		for ( int i = 0; i < images.length; i++ ) {
			Image image = new Image( manager, new TexturePicker.Pickable( getCanonicalName( i + 1 ), false ) );
			image.setPosition( 0, 0 );
			image.setSize( FillMode.FILL_WIDTH, FillMode.FILL_HEIGHT );
			images[ i ] = image;
		}
		
		// With zero frames no child is added, and the first draw stops the animation at once.
		if ( frames > 0 )
		    addElement( images[ 0 ] );
	}
	
	public void setAnimationCompleteListener( AnimationCompleteListener listener ) {
		this.listener = listener;
	}

    @Override
    public void draw(Batch batch, float parentAlpha) {
        
        if ( run ) {
            
    		// With 3 frames, the first two draws move current to 1 and 2. The third draw finds no
    		// next frame, stops and passes the child shown last. With 0 frames the target is null.
    		if ( images.length > current + 1 ) {
    			removeElement( getElements().get(0) );
    			current++;
    			addElement( images[ current ] );
    		}
    		else {
    			run = false;
                listener.onAnimationComplete( this, images.length > 0 ? getElements().get(0) : null );
            }
		}
		
		super.draw( batch, parentAlpha );
	}
	
}
