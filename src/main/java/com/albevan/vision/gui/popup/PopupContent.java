package com.albevan.vision.gui.popup;

import com.albevan.vision.gui.view.label.WrapLabel;
import com.albevan.vision.gui.view.panel.AlbevanPanel;

/**
 * The popup content is the panel containing a specific content that should be used inside a popup container ({@link PopupContainer}).
 * 
 * <p>
 * The popup contents are defined as a panel managing the visual content of a given popup, it should be managed as a normal albevan panel ({@link AlbevanPanel}).
 * </p>
 * 
 */
public abstract class PopupContent extends AlbevanPanel {

    /**
     * @return The title of the popup, that will be displayed on popup dialog headers.
     */
    public String getTitle() {
        // An empty title by default; subclasses override this to put text in the header.
        return "";
    }

    /**
     * Creates a component that supports multiline content.
     * 
     * @param message This text will be displayed on the label.
     * @param width Defines the maximum width of the label, after this amount the text will go to the next line(s).
     */
    protected WrapLabel createLabel(String message, int width) {
        // Text wraps onto further lines once it reaches width pixels.
        return new WrapLabel(message, 2, width);
    }

}
