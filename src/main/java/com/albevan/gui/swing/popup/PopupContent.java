package com.albevan.gui.swing.popup;

import com.albevan.gui.swing.label.WrapLabel;
import com.albevan.gui.swing.view.panel.AlbevanPanel;

import java.util.ArrayList;
import java.util.List;

public abstract class PopupContent extends AlbevanPanel {

    /**
     * If empty, the title will not be used and the default header will be removed
     */
    public String getTitle() {
        return "";
    }

    protected WrapLabel createLabel(String message, int width) {
        return new WrapLabel(message, 2, width);
    }

    /**
     * The default is a new empty list on each call, so no option buttons get listeners.
     */
    public List<PopupOption> getPopupOptionButtons() {
        return new ArrayList<>();
    }
}
