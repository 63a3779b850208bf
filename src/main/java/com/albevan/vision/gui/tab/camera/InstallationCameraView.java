/*
 * Builds the camera tab's view: an image view that is at least 320 by 240 pixels, prefers 640 by
 * 480 and grows no larger, shows a default camera image and overlays the machine vision control
 * view at the top left and a frames-per-second label at the top right. The constructor styles the
 * components before laying them out, and the controller later drives the label's text and
 * visibility.
 */
package com.albevan.vision.gui.tab.camera;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.albevan.vision.gui.AlbevanVisionStyle;
import com.albevan.vision.gui.image.tool.machineVision.MachineVisionControlView;
import com.albevan.vision.gui.layoutManager.CompassLayout;
import com.albevan.vision.gui.layoutManager.HorizontalBoxLayout;
import com.albevan.vision.gui.wizard.view.base.BaseCameraView;
import com.albevan.vision.i18n.VisionI18nManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;

@Singleton
public class InstallationCameraView extends BaseCameraView {
    /**
     * The preferred size of this UI
     */
    private static final Dimension INSTALLATION_CAMERA_VIEW_DIMENSION = new Dimension(640, 480);

    /**
     * The title which will appear on this view on its tab
     */
    private static final String TAB_NAME = VisionI18nManager.translate("CameraHome.Camera.TabName");

    /**
     * The machine vision control view
     */
    private final MachineVisionControlView _machineVisionControlView;
    /**
     * Shows the rounded frame rate as bold yellow 18-point text; it starts as "0".
     */
    private JLabel _fpsCountLabel;

    @Inject
    public InstallationCameraView() {
        _machineVisionControlView = new MachineVisionControlView();
        _fpsCountLabel = new JLabel("0");
        // Both components must be created before this point, since setupComponents styles the
        // label and layoutContent adds both components to the image view.
        setupComponents();
        layoutContent();
        setName(TAB_NAME);
        setBackground(AlbevanVisionStyle.ALBEVAN_VERY_LIGHT_GRAY);
    }

    /**
     * Get the view of camera control
     *
     * @return the control view
     */
    public MachineVisionControlView getMachineVisionControlView() {
        return _machineVisionControlView;
    }

    public void updateFPSCount(int fpsCount) {
        _fpsCountLabel.setText(String.valueOf(fpsCount));
    }

    public void setFPSCountLabelVisible(boolean visible) {
        _fpsCountLabel.setVisible(visible);
    }

    protected void setupComponents() {
        formatDisplayView();
        _fpsCountLabel.setOpaque(false);
        _fpsCountLabel.setFont(new Font(AlbevanVisionStyle.FONT_NAME, Font.BOLD, 18));
        _fpsCountLabel.setForeground(Color.YELLOW);
    }

    /*
     * format the display view
     */
    private void formatDisplayView() {
        // Preferred and maximum size are the same 640 by 480, so the image view can shrink down to
        // 320 by 240 but never grows past 640 by 480.
        Dimension nodeResolution = INSTALLATION_CAMERA_VIEW_DIMENSION;

        setComponentMinimumSize(getImageView(), 320, 240);
        setComponentPreferredSize(getImageView(), nodeResolution.width, nodeResolution.height);
        setComponentMaximumSize(getImageView(), nodeResolution.width, nodeResolution.height);

        getImageView().setImage(AlbevanVisionStyle.getDefaultCameraImage());
    }

    protected void layoutImageView() {
        // CompassLayout places each child by the string constraint given to add.
        getImageView().setLayout(new CompassLayout());
        getImageView().add(getMachineVisionControlView(), "north-west");
        getImageView().add(_fpsCountLabel, "north-east");
    }

    protected void layoutContent() {
        layoutImageView();

        HorizontalBoxLayout horizontalBoxLayout = new HorizontalBoxLayout();
        // Zero margins let the image view fill the whole base area.
        horizontalBoxLayout.setMargins(0, 0, 0, 0);
        setBaseLayout(horizontalBoxLayout);
        addBase(getImageView(), createDisplayViewSizePolicy2d());
    }
}
