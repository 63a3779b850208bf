package com.albevan.gui.swing.menuToolButton;

import javax.swing.BoxLayout;
import javax.swing.plaf.basic.BasicPopupMenuUI;

/**
 * Popup menu UI that lays the menu items out in a column (VERTICAL) or in a row (HORIZONTAL).
 */
public class OrientablePopupMenuUI extends BasicPopupMenuUI {

    public enum Orientation {
        VERTICAL(BoxLayout.Y_AXIS),
        HORIZONTAL(BoxLayout.X_AXIS);

        private final int _boxLayoutAxis;

        Orientation(int boxLayoutAxis) {
            _boxLayoutAxis = boxLayoutAxis;
        }
    }

    private final Orientation _orientation;

    public OrientablePopupMenuUI(Orientation orientation) {
        _orientation = orientation;
    }

    @Override
    public void installDefaults() {
        super.installDefaults();
        popupMenu.setLayout(new BoxLayout(popupMenu, _orientation._boxLayoutAxis));
    }
}
