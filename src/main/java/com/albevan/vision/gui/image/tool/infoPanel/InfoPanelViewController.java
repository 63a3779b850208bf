/*
 * Wraps an InfoPanelView as an image tool. initialize and terminate run the activation and
 * deactivation steps, which add and remove this object as listener on the show and close buttons.
 * Pressing the show button toggles the popup. Only opening it fires "StartedToUseImageTool" with
 * this controller as the new value. The preview label's visibility follows a stored flag, which is
 * applied whenever the tool is displayed or the text is updated.
 */
package com.albevan.vision.gui.image.tool.infoPanel;

import com.albevan.gui.swing.controller.ViewController;
import com.albevan.vision.gui.image.tool.ImageTool;
import com.albevan.vision.gui.resources.icons.base.ButtonIconPathSet;
import com.albevan.vision.gui.resources.icons.base.ResourcePath;
import com.albevan.vision.gui.view.panel.AlbevanPanel;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;

public class InfoPanelViewController extends ViewController<InfoPanelView> implements ActionListener, ImageTool
{
    /**
     * Only stored by displayPreview. It takes effect at the next displayTool or
     * updateInformationText call.
     */
    private boolean _displayPreviewText = false;
    public InfoPanelViewController()
    {
        super(new InfoPanelView());
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // The two source checks are independent ifs. The show button is matched by identity and
        // the close button with equals.
        if (e.getSource() == getView().getShowInfoPanelButton())
        {
            onShowInfoPanelButtonPressed();
        }
        if (e.getSource().equals(getView().getContentCloseButton()))
        {
            getView().setInfoPanelVisible(false);
        }
    }

    @Override
    public void onActivated()
    {
        super.onActivated();
        getView().getShowInfoPanelButton().addActionListener(this);
        getView().getContentCloseButton().addActionListener(this);

    }

    @Override
    public void onDeactivated()
    {
        super.onDeactivated();
        getView().getShowInfoPanelButton().removeActionListener(this);
        getView().getContentCloseButton().removeActionListener(this);
        // Deactivating also hides the popup and line, so a terminated tool never leaves the popup
        // open.
        displayTool(false);
    }

    @Override
    public void initialize()
    {
        onActivated();
    }

    @Override
    public void terminate()
    {
        onDeactivated();
    }

    @Override
    public void addListener(PropertyChangeListener listener)
    {
        addPropertyChangeListener(listener);
    }

    @Override
    public void removeListener(PropertyChangeListener listener)
    {
        removePropertyChangeListener(listener);
    }

    @Override
    public int getDefaultGridBagAnchor()
    {
        return GridBagConstraints.FIRST_LINE_START;
    }

    @Override
    public AlbevanPanel getToolPanel()
    {
        return this.getView();
    }

    @Override
    public void enableUserInteraction(boolean value)
    {
        // Disabling first closes the popup. Enabling does not reopen it.
        if (!value)
        {
            displayTool(false);
        }
        getView().setEnabled(value);
    }

    @Override
    public void displayTool(boolean value)
    {
        getView().setInfoPanelVisible(value);
        // Preview label visibility depends only on the stored flag, not on whether the popup is
        // being shown or hidden.
        getView().getPreviewLabel().setVisible(_displayPreviewText);
    }

    @Override
    public boolean isVisualStateManuallyControlled()
    {
        return false;
    }

    public void setHeaderIcon(ResourcePath iconPath)
    {
        getView().getInfoPanelContentView().formatHeaderIcon(iconPath);
    }

    public void setShowButtonIcon(ButtonIconPathSet buttonIconIdSet)
    {
        getView().setShowButtonIcon(buttonIconIdSet);
    }

    public void setTitle(String title)
    {
        getView().getInfoPanelContentView().setTitle(title);
    }

    /**
     * Does not change the label immediately.
     */
    public void displayPreview(boolean display)
    {
        _displayPreviewText = display;
    }

    /**
     * The same text fills both the popup body and the one-line preview label. The label's
     * visibility is re-applied from the stored flag.
     */
    public void updateInformationText(String textToDisplay)
    {
        getView().getInfoPanelContentView().updateContent(textToDisplay);
        getView().getPreviewLabel().setText(textToDisplay);
        getView().getPreviewLabel().setVisible(_displayPreviewText);
    }

    private void onShowInfoPanelButtonPressed()
    {
        // Uses the popup's current visibility as the toggle state. Opening fires the event with a
        // null old value, and closing fires nothing.
        boolean isPopupVisible = getView().getInfoPanelContentView().isVisible();

        if (!isPopupVisible)
        {
            firePropertyChange("StartedToUseImageTool", null, this);
        }

        displayTool(!isPopupVisible);
    }
}
