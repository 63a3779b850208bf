/*
 * Swing panel that holds a JTabbedPane with five injected sub-views, fixed to the G5 installation
 * node resolution. The constructor stores the views, then setupComponents fixes the sizes, then
 * layoutContent installs the layout and adds each view at its InstallationTab index. Being a Guice
 * singleton, one panel is shared by everything that injects it. getInstallationTabPanel exposes
 * the pane so other code can read or change the selected tab.
 */
package com.albevan.vision.gui.tab;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.albevan.vision.gui.AlbevanVisionStyle;
import com.albevan.vision.gui.layoutManager.HorizontalBoxLayout;
import com.albevan.vision.gui.tab.camera.InstallationCameraView;
import com.albevan.vision.gui.tab.configuration.InstallationConfigurationView;
import com.albevan.vision.gui.tab.dashboard.InstallationDashboardView;
import com.albevan.vision.gui.tab.snapshot.CalibrationManagementView;
import com.albevan.vision.gui.view.panel.AlbevanPanel;
import com.albevan.vision.tag.definition.ui.tagManagement.TagManagementView;
import com.albevan.vision.ur.PolyscopeNodeResolution;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JTabbedPane;

@Singleton
public class InstallationTabView extends AlbevanPanel {
    /**
     * Created at field initialization, so it already exists when the constructor body configures
     * it.
     */
    private final JTabbedPane _installationTabPanel = new JTabbedPane();
    
    private final InstallationDashboardView               _installationDashboardView;
    private final InstallationCameraView                  _installationCameraView;
    private final CalibrationManagementView               _installationCalibrationView;
    private final InstallationConfigurationView           _installationConfigurationView;
    private final TagManagementView                       _tagManagementView;

    @Inject
    public InstallationTabView(InstallationDashboardView installationDashboardView,
                               InstallationCameraView installationCameraView,
                               CalibrationManagementView calibrationManagementView,
                               InstallationConfigurationView installationConfigurationView,
                               TagManagementView tagManagementView ) {
        this._installationTabPanel.setBackground(Color.white);
        
        this._installationDashboardView = installationDashboardView;
        this._installationCameraView = installationCameraView;
        this._installationCalibrationView = calibrationManagementView;
        this._installationConfigurationView = installationConfigurationView;
        this._tagManagementView = tagManagementView;
        // Both helpers use the view fields, so those fields must be assigned before these calls.
        // Sizing runs before the tabs are added.
        setupComponents();
        layoutContent();
    }

    public JTabbedPane getInstallationTabPanel() {
        return _installationTabPanel;
    }

    private void setupComponents() {
        // Minimum, preferred and maximum all equal the node resolution, which locks the panel to
        // that size under layouts that respect these hints.
        Dimension nodeResolution = PolyscopeNodeResolution.getG5InstallationNodeResolution();
        this.setMaximumSize(nodeResolution);
        this.setMinimumSize(nodeResolution);
        this.setPreferredSize(nodeResolution);

        // Only the dashboard view gets a preferred size here; the other views keep their own
        // sizing.
        this._installationDashboardView.setPreferredSize(nodeResolution);
        
        // Ensure default panel size, immune to changes in internal component sizes
        this._installationTabPanel.setMinimumSize(new Dimension(nodeResolution.width, nodeResolution.height));
        this._installationTabPanel.setPreferredSize(new Dimension(nodeResolution.width, nodeResolution.height));
        this._installationTabPanel.setMaximumSize(new Dimension(nodeResolution.width, nodeResolution.height));
    }

    private void layoutContent() {
        HorizontalBoxLayout horizontalBoxLayout = new HorizontalBoxLayout();
        // Zero margins let the tabbed pane fill the panel edge to edge.
        horizontalBoxLayout.setMargins(0, 0, 0, 0);
        this.setLayout(horizontalBoxLayout);
        
        // JTabbedPane.add(Component, int) inserts at the given index. Adding in ascending order 0
        // to 4 leaves each view at its enum index, so a selected index converts back with
        // InstallationTab.valueOf.
        _installationTabPanel.add(this._installationDashboardView, InstallationTab.DASHBOARD.getIndex());
        _installationTabPanel.add(this._installationCameraView, InstallationTab.CAMERA.getIndex());
        _installationTabPanel.add(this._installationCalibrationView, InstallationTab.CALIBRATION_MANAGEMENT.getIndex());
        _installationTabPanel.add(this._tagManagementView, InstallationTab.TAG_MANAGEMENT.getIndex());
        _installationTabPanel.add(this._installationConfigurationView, InstallationTab.CONFIGURATION.getIndex());
        
        // The pane and the panel are both non-opaque, so whatever lies behind them shows through
        // the areas they do not paint.
        _installationTabPanel.setOpaque(false);
        _installationTabPanel.setBackground(AlbevanVisionStyle.ALBEVAN_VERY_LIGHT_GRAY);
        this.setOpaque(false);
        
        // The tabbed pane is the panel's only child, placed by the horizontal layout set above.
        this.add(_installationTabPanel);
    }
}
