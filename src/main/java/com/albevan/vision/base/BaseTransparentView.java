package com.albevan.vision.base;

import com.albevan.vision.gui.view.panel.AlbevanPanel;

/**
 * The BaseTransparentView can be used as view for a controller who will manage his own transparent panel, like a
 * PanelLoader.
 *
 */
public class BaseTransparentView extends AlbevanPanel {

    public BaseTransparentView() {
        // Non-opaque, so whatever lies behind shows through wherever this panel paints nothing.
        this.setOpaque(false);
    }


}
