/*
 * Builds ScanCodeNodeViewController instances by hand from services injected once into the
 * factory. Each given program node view is paired with a controller that shares those services.
 * Because the constructor is called directly, the Singleton scope on the controller class does not
 * apply to these instances.
 */
package com.albevan.vision.barcodes.urcap.impl;

import com.google.inject.Inject;
import com.albevan.robot.ur.realtime.api.RealtimeClient;
import com.albevan.robot.ur.realtime.api.RealtimeClientListenersService;
import com.albevan.utils.RobotUtils;
import com.albevan.vision.barcodes.wizard.ScanCodeWizardFlowCoordinator;
import com.albevan.vision.error.model.VisionServerErrorCodeInterpreter;
import com.albevan.vision.gui.wizard.service.VisionServerStatusService;

public class ScanCodeNodeViewControllerFactory
{	
	private final RobotUtils _robotUtils;
	private final RealtimeClient _realtimeClient;
	private final RealtimeClientListenersService _realtimeListenerService;
	private final ScanCodeWizardFlowCoordinator _flowCoordinator;
	private final VisionServerErrorCodeInterpreter _errorCodeInterpreter;
	private final VisionServerStatusService _visionServerStatusService;

	@Inject
	public ScanCodeNodeViewControllerFactory( ScanCodeWizardFlowCoordinator flowCoordinator,  
	        RobotUtils robotUtils, RealtimeClient realtimeClient, 
			RealtimeClientListenersService realtimeListenerService, VisionServerErrorCodeInterpreter errorCodeInterpreter,
			VisionServerStatusService visionServerStatusService )
	{
		_flowCoordinator = flowCoordinator;
		_realtimeClient = realtimeClient;
		_realtimeListenerService = realtimeListenerService;
		_robotUtils = robotUtils;
		_errorCodeInterpreter = errorCodeInterpreter;	
		_visionServerStatusService = visionServerStatusService; 
	}

	/**
	 * Each call returns a new controller without a model manager. setModelManager must be called
	 * before the test, change-type or settings actions, which read the model through it.
	 */
	public ScanCodeNodeViewController create( ScanCodeProgramNodeView nodeView )
	{
		// Arguments follow the controller constructor's parameter order, with the view in fifth
		// place.
		ScanCodeNodeViewController viewController = new ScanCodeNodeViewController( _flowCoordinator, _robotUtils, 
				_realtimeClient, _realtimeListenerService, nodeView, _errorCodeInterpreter, _visionServerStatusService );
		return viewController;
	}
}
