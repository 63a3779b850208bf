/*
 * Draws the live tag-detection overlay on a BaseImageView: a white outer rectangle, a green inner
 * rectangle inset inside it, and a reticle bitmap. All three annotations are built once at
 * construction, start hidden, and are reused across sessions. startDisplayLiveRectangle attaches
 * them to a view and centres the reticle, and stopDisplayLiveRectangle hides them and detaches the
 * view. While a session is active, updateLiveRectanglePosition swaps the reticle for the
 * rectangles and hideLiveRectangle hides the rectangles again. setTagReticleImage should run
 * before start, because centring reads the reticle bitmap's size.
 */
package com.albevan.vision.tag.definition.ui.tagDefinition;

import com.google.inject.Inject;
import com.albevan.vision.gui.AlbevanVisionStyle;
import com.albevan.vision.gui.image.annotation.AnnotationBitmap;
import com.albevan.vision.gui.image.annotation.AnnotationRectangle;
import com.albevan.vision.gui.image.view.BaseImageView;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.resources.icons.base.ResourcePath;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Controller that manages the tag detection annotation display on a frame. Does not contain acquisition logic.
 */
public class LiveTagDetectionAnnotationController
{
    private static final Color RECTANGLE_COLOR = new Color( 0, 160, 0 );
    /**
     * Serves as both the green stroke width and the inset of the inner rectangle from the outer
     * one, so the green band sits just inside the white edge.
     */
    private static final int RECTANGLE_INNER_THICKNESS = 4;
    private static final int RECTANGLE_OUTER_THICKNESS = 2;

    /**
     * Scales the reticle when the high-resolution image is not requested. A 50x50 source becomes
     * 36x36, because 50 * 0.73 = 36.5 and intValue truncates it.
     */
    private static final double LOW_RES_IMAGE_FACTOR = 0.73;

    /**
     * These three annotations belong to this controller for its whole life and are only shown,
     * hidden or moved, never replaced.
     */
    private final AnnotationRectangle _innerTagDetectionRectangle = initializeInnerAnnotationRectangle();
    private final AnnotationRectangle _outerTagDetectionRectangle = initializeOuterAnnotationRectangle();
    private final AnnotationBitmap _tagReticle = initializeTagReticle();

    /**
     * Set by startDisplayLiveRectangle and set back to null by stopDisplayLiveRectangle, so it is
     * null whenever no session is active.
     */
    private BaseImageView _imageView;

    /**
     * Gates updateLiveRectanglePosition and hideLiveRectangle, so position updates that arrive
     * after stop change nothing.
     */
    private boolean _isLiveTagDetectionEnabled = false;

    @Inject
    public LiveTagDetectionAnnotationController()
    {
    }

    /**
     * Each call adds the three annotations to the given view again. The reticle is then centred,
     * and the view is refreshed once at the end so the new state shows in a single repaint.
     */
    public void startDisplayLiveRectangle( BaseImageView imageView )
    {
        _imageView = imageView;
        _isLiveTagDetectionEnabled = true;

        _imageView.addAnnotation( _innerTagDetectionRectangle );
        _imageView.addAnnotation( _outerTagDetectionRectangle );
        _imageView.addAnnotation( _tagReticle );

        // Must follow the assignment of _imageView, since centring reads the view's width and
        // height.
        displayTagReticle();

        _imageView.refresh();
    }

    /**
     * Hides all three annotations even if no view is attached, so a later start begins from a
     * hidden state.
     */
    public void stopDisplayLiveRectangle()
    {
        _isLiveTagDetectionEnabled = false;

        _innerTagDetectionRectangle.setVisible( false );
        _outerTagDetectionRectangle.setVisible( false );
        _tagReticle.setVisible( false );

        // Allows stop to be called without a matching start, or twice in a row, without touching a
        // view.
        if( _imageView != null )
        {
            // Calls clearAnnotation on the view rather than removing the three annotations one by
            // one, then refreshes before dropping the reference.
            _imageView.clearAnnotation();
            _imageView.refresh();

            _imageView = null;
        }
    }

    /**
     * Loads the reticle image, passing a 50x50 default image as the second argument. Unless high
     * resolution is requested, it redraws the image at LOW_RES_IMAGE_FACTOR of its size with
     * bilinear interpolation. The result replaces the reticle's bitmap but does not move it or
     * refresh the view.
     */
    public void setTagReticleImage( ResourcePath resourcePath, boolean displayHighResImage )
    {
        final int DEFAULT_SIZE = 50;
        BufferedImage defaultImage = AlbevanVisionStyle.getDefaultImage( DEFAULT_SIZE, DEFAULT_SIZE );

        BufferedImage reticleImage = ResourceManager.getResourceBufferedImage( resourcePath, defaultImage );

        if( displayHighResImage == false )
        {
            double factor = LOW_RES_IMAGE_FACTOR;

            int newWidth = new Double( reticleImage.getWidth() * factor ).intValue();
            int newHeight = new Double( reticleImage.getHeight() * factor ).intValue();

            // Keeps the source image type so the scaled copy has the same pixel format as the
            // loaded resource.
            BufferedImage resizedImage = new BufferedImage( newWidth, newHeight, reticleImage.getType() );
            Graphics2D g = resizedImage.createGraphics();
            g.setRenderingHint( RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR );
            g.drawImage( reticleImage, 0, 0, newWidth, newHeight, 0, 0, reticleImage.getWidth(), reticleImage.getHeight(), null );
            // Releases the Graphics2D created for the scaled copy once drawing is done.
            g.dispose();

            reticleImage = resizedImage;
        }

        _tagReticle.setBitmap( reticleImage );
    }

    public AnnotationBitmap getTagReticle()
    {
        return _tagReticle;
    }

    /**
     * Does nothing outside an active session. Otherwise it moves both rectangles to the detected
     * area, shows them and hides the reticle. It does not refresh the view.
     */
    public void updateLiveRectanglePosition( Rectangle rectangle )
    {
        if( _isLiveTagDetectionEnabled )
        {
            updateLiveRectangle( rectangle );
            _tagReticle.setVisible( false );
        }
    }

    /**
     * Hides only the rectangles. The reticle hidden by an earlier update stays hidden until the
     * next start.
     */
    public void hideLiveRectangle()
    {
        if( _isLiveTagDetectionEnabled )
        {
            _innerTagDetectionRectangle.setVisible( false );
            _outerTagDetectionRectangle.setVisible( false );
        }
    }

    /**
     * Green outline only, with no fill, hidden until the first position update.
     */
    private AnnotationRectangle initializeInnerAnnotationRectangle()
    {
        AnnotationRectangle annotationRectangle = new AnnotationRectangle();
        annotationRectangle.setStrokeThickness( RECTANGLE_INNER_THICKNESS );

        annotationRectangle.setStroked( true );
        annotationRectangle.setFilled( false );

        annotationRectangle.setStrokeColor( RECTANGLE_COLOR );
        annotationRectangle.setVisible( false );

        return annotationRectangle;
    }

    /**
     * White outline only, drawn over the full detected rectangle with the thinner stroke.
     */
    private AnnotationRectangle initializeOuterAnnotationRectangle()
    {
        AnnotationRectangle annotationRectangle = new AnnotationRectangle();
        annotationRectangle.setStrokeThickness( RECTANGLE_OUTER_THICKNESS );

        annotationRectangle.setStroked( true );
        annotationRectangle.setFilled( false );

        annotationRectangle.setStrokeColor( Color.WHITE );
        annotationRectangle.setVisible( false );

        return annotationRectangle;
    }

    /**
     * No shadow or stroke, so only the bitmap itself is drawn. It stays hidden until a session
     * starts.
     */
    private AnnotationBitmap initializeTagReticle()
    {
        AnnotationBitmap annotationBitmap = new AnnotationBitmap();

        annotationBitmap.setShadowed( false );
        annotationBitmap.setStroked( false );

        annotationBitmap.setVisible( false );

        return annotationBitmap;
    }

    /**
     * The outer rectangle takes the detected bounds as given, and the inner one is shrunk by 4 on
     * every side. For example, (10, 20, 100, 60) gives an inner rectangle of (14, 24, 92, 52). A
     * width or height of 8 or less gives an inner size of zero or below.
     */
    private void updateLiveRectangle( Rectangle rectangle )
    {
        _outerTagDetectionRectangle.setRectangle( rectangle.x, rectangle.y, rectangle.width, rectangle.height );
        _outerTagDetectionRectangle.setVisible( true );

        _innerTagDetectionRectangle.setRectangle( rectangle.x + RECTANGLE_INNER_THICKNESS, rectangle.y + RECTANGLE_INNER_THICKNESS,
                rectangle.width - 2 * RECTANGLE_INNER_THICKNESS, rectangle.height - 2 * RECTANGLE_INNER_THICKNESS );
        _innerTagDetectionRectangle.setVisible( true );
    }

    private void displayTagReticle()
    {
        _tagReticle.setVisible( true );

        // Centres the bitmap in the view. A 640x480 view with a 36x36 reticle gives x = 320 - 18 =
        // 302 and y = 240 - 18 = 222.
        int x = _imageView.getWidth() / 2 - _tagReticle.getBitmap().getWidth() / 2;
        int y = _imageView.getHeight() / 2 - _tagReticle.getBitmap().getHeight() / 2;
        // Clamps to 0 so a reticle larger than the view starts at its top-left corner instead of
        // at negative coordinates.
        _tagReticle.setLocation( Math.max( 0, x ), Math.max( 0, y ) );
    }
}
