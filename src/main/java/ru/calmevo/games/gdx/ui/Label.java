/*
 * Draws single-line text with a BitmapFont. Its size is given relative to a global base size, so
 * the font scale is size / BASE_SIZE. updateSize measures the text with GlyphLayout to set the
 * rect height and the screen size, squeezing it horizontally if fitWidth is set. updatePosition
 * can clamp the text inside the parent width and stores the top-left point that BitmapFont.draw
 * expects. The font can be shared, so draw sets its colour and scale again on every call.
 */
package ru.calmevo.games.gdx.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;

public class Label extends WindowElement {
	
	/**
	 * Label(String) copies the current default, so a later change does not affect labels that
	 * already exist.
	 */
	protected static BitmapFont defaultFont = null;
	/**
	 * For example, size 60 with base 30 gives a font scale of 2.
	 */
	protected static float BASE_SIZE = 30;
	
	protected final Matrix4 rotationMatrix = new Matrix4();
    protected final Matrix4 defaultTransformMatrix = new Matrix4();
    
    protected BitmapFont font;
    protected String text;
    /**
     * Measured in the same units as BASE_SIZE, not in pixels.
     */
    protected float size = 60;
    protected float fontScale;
    protected float horizontalFontScale;
    protected final GlyphLayout bounds = new GlyphLayout();
    protected final Vector2 truePosition = new Vector2();
    protected boolean fitWidth = false;
    protected boolean fitScreen = false;
	
	public Label( String text ) {
		super();
		
		this.font = defaultFont;
		setText( text );
	}

    public Label( BitmapFont font, String text ) {
        super();

        this.font = font;
        setText( text );
    }

	public static void setBaseSize( float baseSize ) {
		
		BASE_SIZE = baseSize;
	}
	
	public static void setDefaultFont( BitmapFont font ) {
		
		defaultFont = font;
	}
	
	public void setColor( Color color ) {
		
		this.color.set( color );
	}
	
	public float getSize() {
		return size;
	}
	
	public void setFitScreen( boolean fitScreen ) {
		
		this.fitScreen = fitScreen;
	}
	
	public void setFitWidth( boolean fitWidth ) {
		
		this.fitWidth = fitWidth;
	}
	
	public void setSize( float size ) {
		
		this.size = size;
		update();
	}
	
	public void setText( String text ) {
		
		this.text = text;
		update();
	}

    @Override
    public void dispose() {
    	/* the font is not disposed here */
    }
    
    @Override
    public void draw( Batch batch, float parentAlpha ) {
        
        String text = this.text;
		BitmapFont font = this.font;
		Color color = this.color;
		
		Vector2 truePosition = this.truePosition;
		
        // Alpha is multiplied by parentAlpha as the parent opacity. There is no ignoreParentOpacity
        // check here.
        font.setColor( color.r, color.g, color.b, color.a * parentAlpha * opacity );
        // The font's colour and scale are set on every draw, because other labels may change them.
        font.setUseIntegerPositions( false );
        font.getData().setScale( horizontalFontScale, fontScale );
        
        if ( rotation != 0 ) {
			
			Matrix4 defaultTransform = defaultTransformMatrix;
			Matrix4 rotationTransform = rotationMatrix;
			com.badlogic.gdx.math.Rectangle screenRect = this.screenRect;
			
			// The batch transform is saved and restored, so draws that come after are not rotated.
			defaultTransform.set( batch.getTransformMatrix() );
			
			rotationTransform.idt();
			// The pivot is the centre of the text box, half the size right of and below the
			// top-left point. The text is then drawn offset by half its size, so it sits centred
			// on the pivot.
			rotationTransform.translate( truePosition.x + screenRect.width / 2,
										 truePosition.y - screenRect.height / 2, 0f );
			rotationTransform.rotate( 0f, 0f, 1f, rotation );
			
			batch.setTransformMatrix( rotationTransform );
			font.draw( batch, text, -screenRect.width / 2, screenRect.height / 2 );
			batch.setTransformMatrix( defaultTransform );
		}
		else
			font.draw( batch, text, truePosition.x, truePosition.y );
    }
    
    protected synchronized void updateSize( float parentWidth, float parentHeight ) {
    	
    	if ( parentWidth > 0 && parentHeight > 0 ) {
			
			fontScale = size / BASE_SIZE;
			horizontalFontScale = fontScale;
			GlyphLayout bounds = new GlyphLayout();
			BitmapFont font = this.font;
			
			// The scale is set before measuring, so bounds come out in scaled units.
			font.getData().setScale( fontScale );
			bounds.setText( font, text );
			rect.setHeight( bounds.height );
			
			// For example, text 200 wide in a 150 rect gives a horizontal scale of fontScale *
			// 0.75.
			if ( fitWidth && bounds.width > rect.width ) {
				
				// Squeezes the text horizontally to fit. For example, text 200 wide in a 150 rect
				// gives horizontal scale fontScale * 0.75.
				horizontalFontScale = fontScale * ( rect.width / bounds.width );
				screenRect.setSize( rect.width, bounds.height );
			}
			else
				screenRect.setSize( bounds.width, bounds.height );
		}
	}
    
    protected synchronized void updatePosition( float parentWidth, float parentHeight ) {
    	
    	if ( parentWidth > 0 && parentHeight > 0 ) {
			
			super.updatePosition( parentWidth, parentHeight );
			
			Vector2 truePosition = this.truePosition;
			com.badlogic.gdx.math.Rectangle screenRect = this.screenRect;
			
			if ( fitScreen ) {
				
				// For example, with a parent 800 wide and text 100 wide, an x of 750 is clamped to
				// 700.
				if ( screenRect.x < 0 )
					screenRect.x = 0;
				else if ( screenRect.x > parentWidth - screenRect.width )
					screenRect.x = parentWidth - screenRect.width;
				
			}
			
			// BitmapFont.draw takes y as the top of the text, so the top-left corner is stored.
			truePosition.set( screenRect.x, screenRect.y + screenRect.height );
		}
	}
    
}
