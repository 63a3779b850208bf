/*
 * Swing view for a wizard step where the user imports a CAD model file, sees its thumbnail, enters
 * an elevation and accepts. The constructor creates every component, then setupComponents sets
 * fonts, sizes and the default image, and layoutContent places them. The grid has the instructions
 * across the top, the image on the left with controls beside it, and the file name across the
 * bottom. A controller drives the view through the getters: it attaches listeners to the import
 * and accept buttons, and it learns of elevation edits through
 * addPropertyChangeListenerToElevationInput.
 */
package com.albevan.teaching.wizard.cad.view;

import com.albevan.gui.swing.label.AlbevanLabel;
import com.albevan.teaching.gui.cad.CadModelUserInput;
import com.albevan.vision.gui.AlbevanVisionStyle;
import com.albevan.vision.gui.button.AlbevanButton;
import com.albevan.vision.gui.image.view.BaseImageView;
import com.albevan.vision.gui.layoutManager.HorizontalBoxLayout;
import com.albevan.vision.gui.layoutManager.RqSizePolicy2d;
import com.albevan.vision.gui.view.label.WrapLabel;
import com.albevan.vision.gui.view.panel.AlbevanPanel;
import com.albevan.vision.gui.wizard.view.base.BaseVisionWizardView;
import com.albevan.vision.i18n.VisionI18nManager;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class TeachLoadCadModelView extends BaseVisionWizardView {
    private final WrapLabel _instructionsLabel;
    private final AlbevanLabel _filenameLabel;
    private final CadModelUserInput _elevationInput;
    private final AlbevanButton _importFileButton;
    private final AlbevanButton _acceptButton;

    /**
     * Shows either the thumbnail or the default camera image; its preferred size follows the last
     * thumbnail given to setThumbnail.
     */
    private BaseImageView _imageView;

    /**
     * Floor size for the image view, also used as its first preferred size, before any thumbnail
     * is loaded.
     */
    private static final int IMAGE_VIEW_MINIMUM_WIDTH = 160;
    private static final int IMAGE_VIEW_MINIMUM_HEIGHT = 120;
    /**
     * Applied to both action buttons as their minimum and their preferred size.
     */
    protected final int ACTION_BUTTON_WIDTH = 120;
    protected final int ACTION_BUTTON_HEIGHT = 60;

    public TeachLoadCadModelView() {
        _instructionsLabel = new WrapLabel();
        _filenameLabel = new AlbevanLabel();
        _acceptButton = new AlbevanButton(VisionI18nManager.translate("Accept"));
        _importFileButton = new AlbevanButton(VisionI18nManager.translate("Import"));
        _elevationInput = new CadModelUserInput();
        _imageView = new BaseImageView();

        // setupComponents sizes and fills the components that layoutContent then adds, each to one
        // of the panels built there.
        setupComponents();
        layoutContent();
    }

    /**
     * Swing does not pass setEnabled on to child components, so the two buttons are switched here;
     * the elevation input is left as it is.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        _acceptButton.setEnabled(enabled);
        _importFileButton.setEnabled(enabled);
    }

    public void addPropertyChangeListenerToElevationInput(PropertyChangeListener listener) {
        _elevationInput.addPropertyChangeListener(listener);
    }

    /**
     * The thumbnail must not be null, because its width is read first. Its pixel size becomes the
     * preferred size, for example 640x480, so the aspect-ratio policy of the image panel starts
     * from the image's own proportions.
     */
    public void setThumbnail(BufferedImage thumbnail) {
        setComponentPreferredSize(_imageView, thumbnail.getWidth(), thumbnail.getHeight());
        _imageView.setImage(thumbnail);
    }

    /**
     * Only the image is reset; the preferred size from the last thumbnail stays in place.
     */
    public void clearThumbnail() {
        _imageView.setImage(AlbevanVisionStyle.getDefaultCameraImage());
    }

    public void setFilename(String text) {
        _filenameLabel.setText(text);
    }

    /**
     * The label text is the only place the file name is kept, so this returns whatever setFilename
     * last put there.
     */
    public String getFilename() {
        return _filenameLabel.getText();
    }

    public double getElevation() {
        return _elevationInput.getElevation();
    }

    public AlbevanButton getImportFileButton() {
        return _importFileButton;
    }

    public AlbevanButton getAcceptButton() {
        return _acceptButton;
    }

    public boolean isCreatable() {
        return _elevationInput.isCreatable();
    }

    /**
     * GridBagLayout falls back to minimum sizes when preferred sizes don't fit, so setting both
     * keeps the buttons at 120x60 in a tight window.
     */
    private void setActionButtonPreferredSize(Component component) {
        component.setMinimumSize(createDimension(ACTION_BUTTON_WIDTH, ACTION_BUTTON_HEIGHT));
        component.setPreferredSize(createDimension(ACTION_BUTTON_WIDTH, ACTION_BUTTON_HEIGHT));
    }

    private void formatDisplayView() {
        setComponentMinimumSize(_imageView, IMAGE_VIEW_MINIMUM_WIDTH, IMAGE_VIEW_MINIMUM_HEIGHT);
        setComponentPreferredSize(_imageView, IMAGE_VIEW_MINIMUM_WIDTH, IMAGE_VIEW_MINIMUM_HEIGHT);

        _imageView.setImage(AlbevanVisionStyle.getDefaultCameraImage());
    }

    private void setupComponents() {
        // Bold 14 pt in the application font, set before the translated instructions text.
        _instructionsLabel.setFont(new Font(AlbevanVisionStyle.FONT_NAME, Font.BOLD, 14));
        _instructionsLabel.setHorizontalAlignment(SwingConstants.LEFT);
        _instructionsLabel.setText(VisionI18nManager.translate("Wizard.Teaching.CAD.LoadModel.Instructions"));

        formatDisplayView();

        setActionButtonPreferredSize(_importFileButton);
        setActionButtonPreferredSize(_acceptButton);
    }

    /**
     * The main panel sits in one cell with both weights at 1, so it takes all the space, inset 10
     * px at the top and 20 px on the other sides.
     */
    private void layoutContent() {
        JPanel mainPanel = layoutMainPanel();

        setLayout(new GridBagLayout());

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.insets = new Insets(10, 20, 20, 20);
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1;
        constraints.weighty = 1;
        add(mainPanel, constraints);
    }

    /**
     * Row 0 is the instructions across every column. Row 1 is the image (column 0, weights 1) and
     * the controls (column 1, weightx 0), so all extra width goes to the image. Row 2 is the file
     * name across.
     */
    private JPanel layoutMainPanel() {
        JPanel mainPanel = new AlbevanPanel();

        JPanel controlsPanel = layoutControlsPanel();
        JPanel imagePanel = layoutImagePanel();

        mainPanel.setLayout(new GridBagLayout());

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.BOTH;

        // Instructions label
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1;
        constraints.weighty = 0;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        mainPanel.add(_instructionsLabel, constraints);

        // Image panel
        constraints.insets = new Insets(10, 0, 10, 0);
        // The same constraints object is reused, so each setting carries over to later cells until
        // it is changed again.
        constraints.gridy++;
        constraints.weighty = 1;
        // Without this reset the image would keep the REMAINDER width and the controls could not
        // sit beside it.
        constraints.gridwidth = 1;
        mainPanel.add(imagePanel, constraints);

        // Controls panel
        constraints.gridx++;
        constraints.weightx = 0;
        mainPanel.add(controlsPanel, constraints);

        // The 10 px vertical padding applies only to row 1; the file name row gets none.
        constraints.insets = new Insets(0, 0, 0, 0);

        // File name label
        constraints.gridx = 0;
        constraints.gridy++;
        constraints.weightx = 1;
        constraints.weighty = 0;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        mainPanel.add(_filenameLabel, constraints);

        return mainPanel;
    }

    /**
     * RELATIVE gridy stacks the children in one column in the order they are added: import,
     * elevation, accept, each with 20 px above and below.
     */
    private JPanel layoutControlsPanel() {
        JPanel controlsPanel = new AlbevanPanel();

        controlsPanel.setLayout(new GridBagLayout());

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = GridBagConstraints.RELATIVE;
        constraints.insets = new Insets(20, 0, 20, 0);

        controlsPanel.add(_importFileButton, constraints);
        controlsPanel.add(_elevationInput, constraints);
        controlsPanel.add(_acceptButton, constraints);

        // The empty panel with weighty 1 takes all the leftover height, so the three controls stay
        // at the top instead of being centred.
        constraints.weighty = 1;
        controlsPanel.add(new AlbevanPanel(), constraints);

        return controlsPanel;
    }

    /**
     * No margins or spacing; the image view is centred and grows while keeping its aspect ratio.
     */
    private JPanel layoutImagePanel() {
        JPanel imagePanel = new AlbevanPanel();

        HorizontalBoxLayout horizontalBoxLayout = new HorizontalBoxLayout();

        imagePanel.setLayout(horizontalBoxLayout);
        horizontalBoxLayout.setMargins(0, 0, 0, 0);
        horizontalBoxLayout.setSpacing(0);
        horizontalBoxLayout.setComponentsCentered(true);

        imagePanel.add(_imageView, RqSizePolicy2d.createExpandingWithAspectRatioSizePolicy2d());

        return imagePanel;
    }
}
