/*
 * Tag-definition step used when a new tag is created. It extends TagDefinitionViewController and
 * changes only two hooks. Service initialisation additionally prepares the vision system for
 * defining a tag from the model data. Termination reports the model data to the action delegate as
 * a newly defined tag.
 */
package com.albevan.vision.tag.definition.ui.tagDefinition;

import com.albevan.vision.PositionMonitor.RobotPositionSupervisor;
import com.albevan.vision.calibration.script.URScriptAlignCameraProgram;
import com.albevan.vision.core.robot.RobotInterface;
import com.albevan.vision.dashboardclient.DashboardClientService;
import com.albevan.vision.gui.image.controller.ImageViewController;
import com.albevan.vision.gui.wizard.service.CaptureImageService;
import com.albevan.vision.tag.definition.service.TagService;
import com.albevan.vision.tags.InstallationTagData;
import com.albevan.vision.tags.script.URScriptAlignCameraToTagProgram;

import javax.inject.Inject;

public class CreateTagViewController extends TagDefinitionViewController
{
	@Inject
	public CreateTagViewController(TagService tagService, CaptureImageService captureImageService, TagDefinitionActionDelegate actionDelegate,
	                               LiveTagDetectionAnnotationController liveTagDetectionAnnotationController, ImageViewController imageViewController, URScriptAlignCameraProgram programAlignCameraToAxis,
	                               URScriptAlignCameraToTagProgram programAlignCameraToTag, RobotPositionSupervisor alignPositionSupervisor, RobotInterface robotInterface,
	                               DashboardClientService dashboardClientService)
	{
		// All collaborators are passed unchanged to the superclass, and this class keeps no state
		// of its own.
		super(tagService, captureImageService, actionDelegate, liveTagDetectionAnnotationController, imageViewController, programAlignCameraToAxis, programAlignCameraToTag,
				alignPositionSupervisor, robotInterface, dashboardClientService);
	}

	@Override
	protected void initializeService()
	{
		super.initializeService();

		// Runs after the superclass setup, so the service is already initialised when the tag data
		// is handed over.
		getService().initalizeVisionSystemForTagDefinition(getModelData());
	}

	@Override
	protected void terminateViewController()
	{
		super.terminateViewController();

		_actionDelegate.onTagDefined(getModelData());
	}
}
