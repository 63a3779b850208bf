/*
 * Builds the side column of the configure-model wizard screen: a test/locate button at the top,
 * then the multi-detection, color and collision buttons, with an accept button pushed to the
 * bottom. Each button is created with a protection delay: one value for the tool buttons and a
 * longer one for the accept and multi-detection buttons. The setters only swap icons or set the
 * detection count. Callers reach the buttons through the getters to attach actions and keep the
 * icons in line with their own state.
 */
package com.albevan.teaching.wizard.common.view;

import com.albevan.teaching.gui.resources.TeachingButtonIconPathSets;
import com.albevan.teaching.wizard.common.view.TeachConfigureMulti.MultiDetectionButton;
import com.albevan.vision.gui.button.RQProtectedButton;
import com.albevan.vision.gui.resources.icons.ActionsIconPathSets;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.wizard.view.base.BaseVisionWizardView;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.border.EmptyBorder;

public class TeachConfigureModelSideView extends BaseVisionWizardView
{
    /**
     * Delays handed to the RQProtectedButton constructors; the accept and multi-detection buttons
     * get twice the tool-button value.
     */
    protected static final long TOOL_BUTTON_PROTECTION_DELAY = 1000;
    protected static final long ACCEPT_BUTTON_PROTECTION_DELAY = 2000;

    /**
     * Pixels kept above the test/locate button at the top of the column.
     */
    private static final int TOP_SIDE_VIEW_MARGIN = 26;
    /**
     * Used as ipady on rows 0 to 3, making each of those buttons at least this many pixels taller
     * than its minimum height.
     */
    private static final int BUTTON_SPACE_MARGIN = 10;

    private final RQProtectedButton _testLocateButton = new RQProtectedButton(TOOL_BUTTON_PROTECTION_DELAY);
    private final RQProtectedButton _colorButton = new RQProtectedButton(TOOL_BUTTON_PROTECTION_DELAY);
    private final RQProtectedButton _collisionButton = new RQProtectedButton(TOOL_BUTTON_PROTECTION_DELAY);
    private final RQProtectedButton _acceptButton = new RQProtectedButton(ACCEPT_BUTTON_PROTECTION_DELAY);
    private final MultiDetectionButton _multiDetectionButton = new MultiDetectionButton(ACCEPT_BUTTON_PROTECTION_DELAY);

    public TeachConfigureModelSideView()
    {
        setupComponents();
        layoutContent();
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);

        this._testLocateButton.setEnabled(enabled);
        this._colorButton.setEnabled(enabled);
        this._acceptButton.setEnabled(enabled);
        this._multiDetectionButton.setEnabled(enabled);
        this._collisionButton.setEnabled(enabled);
    }

    @Override
    public void setVisible(boolean visible)
    {
        // Forwards visibility to the test/locate, color and accept buttons only.
        super.setVisible(visible);

        this._testLocateButton.setVisible(visible);
        this._colorButton.setVisible(visible);
        this._acceptButton.setVisible(visible);
    }

    public JButton getTestLocateButton()
    {
        return _testLocateButton;
    }

    public JButton getAcceptButton()
    {
        return _acceptButton;
    }

    public JButton getColorButton()
    {
        return _colorButton;
    }

    public JButton getCollisionButton()
    {
        return _collisionButton;
    }

    public MultiDetectionButton getMultiDetectionButton()
    {
        return _multiDetectionButton;
    }

    /**
     * setGoLiveMode and setTestMode switch only the test/locate button's icon, between the
     * live-camera image and the camera on a blue background; what the button does is left to the
     * caller.
     */
    public void setGoLiveMode()
    {
        ResourceManager.formatButton(this._testLocateButton, ActionsIconPathSets.LIVE_CAMERA);
    }

    public void setTestMode()
    {
        ResourceManager.formatButton(this._testLocateButton, ActionsIconPathSets.CAMERA_WHITE_WITH_BLUE_BACKGROUND);
    }

    public void setMultiDetectionCount(int count)
    {
        this._multiDetectionButton.setDetectionAmount(count);
    }

    /**
     * Picks the enabled or disabled color-detection icon; the button's own enabled state is not
     * changed.
     */
    public void setColorDetectionActivated(boolean isActivated)
    {
        if (isActivated)
        {
            ResourceManager.formatButton(this._colorButton, TeachingButtonIconPathSets.COLOR_DETECTION_ENABLED);
        }
        else
        {
            ResourceManager.formatButton(this._colorButton, TeachingButtonIconPathSets.COLOR_DETECTION_DISABLED);
        }
    }

    public void setCollisionDetectionActivated(boolean isActivated)
    {
        if (isActivated)
        {
            ResourceManager.formatButton(this._collisionButton, TeachingButtonIconPathSets.COLLISION_DETECTION_ENABLED);
        }
        else
        {
            ResourceManager.formatButton(this._collisionButton, TeachingButtonIconPathSets.COLLISION_DETECTION_DISABLED);
        }
    }

    /**
     * Accept and save share one button, and these two methods only change which icon it shows.
     */
    public void setAcceptButtonAsSave()
    {
        ResourceManager.formatButton(this._acceptButton, ActionsIconPathSets.SAVE);
    }

    public void setAcceptButtonAsAccept()
    {
        ResourceManager.formatButton(this._acceptButton, ActionsIconPathSets.ACCEPT);
    }

    /**
     * Initial look: color and collision icons in their enabled form, the accept button showing
     * save, and the test/locate button in go-live mode.
     */
    private void setupComponents()
    {
        ResourceManager.formatButton(this._colorButton, TeachingButtonIconPathSets.COLOR_DETECTION_ENABLED);
        ResourceManager.formatButton(this._collisionButton, TeachingButtonIconPathSets.COLLISION_DETECTION_ENABLED);
        ResourceManager.formatButton(this._acceptButton, ActionsIconPathSets.SAVE);
        setGoLiveMode();
    }

    private void layoutContent()
    {
        this.setLayout(new GridBagLayout());

        setupLocateButton();
        setupColorMultiAndCollisionButtons();
        setupAcceptButton();
    }

    private void setupLocateButton()
    {
        this._testLocateButton.setBorder(new EmptyBorder(0, 0, 0, 0));

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridy = 0;
        constraints.ipady = BUTTON_SPACE_MARGIN;
        // Only the first row has a top inset, leaving 26 pixels above the test/locate button.
        constraints.insets = new Insets(TOP_SIDE_VIEW_MARGIN, 0, 0, 0);

        add(this._testLocateButton, constraints);
    }

    private void setupColorMultiAndCollisionButtons()
    {
        this._colorButton.setBorder(new EmptyBorder(0, 0, 0, 0));

        // One constraints object serves rows 1 to 3, and GridBagLayout copies it on each add, so
        // changing gridy between adds places the multi-detection, color and collision buttons in
        // successive rows.
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.ipady = BUTTON_SPACE_MARGIN;
        constraints.gridy = 1;

        add(this._multiDetectionButton, constraints);

        constraints.gridy = 2;
        add(this._colorButton, constraints);

        constraints.gridy = 3;
        add(this._collisionButton, constraints);
    }


    private void setupAcceptButton()
    {
        this._acceptButton.setBorder(new EmptyBorder(0, 0, 0, 0));

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridy = 4;
        // Row 4 takes all spare height through weighty and anchors its button at the bottom,
        // keeping the accept button at the foot of the column whatever the panel height.
        constraints.anchor = GridBagConstraints.PAGE_END;
        constraints.weighty = 1.0;

        add(this._acceptButton, constraints);
    }
}
