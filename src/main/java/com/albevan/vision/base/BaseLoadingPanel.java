package com.albevan.vision.base;

import com.albevan.vision.gui.view.loading.CircularLoadingIndicator;
import com.albevan.vision.gui.view.panel.AlbevanPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Gui element which display a large loading indicator during transitions.
 */
public class BaseLoadingPanel extends AlbevanPanel {
    private final CircularLoadingIndicator _loadingIndicator = new CircularLoadingIndicator(CircularLoadingIndicator.CircularLoadingIndicatorType.Large);

    public BaseLoadingPanel() {
        // The indicator is made visible here; whether the panel shows at all is up to its owner,
        // as BaseLoadingView hides it at construction.
        _loadingIndicator.setVisible(true);
        layoutContent();
    }

    private void layoutContent() {
        // set the loading indicator in the center of the panel
        this.setLayout(new MigLayout("align center center"));
        this.add(_loadingIndicator);
    }
}
