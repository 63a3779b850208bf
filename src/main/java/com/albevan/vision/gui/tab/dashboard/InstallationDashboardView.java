/*
 * Builds the dashboard tab as a white Swing panel. At the top is a bordered global status banner.
 * Below it sit a control panel of daemon, firmware, refresh and troubleshoot buttons with spinner
 * labels, a grid of check results and a grid of version lines. The view holds no logic: it exposes
 * its buttons and loading labels through getters so callers can attach listeners and toggle
 * visibility, and its setters rewrite the banner and the grids. The constructor runs
 * setupComponents first for texts, icons and initial visibility, then nameComponents, then
 * layoutComponents, which places the configured components into the nested GridBagLayouts.
 */
package com.albevan.vision.gui.tab.dashboard;

import com.google.inject.Singleton;
import com.albevan.swing.label.JRLabel;
import com.albevan.vision.gui.button.ButtonLabel;
import com.albevan.vision.gui.font.FontUtils;
import com.albevan.vision.gui.resources.InstallationButtonIconPathSets;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.resources.icons.base.VisionLabelIconPathProvider;
import com.albevan.vision.gui.view.panel.GridPanel;
import com.albevan.vision.gui.view.panel.AlbevanPanel;
import com.albevan.vision.i18n.VisionI18nManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JSeparator;

@Singleton
public class InstallationDashboardView extends AlbevanPanel {

	/**
	 * Translated once at class initialization, so the tab name keeps the language active at that
	 * moment.
	 */
	private static final String TAB_NAME = VisionI18nManager.translate("CameraHome.Dashboard.TabName");
	
	/**
	 * Used as the banner label's minimum, maximum and preferred size in setupComponents.
	 */
	private static final Dimension GLOBAL_SYSTEM_STATUS_DIMENSION = new Dimension(1400, 40);
	
    private static final Color GLOBAL_SYSTEM_STATUS_OK_COLOR = new Color(0, 186, 0);
    private static final Color GLOBAL_SYSTEM_STATUS_PROBLEM_COLOR = Color.ORANGE;
    private static final int GLOBAL_SYSTEM_STATUS_LINE_THICKNESS = 2;
	private static final Color SEPARATOR_COLOR= new Color(235, 235, 235);
	
	private final ButtonLabel _updateCameraFirmwareButton = new ButtonLabel(
			InstallationButtonIconPathSets.UPDATE_CAMERA_FIRMWARE,
			ButtonLabel.ButtonAlignment.BUTTON_LEFT);
	private final ButtonLabel _troubleshootCameraButton = new ButtonLabel(
			InstallationButtonIconPathSets.TROUBLESHOOT_CAMERA,
			ButtonLabel.ButtonAlignment.BUTTON_RIGHT);
	private final ButtonLabel _startDaemonButton = new ButtonLabel(
			InstallationButtonIconPathSets.START_CAMERA,
			ButtonLabel.ButtonAlignment.BUTTON_LEFT);
	private final ButtonLabel _stopDaemonButton = new ButtonLabel(
			InstallationButtonIconPathSets.STOP_CAMERA,
			ButtonLabel.ButtonAlignment.BUTTON_LEFT);
	private final ButtonLabel _refreshButton = new ButtonLabel(
			InstallationButtonIconPathSets.REFRESH_SYSTEM_STATUS,
			ButtonLabel.ButtonAlignment.BUTTON_LEFT);
	private final AlbevanPanel _globalSystemStatusPanel = new AlbevanPanel();
	private final AlbevanPanel _installControlPanel = new AlbevanPanel();
	private final GridPanel<JRLabel> _dashboardGridPanel = new GridPanel<JRLabel>(5, 1, 0, 2);
	private final GridPanel<JRLabel> _systemVersionGridPanel = new GridPanel<JRLabel>(3, 1, 0, 1);
	private final JRLabel _globalSystemStatusLabel = new JRLabel();
	private final JRLabel _daemonLoadingLabel = new JRLabel();
	private final JRLabel _refreshLoadingLabel = new JRLabel();
	private final JRLabel _installLoadingLabel = new JRLabel();

	public InstallationDashboardView() {
		super();
		setupComponents();
		nameComponents();
		layoutComponents();
	}

	private void nameComponents() {
		_updateCameraFirmwareButton.setName("updateCameraFirmwareButton");
		_troubleshootCameraButton.setName("troubleshootCameraButton");
		_startDaemonButton.setName("startDaemonButton");
		_stopDaemonButton.setName("stopDaemonButton");
		_refreshButton.setName("refreshButton");
	}

	/**
	 * Clears the version grid, then adds one label per string; an empty list leaves the grid
	 * empty. populatePageView runs after the additions so the grid shows the new labels.
	 */
	public void addVersionInformation(ArrayList<String> versionsText) {

		_systemVersionGridPanel.clearComponents();

		for (String version : versionsText) {
			_systemVersionGridPanel.addComponent(new JRLabel(version));
		}

		_systemVersionGridPanel.populatePageView();
	}

	public ButtonLabel getRefreshButton() {
		return _refreshButton;
	}

	public ButtonLabel getTroubleshootCameraButton() {
		return _troubleshootCameraButton;
	}

	public ButtonLabel getUpdateCameraFirmwareButton() {
		return _updateCameraFirmwareButton;
	}

	public JLabel getInstallLoadingLabel() {
		return _installLoadingLabel;
	}

	public JLabel getRefreshLoadingLabel() {
		return _refreshLoadingLabel;
	}

	public JLabel getDaemonLoadingLabel() {
		return _daemonLoadingLabel;
	}

	public ButtonLabel getStartDaemonButton() {
		return _startDaemonButton;
	}

	public ButtonLabel getStopDaemonButton() {
		return _stopDaemonButton;
	}

	/**
	 * Widens the label to the panel's current preferred width at 40 px height, which
	 * setGlobalSystemStatusFailed does not do. The font is sized by FontUtils.formatFont for the
	 * message text, and the border turns green.
	 */
	public void setGlobalSystemStatusSucceeded(String statusMessage) {

		_globalSystemStatusLabel.setPreferredSize(new Dimension(this.getPreferredSize().width, 40));
		Font font = FontUtils.formatFont(_globalSystemStatusLabel, 5, 15, statusMessage);
		_globalSystemStatusLabel.setFont(font);
		_globalSystemStatusLabel.setText(statusMessage);
		_globalSystemStatusPanel.setBorder(BorderFactory.createLineBorder(GLOBAL_SYSTEM_STATUS_OK_COLOR, GLOBAL_SYSTEM_STATUS_LINE_THICKNESS));
	}
	
	/**
	 * The shown text is "<translated Down text> : <errorMessage>"; the banner border switches to
	 * orange.
	 */
	public void setGlobalSystemStatusFailed(String errorMessage) {
		String displayedMessage = 	VisionI18nManager.translate("CameraHome.Dashboard.SystemStatus.Down") 
										+ " : " + errorMessage;
		Font font = FontUtils.formatFont(_globalSystemStatusLabel, 5, 15, displayedMessage);
		_globalSystemStatusLabel.setFont(font);
		_globalSystemStatusLabel.setText(displayedMessage);
		_globalSystemStatusPanel.setBorder(BorderFactory.createLineBorder(GLOBAL_SYSTEM_STATUS_PROBLEM_COLOR, GLOBAL_SYSTEM_STATUS_LINE_THICKNESS));
	}
	
	/**
	 * Replaces the grid contents with one left-aligned error-icon label per failed check; an empty
	 * list leaves the grid blank.
	 */
	public void setDashboardFailedStatus(ArrayList<String> failedChecks) {
		
		_dashboardGridPanel.clearComponents();
		
		for (String failedCheck : failedChecks) {
			 JRLabel label = new JRLabel(failedCheck);
			 ResourceManager.formatLabel(label,VisionLabelIconPathProvider.getError(), failedCheck);
			 label.setHorizontalAlignment(JRLabel.LEFT);
			 _dashboardGridPanel.addComponent(label);
		 }
		
		_dashboardGridPanel.populatePageView();
	}
	
	/**
	 * Replaces the grid contents with a single left-aligned success label.
	 */
	public void setDashboardSuccessStatus(String runningMessage)	{
		
		_dashboardGridPanel.clearComponents();

    		JRLabel label = new JRLabel(runningMessage);
			 ResourceManager.formatLabel(label,VisionLabelIconPathProvider.getSuccess(), runningMessage);
			 label.setHorizontalAlignment(JRLabel.LEFT);
			 _dashboardGridPanel.addComponent(label);
		
		_dashboardGridPanel.populatePageView();
	}

	/**
	 * Appends without clearing, so it adds to whatever the last setDashboard call left. Each call
	 * adds another warning, and unlike the other rows this label keeps its default alignment.
	 */
	public void addNoScanCodeLicenseStatus(String runningMessage) {
		JRLabel label = new JRLabel(runningMessage);
		ResourceManager.formatLabel(label,VisionLabelIconPathProvider.getWarning(), runningMessage);
		_dashboardGridPanel.addComponent(label);
		_dashboardGridPanel.populatePageView();
	}
	
	private void setupComponents() {

		_updateCameraFirmwareButton.setText(VisionI18nManager
				.translate("CameraHome.Dashboard.UpdateFirmwareButton"));
			_troubleshootCameraButton.setText(VisionI18nManager.translate("CameraHome.Dashboard.TroubleshootButton"));
		_refreshButton.setText(VisionI18nManager
				.translate("CameraHome.Dashboard.RefreshStatusButton"));

		_startDaemonButton.setText(VisionI18nManager
				.translate("CameraHome.Dashboard.StartCameraButton"));
		_stopDaemonButton.setText(VisionI18nManager
				.translate("CameraHome.Dashboard.StopCameraButton"));

		// Start and stop begin disabled, and only start is visible; the two share one layout cell.
		_startDaemonButton.setEnabled(false);
		_stopDaemonButton.setEnabled(false);
		_startDaemonButton.setVisible(true);
		_stopDaemonButton.setVisible(false);

		_updateCameraFirmwareButton.setVisible(false);
		
		// All three spinners use the same animated wheel icon and stay hidden until an operation
		// shows them.
		ResourceManager.formatLabel(_daemonLoadingLabel, VisionLabelIconPathProvider.getAnimatedGifWheelMini24X24(), "");
		ResourceManager.formatLabel(_installLoadingLabel, VisionLabelIconPathProvider.getAnimatedGifWheelMini24X24(), "");
		ResourceManager.formatLabel(_refreshLoadingLabel, VisionLabelIconPathProvider.getAnimatedGifWheelMini24X24(), "");

		_daemonLoadingLabel.setVisible(false);
		_installLoadingLabel.setVisible(false);
		_refreshLoadingLabel.setVisible(false);
		
		// The banner starts with the green OK border before any status is set.
		_globalSystemStatusPanel.setBorder(BorderFactory.createLineBorder(GLOBAL_SYSTEM_STATUS_OK_COLOR, GLOBAL_SYSTEM_STATUS_LINE_THICKNESS));
			_globalSystemStatusLabel.setFont(new Font(_globalSystemStatusLabel.getFont().getFontName(), Font.BOLD, 14));
			_globalSystemStatusLabel.setMinimumSize(GLOBAL_SYSTEM_STATUS_DIMENSION);
			_globalSystemStatusLabel.setMaximumSize(GLOBAL_SYSTEM_STATUS_DIMENSION);
			_globalSystemStatusLabel.setPreferredSize(GLOBAL_SYSTEM_STATUS_DIMENSION);
			_globalSystemStatusLabel.setHorizontalAlignment(JRLabel.CENTER);
		_globalSystemStatusPanel.add(_globalSystemStatusLabel);

		// The troubleshoot button starts disabled and hidden.
		_troubleshootCameraButton.setEnabled(false);
		_troubleshootCameraButton.setVisible(false);

		setName(TAB_NAME);
		setBackground(Color.WHITE);
		setOpaque(true);
	}

	/**
	 * Control panel grid: row 0 holds daemon and firmware controls in column 0 and troubleshoot in
	 * column 1. Row 2 holds a separator across both columns, and row 3 holds refresh and its
	 * spinner. No component uses row 1.
	 */
	private void layoutInstallControlPanel() {

		_installControlPanel.setBackground(Color.WHITE);
		_installControlPanel.setLayout(new GridBagLayout());

		layoutDaemonAndFirmwareButtons();
		layoutRefreshButton();
		layoutTroubleshootButton();
	}

	private void layoutDaemonAndFirmwareButtons() {
		
		//row 0
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weighty = 0.1;
		gbc.weightx = 2;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0, 0, 5, 0);
		gbc.anchor = GridBagConstraints.FIRST_LINE_START;

		// All four components get identical constraints, so GridBagLayout stacks them in the same
		// cell at column 0, row 0, and they overlap rather than sit side by side.
		_installControlPanel.add(_daemonLoadingLabel, gbc);
		_installControlPanel.add(_startDaemonButton, gbc);
		_installControlPanel.add(_stopDaemonButton, gbc);

		_installControlPanel.add(_updateCameraFirmwareButton, gbc);
	}


	private void layoutTroubleshootButton() {

		//col 1, row 0
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.FIRST_LINE_END;
		// Column weights are 2 for column 0 and 5 here, so extra width splits 2:5; for example, 70
		// spare px gives 20 to column 0 and 50 to column 1.
		gbc.weightx = 5;
		gbc.weighty = 0.1;

		_installControlPanel.add(_troubleshootCameraButton, gbc);
		
	}
	
	private void layoutRefreshButton() {
		
		//row 2 * separator
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 2;
		gbc.gridx = 0;
		gbc.weighty = 2;
		// Spanning both columns with horizontal fill lets the separator run the full control panel
		// width.
		gbc.gridwidth = 2;
		gbc.insets = new Insets(5, 0, 10, 0);
		
		JSeparator separator = new JSeparator(JSeparator.HORIZONTAL);
		separator.setForeground(SEPARATOR_COLOR);
		gbc.anchor = GridBagConstraints.PAGE_START;
		gbc.fill = GridBagConstraints.HORIZONTAL;
			
		_installControlPanel.add(separator, gbc);
		
		//row 3
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.anchor = GridBagConstraints.FIRST_LINE_START;
		gbc.gridy = 3;
		gbc.weighty = 20;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.NONE;
		// The refresh button and its spinner share the same cell in row 3, just as the daemon
		// controls do in row 0.
		_installControlPanel.add(_refreshButton, gbc);
		_installControlPanel.add(_refreshLoadingLabel, gbc);
		
	}

	/**
	 * The outer panel stacks four rows in column 0. Row weights are 0, 1, 20 and 5, so the banner
	 * row gets no extra height and spare height splits 1:20:5; for example, 260 spare px gives 10,
	 * 200 and 50.
	 */
	private void layoutDashboardPanel() {

		setLayout(new GridBagLayout());

		//row 0
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 0, 0, 0);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.PAGE_START;
		gbc.weighty = 0.0;
		
		add(_globalSystemStatusPanel, gbc);

		//row 1
		gbc.gridy = 1;
		gbc.weighty = 1;
		
			gbc.weightx = 2;
		
		gbc.anchor = GridBagConstraints.CENTER;
		// The BOTH fill set here is not reset, so the dashboard and version grids in rows 2 and 3
		// also fill their cells.
		gbc.fill = GridBagConstraints.BOTH;
		add(_installControlPanel, gbc);

		//row 2
		gbc.gridy = 2;
		gbc.weightx = 2;
		gbc.weighty = 20;
		gbc.anchor = GridBagConstraints.LINE_START;
		add(_dashboardGridPanel, gbc);
		// With the grid non-opaque, its background is not painted and this panel's white
		// background shows through.
		_dashboardGridPanel.setOpaque(false);
		_dashboardGridPanel.setBackground(Color.WHITE);
		
		//row 3
		gbc.gridy = 3;
		gbc.weighty = 5;
		gbc.anchor = GridBagConstraints.LAST_LINE_START;
		add(_systemVersionGridPanel, gbc);
	}

	private void layoutComponents() {

		// The inner control panel is fully laid out before layoutDashboardPanel adds it to this
		// panel.
		layoutInstallControlPanel();
		layoutDashboardPanel();
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.gridx = 0;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.insets = new Insets(5, 5, 0, 5);
	
	}
}
