package com.albevan.vision.gui.image.selection;

import java.awt.Color;

/** By definition, an eraser deletes pixels in the mask.
 * This is achieved by drawing a transparent brush.
 *
 */
public class SelectionEraser extends SelectionPencil {

    /**
     * All components are zero, so the brush carries neither color nor opacity.
     */
    public static final Color ERASER_TRANSPARENT_COLOR = new Color (0, 0, 0, 0);

    public SelectionEraser () {
        super ();
        _selectionType = SelectionType.ERASER;
    }

    @Override
    protected Color getAlphaColor () {
        return ERASER_TRANSPARENT_COLOR;
    }
}
