/*
 * Guice module that wires the platform's API objects and the UR-specific service implementations
 * into the injector. The no-argument constructor takes the system API from the URCap facade and
 * casts that same object to the program, installation and user interface APIs; the other
 * constructor accepts all four separately. configure binds the raw APIs and models, builds the I/O
 * services around one shared IoFilterFactory and UrInputServiceFactory, and binds the pose, TCP,
 * feature, movement and undo/redo services. Most bindings are prebuilt instances; a few link an
 * interface to a class that Guice constructs itself.
 */
package com.albevan.robot.ur.ioc;

import com.google.inject.AbstractModule;
import com.albevan.gui.swing.keyboard.KeyboardFactory;
import com.albevan.gui.ur.keyboard.UrKeyboardFactory;
import com.albevan.gui.ur.undoRedoManager.SwingUtilitiesWrappedUndoRedoManager;
import com.albevan.robot.core.AlbevanPoseFactory;
import com.albevan.robot.core.feature.FeaturePointService;
import com.albevan.robot.core.io.AnalogInputService;
import com.albevan.robot.core.io.BooleanInputService;
import com.albevan.robot.core.io.DigitalInputService;
import com.albevan.robot.core.io.IntegerInputService;
import com.albevan.robot.core.io.ModbusDigitalOutputService;
import com.albevan.robot.core.io.StandardDigitalOutputService;
import com.albevan.robot.core.robotMovement.MoveRobotController;
import com.albevan.robot.core.robotMovement.RobotPoseConverter;
import com.albevan.robot.core.tcp.TcpService;
import com.albevan.robot.core.variable.NamedVariableProvider;
import com.albevan.robot.ur.feature.UrFeaturePointService;
import com.albevan.robot.ur.io.IoFilterFactory;
import com.albevan.robot.ur.io.UrAnalogInputService;
import com.albevan.robot.ur.io.UrBooleanInputService;
import com.albevan.robot.ur.io.UrDigitalInputService;
import com.albevan.robot.ur.io.UrInputServiceFactory;
import com.albevan.robot.ur.io.UrModbusDigitalOutputService;
import com.albevan.robot.ur.io.UrModbusIntegerInputService;
import com.albevan.robot.ur.io.UrStandardDigitalOutputService;
import com.albevan.robot.ur.pose.UrAlbevanPoseFactory;
import com.albevan.robot.ur.robotMovement.UrMoveRobotController;
import com.albevan.robot.ur.robotMovement.UrPoseConverter;
import com.albevan.robot.ur.tcp.UrTcpService;
import com.albevan.robot.ur.variable.UrVariableProvider;
import com.ur.urcap.api.domain.InstallationAPI;
import com.ur.urcap.api.domain.ProgramAPI;
import com.ur.urcap.api.domain.SystemAPI;
import com.ur.urcap.api.domain.URCapAPIFacade;
import com.ur.urcap.api.domain.UserInterfaceAPI;
import com.ur.urcap.api.domain.feature.FeatureModel;
import com.ur.urcap.api.domain.io.IOModel;
import com.ur.urcap.api.domain.program.ProgramModel;
import com.ur.urcap.api.domain.program.nodes.ProgramNodeFactory;
import com.ur.urcap.api.domain.undoredo.UndoRedoManager;
import com.ur.urcap.api.domain.userinteraction.UserInteraction;
import com.ur.urcap.api.domain.userinteraction.inputvalidation.InputValidationFactory;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputFactory;
import com.ur.urcap.api.domain.userinteraction.robot.movement.RobotMovement;
import com.ur.urcap.api.domain.value.PoseFactory;
import com.ur.urcap.api.domain.value.ValueFactoryProvider;
import com.ur.urcap.api.domain.value.jointposition.JointPositionFactory;
import com.ur.urcap.api.domain.variable.VariableModel;

public class PolyscopeIocModule extends AbstractModule {

	private final SystemAPI _systemApi;
	private final ProgramAPI _programApi;
	private final InstallationAPI _installationApi;
	private final UserInterfaceAPI _userInterfaceApi;

	public PolyscopeIocModule() {
		_systemApi = URCapAPIFacade.getSystemAPI();
		// Each of these casts throws ClassCastException at construction if the facade's object
		// does not implement that interface.
		_programApi = (ProgramAPI) _systemApi;
		_installationApi = (InstallationAPI) _systemApi;
		_userInterfaceApi = (UserInterfaceAPI) _systemApi;
	}

	/**
	 * Takes each API separately, so they need not be the same object.
	 */
	public PolyscopeIocModule(SystemAPI systemApi, ProgramAPI programApi, InstallationAPI installationApi, UserInterfaceAPI userInterfaceApi) {
		_systemApi = systemApi;
		_programApi = programApi;
		_installationApi = installationApi;
		_userInterfaceApi = userInterfaceApi;
	}

	@Override
	protected void configure() {
		bind(ProgramAPI.class).toInstance(_programApi);
		bind(SystemAPI.class).toInstance(_systemApi);
		bind(InstallationAPI.class).toInstance(_installationApi);

		// The user-interaction objects are read once, when the injector is configured.
		bindUserInteraction(_userInterfaceApi.getUserInteraction());

		// One filter factory is shared by all the I/O services built below.
		IoFilterFactory ioFilterFactory = new IoFilterFactory();

		IOModel ioModel = _programApi.getIOModel();
		// The input services below share this factory, so they all read the same IOModel.
		UrInputServiceFactory urInputServiceFactory = new UrInputServiceFactory(ioModel, ioFilterFactory);
		// These services are created here rather than by Guice, so Guice injects nothing into
		// them. Each interface gets exactly one object for the injector's lifetime.
		bind(DigitalInputService.class).toInstance(new UrDigitalInputService(urInputServiceFactory, ioFilterFactory));
		bind(AnalogInputService.class).toInstance(new UrAnalogInputService(urInputServiceFactory, ioFilterFactory));
		bind(BooleanInputService.class).toInstance(new UrBooleanInputService(urInputServiceFactory, ioFilterFactory));
		bind(StandardDigitalOutputService.class).toInstance(new UrStandardDigitalOutputService(ioModel, ioFilterFactory));
		bind(ModbusDigitalOutputService.class).toInstance(new UrModbusDigitalOutputService(ioModel, ioFilterFactory));
		bind(IntegerInputService.class).toInstance(new UrModbusIntegerInputService(urInputServiceFactory, ioFilterFactory));

		ProgramModel programModel = _programApi.getProgramModel();
		bind(VariableModel.class).toInstance(_programApi.getVariableModel());
		// Linked binding: Guice builds UrVariableProvider itself, resolving its constructor from
		// these bindings. With no scope given, each injection gets a new instance.
		bind(NamedVariableProvider.class).to(UrVariableProvider.class);

		// Binds the result of a second getIOModel call; the I/O services above hold the result of
		// the earlier call.
		bind(IOModel.class).toInstance(_programApi.getIOModel());
		bind(FeatureModel.class).toInstance(_programApi.getFeatureModel());
		bind(ProgramModel.class).toInstance(programModel);

		ValueFactoryProvider valueFactoryProvider = _programApi.getValueFactoryProvider();
		bind(ValueFactoryProvider.class).toInstance(valueFactoryProvider);

		// Both the TCP service and the feature point service receive these same pose factory
		// instances.
		AlbevanPoseFactory albevanPoseFactory = new AlbevanPoseFactory();
		PoseFactory urPoseFactory = valueFactoryProvider.getPoseFactory();
		UrAlbevanPoseFactory urAlbevanPoseFactory = new UrAlbevanPoseFactory(albevanPoseFactory, urPoseFactory);

		// Combines the program's TCP model with the installation's TCP contribution model.
		bind(TcpService.class).toInstance(new UrTcpService(_programApi.getTCPModel(), _installationApi.getTCPContributionModel(), albevanPoseFactory, urAlbevanPoseFactory));

		bind(JointPositionFactory.class).toInstance(valueFactoryProvider.getJointPositionFactory());
		bind(PoseFactory.class).toInstance(urPoseFactory);
		bind(MoveRobotController.class).to(UrMoveRobotController.class);
		bind(RobotPoseConverter.class).to(UrPoseConverter.class);

		bind(FeaturePointService.class).toInstance(new UrFeaturePointService(_installationApi.getFeatureContributionModel(),
																			 _programApi.getFeatureModel(),
																			 urAlbevanPoseFactory));

		bind(ProgramNodeFactory.class).toInstance(programModel.getProgramNodeFactory());

		// Every injection of UndoRedoManager receives this wrapper rather than the platform's
		// manager.
		SwingUtilitiesWrappedUndoRedoManager manager = new SwingUtilitiesWrappedUndoRedoManager(_programApi.getUndoRedoManager());
		bind(UndoRedoManager.class).toInstance(manager);
	}

	/**
	 * Binds the UserInteraction and three objects taken from it. KeyboardFactory is linked to
	 * UrKeyboardFactory, which Guice constructs.
	 */
	private void bindUserInteraction(UserInteraction userInteraction) {
		bind(UserInteraction.class).toInstance(userInteraction);
		bind(KeyboardInputFactory.class).toInstance(userInteraction.getKeyboardInputFactory());
		bind(InputValidationFactory.class).toInstance(userInteraction.getInputValidationFactory());
		bind(RobotMovement.class).toInstance(userInteraction.getRobotMovement());
		bind(KeyboardFactory.class).to(UrKeyboardFactory.class);
	}
}
