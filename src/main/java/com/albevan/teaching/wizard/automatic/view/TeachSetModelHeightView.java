/*
 * Builds a wizard step view that shows an image view with instruction text, plus a side panel
 * holding a ten-column height text field above a save button. The constructor sets the
 * instructions and then runs setupComponents and layoutContent. The field and the button are
 * exposed through getters, so outside code can read the entered height and react to the save
 * click.
 */
package com.albevan.teaching.wizard.automatic.view;

import com.albevan.vision.gui.button.AlbevanButton;
import com.albevan.vision.gui.image.view.BaseImageView;
import com.albevan.vision.gui.resources.icons.ActionsIconPathSets;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.view.panel.AlbevanPanel;
import com.albevan.vision.gui.wizard.view.base.VisionWizardImageView;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TeachSetModelHeightView extends VisionWizardImageView {

    private final JTextField    _heightTextField = new JTextField(10);
    private final JButton       _saveButton = new AlbevanButton();
    /**
     * This field must stay declared after the text field and the button. Field initializers run in
     * textual order, so if it came first, createSideView would add null components.
     */
    private final JPanel        _sideView = createSideView();

    public TeachSetModelHeightView(BaseImageView imageView) {
        super(imageView);

        setInstructionText(translate("Wizard.Teaching.Automatic.SetModelHeight.Instructions"));

        setupComponents();
        layoutContent();
    }

    public JTextField getHeightTextField() {
        return _heightTextField;
    }

    public JButton getSaveButton() {
        return _saveButton;
    }

    protected JPanel getSecondaryView() {
        return _sideView;
    }

    @Override
    protected void setupComponents() {
        super.setupComponents();

        ResourceManager.formatButton(_saveButton, ActionsIconPathSets.ACCEPT);
    }

    private JPanel createSideView() {
        JPanel sideView = new AlbevanPanel();
        sideView.setLayout(new GridBagLayout());

        // Single column, each component placed on the next row
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = GridBagConstraints.RELATIVE;

        // A weight of 1.0 gives the text field's row all the extra vertical space, while the
        // button's row gets weight 0 and keeps its preferred height. The same constraints object
        // is reused, so the weight has to be reset before the button is added.
        c.weighty = 1.0;
        sideView.add(_heightTextField, c);

        c.weighty = 0.0;
        sideView.add(_saveButton, c);

        return sideView;
    }

}
