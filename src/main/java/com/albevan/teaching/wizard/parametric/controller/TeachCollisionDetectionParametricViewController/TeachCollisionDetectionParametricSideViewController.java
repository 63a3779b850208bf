package com.albevan.teaching.wizard.parametric.controller.TeachCollisionDetectionParametricViewController;

import com.albevan.gui.swing.controller.ViewController;
import com.albevan.teaching.wizard.common.view.TeachCollisionDetection.TeachCollisionDetectionParametricSideView;
import com.albevan.vision.error.ErrorUtils;
import com.albevan.vision.error.model.CamLocateError;
import com.albevan.vision.error.model.VisionPopupOption;
import com.albevan.vision.gui.button.OnOffToggleView;
import com.albevan.vision.gui.button.controller.OnOffToggleViewController;
import com.albevan.vision.gui.view.spinbox.VerticalSpinBoxViewController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;

/**
 * Controller for the side view in the parametric collision avoidance page.
 * It contains user inputs to modify distance for collision detection, and a toggle on/off
 * to enable or disable collision validation.
 **/
public class TeachCollisionDetectionParametricSideViewController
        extends ViewController<TeachCollisionDetectionParametricSideView>
        implements ActionListener, PropertyChangeListener
{
    /** Property fired when the clearance value has been changed */
    public static final String NEW_MASK_SCALE_PROPERTY = "newMaskScale";
    /**
     * Save, validator and mask scale events all fire with null old and new values. Listeners read
     * the current values through getClearance and isToggleOn.
     */
    public static final String ON_SAVE_COLLISION_PARAMETRIC_PROPERTY = "saveCollision";
    public static final String ENABLE_VALIDATOR_PROPERTY = "enableValidator";
    public static final String DISABLE_VALIDATOR_PROPERTY = "disableValidator";

    // SpinBox view controller constants
    private static int MIN_COUNTER_VALUE = 0;
    /**
     * The clearance spin box runs from 0 to 100 mm in steps of 1 and starts at 20.
     */
    private static int MAX_COUNTER_VALUE = 100;
    private static int STARTING_COUNTER_VALUE = 20;
    private static int INCREMENT_COUNTER_VALUE = 1;
    private static String COUNTER_UNITS = "mm";

    private VerticalSpinBoxViewController _spinBoxViewController;
    private final OnOffToggleViewController _onOffToggleViewController;

// Public methods

    public TeachCollisionDetectionParametricSideViewController(TeachCollisionDetectionParametricSideView view)
    {

        super(view);

        _spinBoxViewController = new VerticalSpinBoxViewController( getView().getSpinBox(),
                MIN_COUNTER_VALUE,MAX_COUNTER_VALUE, INCREMENT_COUNTER_VALUE, STARTING_COUNTER_VALUE, COUNTER_UNITS);
        _onOffToggleViewController = new OnOffToggleViewController((getView().getOnOffToggle()));

        // Configure the components
        setupComponents();

    }

    @Override
    public void onActivated()
    {
        super.onActivated();
        _spinBoxViewController.onActivated();
        _onOffToggleViewController.onActivated();
        // The toggle listener is added on activation and removed on deactivation, so toggle clicks
        // are handled only while the page is active. The spin box and accept button listeners are
        // added once in setupComponents and never removed.
        _onOffToggleViewController.addActionListener(this);
    }

    @Override
    public void onDeactivated()
    {
        super.onDeactivated();
        _spinBoxViewController.onDeactivated();
        _onOffToggleViewController.onDeactivated();
        _onOffToggleViewController.removeActionListener(this);
    }

    /**
     * Get the value of the clearance spin box view
     * @return current counter value
     */
    public int getClearance()
    {
        return _spinBoxViewController.getCurrentValue();
    }

    /**
     * Get the value of the on/off toggle
     * @return true if the toggle is set to on, false otherwise
     */
    public boolean isCollisionToggleOn()
    {
        return _onOffToggleViewController.isToggleOn();
    }

    /**
     * Action performed callback
     * @param actionEvent source action event
     */
    @Override
    public void actionPerformed(ActionEvent actionEvent)
    {
        Object source = actionEvent.getSource();

        if (source.equals(getAcceptButton())){
            // The accept button is disabled before save fires, so a second click cannot send save
            // twice. displayViewAsLoading(false) enables it again.
            getAcceptButton().setEnabled(false);
            onAcceptButtonPressed();
        } else if(source.equals(_onOffToggleViewController)) {
            onToggleButtonPressed();
        }
    }

    /**
     * Fires a mask scale property change when the spin box signals that its value
     * has been triggered.
     * @param propertyChangeEvent source change event
     */
    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeEvent)
    {
        String propertyName = propertyChangeEvent.getPropertyName();
        VerticalSpinBoxViewController controller = _spinBoxViewController;

        // Every "triggered" event from the spin box requests a new mask. All other spin box
        // properties are ignored.
        if (propertyName.equals("triggered")){
            signalNewMaskScaleChange();
        }
    }

    /**
     * Set the value of the toggle button
     * @param state value of the button
     */
    public void setToggleState(boolean state)
    {
        _onOffToggleViewController.setOn(state);
    }

    /**
     * Get the value of the on/off toggle button
     * @return true if the on/off button is pushed, false otherwise
     */
    public boolean isToggleOn()
    {
        return _onOffToggleViewController.isToggleOn();
    }

    /**
     * Set the new value of the clearance spin box value
     * @param clearance value of clearance of the collision mask in mm
     */
    public void setClearance(int clearance)
    {
        _spinBoxViewController.setCurrentValue(clearance);
    }

    /**
     * Enables or disables the spin box and sets the toggle state
     * @param toggleState boolean state of the toggle
     */
    public void updateView(boolean toggleState)
    {
        // The clearance can be edited only while collision validation is on.
        _spinBoxViewController.setEnabled(toggleState);
        _onOffToggleViewController.setOn(toggleState);
    }

    /**
     * Enables or disables the toggle button view, spin box view and accept button according to
     * the new assigned showLoading value
     * @param showLoading boolean specifying if the view should show loading or not
     */
    public void displayViewAsLoading(boolean showLoading)
    {
        // Loading locks the spin box, toggle and accept button. Ending loading enables accept
        // again, even after a click disabled it.
        _spinBoxViewController.displayViewAsLoading(showLoading, true);
        getAcceptButton().setEnabled(!showLoading);
        _onOffToggleViewController.setEnabled(!showLoading);
    }

    /**
     * Switches the state of the toggle
     */
    public void switchToggleState()
    {
        _onOffToggleViewController.switchState();
    }

// Private methods

    private OnOffToggleView getOnOffToggle()
    {
        return getView().getOnOffToggle();
    }

    private void signalNewMaskScaleChange()
    {
        firePropertyChange(NEW_MASK_SCALE_PROPERTY, null, null);
    }

    private void onToggleButtonPressed()
    {
        // Turning validation on needs the user to accept a warning, and cancelling fires nothing.
        // Turning it off fires at once, with no prompt.
        boolean wasEnabled = _onOffToggleViewController.isToggleOn();
        if (!wasEnabled){
            VisionPopupOption answer = ErrorUtils.showWarningMessage(CamLocateError.WARNING_COLLISION_VALIDATION,
                    VisionPopupOption.ACCEPT, VisionPopupOption.CANCEL);
            if (answer.equals(VisionPopupOption.ACCEPT))
                firePropertyChange(ENABLE_VALIDATOR_PROPERTY, null, null);
        } else {
            firePropertyChange(DISABLE_VALIDATOR_PROPERTY, null, null);
        }
    }

    private void onAcceptButtonPressed()
    {
        firePropertyChange(ON_SAVE_COLLISION_PARAMETRIC_PROPERTY, null, null);
    }

    private JButton getAcceptButton()
    {
        return getView().getAcceptButton();
    }


    /**
     * Configure the components for listeners and initial state
     */
    private void setupComponents()
    {
        // Registered once for the life of this controller, unlike the toggle listener.
        _spinBoxViewController.addPropertyChangeListener(this);
        getAcceptButton().addActionListener(this);
    }

}
