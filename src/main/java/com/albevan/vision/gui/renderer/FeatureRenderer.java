/*
 * Renders each string of a list or combo box as a new fixed-size label, and uses a translated
 * placeholder for the combo box's own display cell (index -1) when its value is null.
 */
package com.albevan.vision.gui.renderer;

import com.albevan.vision.i18n.VisionI18nManager;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class FeatureRenderer implements ListCellRenderer<String> {

    @Override
    public Component getListCellRendererComponent(JList<? extends String> list, String value, int index, boolean isSelected, boolean cellHasFocus) {
        JLabel label;
        // No selection in the combo box: show the placeholder text
        if (index == -1 && value == null) {
            label = new JLabel(VisionI18nManager.translate("CameraHome.Dashboard.SelectFeature"));
        } else {
            label = new JLabel(value);
        }
        // A fixed 150x50 preferred size keeps every row, the placeholder included, the same size
        // whatever its text.
        label.setPreferredSize(new Dimension(150, 50));
        return label;
    }

}
