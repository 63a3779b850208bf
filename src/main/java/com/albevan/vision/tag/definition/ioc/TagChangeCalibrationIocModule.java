/*
 * Guice module that binds both the generic wizard action delegate and the change-calibration
 * action delegate to TagChangeCalibrationWizardFlowCoordinator. Code that asks for either
 * interface gets that coordinator class.
 */
package com.albevan.vision.tag.definition.ioc;

import com.google.inject.AbstractModule;
import com.albevan.vision.gui.wizard.WizardActionDelegate;
import com.albevan.vision.tag.definition.ui.changeCalibration.TagChangeCalibrationActionDelegate;
import com.albevan.vision.tag.definition.ui.changeCalibration.TagChangeCalibrationWizardFlowCoordinator;

public class TagChangeCalibrationIocModule extends AbstractModule {

    @Override
    protected void configure() {
        bind(WizardActionDelegate.class).to(TagChangeCalibrationWizardFlowCoordinator.class);
        bind(TagChangeCalibrationActionDelegate.class).to(TagChangeCalibrationWizardFlowCoordinator.class);
        bind(TagChangeCalibrationActionDelegate.class).to(TagChangeCalibrationWizardFlowCoordinator.class);
    }
}
