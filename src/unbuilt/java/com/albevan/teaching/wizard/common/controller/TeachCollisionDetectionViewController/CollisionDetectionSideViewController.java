/*
 * Controls the collision detection side panel, turning clicks on its toggle, accept, clear and two
 * menu buttons into property change events with null old and new values. A listener handles those
 * events and can push state back through setToggleState, switchToggleState, enableAcceptButton and
 * updateView. Turning validation on first shows a warning, and the enable event fires only if the
 * user accepts it. The panel also reports which draw item and clearance mode are currently
 * selected in its menus.
 */
package com.albevan.teaching.wizard.common.controller.TeachCollisionDetectionViewController;

import com.albevan.swing.ViewController;
import com.albevan.teaching.wizard.common.view.TeachCollisionDetection.CollisionDetectionSideView;
import com.albevan.teaching.wizard.common.view.TeachCollisionDetection.CollisionMenuToolButton;
import com.albevan.vision.error.ErrorUtils;
import com.albevan.vision.error.model.CamLocateError;
import com.albevan.vision.error.model.PopupOption;
import com.albevan.vision.gui.button.DrawMenuToolButton;
import com.albevan.vision.gui.button.controller.OnOffToggleViewController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class CollisionDetectionSideViewController extends ViewController<CollisionDetectionSideView>  implements ActionListener
{
    /**
     * Event names fired through firePropertyChange; each carries null old and new values, so only
     * the name matters to listeners.
     */
    public static final String ENABLE_VALIDATOR_PROPERTY = "enableValidator";
    public static final String DISABLE_VALIDATOR_PROPERTY = "disableValidator";
    public static final String CLEAR_BUTTON_PROPERTY = "onClearButtonPressed";
    public static final String ON_SAVE_COLLISION_PROPERTY = "saveCollisionProperty";
    public static final String DRAW_COLLISION_MODEL_PROPERTY = "drawCollisionModelProperty";
    public static final String DRAW_MODEL_PROPERTY = "drawModelProperty";

    /**
     * Wraps the toggle view; its action listener is added on activation and removed on
     * deactivation, unlike the other controls, which are wired once in setupComponents.
     */
    private final OnOffToggleViewController _onOffToggleViewController;

    public CollisionDetectionSideViewController(CollisionDetectionSideView view)
    {
        super(view);
        _onOffToggleViewController =  new OnOffToggleViewController(getView().getOnOffToggleView());
        setupComponents();
    }

    @Override
    public void onActivated()
    {
        super.onActivated();
        _onOffToggleViewController.onActivated();
        _onOffToggleViewController.addActionListener(this);
    }

    @Override
    public void onDeactivated()
    {
        super.onDeactivated();
        _onOffToggleViewController.onDeactivated();
        _onOffToggleViewController.removeActionListener(this);
    }

    /**
     * Loading disables every control, including the toggle, but leaves the accept button as it is.
     */
    public void displayViewAsLoading(boolean isLoading)
    {
        getDrawMenuToolButton().setEnabled(!isLoading);
        getCollisionMenuToolButton().setEnabled(!isLoading);

        _onOffToggleViewController.setEnabled(!isLoading);
        getClearButton().setEnabled(!isLoading);
    }

    public void switchToggleState()
    {
        _onOffToggleViewController.switchState();
    }

    public void setToggleState(boolean isOn)
    {
        _onOffToggleViewController.setOn(isOn);
    }

    public boolean isToggleOn()
    {
        return _onOffToggleViewController.isToggleOn();
    }

    public void enableAcceptButton(boolean isEnabled)
    {
        getAcceptButton().setEnabled(isEnabled);
    }

    /**
     * Enables only the drawing and clear controls; the toggle stays usable so collision can be
     * turned back on.
     */
    public void updateView(boolean isCollisionEnabled)
    {
        getDrawMenuToolButton().setEnabled(isCollisionEnabled);
        getCollisionMenuToolButton().setEnabled(isCollisionEnabled);
        getClearButton().setEnabled(isCollisionEnabled);
    }

    public int getCurrentDrawMenuItemIndex()
    {
        return getDrawMenuToolButton().getCurrentPopupMenuItemIndex();
    }

    /**
     * Menu index 0 means object clearance and index 1 means gripper clearance; any other index
     * matches neither method.
     */
    public boolean isObjectClearanceSelected()
    {
        return getCollisionMenuToolButton().getCurrentPopupMenuItemIndex() == 0;
    }

    public boolean isGripperClearanceSelected()
    {
        return getCollisionMenuToolButton().getCurrentPopupMenuItemIndex() == 1;
    }

    private void setupComponents()
    {
        getAcceptButton().addActionListener(this);

        getCollisionMenuToolButton().addActionListener(this);
        getDrawMenuToolButton().addActionListener(this);
        getClearButton().addActionListener(this);
    }

    private JButton getAcceptButton()
    {
        return getView().getAcceptButton();
    }

    private JButton getOnOffToggleButton()
    {
        return getView().getOnOffToggleButton();
    }

    private void onAcceptButtonPressed()
    {
        firePropertyChange(ON_SAVE_COLLISION_PROPERTY, null, null);
    }

    private void onToggleButtonPressed()
    {
        // The state is read before anything changes; this handler only fires events and never
        // flips the toggle itself.
        boolean wasEnabled = _onOffToggleViewController.isToggleOn();

        if(!wasEnabled)
        {
            PopupOption answer = ErrorUtils.showWarningMessage(CamLocateError.WARNING_COLLISION_VALIDATION, PopupOption.ACCEPT, PopupOption.CANCEL);
            // Choosing cancel fires nothing, so the validator stays off.
            if(answer.equals(PopupOption.ACCEPT))
            {
                firePropertyChange(ENABLE_VALIDATOR_PROPERTY, null, null);
            }
        }
        else
        {
            firePropertyChange(DISABLE_VALIDATOR_PROPERTY, null, null);
        }
    }

    private DrawMenuToolButton getDrawMenuToolButton()
    {
        return getView().getDrawMenuToolButton();
    }

    protected JButton getClearButton()
    {
        return getView().getClearButton();
    }

    private CollisionMenuToolButton getCollisionMenuToolButton()
    {
        return getView().getCollisionMenuToolButton();
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent)
    {
        Object source = actionEvent.getSource();

        // Toggle events are matched against the wrapping controller rather than a raw button.
        if(source.equals(_onOffToggleViewController))
        {
            // The toggle is disabled only while the handler runs, which may block on the warning
            // popup, and is re-enabled right after.
            _onOffToggleViewController.setEnabled(false);
            onToggleButtonPressed();
            _onOffToggleViewController.setEnabled(true);
        }
        else if(source.equals(getAcceptButton()))
        {
            // Accept disables the toggle button, not the accept button, and nothing here enables
            // it again.
            getOnOffToggleButton().setEnabled(false);
            onAcceptButtonPressed();
        }
        else if(source.equals(getDrawMenuToolButton()))
        {
            getDrawMenuToolButton().setEnabled(false);
            onDrawModelToolButtonPressed();
            getDrawMenuToolButton().setEnabled(true);
        }
        else if(source.equals(getClearButton()))
        {
            getClearButton().setEnabled(false);
            onClearButtonPressed();
            getClearButton().setEnabled(true);
        }
        else if(source.equals(getCollisionMenuToolButton()))
        {
            // Unlike the other buttons, the collision menu is not disabled around its handler.
            onDrawCollisionModelPressed();
        }
    }

    private void onDrawModelToolButtonPressed()
    {
        firePropertyChange(DRAW_MODEL_PROPERTY, null, null);
    }

    private void onClearButtonPressed()
    {
        firePropertyChange(CLEAR_BUTTON_PROPERTY, null, null);
    }

    private void onDrawCollisionModelPressed()
    {
        firePropertyChange(DRAW_COLLISION_MODEL_PROPERTY, null, null);
    }

}
