/*
 * Connects the installation dashboard to the vision server daemon, the XML-RPC server daemon, the
 * installer, a vision server status client and a local XML-RPC client. It turns their callbacks
 * into InstallationDashboardServiceObserver events. The constructor subscribes to both daemons and
 * registers an installer observer that this class never removes, so every system-status result is
 * forwarded. Daemon state changes, installer results and the asynchronous firmware-version query
 * each fan out through a private notify method that loops over getObservers(). startPhotoniqCenter
 * runs a script from the bundle's data area and blocks until it exits.
 */
package com.albevan.vision.gui.tab.dashboard;

import com.google.common.util.concurrent.FutureCallback;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.albevan.daemon.DaemonObserverAdapter;
import com.albevan.robot.service.xmlrpc.RobotXmlRpcServiceClient;
import com.albevan.robot.service.xmlrpc.impl.RobotXmlRpcServiceClientImpl;
import com.albevan.urcap.api.contribution.DaemonContributionEnhanced;
import com.albevan.utils.StreamGobbler;
import com.albevan.vision.base.BaseService;
import com.albevan.vision.client.VisionServerStatusClient;
import com.albevan.vision.client.model.response.HelloResponse;
import com.albevan.vision.daemon.VisionServerDaemonService;
import com.albevan.vision.daemon.XmlRpcServerDaemonService;
import com.albevan.vision.installer.VisionInstaller;
import com.albevan.vision.installer.VisionInstallerFeedbackSafe;
import com.albevan.vision.scripts.InstallerFeedback;
import com.ur.urcap.api.contribution.DaemonContribution;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.xmlrpc.XmlRpcException;
import org.osgi.framework.FrameworkUtil;

@Singleton
public class InstallationDashboardService extends BaseService<InstallationDashboardServiceObserver> {

	private final VisionInstaller _installer;
	private final DaemonContributionEnhanced _visionServerDaemon;
	private final DaemonContributionEnhanced _xmlRpcServerDaemon;
	private final VisionServerStatusClient _visionServerStatusClient;
	/**
	 * Not final because the constructor sets it to null when the connection attempt throws;
	 * getXmlRpcServerVersion checks for that null.
	 */
	private RobotXmlRpcServiceClient _xmlRpcServiceClient;

	@Inject
	public InstallationDashboardService(VisionServerDaemonService visionServerDaemonService, XmlRpcServerDaemonService xmlRpcServerDaemonService, VisionInstaller installer, VisionServerStatusClient visionClient) {
		_visionServerDaemon = visionServerDaemonService.getDaemon();
		_xmlRpcServerDaemon = xmlRpcServerDaemonService.getDaemon();
		// Both daemon observers are attached before any start call, so state changes from
		// startVisionServerDaemon are reported.
		_visionServerDaemon.addObserver(new DaemonVisionServerObserver());
		_xmlRpcServerDaemon.addObserver(new DaemonXmlRpcServerObserver());
		_installer = installer;
		_visionServerStatusClient = visionClient;
		// Registers the long-lived installer observer that forwards every refresh result as
		// onSystemStatusRefresh.
		addSystemStatusRefreshFeedback();
		try {
			// Client for the local XML-RPC service on port 4250; an IOException leaves it null,
			// and observers get a communication error instead.
			_xmlRpcServiceClient = new RobotXmlRpcServiceClientImpl("127.0.0.1",4250);
		} catch (IOException ex) {
			_xmlRpcServiceClient = null;
			getLogger().info(ex.getMessage(), ex);
			notifyCommunicationError();
		}
	}

	/**
	 * Returns an empty string both when no client exists and when the call throws XmlRpcException,
	 * so callers see "" as "version unavailable".
	 */
	public String getXmlRpcServerVersion(){
		String xmlRpcServerVersion = "";
		if(_xmlRpcServiceClient != null){
			try {
				xmlRpcServerVersion = _xmlRpcServiceClient.getVersion();
			} catch (XmlRpcException exception){
				return xmlRpcServerVersion;
			}
		}
		return xmlRpcServerVersion;
	}
    
	/**
	 * Results arrive later on the callback. A failure reports an empty version through
	 * onFirmwareVersionFetchFailed, while a URISyntaxException is thrown synchronously and
	 * reported as a communication error.
	 */
	public void getFirmwareVersionAsync() {
		try {
			_visionServerStatusClient.getCameraFirmwareVersionAsync(new FutureCallback<HelloResponse>() {
				@Override
				public void onSuccess(HelloResponse visionServerStatus) {
					notifyFirmwareVersionReceived(visionServerStatus.getFirmwareVersion());
				}
                 
				@Override
				public void onFailure(Throwable throwable) {
					getLogger().info(throwable.getMessage(), throwable);
					notifyFirmwareVersionFetchFailed("");
				}
			});
		} catch (URISyntaxException exception) {
			getLogger().info(exception.getMessage(), exception);
			notifyCommunicationError();
		}
	}
    
	public DaemonContributionEnhanced getVisionServerDaemon() {
		return _visionServerDaemon;
	}
    
	/**
	 * A daemon in RUNNING or ERROR is first stopped synchronously with stop(), so startAsync
	 * always begins from a stopped daemon. Any other state starts directly.
	 */
	public void startVisionServerDaemon() {
		if (_visionServerDaemon.getState() == DaemonContribution.State.RUNNING || _visionServerDaemon.getState() == DaemonContribution.State.ERROR) {
			_visionServerDaemon.stop();
		}
		_visionServerDaemon.startAsync();
	}

	public void stopVisionServerDaemon() {
		_visionServerDaemon.stopAsync();
	}
    
	public void refreshSystemStatus() {
		_installer.refreshSystemStatus();
	}
	
	public void addSystemStatusRefreshFeedback() {
		_installer.addObserver(new VisionInstallerFeedbackSafe() {
			@Override
			public void onResultSafe(List<InstallerFeedback> results){
				notifySystemStatusRefresh(results);
			}
		});
	}
  
	/**
	 * The callback removes itself from the installer's observers on its first result, so it fires
	 * once, unlike the observer added in addSystemStatusRefreshFeedback.
	 */
	public void updateCameraFirmwareThenRefresh() {
		_installer.updateCameraFirmware(new VisionInstallerFeedbackSafe() {
			@Override
			public void onResultSafe(List<InstallerFeedback> results) {
				_installer.removeObserver(this);
				notifyCameraFirmwareThenRefresh(results);
			}
		});
	}
    
	private void notifySystemStatusRefresh(List<InstallerFeedback> results) {
		for (InstallationDashboardServiceObserver observer : getObservers()) {
			observer.onSystemStatusRefresh(results);
		}
	}

	private void notifyCameraFirmwareThenRefresh(List<InstallerFeedback> conditionsResult) {
		for (InstallationDashboardServiceObserver observer : getObservers()) {
			observer.onCameraFirmwareThenRefresh(conditionsResult);
		}
	}

	private void notifyXmlRpcDaemonStateChange(boolean isRunning, int errorCode) {
		for (InstallationDashboardServiceObserver observer : getObservers()) {
			observer.onXmlRpcDaemonStateChange(isRunning, errorCode);
		}
	}
   
	private void notifyVisionServerDaemonError(int errorCode) {
		for (InstallationDashboardServiceObserver observer : getObservers()) {
			observer.onVisionServerDaemonError(errorCode);
		}
	}

	private void notifyFirmwareVersionReceived(String cameraFirmwareVersion) {
		for (InstallationDashboardServiceObserver observer : getObservers()) {
			observer.onFirmwareVersionReceived(cameraFirmwareVersion);
		}
	}

	private void notifyFirmwareVersionFetchFailed(String cameraFirmwareVersion) {
		for (InstallationDashboardServiceObserver observer : getObservers()) {
			observer.onFirmwareVersionFetchFailed(cameraFirmwareVersion);
		}
	}
   
	/**
	 * isRunning is true only for RUNNING; ERROR and every other state are reported as not running,
	 * along with the error code.
	 */
	private class DaemonXmlRpcServerObserver extends DaemonObserverAdapter {
		@Override
		public void stateChangedSafe(int errorCode, DaemonContribution.State state) {
			boolean isRunning = ((state == DaemonContribution.State.RUNNING));
			notifyXmlRpcDaemonStateChange(isRunning, errorCode);
		}
	}
	
	/**
	 * Only the ERROR state is forwarded; other vision server daemon transitions produce no event
	 * here.
	 */
	private class DaemonVisionServerObserver extends DaemonObserverAdapter {

		@Override
		public void stateChangedSafe(int errorCode, DaemonContribution.State state) {
			if (state == DaemonContribution.State.ERROR) {
				notifyVisionServerDaemonError(errorCode);
			}
		}
	}
	
	
	/**
	 * Resolves the script path inside the bundle's data area and runs it on the calling thread
	 * until it exits. The exit code is ignored, and start or interrupt failures are only logged.
	 */
	public void startPhotoniqCenter()
	{	
		try {
			String command = FrameworkUtil.getBundle(this.getClass()).getBundleContext().getDataFile("com/albevan/urcap/vision/daemon/photoniqcenter.sh").getAbsolutePath();
			Process process = new ProcessBuilder(command).start();
			waitForEndOfProcess(process);
		} catch (IOException e) {
			getLogger().error("IOException while starting photoniq center", e);
		} catch (InterruptedException e) {
			getLogger().error("InterruptedException while running photoniq center", e);
		}
		
	}
	
	// Drains both output streams while waiting so the process cannot block on a full pipe.
	private int waitForEndOfProcess(Process p) throws InterruptedException {
		StreamGobbler errorGobbler = new StreamGobbler(p.getErrorStream());
		StreamGobbler outputGobbler = new StreamGobbler(p.getInputStream());
		errorGobbler.start();
		outputGobbler.start();
		// Waits for the exit first, then joins both gobblers so all remaining output is consumed
		// before returning.
		int exitCode = p.waitFor();
		errorGobbler.join();
		outputGobbler.join();

		return exitCode;
	}

}
