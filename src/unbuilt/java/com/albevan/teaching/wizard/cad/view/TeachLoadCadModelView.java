/*
 * Swing wizard page for loading a CAD model, showing translated instructions, an image thumbnail,
 * import and accept buttons, an elevation input and the chosen filename. The view holds no actions
 * of its own: callers fetch the buttons through getters to attach behavior, listen to the
 * elevation input through property change listeners, and push the filename and thumbnail in
 * through setters. The constructor creates every component before calling setupComponents and then
 * layoutContent, because both read the final fields. Elevation and whether creation is allowed are
 * read back from the elevation input.
 */
package com.albevan.teaching.wizard.cad.view;

import com.albevan.gui.swing.view.label.AlbevanLabel;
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

public class TeachLoadCadModelView extends BaseVisionWizardView
{
    private final WrapLabel _instructionsLabel;
    private final AlbevanLabel _filenameLabel;
    private final CadModelUserInput _elevationInput;
    private final AlbevanButton _importFileButton;
    private final AlbevanButton _acceptButton;
    
    private BaseImageView _imageView;

    /**
     * Floor size for the thumbnail area, also its starting preferred size until setThumbnail
     * replaces that with the image's own size.
     */
    private static final int IMAGE_VIEW_MINIMUM_WIDTH = 160;
    private static final int IMAGE_VIEW_MINIMUM_HEIGHT = 120;
    /**
     * Minimum and preferred size given to both the import and accept buttons.
     */
    protected final int ACTION_BUTTON_WIDTH = 120;
    protected final int ACTION_BUTTON_HEIGHT = 60;
    
    public TeachLoadCadModelView()
    {
        _instructionsLabel = new WrapLabel();
        _filenameLabel = new AlbevanLabel();
        _acceptButton = new AlbevanButton(VisionI18nManager.translate("Accept"));
        _importFileButton = new AlbevanButton(VisionI18nManager.translate("Import"));
        _elevationInput = new CadModelUserInput();
        
        _imageView = new BaseImageView();
        
        // setupComponents styles and sizes the components, then layoutContent adds them into
        // nested panels.
        setupComponents();
        layoutContent();
    }

    /**
     * Swing does not pass enable state down to child components, so both action buttons are set
     * explicitly; the elevation input and image view keep their own state.
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        
        _acceptButton.setEnabled(enabled);
        _importFileButton.setEnabled(enabled);
    }
    
    /**
     * The listener is registered on the elevation input itself, so only that input's property
     * change events reach it, not those of this view.
     */
    public void addPropertyChangeListenerToElevationInput(PropertyChangeListener listener)
    {
        _elevationInput.addPropertyChangeListener(listener);
    }
    
    /**
     * The image view's preferred size becomes the thumbnail's pixel size, so a 640x480 image asks
     * for 640x480 while the 160x120 minimum stays. A null thumbnail fails on getWidth.
     */
    public void setThumbnail(BufferedImage thumbnail)
    {
        setComponentPreferredSize(_imageView, thumbnail.getWidth(), thumbnail.getHeight());
        _imageView.setImage(thumbnail);
    }
    
    /**
     * Restores the default camera image but keeps whatever preferred size the last thumbnail set.
     */
    public void clearThumbnail()
    {
        _imageView.setImage(AlbevanVisionStyle.getDefaultCameraImage());
    }

    public void setFilename(String text)
    {
        _filenameLabel.setText(text);
    }
    
    /**
     * Returns whatever text setFilename last put on the label.
     */
    public String getFilename()
    {
        return _filenameLabel.getText();
    }
    
    public double getElevation()
    {
        return _elevationInput.getElevation();
    }
    
    public AlbevanButton getImportFileButton()
    {
        return _importFileButton;
    }
    
    public AlbevanButton getAcceptButton()
    {
        return _acceptButton;
    }

    /**
     * Answers purely from the elevation input's own check; this view adds no condition.
     */
    public boolean isCreatable()
    {
        return _elevationInput.isCreatable();
    }

    /**
     * Minimum and preferred size are both 120x60, so GridBagLayout sees the same size whichever of
     * the two it consults.
     */
    private void setActionButtonPreferredSize(Component componentToSet)
    {
        componentToSet.setMinimumSize(createDimension(ACTION_BUTTON_WIDTH, ACTION_BUTTON_HEIGHT));
        componentToSet.setPreferredSize(createDimension(ACTION_BUTTON_WIDTH, ACTION_BUTTON_HEIGHT));
    }
    
    /**
     * Image view starts at 160x120 for both minimum and preferred size and shows the default
     * camera image until a thumbnail arrives.
     */
    private void formatDisplayView()
    {
        setComponentMinimumSize(_imageView, IMAGE_VIEW_MINIMUM_WIDTH, IMAGE_VIEW_MINIMUM_HEIGHT);
        setComponentPreferredSize(_imageView, IMAGE_VIEW_MINIMUM_WIDTH, IMAGE_VIEW_MINIMUM_HEIGHT);
        
        _imageView.setImage(AlbevanVisionStyle.getDefaultCameraImage());
    }

    private void setupComponents()
    {
        _instructionsLabel.setFont(new Font(AlbevanVisionStyle.FONT_NAME, Font.BOLD, 14));
        _instructionsLabel.setHorizontalAlignment(SwingConstants.LEFT);
        _instructionsLabel.setText(VisionI18nManager.translate("Wizard.Teaching.CAD.LoadModel.Instructions"));
        
        formatDisplayView();
        
        setActionButtonPreferredSize(_importFileButton);
        setActionButtonPreferredSize(_acceptButton);
    }

    /**
     * The main panel is the only child, filling all space with a 10 px top margin and 20 px on the
     * other sides.
     */
    private void layoutContent()
    {
        JPanel mainPanel = layoutMainPanel();

        setLayout(new GridBagLayout());

        GridBagConstraints constraints = new GridBagConstraints();
        
        constraints.insets = new Insets(10, 20, 20, 20);
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;

        add(mainPanel, constraints);
    }

    /**
     * Three rows: instructions across the full width at natural height, then image and controls
     * side by side taking all extra height, then the filename label across the width.
     */
    private JPanel layoutMainPanel()
    {
        JPanel mainPanel = new AlbevanPanel();
        
        JPanel controlsPanel = layoutControlsPanel();
        JPanel imagePanel = layoutImagePanel();
        
        mainPanel.setLayout(new GridBagLayout());
        
        GridBagConstraints constraints = new GridBagConstraints();
        
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        
        mainPanel.add(_instructionsLabel, constraints);
        
        // weighty 1 gives the middle row all spare height; gridwidth returns to 1 so image and
        // controls share that row.
        constraints.insets = new Insets(10, 0, 10, 0);
        constraints.gridy++;
        constraints.weighty = 1.0;
        constraints.gridwidth = 1;
        
        mainPanel.add(imagePanel, constraints);
        
        // weightx 0 on the controls column sends all spare width to the image column.
        constraints.gridx++;
        constraints.weightx = 0.0;
        
        mainPanel.add(controlsPanel, constraints);
        
        // Insets and weights are reset so the filename row spans both columns at natural height.
        constraints.insets = new Insets(0, 0, 0, 0);
        constraints.gridx = 0;
        constraints.gridy++;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        
        mainPanel.add(_filenameLabel, constraints);
        
        return mainPanel;
    }
    
    private JPanel layoutControlsPanel()
    {
        JPanel controlsPanel = new AlbevanPanel();
        
        controlsPanel.setLayout(new GridBagLayout());
        
        GridBagConstraints constraints = new GridBagConstraints();
        
        // RELATIVE places each added component in the next row of column 0, each with 20 px above
        // and below.
        constraints.gridx = 0;
        constraints.gridy = GridBagConstraints.RELATIVE;
        constraints.insets = new Insets(20, 0, 20, 0);
        
        controlsPanel.add(_importFileButton, constraints);
        controlsPanel.add(_elevationInput, constraints);
        controlsPanel.add(_acceptButton, constraints);
        
        // The trailing empty panel takes all spare height, pushing the three controls to the top
        // instead of centering them.
        constraints.weighty = 1.0;
        
        controlsPanel.add(new AlbevanPanel(), constraints);
        
        return controlsPanel;
    }
    
    /**
     * Holds only the image view in a HorizontalBoxLayout with no margins or spacing, centered,
     * under the expanding-with-aspect-ratio size policy.
     */
    private JPanel layoutImagePanel()
    {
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
