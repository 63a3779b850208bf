/*
 * Adds the vision URCap's preamble to the robot program's installation script and connects the
 * installation tab to the vision service's operation mode. Each time a script is generated, it
 * reads the program state from the realtime client. If the program is stopped and the script is
 * not being saved, it clears the operation-mode flag, so the next initializeOperationMode call
 * restarts operation mode on the vision client. The constructor registers the instance as a
 * realtime listener and starts both URScript monitors. Program-stopped events are passed on to
 * those monitors, and the preamble writes the monitors' XML-RPC endpoints into the script.
 */
package com.albevan.vision.urcap.impl;

import com.google.inject.Inject;
import com.albevan.NotificationService.impl.DelegateURPPublisher;
import com.albevan.camera.AlbevanCamera;
import com.albevan.robot.ur.realtime.api.ProgramState;
import com.albevan.robot.ur.realtime.api.RealtimeClient;
import com.albevan.robot.ur.realtime.api.RealtimeClientException;
import com.albevan.robot.ur.realtime.api.RealtimeClientListener;
import com.albevan.robot.ur.realtime.api.RealtimeClientListenersService;
import com.albevan.robot.ur.realtime.api.RobotMode;
import com.albevan.robot.ur.realtime.api.SafetyMode;
import com.albevan.teaching.ur.monitor.UrScriptCamLocateMonitor;
import com.albevan.urcap.URScriptUtils;
import com.albevan.vision.calibration.CalibrationsProvider;
import com.albevan.vision.client.VisionClient;
import com.albevan.vision.configuration.ConfigurationManager;
import com.albevan.vision.error.ErrorUtils;
import com.albevan.vision.error.model.CameraHomeError;
import com.albevan.vision.gui.VisionInstallationNodeController;
import com.albevan.vision.tag.monitor.UrScriptLastVisualOffsetResultMonitor;
import com.albevan.vision.ur.FeatureUtils;
import com.ur.urcap.api.contribution.InstallationNodeContribution;
import com.ur.urcap.api.domain.script.ScriptWriter;

import java.awt.EventQueue;
import java.io.IOException;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VisionInstallationNodeContribution implements InstallationNodeContribution, RealtimeClientListener
{
	private static final Logger LOGGER = LoggerFactory.getLogger(VisionInstallationNodeContribution.class.getName());
	/**
	 * URScript global that the preamble always assigns False.
	 */
	private static final String CAN_SAVE_IMAGE_VARIABLE = "canSaveImage";
	private final RealtimeClient _realtimeClient;
	private final VisionInstallationNodeController _installationNodeController;
	private final CalibrationsProvider _calibrationsProvider;
	private final ConfigurationManager _configManager;
	private final VisionClient _visionClient;
	private final VisionInstallationNodeView _installationNodeView;
	private final FeatureUtils _featureUtils;
	private final UrScriptCamLocateMonitor _camLocateMonitor;
	private final UrScriptLastVisualOffsetResultMonitor _lastVisualOffsetResultMonitor;
	private final RealtimeClientListenersService _realtimeListenerService;
	/**
	 * Becomes true once beginOperationMode reports success. resetVisionInitializerOperationMode
	 * clears it when a script is generated for a stopped program.
	 */
	private boolean _isOperationModeInitialized;
	/**
	 * Set by a generateScript call that is not a save, and cleared on the event thread 3000 ms
	 * later by the timer. It only decides whether a repeated generation gets logged as a warning.
	 */
	private boolean _generateScriptInProcess;

	@Inject
	public VisionInstallationNodeContribution(RealtimeClient realtimeClient,
			VisionInstallationNodeController nodeViewController, VisionClient visionClient,
			VisionInstallationNodeView nodeView, ConfigurationManager configManager,
			CalibrationsProvider calibrationStorage, FeatureUtils featureUtils,
			UrScriptCamLocateMonitor camLocateMonitor,
			UrScriptLastVisualOffsetResultMonitor lastVisualOffsetResultMonitor,
			RealtimeClientListenersService realtimeListenerService)
	{
		_isOperationModeInitialized = false;
		_generateScriptInProcess = false;
		_realtimeClient = realtimeClient;
		_installationNodeController = nodeViewController;
		_calibrationsProvider = calibrationStorage;
		_configManager = configManager;
		_visionClient = visionClient;
		_installationNodeView = nodeView;
		_featureUtils = featureUtils;
		_camLocateMonitor = camLocateMonitor;
		_lastVisualOffsetResultMonitor = lastVisualOffsetResultMonitor;
		_realtimeListenerService = realtimeListenerService;
		// Runs in the constructor, so every new contribution registers itself as a listener and
		// calls start on the monitors it was given.
		setupMonitors();
	}

	@Override
	public void openView()
	{
		this._installationNodeController.onActivated();
		// Swaps the controller's tab panel into the view. openView depends on buildUI having
		// already stored the host panel.
		_installationNodeView.setInstallationView(this._installationNodeController.getTabView());
		_installationNodeView.setVisible(true);
		_installationNodeController.getTabView().setVisible(true);
	}

	@Override
	public void closeView()
	{
		_installationNodeController.getTabView().setVisible(false);
		// Hides the tab before telling the controller it is deactivated, the reverse of the order
		// in openView.
		_installationNodeController.onDeactivated();
	}

	public FeatureUtils getFeatureUtils()
	{
		return _featureUtils;
	}

	@Override
	public void generateScript(ScriptWriter writer)
	{
		// Starts as true, so if the program state cannot be read the script is treated as stopped
		// and operation mode is still reset.
		boolean isProgramStopped = true;
		try
		{
			ProgramState programState = _realtimeClient.getProgramState();
			LOGGER.info("programState : " + programState.name());
			isProgramStopped = programState.equals(ProgramState.PROGRAM_STATE_STOPPED);
		}
		catch (RealtimeClientException exception)
		{
			LOGGER.error(exception.getMessage(), exception);
			// The error dialog is posted to the Swing thread, because generateScript may run on
			// another thread.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					ErrorUtils.showErrorMessage(CameraHomeError.REALTIME_CLIENT_ERROR);
				}
			});
		}
		final boolean isSavingProgram = isSavingProgram();
		// Example: a first call that is not a save sets the flag and starts the 3 s timer. A
		// second such call within 3 s reaches the else branch and logs the warning. Saves neither
		// set the flag nor warn.
		if (!_generateScriptInProcess && !isSavingProgram)
		{
			_generateScriptInProcess = true;
			// Start generate script failsafe
			startGenerateScriptTimer();
		}
		else if (!isSavingProgram)
		{
			LOGGER.warn("Installation script generated twice within 3 seconds, Robot Program Play button might have been pushed twice.");
		}
		LOGGER.info("isProgramStopped : " + isProgramStopped);
		LOGGER.info("isSavingProgram : " + isSavingProgram);
		// The reset is skipped while saving, so saving a program does not force operation mode to
		// restart.
		if (isProgramStopped && !isSavingProgram)
		{
			resetVisionInitializerOperationMode();
		}
		writer.appendLine("");
		writer.appendLine("###########################################");
		writer.appendLine("#######Vision urcap preamble start########");
		writer.appendLine("");
		// Called before any preamble content is written, so the publisher gets the writer before
		// the script functions and variables below.
		DelegateURPPublisher.init(writer);
		writer.appendRaw(URScriptUtils.getFunctionURScript("get_T_in_base_from_flange", 2));
		writer.appendLine("");
		writer.appendLine("# Search pose cartesian (camera pose)");
		// Writes the fixed camera-to-flange offset into the script as a URScript pose literal.
		final String T_camera_in_flange = URScriptUtils.convertListToPose(AlbevanCamera.getLegacyCameraOffsetFromFlange());
		writer.assign("T_camera_in_flange", T_camera_in_flange);
		// All six components are zero, so the snapshot position offset starts as the identity
		// pose.
		final String T_offset_snapshot = URScriptUtils
				.convertListToPose(Arrays.asList(new Double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 }));
		writer.assign("snapshot_position_offset", T_offset_snapshot);
		writer.assign("ignore_snapshot_position", "False");
		writer.assign(CAN_SAVE_IMAGE_VARIABLE, "False");
		writer.appendLine("");
		writer.appendLine("# Open connection with vision service");
		// The vision server address and port come from the configuration manager when the script
		// is generated. The monitor URLs below use each monitor's own address and port.
		writer.appendLine("xmlrpc_server=rpc_factory(\"xmlrpc\",\"http://" + _configManager.getVisionServerAddress() + ":"
				+ _configManager.getVisionServerPort() + "\")");
		writer.appendLine("");
		writer.appendLine("# Open connection with visual offset monitor");
		writer.appendLine(
				"cam_locate_monitor=rpc_factory(\"xmlrpc\",\"http://" + _camLocateMonitor.getAddress() + ":" + _camLocateMonitor.getPort() + "\")");
		writer.appendLine("");
		writer.appendLine("# Open connection with visual offset monitor");
		writer.appendLine("visual_offset_monitor=rpc_factory(\"xmlrpc\",\"http://" + _lastVisualOffsetResultMonitor.getAddress()
				+ ":" + _lastVisualOffsetResultMonitor.getPort() + "\")");
		writer.appendLine("");
		writer.appendLine("#######Vision urcap preamble end##########");
		writer.appendLine("###########################################");
		writer.appendLine("");
	}

	/**
	 * Walks the current thread's stack and returns true if any frame's method is named
	 * saveScriptFile. Generation inside such a call counts as a save, not a program run.
	 */
	public boolean isSavingProgram()
	{
		boolean isSavingProgram = false;
		StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
		for (StackTraceElement stackTraceElement : stackTraceElements)
		{
			if (stackTraceElement.getMethodName().equals("saveScriptFile"))
			{
				isSavingProgram = true;
			}
		}
		return isSavingProgram;
	}

	public boolean initializeOperationMode()
	{
		// The controller is marked as having started a cam-locate program only when this call is
		// not part of a save.
		if (!isSavingProgram())
		{
			_installationNodeController.setCamLocateProgramStarted(true);
		}
		// Once initialized, this returns true without contacting the vision service again until a
		// stopped-program script generation clears the flag.
		if (_isOperationModeInitialized)
		{
			return true;
		}
		try
		{
			// Any existing operation mode is ended before a new one begins, using the configured
			// constant-illumination setting. If either call throws, the flag stays false and false
			// is returned.
			_visionClient.endOperationMode();
			_isOperationModeInitialized = _visionClient.beginOperationMode(_configManager.isConstantIlluminationEnabled());
		}
		catch (IOException ex)
		{
			LOGGER.warn("Unable to initialize operation mode.", ex);
		}
		return _isOperationModeInitialized;
	}

	public ConfigurationManager getConfigManager()
	{
		return _configManager;
	}

	private void startGenerateScriptTimer()
	{
		// Each call creates a new Timer that runs one task after 3000 ms.
		new Timer().schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				// The flag is cleared through the event queue, so the reset runs on the event
				// dispatch thread.
				EventQueue.invokeLater(new Runnable()
				{
					public void run()
					{
						_generateScriptInProcess = false;
					}
				});
			}
		}, 3000);
	}

	private void resetVisionInitializerOperationMode()
	{
		this._isOperationModeInitialized = false;
	}

	@Override
	public void robotModeChanged(RobotMode robotMode)
	{
	}

	@Override
	public void safetyModeChanged(SafetyMode safetyMode)
	{
	}

	@Override
	public void programStateChanged(ProgramState programState)
	{
		// Only the stopped state is passed on to the monitors; other states are ignored.
		if (programState.equals(ProgramState.PROGRAM_STATE_STOPPED))
		{
			_camLocateMonitor.onProgramStopped();
			_lastVisualOffsetResultMonitor.onProgramStopped();
		}
	}

	private void setupMonitors()
	{
		_realtimeListenerService.addListener(this);
		// Each monitor start has its own try block, so an IOException from one is logged and the
		// other is still started.
		try
		{
			_camLocateMonitor.start();
		}
		catch (IOException exception)
		{
			LOGGER.error("A monitor could not start", exception);
		}
		try
		{
			_lastVisualOffsetResultMonitor.start();
		}
		catch (IOException exception)
		{
			LOGGER.error("A monitor could not start", exception);
		}
	}
}
