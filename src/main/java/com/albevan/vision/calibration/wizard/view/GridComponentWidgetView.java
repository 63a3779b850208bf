/*
 * Swing tile that shows a scaled snapshot on the left with a bold title and an optional gray
 * italic description beside it, with highlight behaviour taken from HighlightableView. In its
 * GridBagLayout the image fills column 0 across three rows, the title fills column 1 across rows 0
 * and 1, and the description sits in row 2 of column 1. The description label joins the layout
 * only the first time a description is set, from the constructor or later through
 * setWidgetDescription. Enabling or disabling the tile is forwarded to all three labels.
 */
package com.albevan.vision.calibration.wizard.view;

import com.albevan.gui.swing.view.style.AlbevanStyle;
import com.albevan.swing.label.JRLabel;
import com.albevan.vision.Utilities.ImageUtils;
import com.albevan.vision.gui.font.FontUtils;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.view.HighlightableView;
import com.albevan.vision.gui.view.label.WrapLabel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class GridComponentWidgetView extends HighlightableView {

    //region ---------Static final fields
    private static final Dimension           WIDGET_SIZE             = new Dimension(280, 80);
    /**
     * These are passed as the minimum and maximum sizes to FontUtils.formatFont for the title; the
     * returned font's name and size are kept, with bold style.
     */
    private static final int                 WIDGET_MAX_TEXT_SIZE    = 16;
    private static final int                 WIDGET_MIN_TEXT_SIZE    = 9;
    /**
     * Bounding box given to ImageUtils when scaling the snapshot, so the image size follows from
     * it rather than from WIDGET_SIZE.
     */
    private static final Dimension           DEFAULT_WIDGET_DIMENSION =
            new Dimension(120, 60);
    //endregion

    //region ---------Fields
    private JLabel                                  _widgetImage           = new JRLabel();
    private WrapLabel                               _widgetName            = new WrapLabel();
    private WrapLabel                               _widgetDescription     = new WrapLabel();
    //endregion

    //region ---------Constructor
    public GridComponentWidgetView(ImageIcon snapshotImageIcon, String title, boolean isComponentValid) {
        this(snapshotImageIcon, title, null, isComponentValid);
    }

    /**
     * A null description leaves row 2 empty; its label is then added by a later
     * setWidgetDescription call.
     */
    public GridComponentWidgetView(ImageIcon snapshotImageIcon, String title, String description, boolean isComponentValid) {
        super(AlbevanStyle.DEFAULT_BACKGROUND, isComponentValid);

        // Setup all the labels
        setWidgetImage(snapshotImageIcon);
        // The image is scaled before layoutContent adds it to the container; the title text is set
        // after layout, and the description last.
        layoutContent();
        setWidgetTitle(title);
        if (description != null) {
            setWidgetDescription(description);
        }
    }
    //endregion

    @Override
    public void setEnabled(boolean isEnabled) {
        // The description label is toggled even when it has never been added, so a description set
        // later shows in the current enabled state.
        _widgetImage.setEnabled(isEnabled);
        _widgetName.setEnabled(isEnabled);
        _widgetDescription.setEnabled(isEnabled);
        super.setEnabled(isEnabled);
    }

    public void setWidgetDescription(String description) {
        // A null parent means the label was never added. This check stops repeated calls from
        // adding it twice, so later calls only change its text and font.
        if (_widgetDescription.getParent() == null) {
            layoutWidgetDescriptionLabel();
        }
        configureWidgetDescription(description);
    }

    public JLabel getWidgetImage() {
        return _widgetImage;
    }

    private void setWidgetImage(ImageIcon snapshotImageIcon) {
        ImageIcon scaledIcon = ImageUtils.scaleDownKeepingAspectRatio(snapshotImageIcon, DEFAULT_WIDGET_DIMENSION);
        ResourceManager.formatLabel(_widgetImage, scaledIcon, "");
    }

    public JLabel getWidgetName() {
        return _widgetName;
    }

    private void setWidgetTitle(String title) {
        Font font = FontUtils.formatFont(_widgetName, WIDGET_MIN_TEXT_SIZE, WIDGET_MAX_TEXT_SIZE, title);
        _widgetName.setFont(new Font(font.getFontName(), Font.BOLD, font.getSize()));
        _widgetName.setText(title);
        _widgetName.setHorizontalAlignment(SwingConstants.LEFT);
        // The component name mirrors the title text.
        setName(title);
    }

    private void configureWidgetDescription(String description) {
        // The description font is sized with fixed bounds of 10 and 12, passed to FontUtils the
        // same way as the title's 9 and 16.
        Font font = FontUtils.formatFont(_widgetDescription, 10, 12, description);
        _widgetDescription.setFont(new Font(font.getFontName(), Font.ITALIC, font.getSize()));
        _widgetDescription.setForeground(Color.GRAY);
        _widgetDescription.setText(description);
        _widgetDescription.setHorizontalAlignment(SwingConstants.LEFT);
    }

    //region ---------Layouts
    protected void layoutContent() {

        // The minimum is tiny so a parent layout may shrink the tile well below its 280 by 80
        // preferred size; the maximum is unbounded.
        setMinimumSize(new Dimension(4, 3));
        setPreferredSize(WIDGET_SIZE);
        setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));

        // Setting up GridBagLayout to have the description text area
        setLayout(new GridBagLayout());

        layoutWidgetTitleLabel();
        layoutWidgetImage();
    }

    private void layoutWidgetImage() {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        // Spans three rows so the image stays beside both title rows and the description row.
        constraints.gridheight = 3;
        constraints.weightx = 0;
        constraints.weighty = 1;
        constraints.insets = new Insets(5, 10, 5, 0);
        constraints.anchor = GridBagConstraints.CENTER;

        add(_widgetImage, constraints);
    }

    private void layoutWidgetTitleLabel() {
        // The title asks for the whole tile's 280 by 80 size; weightx 1 gives it all spare width,
        // while the image column has weight 0.
        _widgetName.setPreferredSize(WIDGET_SIZE);
        _widgetName.setMinimumSize(new Dimension(WIDGET_SIZE));
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.insets = new Insets(5,10,5,5);
        constraints.gridheight = 2;
        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.CENTER;
        add(_widgetName, constraints);
    }

    private void layoutWidgetDescriptionLabel() {
        // Height is 80 / 3 = 26 pixels by integer division; no weights are set, so this row takes
        // no spare space.
        _widgetDescription.setPreferredSize(new Dimension(WIDGET_SIZE.width, WIDGET_SIZE.height / 3));
        _widgetDescription.setMinimumSize(new Dimension(WIDGET_SIZE.width, WIDGET_SIZE.height / 3));
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.insets = new Insets(0, 10, 5, 5);
        constraints.gridx = 1;
        constraints.gridy = 2;
        constraints.anchor = GridBagConstraints.CENTER;

        add(_widgetDescription, constraints);
    }
    //endregion
}
