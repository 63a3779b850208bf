/*
 * Swing highlightable tile holding a single bold, left-aligned title label, with a 200 by 40
 * preferred size. The title font comes from FontUtils.formatFont with bounds 9 and 16, and the
 * label sits alone in a GridBagLayout.
 */
package com.albevan.vision.calibration.wizard.view;

import com.albevan.gui.swing.view.style.AlbevanStyle;
import com.albevan.vision.gui.font.FontUtils;
import com.albevan.vision.gui.view.HighlightableView;
import com.albevan.vision.gui.view.label.WrapLabel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class HighlightableLabel extends HighlightableView {

    //region ---------Static final fields
    private static final Dimension WIDGET_SIZE = new Dimension(200, 40);
    private static final int       WIDGET_MAX_TEXT_SIZE = 16;
    private static final int       WIDGET_MIN_TEXT_SIZE = 9;
    private static       Color     DISABLED_COLOR       = AlbevanStyle.ALBEVAN_VERY_LIGHT_GRAY;
    //endregion

    //region ---------Fields
    private WrapLabel _widgetName = new WrapLabel();
    //endregion

    //region ---------Constructor
    public HighlightableLabel(String title, boolean isComponentValid) {
        // Layout runs before the title is set, so the label is already in the container when its
        // font and text are applied.
        super(AlbevanStyle.DEFAULT_BACKGROUND, isComponentValid);

        // Setup all the labels
        layoutContent();
        setWidgetTitle(title);
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        _widgetName.setEnabled(isEnabled);
        super.setEnabled(isEnabled);
    }

    public JLabel getWidgetName() {
        return _widgetName;
    }

    private void setWidgetTitle(String title) {
        Font font = FontUtils.formatFont(_widgetName, WIDGET_MIN_TEXT_SIZE, WIDGET_MAX_TEXT_SIZE, title);
        _widgetName.setFont(new Font(font.getFontName(), Font.BOLD, font.getSize()));
        _widgetName.setText(title);
        _widgetName.setHorizontalAlignment(SwingConstants.LEFT);
    }

    //region ---------Layouts
    protected void layoutContent() {

        setMinimumSize(new Dimension(4, 3));
        // Copies of WIDGET_SIZE are passed here and below, so no component holds the static
        // Dimension instance itself.
        setPreferredSize(new Dimension(WIDGET_SIZE));
        setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));

        setLayout(new GridBagLayout());

        layoutWidgetTitleLabel();
    }

    private void layoutWidgetTitleLabel() {
        _widgetName.setPreferredSize(new Dimension(WIDGET_SIZE));
        _widgetName.setMinimumSize(new Dimension(WIDGET_SIZE));
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.insets = new Insets(5,10,5,5);
        constraints.weightx = 1;
        constraints.weighty = 0;
        // gridx is 1 with nothing in column 0, and GridBagLayout gives an empty column zero width,
        // so the label sits at the left edge. weighty 0 keeps it from taking spare vertical space.
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.CENTER;
        add(_widgetName, constraints);
    }
    //endregion
}
