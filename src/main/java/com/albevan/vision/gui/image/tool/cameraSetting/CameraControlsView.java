/*
 * Builds and holds seven camera controls (four round buttons and three spinbox thermometers) and
 * keeps a per-control active flag that gates their enabled and visible state. The controls are not
 * laid out by this view: CameraSettingsView adds them to its own grid, and this view only owns
 * them and propagates state to them. setEnabled and setVisible both apply the same rule, so a
 * control is shown or enabled only when both the requested value and its own active flag are true.
 * Mode-button highlighting uses one fixed pattern: the selected button is Color.BLUE and the other
 * two are ALBEVAN_BLUE.
 */
package com.albevan.vision.gui.image.tool.cameraSetting;

import com.albevan.vision.base.BaseTransparentView;
import com.albevan.vision.core.ui.ButtonStyle;
import com.albevan.vision.gui.AlbevanVisionStyle;
import com.albevan.vision.gui.button.RoundedButton;
import com.albevan.vision.gui.resources.icons.CameraControlsPathSets;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.view.spinbox.SpinboxThermometerView;

import java.awt.Color;
import java.util.EnumMap;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 * UI Components (located on the right side of the view)
 *
 */
public class CameraControlsView extends BaseTransparentView {
    
    /**
     * Keys for the control map. EnumMap iterates in declaration order, so the loops below visit
     * the three mode buttons, then the trigger, then the spinboxes from bottom to top. The int
     * values equal the ordinals.
     */
    private enum CameraControlId {
        
        AUTO_MODE_BUTTON(0),
        MANUAL_MODE_BUTTON(1),
        OFF_MODE_BUTTON(2),
        MANUAL_TRIGGER_BUTTON(3),
        BOTTOM_SPINBOX(4),
        MIDDLE_SPINBOX(5),
        TOP_SPINBOX(6);

        private final int _value;

        CameraControlId(int value) {
            _value = value;
        }

        int getValue() {
            return _value;
        }
    };
    
    /**
     * Numbering here differs from the button order above: OFF is 1 and MANUAL is 2, while the
     * manual button comes before the off button in CameraControlId.
     */
    public enum CameraControlMode {
        
        AUTO(0),
        OFF(1),
        MANUAL(2),
        UNDEFINED(3);

        private final int _value;

        CameraControlMode(int value) {
            _value = value;
        }

        public int getValue() {
            return _value;
        }
    };
    
    /**
     * After construction it holds exactly one entry per CameraControlId. The typed getters below
     * cast on the assumption that the constructor put a RoundedButton or a SpinboxThermometerView
     * under each key.
     */
    private EnumMap<CameraControlId, CameraControl> _cameraControls = new EnumMap<>(CameraControlId.class);           

    /**
     * Every control starts active. setupComponents must run last because it reaches the buttons
     * through the getters, which read this map.
     */
    public CameraControlsView() {
        
        _cameraControls.put(CameraControlId.AUTO_MODE_BUTTON, new CameraControl(new RoundedButton()));
        _cameraControls.put(CameraControlId.MANUAL_MODE_BUTTON, new CameraControl(new RoundedButton()));
        _cameraControls.put(CameraControlId.OFF_MODE_BUTTON, new CameraControl(new RoundedButton()));
        _cameraControls.put(CameraControlId.MANUAL_TRIGGER_BUTTON, new CameraControl(new RoundedButton()));
        _cameraControls.put(CameraControlId.BOTTOM_SPINBOX, new CameraControl(new SpinboxThermometerView()));
        _cameraControls.put(CameraControlId.MIDDLE_SPINBOX, new CameraControl(new SpinboxThermometerView()));
        _cameraControls.put(CameraControlId.TOP_SPINBOX, new CameraControl(new SpinboxThermometerView()));

        setupComponents();
    }

    /**
     * Each control ends up enabled only when enabled && active. For example, setEnabled(true)
     * while the trigger is inactive leaves the trigger disabled.
     */
    @Override
    public void setEnabled(boolean enabled) {

        super.setEnabled(enabled);
        setEnableAllComponents(enabled);
    }
    
    /**
     * The same gating applies to visibility, so hiding this view hides every control, and showing
     * it reveals only the active ones.
     */
    @Override
    public void setVisible(boolean isVisible) {
        
        super.setVisible(isVisible);
        setVisibleAllComponents(isVisible);
    }

    /**
     * The spinbox parameters run top, middle, bottom, which is the reverse of their key order.
     * Afterwards visibility is reapplied with true, so active controls become visible even if this
     * view was hidden. Enabled state is not recomputed until the next setEnabled call.
     */
    public void setActive(
        boolean autoModeButtonActive, boolean manualModeButtonActive, boolean offModeButtonActive, 
        boolean triggerButtonActive, boolean topSpinboxViewActive, boolean middleSpinboxViewActive, boolean bottomSpinboxViewActive) {
                
        _cameraControls.get(CameraControlId.AUTO_MODE_BUTTON).setActive(autoModeButtonActive);
        _cameraControls.get(CameraControlId.MANUAL_MODE_BUTTON).setActive(manualModeButtonActive);
        _cameraControls.get(CameraControlId.OFF_MODE_BUTTON).setActive(offModeButtonActive);
        _cameraControls.get(CameraControlId.MANUAL_TRIGGER_BUTTON).setActive(triggerButtonActive);
        _cameraControls.get(CameraControlId.TOP_SPINBOX).setActive(topSpinboxViewActive);
        _cameraControls.get(CameraControlId.MIDDLE_SPINBOX).setActive(middleSpinboxViewActive);
        _cameraControls.get(CameraControlId.BOTTOM_SPINBOX).setActive(bottomSpinboxViewActive);
        
        setVisibleAllComponents(true);
    }

    /**
     * Exactly one mode button is highlighted with Color.BLUE and the other two return to
     * ALBEVAN_BLUE. The two sibling methods keep the same rule.
     */
    public void setAutoModeButtonSelected() {

        getAutoModeButton().setColor(Color.BLUE);
        getManualModeButton().setColor(AlbevanVisionStyle.ALBEVAN_BLUE);
        getOffModeButton().setColor(AlbevanVisionStyle.ALBEVAN_BLUE);
    }

    public void setManualModeButtonSelected() {

        getAutoModeButton().setColor(AlbevanVisionStyle.ALBEVAN_BLUE);
        getManualModeButton().setColor(Color.BLUE);
        getOffModeButton().setColor(AlbevanVisionStyle.ALBEVAN_BLUE);
    }

    public void setOffModeButtonSelected() {

        getAutoModeButton().setColor(AlbevanVisionStyle.ALBEVAN_BLUE);
        getManualModeButton().setColor(AlbevanVisionStyle.ALBEVAN_BLUE);
        getOffModeButton().setColor(Color.BLUE);
    }

    /**
     * The mode buttons get their icons only through these setters. setupComponents assigns an icon
     * to the trigger button alone.
     */
    public void setIconOnAutoModeButton(Icon icon) {

        getAutoModeButton().setIcon(icon);
    }

    public void setIconOnManualModeButton(Icon icon) {

        getManualModeButton().setIcon(icon);
    }

    public void setIconOnOffModeButton(Icon icon) {

        getOffModeButton().setIcon(icon);
    }        

    /**
     * If the constructor ever stored a different component type under this key, the cast here
     * would throw ClassCastException.
     */
    public RoundedButton getAutoModeButton() {
        return (RoundedButton) _cameraControls.get(CameraControlId.AUTO_MODE_BUTTON).getControl();
    }

    public RoundedButton getManualModeButton() {
        return (RoundedButton) _cameraControls.get(CameraControlId.MANUAL_MODE_BUTTON).getControl();
    }

    public RoundedButton getOffModeButton() {
        return (RoundedButton) _cameraControls.get(CameraControlId.OFF_MODE_BUTTON).getControl();
    }

    public RoundedButton getManualTriggerButton() {
        return (RoundedButton) _cameraControls.get(CameraControlId.MANUAL_TRIGGER_BUTTON).getControl();
    }    

    public SpinboxThermometerView getTopSpinboxView() {
        return (SpinboxThermometerView) _cameraControls.get(CameraControlId.TOP_SPINBOX).getControl();
    }    

    public SpinboxThermometerView getMiddleSpinboxView() {
        return (SpinboxThermometerView) _cameraControls.get(CameraControlId.MIDDLE_SPINBOX).getControl();
    }

    public SpinboxThermometerView getBottomSpinboxView() {
        return (SpinboxThermometerView) _cameraControls.get(CameraControlId.BOTTOM_SPINBOX).getControl();
    }

    /**
     * Styles only the four buttons, giving each an empty border and the small button size. The
     * spinboxes keep their own defaults.
     */
    private void setupComponents() {

       // A zero-width empty border holds no per-component state, so the four buttons share this
       // one instance.
       Border border = BorderFactory.createEmptyBorder(0, 0, 0, 0);

        RoundedButton autoModeButton = getAutoModeButton();
        autoModeButton.setBorder(border);
        autoModeButton.setPreferredSize(ButtonStyle.SMALL_BUTTON_DIMENSION);
        
        RoundedButton manualModeButton = getManualModeButton();
        manualModeButton.setBorder(border);
        manualModeButton.setPreferredSize(ButtonStyle.SMALL_BUTTON_DIMENSION);
        
        RoundedButton offModeButton = getOffModeButton();
        offModeButton.setBorder(border);
        offModeButton.setPreferredSize(ButtonStyle.SMALL_BUTTON_DIMENSION);
        
        RoundedButton manualTriggerButton = getManualTriggerButton();
        manualTriggerButton.setIcon(ResourceManager.getResourceImageIcon(CameraControlsPathSets.TRIGGER_MANUAL));
        manualTriggerButton.setBorder(border);
        manualTriggerButton.setPreferredSize(ButtonStyle.SMALL_BUTTON_DIMENSION);
    }

    private void setEnableAllComponents(boolean enable) {

        // Reads each control's active flag at call time, so changes made through setActive take
        // effect here on the next pass.
        for (CameraControl control : _cameraControls.values()) {
            control.getControl().setEnabled(enable && control.getActive());
        }        
    }

    private void setVisibleAllComponents(boolean visible) {
        
        for (CameraControl control : _cameraControls.values()){
            control.getControl().setVisible(visible && control.getActive());
        }                
    }
    
    /**
     * Pairs a component with its active flag. The flag starts true, so every control counts as
     * active until setActive is called.
     */
    private class CameraControl {
    
        private final JComponent _control;
        private boolean _active;
    
        CameraControl(JComponent control) {        
            _control = control;
            _active = true;
        }
    
        void setActive(boolean active) {
            _active = active;
        }
    
        boolean getActive() {
            return _active;
        }
        
        JComponent getControl() {
            return _control;
        }
    }
}
