/*
 * Builds a padded frame of six sub-panels in three rows and two columns, which subclasses fill
 * through the protected panel getters. The constructor first sets each sub-panel's preferred size
 * from the overridable size getters, then places the panels in an inner GridBag panel and adds
 * that panel to this one with padding insets. Extra width goes to the left column and extra height
 * to the center row, so the right column and the top and bottom rows keep their preferred sizes.
 */
package com.albevan.vision.calibration.wizard;

import com.albevan.vision.gui.layoutManager.HorizontalBoxLayout;
import com.albevan.vision.gui.layoutManager.RqSizePolicy2d;
import com.albevan.vision.gui.view.panel.AlbevanPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

public class InstallationWizardStandardView extends AlbevanPanel {

    //redefine these to change left bottom and central panels

    protected static final int SPACE_BETWEEN_BUTTONS = 10;
    protected static final int TEXT_ICON_BUTTON_WRAP_WIDTH = 70;
    protected static final int WIZARD_FLOW_BUTTON_TEXT_SIZE = 18;
    private static final int RIGHT_PANEL_WIDTH = 231;
    /**
     * The constructor calls this, so an override runs before the overriding subclass has assigned
     * its own fields.
     */
    protected int getRightPanelWidth(){
        return RIGHT_PANEL_WIDTH;
    }

    private static final int BOTTOM_PANEL_HEIGHT = 120;
    /**
     * Preferred height used for both the center-left and bottom-left panels in setupComponents.
     */
    protected int getBottomPanelHeight(){
        return BOTTOM_PANEL_HEIGHT;
    }

    /**
     * No top padding, and 22 pixels on the left, bottom and right of the main panel.
     */
    protected Insets getMainPanelBorderPadding(){
        return new Insets(ANY_SIZE, LEFT_RIGHT_BORDER_PADDING, LEFT_RIGHT_BORDER_PADDING, MAIN_PANEL_BORDER_PADDING);
    }

    private final AlbevanPanel _mainPanel = new AlbevanPanel();
    private static final int ANY_SIZE = 0;
    private static final int MAIN_PANEL_BORDER_PADDING = 22;
    private static final int LEFT_RIGHT_BORDER_PADDING = 22;

    protected int getBorderPaddingBetweenLeftRight(){
        return LEFT_RIGHT_BORDER_PADDING;
    }

    /**
     * Zero gives both top panels a preferred height of zero, so the top row takes no space unless
     * a subclass overrides this.
     */
    protected int getTopPanelHeight(){
        return ANY_SIZE;
    }

    private final AlbevanPanel _topLeftPanel = new AlbevanPanel();
    private final AlbevanPanel _topRightPanel = new AlbevanPanel();

    private final AlbevanPanel _centerLeftPanel = new AlbevanPanel();
    protected JPanel getCenterLeftPanel(){
        return _centerLeftPanel;
    }
    private final AlbevanPanel _centerRightPanel = new AlbevanPanel();
    protected JPanel getCenterRightPanel() {
        return _centerRightPanel;
    }

    private final AlbevanPanel _bottomLeftPanel = new AlbevanPanel();
    protected JPanel getBottomLeftPanel() {
        return _bottomLeftPanel;
    }
    private final AlbevanPanel _bottomRightPanel = new AlbevanPanel();
    protected JPanel getBottomRightPanel() {
        return _bottomRightPanel;
    }

    protected AlbevanPanel getTopLeftPanel() {
        return _topLeftPanel;
    }

    //the preferred size only gives the aspect ratio kept by the size policy
    private static final int IMAGE_VIEW_PREFERRED_WIDTH_RATIO = 4;
    private static final int IMAGE_VIEW_PREFERRED_HEIGHT_RATIO = 3;
    /**
     * Clears the center-left panel and puts view in it alone, so calling this again replaces the
     * previous view. The 4 by 3 preferred size only sets the ratio that the expanding aspect-ratio
     * policy keeps while scaling the view to the free space.
     */
    protected void layoutTopLeftPanel(JPanel view) {
        _centerLeftPanel.removeAll();

        view.setPreferredSize(new Dimension(IMAGE_VIEW_PREFERRED_WIDTH_RATIO, IMAGE_VIEW_PREFERRED_HEIGHT_RATIO));

        HorizontalBoxLayout horizontalBoxLayout = new HorizontalBoxLayout();
        _centerLeftPanel.setLayout(horizontalBoxLayout);
        horizontalBoxLayout.setMargins(0, 0, 0, 0); // top,left,bottom, right
        horizontalBoxLayout.setSpacing(0);
        horizontalBoxLayout.setComponentsCentered(true);

        _centerLeftPanel.add(view,
                RqSizePolicy2d.createExpandingWithAspectRatioSizePolicy2d());
    }

    public InstallationWizardStandardView() {
        setupComponents();
        layoutContent();
    }

    /**
     * Gives each region a distinct background so its bounds are visible while adjusting the
     * layout.
     */
    private void addColorsForDebug() {
        _mainPanel.setBackground(Color.PINK);
        _topLeftPanel.setBackground(Color.ORANGE);
        _topRightPanel.setBackground(Color.GREEN);
        _centerLeftPanel.setBackground(Color.RED);
        _centerRightPanel.setBackground(Color.BLUE);
        _bottomLeftPanel.setBackground(Color.DARK_GRAY);
        _bottomRightPanel.setBackground(Color.YELLOW);
    }

    private void layoutContent() {
        layoutMainPanel();
        addMainPanel();
    }

    /**
     * Zero in a dimension leaves that size to the GridBag fill and weights; the right panels get
     * only a width, the left and top panels only a height.
     */
    private void setupComponents() {
        _topLeftPanel.setPreferredSize(new Dimension(ANY_SIZE, getTopPanelHeight()));
        _centerLeftPanel.setPreferredSize(new Dimension(ANY_SIZE, getBottomPanelHeight()));
        _bottomLeftPanel.setPreferredSize(new Dimension(ANY_SIZE, getBottomPanelHeight()));
        _topRightPanel.setPreferredSize(new Dimension(ANY_SIZE, getTopPanelHeight()));
        _centerRightPanel.setPreferredSize(new Dimension(getRightPanelWidth(), ANY_SIZE));
        _bottomRightPanel.setPreferredSize(new Dimension(getRightPanelWidth(), ANY_SIZE));
    }

    /**
     * With gridx RELATIVE each add lands in the next column of the current row, so each row's left
     * panel must be added before its right one. The left column has weightx 1 and the right column
     * 0, so in a 1000-pixel-wide main panel the right column keeps 231 pixels plus its 22-pixel
     * inset and the left column gets the remaining 747.
     */
    private void layoutMainPanel() {
        _mainPanel.setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.gridy = 0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.insets = new Insets(ANY_SIZE, ANY_SIZE, ANY_SIZE, ANY_SIZE);
        _mainPanel.add(_topLeftPanel, constraints);
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        // This left inset on each right-column cell is the gap between the two columns.
        constraints.insets = new Insets(ANY_SIZE, getBorderPaddingBetweenLeftRight(), ANY_SIZE, ANY_SIZE);
        _mainPanel.add(_topRightPanel, constraints);

        constraints.gridy++;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0;
        // Only the center row has weighty 1, so it takes all height the top and bottom rows leave.
        constraints.weighty = 1.0;
        constraints.insets = new Insets(ANY_SIZE, ANY_SIZE, ANY_SIZE, ANY_SIZE);
        _mainPanel.add(_centerLeftPanel, constraints);
        // VERTICAL keeps the center-right panel at its preferred width while stretching it to the
        // row height.
        constraints.fill = GridBagConstraints.VERTICAL;
        constraints.weightx = 0.0;
        constraints.weighty = 1.0;
        constraints.insets = new Insets(ANY_SIZE, getBorderPaddingBetweenLeftRight(), ANY_SIZE, ANY_SIZE);
        _mainPanel.add(_centerRightPanel, constraints);

        constraints.gridy++;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.insets = new Insets(ANY_SIZE, ANY_SIZE, ANY_SIZE, ANY_SIZE);
        _mainPanel.add(_bottomLeftPanel, constraints);
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.insets = new Insets(ANY_SIZE, getBorderPaddingBetweenLeftRight(), ANY_SIZE, ANY_SIZE);
        _mainPanel.add(_bottomRightPanel, constraints);
    }

    private void addMainPanel() {
        setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.insets = getMainPanelBorderPadding();
        add(_mainPanel, constraints);
    }
}
