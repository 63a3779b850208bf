/*
 * Drives the side panel of the parametric collision-detection step: a clearance spin box, an
 * on/off toggle and an accept button. User actions are relayed to the parent controller as
 * property-change events with null old and new values. Spin-box changes become a mask-rescale
 * request and accept becomes a save request. Turning the toggle on asks for confirmation before an
 * enable request is sent, while turning it off sends a disable request at once. The parent drives
 * the panel back through updateView, setClearance, setToggleState and displayViewAsLoading.
 */
package com.albevan.teaching.wizard.parametric.controller.TeachCollisionDetectionParametricViewController;

import com.albevan.swing.ViewController;
import com.albevan.teaching.wizard.common.view.TeachCollisionDetection.TeachCollisionDetectionParametricSideView;
import com.albevan.vision.error.ErrorUtils;
import com.albevan.vision.error.model.CamLocateError;
import com.albevan.vision.error.model.PopupOption;
import com.albevan.vision.gui.button.OnOffToggleView;
import com.albevan.vision.gui.button.controller.OnOffToggleViewController;
import com.albevan.vision.gui.view.spinbox.VerticalSpinBoxViewController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;

public class TeachCollisionDetectionParametricSideViewController
        extends ViewController<TeachCollisionDetectionParametricSideView>
        implements ActionListener, PropertyChangeListener
{
    /**
     * These names are the contract with the parent controller, which compares them in its own
     * propertyChange.
     */
    public static final String NEW_MASK_SCALE_PROPERTY = "newMaskScale";
    public static final String ON_SAVE_COLLISION_PARAMETRIC_PROPERTY = "saveCollision";
    public static final String ENABLE_VALIDATOR_PROPERTY = "enableValidator";
    public static final String DISABLE_VALIDATOR_PROPERTY = "disableValidator";

    /**
     * The clearance spin box runs from 0 to 100 mm in steps of 1 and starts at 20.
     */
    private static int MIN_COUNTER_VALUE = 0;
    private static int MAX_COUNTER_VALUE = 100;
    private static int STARTING_COUNTER_VALUE = 20;
    private static int INCREMENT_COUNTER_VALUE = 1;
    private static String COUNTER_UNITS = "mm";

    /**
     * Field initializers run after the superclass constructor, so getView() here already returns
     * the view passed to this constructor.
     */
    private VerticalSpinBoxViewController _spinBoxViewController = new VerticalSpinBoxViewController(
            getView().getSpinBox(), MIN_COUNTER_VALUE, MAX_COUNTER_VALUE, INCREMENT_COUNTER_VALUE,
            STARTING_COUNTER_VALUE, COUNTER_UNITS);
    private final OnOffToggleViewController _onOffToggleViewController = new OnOffToggleViewController(getView().getOnOffToggle());

    public TeachCollisionDetectionParametricSideViewController(TeachCollisionDetectionParametricSideView teachCollisionDetectionParametricSideView)
    {
        super(teachCollisionDetectionParametricSideView);
        // The spin-box and accept-button listeners are wired once here. The toggle listener is
        // added on each activation instead.
        setupComponents();
    }

    @Override
    public void onActivated() {
        super.onActivated();
        _spinBoxViewController.onActivated();
        _onOffToggleViewController.onActivated();

        // The toggle listener is added per activation and removed in onDeactivated, so a panel
        // activated repeatedly gets no duplicate handlers.
        _onOffToggleViewController.addActionListener(this);
    }

    @Override
    public void onDeactivated() {
        super.onDeactivated();
        _spinBoxViewController.onDeactivated();
        _onOffToggleViewController.onDeactivated();

        _onOffToggleViewController.removeActionListener(this);
    }

    public int getClearance() {
        return _spinBoxViewController.getCurrentValue();
    }

    private JButton getAcceptButton(){
        return getView().getAcceptButton();
    }

    public void setClearance(
            int clearance)
    {
        _spinBoxViewController.setCurrentValue(clearance);
    }

    @Override
    public void propertyChange(
            PropertyChangeEvent event)
    {
        String eventName = event.getPropertyName();
        // Each spin-box "triggered" event is passed on as a mask-rescale request.
        if (eventName.equals("triggered")) {
            signalNewMaskScaleChange();
        }
    }

    public boolean isCollisionToggleOn() {
        return _onOffToggleViewController.isToggleOn();
    }

    @Override
    public void actionPerformed(
            ActionEvent e)
    {
        Object source = e.getSource();
        // The accept button disables itself before firing the save request, which blocks repeated
        // saves until displayViewAsLoading(false) enables it again.
        if (source.equals(getAcceptButton())){
            getAcceptButton().setEnabled(false);
            onAcceptButtonPressed();
        }else if (source.equals(_onOffToggleViewController)){
            onToggleButtonPressed();
        }
    }

    private OnOffToggleView getOnOffToggle(){
        return getView().getOnOffToggle();
    }

    private void onAcceptButtonPressed(){
        firePropertyChange(ON_SAVE_COLLISION_PARAMETRIC_PROPERTY, null, null);
    }

    public void updateView(
            boolean isCollisionEnabled)
    {
        // The clearance can be edited only while collision detection is on.
        _spinBoxViewController.setEnabled(isCollisionEnabled);
        _onOffToggleViewController.setOn(isCollisionEnabled);
    }

    public void displayViewAsLoading(
            boolean isLoading)
    {
        _spinBoxViewController.displayViewAsLoading(isLoading, true);
        // While loading, both the accept button and the toggle are locked, and they are unlocked
        // together afterwards.
        getAcceptButton().setEnabled(!isLoading);
        _onOffToggleViewController.setEnabled(!isLoading);
    }

    public void setToggleState(
            boolean isOn)
    {
        _onOffToggleViewController.setOn(isOn);
    }

    public boolean isToggleOn() {
        return _onOffToggleViewController.isToggleOn();
    }

    private void signalNewMaskScaleChange() {
        firePropertyChange(NEW_MASK_SCALE_PROPERTY, null, null);
    }

    public void switchToggleState() {
        _onOffToggleViewController.switchState();
    }

    private void onToggleButtonPressed() {
        boolean wasEnabled = _onOffToggleViewController.isToggleOn();

        // If the toggle reads off, the user must accept a warning before an enable request is
        // fired; choosing cancel fires nothing. A toggle that reads on fires the disable request
        // without a prompt.
        if (!wasEnabled) {
            PopupOption answer = ErrorUtils.showWarningMessage(CamLocateError.WARNING_COLLISION_VALIDATION,
                                                               PopupOption.ACCEPT,
                                                               PopupOption.CANCEL);
            if (answer.equals(PopupOption.ACCEPT))
                firePropertyChange(ENABLE_VALIDATOR_PROPERTY, null, null);
        } else {
            firePropertyChange(DISABLE_VALIDATOR_PROPERTY, null, null);
        }
    }

    private void setupComponents()
    {
        _spinBoxViewController.addPropertyChangeListener(this);
        getAcceptButton().addActionListener(this);
    }
}
