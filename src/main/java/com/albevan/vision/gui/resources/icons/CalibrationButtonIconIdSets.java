/*
 * Collects the button icon sets for calibration screens, and takes every image path from
 * CalibrationButtonIconPathProvider. Sets built with three arguments get separate standard,
 * pressed and disabled paths from matching getters. Sets built with one argument get either a
 * single ResourcePath or a provider built from a base name in the calibration folder. Every
 * constant is created once, when the class is first initialized.
 */
package com.albevan.vision.gui.resources.icons;

import com.albevan.vision.gui.resources.icons.base.ButtonIconPathSet;

public class CalibrationButtonIconIdSets {

    /**
     * Each three-argument set here passes its paths in the same order: standard, then pressed,
     * then disabled. Keep that order when adding one so it matches the others.
     */
    public static final ButtonIconPathSet ACCEPT = new ButtonIconPathSet(CalibrationButtonIconPathProvider.getAcceptStandard(),
            CalibrationButtonIconPathProvider.getAcceptPressed(),
            CalibrationButtonIconPathProvider.getAcceptDisabled());
    public static final ButtonIconPathSet CALIBRATE = new ButtonIconPathSet(CalibrationButtonIconPathProvider.getCalibrateStandard(),
            CalibrationButtonIconPathProvider.getCalibratePressed(),
            CalibrationButtonIconPathProvider.getCalibrateDisabled());
    /**
     * Only one image, "Reject.png", backs this set; no separate pressed or disabled files are
     * named for it.
     */
    public static final ButtonIconPathSet RECALIBRATE = new ButtonIconPathSet(CalibrationButtonIconPathProvider.getRecalibrate());

    public static final ButtonIconPathSet CALIBRATE_CANCEL = new ButtonIconPathSet(CalibrationButtonIconPathProvider.getCalibrateCancelStandard(),
            CalibrationButtonIconPathProvider.getCalibrateCancelPressed(),
            CalibrationButtonIconPathProvider.getCalibrateCancelDisabled());
    public static final ButtonIconPathSet ADD_CALIBRATION = new ButtonIconPathSet(CalibrationButtonIconPathProvider.getAddCalibrationStandard(),
            CalibrationButtonIconPathProvider.getAddCalibrationPressed(),
            CalibrationButtonIconPathProvider.getAddCalibrationDisabled());
    public static final ButtonIconPathSet TRASH = new ButtonIconPathSet(CalibrationButtonIconPathProvider.getTrashStandard(),
            CalibrationButtonIconPathProvider.getTrashPressed(),
            CalibrationButtonIconPathProvider.getTrashDisabled());
    public static final ButtonIconPathSet EDIT = new ButtonIconPathSet(CalibrationButtonIconPathProvider.getEditStandard(),
            CalibrationButtonIconPathProvider.getEditPressed(),
            CalibrationButtonIconPathProvider.getEditDisabled());
    /**
     * These four go through createButtonIconPathProvider with a base name, so their files sit in
     * "/image/calibration/" and are named by the provider, not by explicit getters.
     */
    public static final ButtonIconPathSet EDIT_ALL_TAG = new ButtonIconPathSet(CalibrationButtonIconPathProvider.createButtonIconPathProvider("edit_tag"));
    /**
     * Uses the same base name "move" as ActionsIconPathSets.MOVE but a different folder, so the
     * two sets refer to different files.
     */
    public static final ButtonIconPathSet MOVE_TO = new ButtonIconPathSet(CalibrationButtonIconPathProvider.createButtonIconPathProvider("move"));
    public static final ButtonIconPathSet CHANGE_CALIBRATION = new ButtonIconPathSet(CalibrationButtonIconPathProvider.createButtonIconPathProvider("change_calibration"));
    /**
     * Built from the base name "copy" through the provider, not from the getCopy getters and their
     * Copy_*.png files.
     */
    public static final ButtonIconPathSet COPY = new ButtonIconPathSet(CalibrationButtonIconPathProvider.createButtonIconPathProvider("copy"));

    public static final ButtonIconPathSet SAVE_SNAPSHOT_POSITION = new ButtonIconPathSet(CalibrationButtonIconPathProvider.getSaveSnapshotPositionStandard(),
            CalibrationButtonIconPathProvider.getSaveSnapshotPositionPressed(),
            CalibrationButtonIconPathProvider.getSaveSnapshotPositionDisabled());
    public static final ButtonIconPathSet HELP = new ButtonIconPathSet(CalibrationButtonIconPathProvider.getHelpStandard(),
            CalibrationButtonIconPathProvider.getHelpPressed(),
            CalibrationButtonIconPathProvider.getHelpDisabled());

    /**
     * Each remaining set wraps one path from a single getter. UPDATE_CALIBRATION calls
     * updateCalibration, which only returns a path and changes nothing.
     */
    public static final ButtonIconPathSet ALIGN_TO_AXIS = new ButtonIconPathSet(CalibrationButtonIconPathProvider.getAlignToAxis());
    public static final ButtonIconPathSet ALIGN_OVER = new ButtonIconPathSet(CalibrationButtonIconPathProvider.getAlignOver());
    public static final ButtonIconPathSet UPDATE_CALIBRATION = new ButtonIconPathSet(CalibrationButtonIconPathProvider.updateCalibration());
    public static final ButtonIconPathSet SHOW_GRID = new ButtonIconPathSet(CalibrationButtonIconPathProvider.getShowGrid());
    public static final ButtonIconPathSet HIDE_GRID = new ButtonIconPathSet(CalibrationButtonIconPathProvider.getHideGrid());
    public static final ButtonIconPathSet SAVE = new ButtonIconPathSet(CalibrationButtonIconPathProvider.getSave());
    public static final ButtonIconPathSet SAVE_SMALL = new ButtonIconPathSet(CalibrationButtonIconPathProvider.getSaveSmall());
    public static final ButtonIconPathSet OK = new ButtonIconPathSet(CalibrationButtonIconPathProvider.getOk());
}
