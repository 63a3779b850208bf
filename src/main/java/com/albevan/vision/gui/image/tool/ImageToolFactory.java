/*
 * Creates image tools from a requested concrete class. Two tool types come from injected Guice
 * providers. The machine-vision and camera-settings controllers are built directly with a new view
 * and the caller's CameraService. The warning and info panels are built with no arguments.
 */
package com.albevan.vision.gui.image.tool;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.albevan.vision.gui.image.tool.cameraSetting.CameraSettingsView;
import com.albevan.vision.gui.image.tool.cameraSetting.CameraSettingsViewController;
import com.albevan.vision.gui.image.tool.infoPanel.InfoPanelViewController;
import com.albevan.vision.gui.image.tool.machineVision.MachineVisionControlView;
import com.albevan.vision.gui.image.tool.machineVision.MachineVisionControlViewController;
import com.albevan.vision.gui.image.tool.robotMotion.MoveRobotViewController;
import com.albevan.vision.gui.image.tool.warningPanel.WarningPanel;
import com.albevan.vision.gui.view.meter.ScoreMeterViewController;
import com.albevan.vision.gui.wizard.service.CameraService;

public class ImageToolFactory {
    private final Provider<MoveRobotViewController> _moveRobotViewControllerProvider;
    private final Provider<ScoreMeterViewController> _scoreMeterViewControllerProvider;


    /**
     * Providers are injected instead of instances, so neither controller is created until
     * createTool asks for one.
     */
    @Inject
    public ImageToolFactory(final Provider<MoveRobotViewController> moveRobotViewControllerProvider,
                            final Provider<ScoreMeterViewController> scoreMeterViewControllerProvider) {

        _moveRobotViewControllerProvider = moveRobotViewControllerProvider;
        _scoreMeterViewControllerProvider = scoreMeterViewControllerProvider;
    }


    /**
     * Matching uses exact class equality, so a subclass of a listed type, or any unlisted type,
     * returns null and callers must handle it. Only the machine-vision and camera-settings
     * branches use cameraService.
     */
    public <T extends ImageTool> ImageTool createTool(Class<T> clazz, CameraService cameraService) {

        ImageTool tool = null;
        if (clazz.equals(MoveRobotViewController.class)) {
            // Provider.get leaves it to the injector's binding scope whether each call yields a
            // new controller or a shared one.
            tool = _moveRobotViewControllerProvider.get();
        }
        else if (clazz.equals(ScoreMeterViewController.class)) {
            tool = _scoreMeterViewControllerProvider.get();
        }
        else if (clazz.equals(MachineVisionControlViewController.class)) {
            tool = new MachineVisionControlViewController(new MachineVisionControlView(), cameraService);
        }
        else if (clazz.equals(CameraSettingsViewController.class)) {
            tool = new CameraSettingsViewController(new CameraSettingsView(), cameraService);
        }
        else if (clazz.equals(WarningPanel.class)){
            tool = new WarningPanel();
        }
        else if (clazz.equals(InfoPanelViewController.class)) {
            tool = new InfoPanelViewController();
        }
        return tool;
    }
}
