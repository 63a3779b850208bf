/*
 * Builds CameraLocateNodeViewController instances by joining services that Guice injects once into
 * this factory with the per-node view and model data service given to create. The constructor only
 * stores its nine dependencies. Each create call passes those same stored instances, in a fixed
 * argument order, to a new controller, so every controller made by one factory shares them.
 */
package com.albevan.vision.program.gui;

import com.google.inject.Inject;
import com.albevan.robot.ur.realtime.api.RealtimeClient;
import com.albevan.robot.ur.realtime.api.RealtimeClientListenersService;
import com.albevan.teaching.service.AutoPickService;
import com.albevan.teaching.wizard.TeachingWizardFlowCoordinator;
import com.albevan.utils.RobotUtils;
import com.albevan.vision.configuration.ConfigurationManager;
import com.albevan.vision.gui.wizard.snapshotPosition.MoveToSnapshotPositionViewController;
import com.albevan.vision.gui.wizard.snapshotPosition.SnapshotPositionSupervisor;
import com.albevan.vision.snapshotPosition.TeachingSnapshotPositionRepository;
import com.albevan.vision.urcap.impl.CameraLocateModelDataService;

public class CameraLocateNodeViewControllerFactory {

    /**
     * Held for the factory's lifetime and handed unchanged to every controller it creates.
     */
    private final RobotUtils _robotUtils;
    private final TeachingWizardFlowCoordinator _teachingWizardFlowCoordinator;
    private final TeachingSnapshotPositionRepository _snapshotPositionRepository;
    private final RealtimeClient _realtimeClient;
    private final RealtimeClientListenersService _realtimeListenerService;
    private final SnapshotPositionSupervisor _snapshotPositionSupervisor;
    private final MoveToSnapshotPositionViewController _moveToSnapshotPositionViewController;
    private final AutoPickService _autoPickService;
    private final ConfigurationManager _configurationManager;

    /**
     * Guice supplies each argument. This parameter order differs from the order create passes them
     * to the controller, so a change here needs no change there.
     */
    @Inject
    public CameraLocateNodeViewControllerFactory(RobotUtils robotUtils, RealtimeClient realtimeClient,
            RealtimeClientListenersService realtimeListenerService, TeachingWizardFlowCoordinator teachingWizardFlowCoordinator,
            TeachingSnapshotPositionRepository snapshotPositionRepository, SnapshotPositionSupervisor snapshotPositionSupervisor,
            MoveToSnapshotPositionViewController moveToSnapshotPositionViewController, AutoPickService autoPickService,
            ConfigurationManager configurationManager) {
        this._realtimeClient = realtimeClient;
        this._realtimeListenerService = realtimeListenerService;
        this._robotUtils = robotUtils;
        this._teachingWizardFlowCoordinator = teachingWizardFlowCoordinator;
        this._snapshotPositionRepository = snapshotPositionRepository;
        this._snapshotPositionSupervisor = snapshotPositionSupervisor;
        this._moveToSnapshotPositionViewController = moveToSnapshotPositionViewController;
        this._autoPickService = autoPickService;
        this._configurationManager = configurationManager;
    }

    /**
     * Only the view and the model data service vary per call. The view goes in eighth position,
     * after the move-to-snapshot controller and before the auto-pick service, and the model data
     * service goes last. A change to the controller constructor's parameter order must be mirrored
     * in this call.
     */
    public CameraLocateNodeViewController create(VisionLocateProgramNodeView visionLocateProgramNodeView,
            CameraLocateModelDataService cameraLocateModelDataService) {
        return new CameraLocateNodeViewController(_robotUtils, _realtimeClient, _realtimeListenerService,
                _teachingWizardFlowCoordinator, _snapshotPositionRepository, _snapshotPositionSupervisor,
                _moveToSnapshotPositionViewController, visionLocateProgramNodeView, _autoPickService, _configurationManager,
                cameraLocateModelDataService);
    }
}
