/*
 * Builds a vertical column of five rounded, translated buttons for choosing a camera control:
 * reset, LED, exposure, focus and white balance. The buttons live in an EnumMap keyed by a private
 * enum. Every loop over them (sizing, layout, enabling and showing) walks that map, so it follows
 * the enum's declaration order rather than the order the buttons were put in. Callers reach each
 * button through its getter, and the panel's enabled and visible states are pushed down to all
 * five.
 */
package com.albevan.vision.gui.image.tool.cameraSetting;

import com.albevan.vision.base.BaseTransparentView;
import com.albevan.vision.gui.AlbevanVisionStyle;
import com.albevan.vision.gui.button.RoundedButton;
import com.albevan.vision.gui.layoutManager.VerticalBoxLayout;
import com.albevan.vision.i18n.VisionI18nManager;

import java.awt.Dimension;
import java.util.EnumMap;
import java.util.Iterator;

public class CameraControlsSelectionView extends BaseTransparentView {

    /**
     * Declaration order sets the top-to-bottom layout: RESET, LED, EXPOSURE, FOCUS, WHITEBALANCE,
     * even though the constructor puts LED in after FOCUS.
     */
    private enum ControlSelectionButton {
        RESET,
        LED,
        EXPOSURE,
        FOCUS,
        WHITEBALANCE,
    }


    /**
     * Every button gets the same preferred size of 138 by 40; SPACING is the gap handed to the
     * vertical layout between buttons.
     */
    private static final int HEADER_BUTTON_WIDTH = 138;
    private static final int HEADER_BUTTON_HEIGHT = 40;
    private static final int SPACING = 9;

    private EnumMap<ControlSelectionButton, RoundedButton> _selectionButtons;

    public CameraControlsSelectionView(){

        _selectionButtons = new EnumMap<ControlSelectionButton, RoundedButton>(ControlSelectionButton.class);
        _selectionButtons.put(ControlSelectionButton.RESET, new RoundedButton(VisionI18nManager.translate("Camera.Control.Reset")));
        _selectionButtons.put(ControlSelectionButton.EXPOSURE, new RoundedButton(VisionI18nManager.translate("Camera.Control.Exposure")));
        _selectionButtons.put(ControlSelectionButton.FOCUS, new RoundedButton(VisionI18nManager.translate("Camera.Control.Focus")));
        _selectionButtons.put(ControlSelectionButton.LED, new RoundedButton(VisionI18nManager.translate("Camera.Control.LED")));
        _selectionButtons.put(ControlSelectionButton.WHITEBALANCE, new RoundedButton(VisionI18nManager.translate("Camera.Control.WhiteBalance")));

        // setupComponents must run after all five buttons are in the map, because it fetches the
        // reset button and sizes every entry; layoutContent then adds them to the panel.
        setupComponents();
        layoutContent();
    }


    @Override
    public void setEnabled(boolean trueToEnable) {
        // The panel's enabled state is copied onto each button so that all five are switched
        // together.
        super.setEnabled(trueToEnable);

        Iterator<RoundedButton> iterator = _selectionButtons.values().iterator();
        while(iterator.hasNext()) {
            RoundedButton button = iterator.next();
            button.setEnabled(trueToEnable);
        }
    }

    @Override
    public void setVisible(boolean trueToShow) {
        // Each button is shown or hidden along with the panel itself.
        super.setVisible(trueToShow);

        Iterator<RoundedButton> iterator = _selectionButtons.values().iterator();
        while(iterator.hasNext()) {
            RoundedButton button = iterator.next();
            button.setVisible(trueToShow);
        }
    }



    /////////////////
    // Public
    /////////////////


    public RoundedButton getResetButton() {
        // Each getter returns the single button created for its key in the constructor, so the
        // same instance comes back on every call.
        return _selectionButtons.get(ControlSelectionButton.RESET);
    }

    public RoundedButton getExposureButton() {
        return _selectionButtons.get(ControlSelectionButton.EXPOSURE);
    }

    public RoundedButton getFocusButton() {
        return _selectionButtons.get(ControlSelectionButton.FOCUS);
    }

    public RoundedButton getLedButton() {
        return _selectionButtons.get(ControlSelectionButton.LED);
    }

    public RoundedButton getWhiteBalanceButton() {
        return _selectionButtons.get(ControlSelectionButton.WHITEBALANCE);
    }

    /////////////////
    // private
    /////////////////

    private void setupComponents(){

        // Only the reset button is colored red; the other four keep whatever color RoundedButton
        // gives them.
        getResetButton().setColor(AlbevanVisionStyle.ALBEVAN_RED);

        Iterator<RoundedButton> iterator = _selectionButtons.values().iterator();
        while(iterator.hasNext()) {
            RoundedButton button = iterator.next();
            button.setPreferredSize(new Dimension(HEADER_BUTTON_WIDTH, HEADER_BUTTON_HEIGHT));
        }
    }


    private void layoutContent() {

        VerticalBoxLayout verticalBoxLayout = new VerticalBoxLayout();
        // With all margins at zero, only the spacing separates the buttons.
        verticalBoxLayout.setMargins(0,0,0,0);
        verticalBoxLayout.setSpacing(SPACING);
        setLayout(verticalBoxLayout);

        // Buttons are added in enum declaration order
        Iterator<RoundedButton> iterator = _selectionButtons.values().iterator();
        while(iterator.hasNext()) {
            RoundedButton button = iterator.next();
            add(button);
        }
    }




}
