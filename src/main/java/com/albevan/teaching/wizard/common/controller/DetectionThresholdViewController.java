/*
 * Shows two threshold spinboxes, one for edges and one for color, and acts as an image tool with a
 * show/hide button. When a spinbox fires "triggered", the new value is written to the detection
 * threshold service. The value is then read back from the service into the spinbox, so the display
 * matches what the service holds. Every service round trip is bracketed by
 * "VisionSystemOperationStarted" and "VisionSystemOperationFinished" property events sent to
 * registered listeners. The color spinbox stays disabled until setInitialDetectionThresholds reads
 * from the service that color is enabled.
 */
package com.albevan.teaching.wizard.common.controller;

import com.albevan.teaching.service.DetectionThresholdService;
import com.albevan.teaching.service.observer.DetectionThresholdServiceObserver;
import com.albevan.teaching.wizard.common.view.DetectionThresholdView;
import com.albevan.vision.base.ServiceViewController;
import com.albevan.vision.gui.AlbevanVisionStyle;
import com.albevan.vision.gui.image.tool.ImageTool;
import com.albevan.vision.gui.view.panel.AlbevanPanel;
import com.albevan.vision.gui.view.spinbox.SpinboxViewController;
import com.albevan.vision.i18n.VisionI18nManager;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class DetectionThresholdViewController
       extends ServiceViewController<DetectionThresholdView, DetectionThresholdService> 
    implements ActionListener, PropertyChangeListener, DetectionThresholdServiceObserver, ImageTool {
    
    /**
     * Both spinboxes share these bounds: 0 to 100 in steps of 1, starting at 60 until service
     * values are loaded.
     */
    private static int DEFAULT_MIN_VALUE = 0;
    private static int DEFAULT_MAX_VALUE = 100;
    private static int DEFAULT_STARTING_VALUE = 60;
    private static int DEFAULT_STEP_VALUE = 1;
    
    private static String EDGES_THRESHOLD_TITLE = VisionI18nManager.translate("Wizard.Teaching.Common.ConfigureModel.DetectionThreshold.Edges");
    private static String COLOR_THRESHOLD_TITLE = VisionI18nManager.translate("Wizard.Teaching.Common.ConfigureModel.DetectionThreshold.Color");
    private static String DEFAULT_UNITS = "";
    
    private final DetectionThresholdService _detectionThresholdService;
    private final SpinboxViewController _edgesThresholdSpinboxViewController;
    private final SpinboxViewController _colorThresholdSpinboxViewController;
    
    /**
     * Gates the color spinbox in every enable path. It is false until
     * setInitialDetectionThresholds runs, so the color control cannot be used before that.
     */
    private volatile boolean _isColorEnabled;
 
    public DetectionThresholdViewController( 
            DetectionThresholdView detectionThresholdView,
            DetectionThresholdService detectionThresholdService) {
        
        super(detectionThresholdView, detectionThresholdService);
        
        _detectionThresholdService = detectionThresholdService;
        
        // Registered in the constructor, not in onActivated, so show/hide clicks are handled for
        // this object's whole life.
        this.getView().getShowHideButton().addActionListener(this);

        _edgesThresholdSpinboxViewController = new SpinboxViewController(
                getView().getEdgesThresholdSpinboxThermometerView(), 
                DEFAULT_MIN_VALUE, 
                DEFAULT_MAX_VALUE, 
                DEFAULT_STEP_VALUE, 
                DEFAULT_STARTING_VALUE, 
                EDGES_THRESHOLD_TITLE, 
                DEFAULT_UNITS, 
                AlbevanVisionStyle.ALBEVAN_GREEN);

        _colorThresholdSpinboxViewController = new SpinboxViewController(
                getView().getColorThresholdSpinboxThermometerView(), 
                DEFAULT_MIN_VALUE, 
                DEFAULT_MAX_VALUE, 
                DEFAULT_STEP_VALUE, 
                DEFAULT_STARTING_VALUE, 
                COLOR_THRESHOLD_TITLE, 
                DEFAULT_UNITS, 
                AlbevanVisionStyle.ALBEVAN_GREEN);
        
        _edgesThresholdSpinboxViewController.addPropertyChangeListener(this);
        _colorThresholdSpinboxViewController.addPropertyChangeListener(this);
        
        _isColorEnabled = false;
    }

    @Override
    public void onActivated() {
        super.onActivated();
        
        _edgesThresholdSpinboxViewController.onActivated();
        _colorThresholdSpinboxViewController.onActivated();
    }

    @Override
    public void onDeactivated() {
        super.onDeactivated();
        
        _edgesThresholdSpinboxViewController.onDeactivated();
        _colorThresholdSpinboxViewController.onDeactivated();
    }

    /**
     * The color spinbox is enabled only when not loading and color is enabled. The edges spinbox
     * follows the loading state alone.
     */
    public void displayViewAsLoading(boolean isLoading) {
        getView().setEnabled(!isLoading);
        _colorThresholdSpinboxViewController.setEnabled(!isLoading && _isColorEnabled);
        _edgesThresholdSpinboxViewController.setEnabled(!isLoading);
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        if (actionEvent.getSource() == this.getView().getShowHideButton()) {
            onShowHideButtonPressed();
        }
    }
    
    /**
     * The tool's current visibility is flipped. The "StartedToUseImageTool" event fires only on
     * the way to showing, never when hiding.
     */
    private void onShowHideButtonPressed() {
        boolean isToolNotVisible = !(getView().isToolVisible());
        if (isToolNotVisible) {
            firePropertyChange("StartedToUseImageTool", null, this);
        }
        
        this.displayTool(isToolNotVisible);
    }



    /**
     * Image tool lifecycle hooks that map onto activation and deactivation, which also activate
     * and deactivate both spinboxes.
     */
    public void initialize() {
        onActivated();
    }

    public void terminate() {
        onDeactivated();
    }

    public void addListener(PropertyChangeListener listener) {
        addPropertyChangeListener(listener);
    }

    public void removeListener(PropertyChangeListener listener) {
        removePropertyChangeListener(listener);
    }

    public int getDefaultGridBagAnchor() {
        return GridBagConstraints.LAST_LINE_END;
    }

    public AlbevanPanel getToolPanel() {
        // The view must be an AlbevanPanel, or this cast throws ClassCastException.
        return (AlbevanPanel) getView();
    }

    /**
     * Same gating as displayViewAsLoading with the flag inverted. The color spinbox is usable only
     * when interaction is enabled and color is enabled.
     */
    public void enableUserInteraction(boolean enable) {
        getView().setEnabled(enable);
        _colorThresholdSpinboxViewController.setEnabled(enable && _isColorEnabled);
        _edgesThresholdSpinboxViewController.setEnabled(enable);
    }

    @Override
    public void displayTool(boolean display) {
        getView().setComponentsVisible(display);
    }

    public boolean isVisualStateManuallyControlled() {
        return false;
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        // Only "triggered" events from one of the two spinboxes lead to a service update. Other
        // property names and sources are dropped.
        if (propertyChangeEvent.getPropertyName().equals("triggered")) {
            if (propertyChangeEvent.getSource().equals(_edgesThresholdSpinboxViewController)) {
                onEdgesDetectionThresholdSliderChanged();
            }
            else if (propertyChangeEvent.getSource().equals(_colorThresholdSpinboxViewController)) {
                onColorDetectionThresholdSliderChanged();
            }
        }
    }
    
    public int getCurrentEdgesThresholdValue() {
        return _edgesThresholdSpinboxViewController.getCurrentValue();
    }
    
    public int getCurrentColorThresholdValue() {
        return _colorThresholdSpinboxViewController.getCurrentValue();
    }

    /**
     * Loads both values from the service before reading the color flag. The color spinbox
     * therefore holds a service value even while it stays disabled.
     */
    public void setInitialDetectionThresholds() {
        updateEdgesThresholdValue();
        updateColorThresholdValue();
        
        // Setup view
        _isColorEnabled = _detectionThresholdService.isColorEnabled();
        _colorThresholdSpinboxViewController.setEnabled(_isColorEnabled);
    }

    public void updateEdgesThresholdValue() {
        this.publishOperationStarted();

        double edgesDetectionThreshold = _detectionThresholdService.getEdgesDetectionThreshold();
        // The service returns a double, and the cast truncates it, so 59.7 is shown as 59.
        _edgesThresholdSpinboxViewController.setCurrentValue((int) edgesDetectionThreshold);
        
        this.publishOperationFinished();
    }

    public void updateColorThresholdValue() {
        this.publishOperationStarted();

        double colorDetectionThreshold = _detectionThresholdService.getColorDetectionThreshold();
        _colorThresholdSpinboxViewController.setCurrentValue((int) colorDetectionThreshold);
        
        this.publishOperationFinished();
    }
    
    /**
     * The outer started/finished pair wraps both the write and the read-back.
     * updateEdgesThresholdValue fires its own pair inside, so listeners see two starts followed by
     * two finishes for one change.
     */
    private void onEdgesDetectionThresholdSliderChanged() {
        publishOperationStarted();
        
        int threshold = _edgesThresholdSpinboxViewController.getCurrentValue();
        
        _detectionThresholdService.setEdgesDetectionThreshold(threshold);
        
        updateEdgesThresholdValue();
        
        publishOperationFinished();
    }
    
    private void onColorDetectionThresholdSliderChanged() {
        publishOperationStarted();
        
        int threshold = _colorThresholdSpinboxViewController.getCurrentValue();
        
        _detectionThresholdService.setColorDetectionThreshold(threshold);
        
        updateColorThresholdValue();
        
        publishOperationFinished();
    }
    
    /**
     * The controller itself is passed as the new value and the old value is null, so listeners can
     * tell which controller is busy.
     */
    private void publishOperationStarted() {
        firePropertyChange("VisionSystemOperationStarted", null, this);
    }
    
    private void publishOperationFinished() {
        firePropertyChange("VisionSystemOperationFinished", null, this);
    }
}
