/*
 * Builds the wizard's header strip: a row with a back button and a loading indicator on the left,
 * a bold title in the middle and help and close buttons on the right, above a horizontal
 * separator. The constructor creates the buttons, then styles and sizes every child, names the
 * buttons, and only then lays them out, so each component has its icon and size before it is
 * added. Callers take the buttons from the getters to attach listeners. The enable methods switch
 * a button's enabled state, while the have methods show or hide it.
 */
package com.albevan.vision.gui.wizard.view;

import com.albevan.gui.swing.label.WrapLabel;
import com.albevan.vision.gui.button.AlbevanButton;
import com.albevan.vision.gui.font.FontUtils;
import com.albevan.vision.gui.layoutManager.CompassLayout;
import com.albevan.vision.gui.layoutManager.HorizontalBoxLayout;
import com.albevan.vision.gui.layoutManager.VerticalBoxLayout;
import com.albevan.vision.gui.resources.icons.ControlsIconPathSets;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.view.panel.AlbevanPanel;
import com.albevan.vision.gui.wizard.view.base.BaseVisionWizardView;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.apache.commons.lang3.text.WordUtils;

@SuppressWarnings("serial")
public class WizardHeaderView extends BaseVisionWizardView {

    /**
     * Font size bounds handed to FontUtils.formatFont in setTitle; the label starts at the larger
     * one.
     */
    private static final int TITLE_MIN_FONT_SIZE = 15;
    private static final int TITLE_MAX_FONT_SIZE = 30;
    /**
     * Preferred title width; the maximum width set in setupComponents is far larger, so the centre
     * column can stretch beyond this.
     */
    private static final int TITLE_MAX_WIDTH = 580;
    /**
     * Side length of each square header button and of the loading indicator, and also the fixed
     * height of the title.
     */
    private static final int HEADER_BUTTON_WIDTH_HEIGHT = 35;
    /**
     * Starts empty; setTitle fills it.
     */
    private final WrapLabel _titleLabel = new WrapLabel("", 0);
    private final JButton _previousButton;
    private final JButton _helpButton;
    private final JLabel _circularLoadingIndicator = new JLabel();
    private final JButton _closeButton;

    public WizardHeaderView() {

        _previousButton = new AlbevanButton();
        _helpButton = new AlbevanButton();
        _closeButton = new AlbevanButton();

        // Buttons get their icons and sizes here before they are named and added to panels.
        setupComponents();

        nameComponents();

        layoutContent();
    }

    public void setTitle(String text) {
        // Upper-cases the first letter of each whitespace-separated word, e.g. "select camera"
        // becomes "Select Camera"; a null text stays null.
        String capitalText = WordUtils.capitalize(text); 

        // The font is chosen for the capitalised text and set before the text itself, so the next
        // layout of the label already uses the new font.
        _titleLabel.setFont(FontUtils.formatFont(_titleLabel,
                        TITLE_MIN_FONT_SIZE, TITLE_MAX_FONT_SIZE, capitalText));
        _titleLabel.setText(capitalText);
    }

    public JButton getCloseButton() {
        return _closeButton;
    }

    public JButton getHelpButton() {
        return _helpButton;
    }

    public JButton getPreviousButton() {
        return _previousButton;
    }

    /**
     * Enabling only greys a button out and keeps its place in the row; setHavePrevious and
     * setHaveHelp hide it instead.
     */
    public void enableClose(boolean enable) {
        _closeButton.setEnabled(enable);
    }

    public void enablePrevious(boolean enablePrevious) {
        _previousButton.setEnabled(enablePrevious);
    }

    public void enableHelp(boolean enableHelp) {
        _helpButton.setEnabled(enableHelp);
    }

    public void setHavePrevious(boolean havePrevious) {
        _previousButton.setVisible(havePrevious);
    }

    public void setHaveHelp(boolean haveHelp) {
        _helpButton.setVisible(haveHelp);
    }

    public void showLoadingIndicator(boolean show) {
        _circularLoadingIndicator.setVisible(show);
    }

    private void setupComponents() {
        _titleLabel.setFontSize(TITLE_MAX_FONT_SIZE);
        _titleLabel.setBold(true);

        _circularLoadingIndicator
                .setIcon(ResourceManager
                        .getResourceImageIcon(ControlsIconPathSets.LOADING));
        // Hidden until a caller shows it with showLoadingIndicator(true).
        showLoadingIndicator(false);

        ResourceManager.formatButton(_closeButton, ControlsIconPathSets.CLOSE);
        ResourceManager.formatButton(_previousButton,
                ControlsIconPathSets.PREVIOUS);
        ResourceManager.formatButton(_helpButton, ControlsIconPathSets.HELP);

        // All three buttons and the indicator share the same 35 by 35 square.
        setComponentPreferredSize(_closeButton, HEADER_BUTTON_WIDTH_HEIGHT,
                HEADER_BUTTON_WIDTH_HEIGHT);
        setComponentPreferredSize(_previousButton,
                HEADER_BUTTON_WIDTH_HEIGHT, HEADER_BUTTON_WIDTH_HEIGHT);
        setComponentPreferredSize(_helpButton, HEADER_BUTTON_WIDTH_HEIGHT,
                HEADER_BUTTON_WIDTH_HEIGHT);

        setComponentPreferredSize(_circularLoadingIndicator,
                HEADER_BUTTON_WIDTH_HEIGHT, HEADER_BUTTON_WIDTH_HEIGHT);

        setComponentPreferredSize(_titleLabel, TITLE_MAX_WIDTH,
        		HEADER_BUTTON_WIDTH_HEIGHT);
        // A very large maximum width with the fixed 35 height lets the title take spare width
        // while its height stays fixed.
        setComponentMaximumSize(_titleLabel, 1073741823,
        		HEADER_BUTTON_WIDTH_HEIGHT);
    }

    private void nameComponents() {
        // Each button gets a distinct fixed name that lookups by component name can rely on.
        _previousButton.setName("headerPreviousButton");
        _helpButton.setName("headerHelpButton");
        _closeButton.setName("headerCloseButton");
    }

    private void layoutContent() {
        // left panel

        JPanel leftPanel = new AlbevanPanel();
        HorizontalBoxLayout leftLayout = new HorizontalBoxLayout();
        // Both side panels use 11 pixel gaps and no margins, so the two button groups match.
        leftLayout.setSpacing(11);
        leftLayout.setMargins(0, 0, 0, 0);
        leftPanel.setLayout(leftLayout);
        leftPanel.add(_previousButton);
        leftPanel.add(_circularLoadingIndicator);

        // right panel

        JPanel rightPanel = new AlbevanPanel();
        HorizontalBoxLayout rightLayout = new HorizontalBoxLayout();
        rightLayout.setSpacing(11);
        rightLayout.setMargins(0, 0, 0, 0);
        rightPanel.setLayout(rightLayout);
        rightPanel.add(_helpButton);
        rightPanel.add(_closeButton);

        // top panel

        JPanel topPanel = new AlbevanPanel();
        CompassLayout topLayout = new CompassLayout();
		topLayout.setMargins(0, 0, 0, 0);
		topLayout.setVerticalSpacing(0);
		topLayout.setHorizontalSpacing(0);
        topPanel.setLayout(topLayout);
        // West, centre and east keep the button groups at the edges, with the title taking the
        // space between them.
        topPanel.add(leftPanel, "west");
        topPanel.add(_titleLabel, "center");
        topPanel.add(rightPanel, "east");

        // main layout of this component

        VerticalBoxLayout mainLayout = new VerticalBoxLayout();
        // Outer margins around the header row and separator, with 11 pixels between the two.
        mainLayout.setMargins(22, 22, 22, 11);
        mainLayout.setSpacing(11);

        setLayout(mainLayout);

        // Both the row and the separator stretch horizontally and keep a fixed height.
        add(topPanel, createHorizontalFillerSizePolicy2d());

        JSeparator separator = new JSeparator(JSeparator.HORIZONTAL);
        add(separator, createHorizontalFillerSizePolicy2d());
    }
}
