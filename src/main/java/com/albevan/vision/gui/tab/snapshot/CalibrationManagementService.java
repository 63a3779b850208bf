/*
 * Connects the calibration wizard to the observers of the calibration list. The constructor builds
 * a wizard coordinator from a child injector and subscribes to its property change events.
 * createCalibration starts the wizard, and a "calibration complete" event is forwarded with its
 * CalibrationData to every registered observer. The observer list and the calibration-selection
 * behaviour come from SelectCalibrationService.
 */
package com.albevan.vision.gui.tab.snapshot;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Singleton;
import com.albevan.camera.CachedCameraUniqueId;
import com.albevan.vision.calibration.CalibrationsProvider;
import com.albevan.vision.calibration.data.CalibrationData;
import com.albevan.vision.calibration.gui.common.SelectCalibrationService;
import com.albevan.vision.calibration.wizard.CalibrationWizardFlowCoordinator;
import com.albevan.vision.calibration.wizard.CalibrationWizardIocModule;
import com.albevan.vision.tags.TagsDataProvider;
import com.albevan.vision.ur.FeatureUtils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;

@Singleton
public class CalibrationManagementService extends
        SelectCalibrationService<CalibrationManagementServiceObserver> implements PropertyChangeListener {
    private final CalibrationWizardFlowCoordinator _calibrationWizardFlowCoordinator;

    @Inject
    public CalibrationManagementService(CalibrationsProvider calibrationProvider, FeatureUtils featureUtils,
            Injector injector, TagsDataProvider tagsDataProvider, CachedCameraUniqueId cameraIdCache) {
        super(calibrationProvider, tagsDataProvider, featureUtils, cameraIdCache);

        // The child injector adds the wizard module's bindings without putting them in the parent
        // injector, while still resolving the parent's bindings. Because this service is a
        // singleton, it holds one coordinator.
        Injector childInjection = injector.createChildInjector(new CalibrationWizardIocModule());
        _calibrationWizardFlowCoordinator = childInjection.getInstance(CalibrationWizardFlowCoordinator.class);
        // Subscribing in the constructor routes every completion event from the coordinator into
        // propertyChange for the lifetime of this service.
        _calibrationWizardFlowCoordinator.addPropertyChangeListener(this);
    }

    public void createCalibration(String selectedFeatureName, boolean hasValidCalibrations) throws IOException {
        _calibrationWizardFlowCoordinator.startCalibration(selectedFeatureName, hasValidCalibrations);
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        // Events with any other property name are ignored. The new value is cast to
        // CalibrationData, so a different payload under this name would throw ClassCastException.
        if (propertyChangeEvent.getPropertyName().equals("calibration complete")) {
            notifyCalibrationComplete((CalibrationData) propertyChangeEvent.getNewValue());
        }
    }

    private void notifyCalibrationComplete(CalibrationData calibrationData) {
        // _observers is inherited from SelectCalibrationService, so every observer registered
        // through the base class is notified in list order.
        for (CalibrationManagementServiceObserver observer : _observers) {
            observer.onCalibrationComplete(calibrationData);
        }
    }
}
