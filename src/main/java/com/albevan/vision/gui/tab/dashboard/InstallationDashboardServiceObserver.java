/*
 * Callbacks the dashboard service fires: installer result lists, XML-RPC daemon running state with
 * error code, vision server daemon errors, and the camera firmware version or a failed fetch.
 */
package com.albevan.vision.gui.tab.dashboard;

import com.albevan.vision.base.BaseServiceObserver;
import com.albevan.vision.scripts.InstallerFeedback;

import java.util.List;

public interface InstallationDashboardServiceObserver extends BaseServiceObserver {

	public void onSystemStatusRefresh(List<InstallerFeedback> results);
	public void onCameraFirmwareThenRefresh(List<InstallerFeedback> conditionsResult);
	public void onXmlRpcDaemonStateChange(boolean isRunning, int errorCode); 
	public void onVisionServerDaemonError(int errorCode);
	public void onFirmwareVersionReceived(String cameraFirmwareVersion);
	public void onFirmwareVersionFetchFailed(String cameraFirmwareVersion);
}
