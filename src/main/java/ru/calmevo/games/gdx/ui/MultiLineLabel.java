/*
 * Draws text wrapped to the element's width, with each line aligned, centred by default.
 * updateSize lays the text out at width rect.width * scale and takes the height of the wrapped
 * text as the element height. draw uses the font's wrapping draw with the same width and
 * alignment. It uses only the uniform fontScale, so the horizontal squeeze from Label is not
 * applied.
 */
package ru.calmevo.games.gdx.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;

public class MultiLineLabel extends Label {

    int horizontalTextAlignment = Align.center;
    
    public MultiLineLabel( String text ) {
        
        super( text );
    }
    
    @Override
    public void draw( Batch batch, float parentAlpha ) {

        String text = this.text;
        BitmapFont font = this.font;
        Color color = this.color;

        Vector2 truePosition = this.truePosition;

        // Alpha includes the parent opacity, with no check for ignoreParentOpacity.
        font.setColor( color.r, color.g, color.b, color.a * parentAlpha * opacity );
        font.setUseIntegerPositions( false );
        font.getData().setScale( fontScale );

        if ( rotation != 0 ) {

            Matrix4 defaultTransform = defaultTransformMatrix;
            Matrix4 rotationTransform = rotationMatrix;
            com.badlogic.gdx.math.Rectangle screenRect = this.screenRect;

            defaultTransform.set( batch.getTransformMatrix() );

            rotationTransform.idt();
            // The rotation pivots on the centre of the wrapped block, the same way as in Label.
            rotationTransform.translate( truePosition.x + screenRect.width / 2,
                    truePosition.y - screenRect.height / 2, 0f );
            rotationTransform.rotate( 0f, 0f, 1f, rotation );

            batch.setTransformMatrix( rotationTransform );
            font.draw( batch, text, -screenRect.width / 2, screenRect.height / 2,
                    screenRect.width, horizontalTextAlignment, true );
            batch.setTransformMatrix( defaultTransform );
        } else
            font.draw( batch, text, truePosition.x, truePosition.y, screenRect.width,
                    horizontalTextAlignment, true );
    }

    /**
     * Does not call update, so the measured height stays from the earlier layout until the next
     * one.
     */
    public void setHorisontalTextAlignment( int horisontalTextAlignment ) {

        this.horizontalTextAlignment = horisontalTextAlignment;
    }

    @Override
    protected synchronized void updateSize( float parentWidth, float parentHeight ) {

        if ( parentWidth > 0 && parentHeight > 0 ) {

            fontScale = size / BASE_SIZE;
            font.getData().setScale( fontScale );
            GlyphLayout bounds = new GlyphLayout();

            // The wrap width includes scale; for example, a rect 200 wide at scale 1.5 wraps at
            // 300.
            bounds.setText( font, text, color, rect.width * scale, horizontalTextAlignment, true );
            // Only the height follows the text; the width set by the layout stays.
            rect.setSize( rect.width, bounds.height );
            screenRect.setSize( rect.width * scale, bounds.height );
        }
    }
}
