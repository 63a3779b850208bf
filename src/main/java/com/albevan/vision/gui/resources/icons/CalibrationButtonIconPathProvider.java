/*
 * Supplies the image paths for calibration buttons, all kept in one classpath folder. Each public
 * getter names one file and passes it to the private helper, which hands the folder and the file
 * name to the inherited getFullResourcePath. Most buttons come as a standard, pressed and disabled
 * triple. createButtonIconPathProvider instead returns a provider for the same folder, for sets
 * named by a base name. Everything is static, and the folder constant is the only state.
 */
package com.albevan.vision.gui.resources.icons;

import com.albevan.vision.gui.resources.icons.base.BaseButtonIconPathProvider;
import com.albevan.vision.gui.resources.icons.base.BaseResourcePathProvider;
import com.albevan.vision.gui.resources.icons.base.ResourcePath;

public class CalibrationButtonIconPathProvider extends BaseResourcePathProvider {

    /**
     * This is the same folder literal that CalibrationLabelIconPathProvider uses, so button and
     * label images share one directory and need distinct file names.
     */
    private static final String CALIBRATION_BUTTON_ICON_COMMON_PATH = "/image/calibration/";

    /**
     * The Calibrate triple shows the pattern used by several triples here: a standard file, a
     * "Pale" file for pressed and a "Gris" file for disabled.
     */
    public static ResourcePath getCalibrateStandard() {
        return getFullCalibrationButtonIconPath("Calibrate-Bleu.png");
    }

    public static ResourcePath getCalibratePressed() {
        return getFullCalibrationButtonIconPath("Calibrate-BleuPale.png");
    }

    public static ResourcePath getCalibrateDisabled() {
        return getFullCalibrationButtonIconPath("Calibrate-Gris.png");
    }

    public static ResourcePath getCalibrateCancelStandard() {
        return getFullCalibrationButtonIconPath("Cancel-Rouge.png");
    }

    public static ResourcePath getCalibrateCancelPressed() {
        return getFullCalibrationButtonIconPath("Cancel-RougePale.png");
    }

    public static ResourcePath getCalibrateCancelDisabled() {
        return getFullCalibrationButtonIconPath("Cancel-Gris.png");
    }

    /**
     * Reject.png has no pressed or disabled counterpart; CalibrationButtonIconIdSets.RECALIBRATE
     * wraps it on its own.
     */
    public static ResourcePath getRecalibrate() {
        return getFullCalibrationButtonIconPath("Reject.png");
    }

    public static ResourcePath getTrashStandard() {
        return getFullCalibrationButtonIconPath("Poubelle-Bleu.png");
    }

    public static ResourcePath getTrashPressed() {
        return getFullCalibrationButtonIconPath("Poubelle-BleuPale.png");
    }

    /**
     * The disabled trash file is spelled "Poubelle-Grise.png", not with the "-Gris" ending of the
     * other triples, and the name must match the resource exactly.
     */
    public static ResourcePath getTrashDisabled() {
        return getFullCalibrationButtonIconPath("Poubelle-Grise.png");
    }

    public static ResourcePath getEditStandard() {
        return getFullCalibrationButtonIconPath("Edit-Bleu.png");
    }

    public static ResourcePath getEditPressed() {
        return getFullCalibrationButtonIconPath("Edit-BleuPale.png");
    }

    public static ResourcePath getEditDisabled() {
        return getFullCalibrationButtonIconPath("Edit-Gris.png");
    }

    /**
     * Add and Copy use the suffixes _Blue, _LTBlue and _Gray, and Accept uses Next_Blue,
     * Next_Pale_Blue and Next_Gris, so each file name must be copied exactly rather than derived
     * from a pattern.
     */
    public static ResourcePath getAddCalibrationStandard() {
        return getFullCalibrationButtonIconPath("Calibration_Add_Blue.png");
    }

    public static ResourcePath getAddCalibrationPressed() {
        return getFullCalibrationButtonIconPath("Calibration_Add_LTBlue.png");
    }

    public static ResourcePath getAddCalibrationDisabled() {
        return getFullCalibrationButtonIconPath("Calibration_Add_Gray.png");
    }

    public static ResourcePath getCopyStandard() {
        return getFullCalibrationButtonIconPath("Copy_Blue.png");
    }

    public static ResourcePath getCopyPressed() {
        return getFullCalibrationButtonIconPath("Copy_LTBlue.png");
    }

    public static ResourcePath getCopyDisabled() {
        return getFullCalibrationButtonIconPath("Copy_Gray.png");
    }

    public static ResourcePath getAcceptStandard() {
        return getFullCalibrationButtonIconPath("Next_Blue.png");
    }

    public static ResourcePath getAcceptPressed() {
        return getFullCalibrationButtonIconPath("Next_Pale_Blue.png");
    }

    public static ResourcePath getAcceptDisabled() {
        return getFullCalibrationButtonIconPath("Next_Gris.png");
    }

    /**
     * The case differs here: "Save-bleu.png" is lowercase, while the file below is "Save.png".
     * Classpath lookups inside a JAR are case-sensitive, so the exact spelling matters.
     */
    public static ResourcePath getSaveSnapshotPositionStandard() {
        return getFullCalibrationButtonIconPath("Save-bleu.png");
    }

    public static ResourcePath getSaveSnapshotPositionPressed() {
        return getFullCalibrationButtonIconPath("Save-bleupale.png");
    }

    public static ResourcePath getSaveSnapshotPositionDisabled() {
        return getFullCalibrationButtonIconPath("Save-gris.png");
    }

    public static ResourcePath getHelpStandard() {
        return getFullCalibrationButtonIconPath("Help-Bleu.png");
    }

    public static ResourcePath getHelpPressed() {
        return getFullCalibrationButtonIconPath("Help-BleuPale.png");
    }

    public static ResourcePath getHelpDisabled() {
        return getFullCalibrationButtonIconPath("Help-Gris.png");
    }

    public static ResourcePath getAlignToAxis() {
        return getFullCalibrationButtonIconPath("AlignToAxis.png");
    }

    /**
     * Returns the larger "AlignToAxis_big.png" variant of the getAlignToAxis image.
     */
    public static ResourcePath geBigAlignToAxis() {
        return getFullCalibrationButtonIconPath("AlignToAxis_big.png");
    }

    public static ResourcePath getAlignOver() {
        return getFullCalibrationButtonIconPath("GoOver.png");
    }

    /**
     * Despite its name, it only returns the path of "UpdateCalibration.png" and touches no
     * calibration.
     */
    public static ResourcePath updateCalibration() {
        return getFullCalibrationButtonIconPath("UpdateCalibration.png");
    }

    public static ResourcePath getShowGrid() {
        return getFullCalibrationButtonIconPath("ShowGrid.png");
    }

    public static ResourcePath getHideGrid() {
        return getFullCalibrationButtonIconPath("HideGrid.png");
    }

    public static ResourcePath getSave() {
        return getFullCalibrationButtonIconPath("Save.png");
    }
    
    public static ResourcePath getSaveSmall() {
        return getFullCalibrationButtonIconPath("save_small.png");
    }

    public static ResourcePath getOk() {
        return getFullCalibrationButtonIconPath("Ok.png");
    }

    /**
     * Lets CalibrationButtonIconIdSets build sets such as EDIT_ALL_TAG and COPY from a base name
     * in this folder instead of from three explicit getters.
     */
    public static BaseButtonIconPathProvider createButtonIconPathProvider(String name) {
        return new BaseButtonIconPathProvider(CALIBRATION_BUTTON_ICON_COMMON_PATH, name);
    }
    
    /**
     * Joins the folder constant with a file name in one place; every public getter in this class
     * goes through it.
     */
    private static ResourcePath getFullCalibrationButtonIconPath(String fileName) {
        return getFullResourcePath(CALIBRATION_BUTTON_ICON_COMMON_PATH, fileName);
    }
}
