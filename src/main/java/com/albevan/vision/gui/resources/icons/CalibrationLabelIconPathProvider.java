/*
 * Supplies the image paths for calibration labels, such as grids, smileys, robot illustrations and
 * tag reticles. Each public getter names one file and routes it through the private helper to the
 * inherited getFullResourcePath, together with the shared folder.
 */
package com.albevan.vision.gui.resources.icons;

import com.albevan.vision.gui.resources.icons.base.BaseResourcePathProvider;
import com.albevan.vision.gui.resources.icons.base.ResourcePath;

public class CalibrationLabelIconPathProvider extends BaseResourcePathProvider {

    /**
     * This has the same value as the button provider's folder, so label and button images sit side
     * by side and their file names must not collide.
     */
    private static final String CALIBRATION_LABEL_ICON_COMMON_PATH = "/image/calibration/";

    public static ResourcePath getGrid() {
        return getFullCalibrationLabelIconPath("Feuille-carres-noir-blanc.png");
    }

    public static ResourcePath getSmiley() {
        return getFullCalibrationLabelIconPath("Smiley.png");
    }

    public static ResourcePath getSmileyNot() {
        return getFullCalibrationLabelIconPath("Smiley-Not.png");
    }

    public static ResourcePath getGridContourBad() {
        return getFullCalibrationLabelIconPath("Grid-Contours-Bad.png");
    }

    public static ResourcePath getGridContourGood() {
        return getFullCalibrationLabelIconPath("Grid-Contours-Good.png");
    }

    public static ResourcePath getValidationGradient() {
        return getFullCalibrationLabelIconPath("Validation-Gradient.png");
    }

    public static ResourcePath getRobotObjects() {
        return getFullCalibrationLabelIconPath("Robot-objects.png");
    }

    public static ResourcePath getRobotWorkplane() {
        return getFullCalibrationLabelIconPath("Robot-workplane.png");
    }

    public static ResourcePath getRobotGrid() {
        return getFullCalibrationLabelIconPath("Robot-grid.png");
    }

    /**
     * The small and large reticles are separate files, so each size is picked by calling its own
     * getter.
     */
    public static ResourcePath getSmallTagReticle() {
        return getFullCalibrationLabelIconPath("tag_reticle_small.png");
    }

    public static ResourcePath getLargeTagReticle() {
        return getFullCalibrationLabelIconPath("tag_reticle_large.png");
    }

    /**
     * Private, so every path handed out by this class carries the folder prefix.
     */
    private static ResourcePath getFullCalibrationLabelIconPath(String fileName) {
        return getFullResourcePath(CALIBRATION_LABEL_ICON_COMMON_PATH, fileName);
    }
}
