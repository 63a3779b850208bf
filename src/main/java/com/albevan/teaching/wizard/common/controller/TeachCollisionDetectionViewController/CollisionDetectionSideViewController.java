/*
 * Turns clicks on the collision-detection side view into property-change events for a listener,
 * each with null old and new values, so only the property name carries meaning. Button listeners
 * are attached once in the constructor. The on/off toggle's own controller is activated and
 * listened to only between onActivated and onDeactivated. Other methods enable or disable groups
 * of controls and read the current menu selections by index.
 */
package com.albevan.teaching.wizard.common.controller.TeachCollisionDetectionViewController;

import com.albevan.gui.swing.controller.ViewController;
import com.albevan.teaching.wizard.common.view.TeachCollisionDetection.CollisionDetectionSideView;
import com.albevan.teaching.wizard.common.view.TeachCollisionDetection.CollisionMenuToolButton;
import com.albevan.vision.error.ErrorUtils;
import com.albevan.vision.error.model.CamLocateError;
import com.albevan.vision.error.model.VisionPopupOption;
import com.albevan.vision.gui.button.DrawMenuToolButton;
import com.albevan.vision.gui.button.controller.OnOffToggleViewController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class CollisionDetectionSideViewController extends ViewController<CollisionDetectionSideView> implements ActionListener {

    public static final String ENABLE_VALIDATOR_PROPERTY = "enableValidator";
    public static final String DISABLE_VALIDATOR_PROPERTY = "disableValidator";
    public static final String CLEAR_BUTTON_PROPERTY = "onClearButtonPressed";
    public static final String ON_SAVE_COLLISION_PROPERTY = "saveCollisionProperty";
    public static final String DRAW_COLLISION_MODEL_PROPERTY= "drawCollisionModelProperty";
    public static final String DRAW_MODEL_PROPERTY = "drawModelProperty";

    /**
     * Field initialisers run after super(view), so getView() already returns the view passed to
     * the constructor.
     */
    private final OnOffToggleViewController _onOffToggleViewController =
            new OnOffToggleViewController(getView().getOnOffToggleView());

    public CollisionDetectionSideViewController(CollisionDetectionSideView view) {
        super(view);

        setupComponents();
    }

    @Override
    public void onActivated() {
        super.onActivated();

        _onOffToggleViewController.onActivated();
        // Added here and removed in onDeactivated, so activation and deactivation must alternate
        // to keep exactly one registration.
        _onOffToggleViewController.addActionListener(this);
    }

    @Override
    public void onDeactivated() {
        super.onDeactivated();

        _onOffToggleViewController.onDeactivated();
        _onOffToggleViewController.removeActionListener(this);
    }

    /**
     * Covers the draw, collision, toggle and clear controls; the accept button keeps its state.
     */
    public void displayViewAsLoading(boolean isLoading) {
        getDrawMenuToolButton().setEnabled(!isLoading);
        getCollisionMenuToolButton().setEnabled(!isLoading);
        _onOffToggleViewController.setEnabled(!isLoading);
        getClearButton().setEnabled(!isLoading);

    }

    public void switchToggleState() {
        _onOffToggleViewController.switchState();
    }

    public void setToggleState(boolean isOn) {
        _onOffToggleViewController.setOn(isOn);
    }

    public boolean isToggleOn() {
       return _onOffToggleViewController.isToggleOn();
    }

    public void enableAcceptButton(boolean isEnabled){
        getAcceptButton().setEnabled(isEnabled);
    }

    /**
     * Only the editing tools follow the collision state; the toggle and accept button are left
     * unchanged.
     */
    public void updateView(boolean isCollisionEnabled) {

        getDrawMenuToolButton().setEnabled(isCollisionEnabled);
        getCollisionMenuToolButton().setEnabled(isCollisionEnabled);
        getClearButton().setEnabled(isCollisionEnabled);
    }

    public int getCurrentDrawMenuItemIndex(){
        return getDrawMenuToolButton().getCurrentPopupMenuItemIndex();
    }

    /**
     * Index 0 means object clearance and 1 means gripper clearance; any other index makes both
     * checks false.
     */
    public boolean isObjectClearanceSelected(){
        return (getCollisionMenuToolButton().getCurrentPopupMenuItemIndex() == 0);
    }

    public boolean isGripperClearanceSelected(){
        return (getCollisionMenuToolButton().getCurrentPopupMenuItemIndex() == 1);
    }

    private void setupComponents() {
        getAcceptButton().addActionListener(this);
        getCollisionMenuToolButton().addActionListener(this);
        getDrawMenuToolButton().addActionListener(this);
        getClearButton().addActionListener(this);
    }

    private JButton getAcceptButton() {
        return getView().getAcceptButton();
    }

    private JButton getOnOffToggleButton(){
       return getView().getOnOffToggleButton();
    }

    private void onAcceptButtonPressed() {
        firePropertyChange(ON_SAVE_COLLISION_PROPERTY, null, null);
    }

    /**
     * Reads the toggle before any change. When it is off, a warning asks first and ENABLE fires
     * only on ACCEPT, while cancel fires nothing. When it is on, DISABLE fires without asking. The
     * toggle itself is not switched here.
     */
    private void onToggleButtonPressed(){

        boolean wasEnabled = _onOffToggleViewController.isToggleOn();
        if (!wasEnabled) {
            // user is trying to enable collision detection
            VisionPopupOption answer = ErrorUtils.showWarningMessage(CamLocateError.WARNING_COLLISION_VALIDATION, VisionPopupOption.ACCEPT, VisionPopupOption.CANCEL);
            if (answer.equals(VisionPopupOption.ACCEPT)) {
                firePropertyChange(ENABLE_VALIDATOR_PROPERTY, null, null);
            }
        }
        else {
            // we have to turn collision detection off
            firePropertyChange(DISABLE_VALIDATOR_PROPERTY, null, null);
        }
    }

    private DrawMenuToolButton getDrawMenuToolButton() {
        return getView().getDrawMenuToolButton();
    }

    protected JButton getClearButton(){ return getView().getClearButton(); }

    private CollisionMenuToolButton getCollisionMenuToolButton() {
        return getView().getCollisionMenuToolButton();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();

        // The toggle is matched against its controller object, not a button, so its events must
        // carry that controller as their source.
        if(source.equals(_onOffToggleViewController)) {
            // Disabled while the warning popup waits for an answer, so repeated clicks cannot
            // stack up, then enabled again.
            _onOffToggleViewController.setEnabled(false);
            onToggleButtonPressed();
            _onOffToggleViewController.setEnabled(true);
        } else if(source.equals(getAcceptButton())) {
            // The toggle button is disabled before the save event and is not enabled again here.
            getOnOffToggleButton().setEnabled(false);
            onAcceptButtonPressed();
        } else if(source.equals(getDrawMenuToolButton())) {
            getDrawMenuToolButton().setEnabled(false);
            onDrawModelToolButtonPressed();
            getDrawMenuToolButton().setEnabled(true);
        }
        else if(source.equals(getClearButton())){
            getClearButton().setEnabled(false);
            onClearButtonPressed();
            getClearButton().setEnabled(true);
        }
        else if(source.equals(getCollisionMenuToolButton())){
            onDrawCollisionModelPressed();
        }

    }

    private void onDrawModelToolButtonPressed(){
        firePropertyChange(DRAW_MODEL_PROPERTY, null, null);
    }

    private void onClearButtonPressed(){
        firePropertyChange(CLEAR_BUTTON_PROPERTY, null, null);
    }

    private void onDrawCollisionModelPressed(){
        firePropertyChange(DRAW_COLLISION_MODEL_PROPERTY, null, null);
    }
}
