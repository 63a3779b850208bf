/*
 * Guice module for tag teaching that binds three interfaces to TagTeachingWizardFlowCoordinator:
 * the generic wizard action delegate, the tag definition delegate and the calibration selection
 * delegate. Code that asks for any of them gets that coordinator class.
 */
package com.albevan.vision.tag.definition.ioc;

import com.google.inject.AbstractModule;
import com.albevan.vision.gui.wizard.WizardActionDelegate;
import com.albevan.vision.tag.definition.ui.selectCalibration.SelectCalibrationForTagTeachingActionDelegate;
import com.albevan.vision.tag.definition.ui.tagDefinition.TagDefinitionActionDelegate;
import com.albevan.vision.tag.definition.ui.tagDefinition.TagTeachingWizardFlowCoordinator;

public class TagTeachingIocModule extends AbstractModule {

    @Override
    protected void configure() {
        bind(WizardActionDelegate.class).to(TagTeachingWizardFlowCoordinator.class);
        bind(TagDefinitionActionDelegate.class).to(TagTeachingWizardFlowCoordinator.class);
        bind(SelectCalibrationForTagTeachingActionDelegate.class).to(TagTeachingWizardFlowCoordinator.class);
    }
}
