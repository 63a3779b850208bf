/*
 * Holds the icon path sets for action buttons, all found in one classpath folder. Most constants
 * hand a base name to createButtonIconPathProvider, which pairs it with that folder in a
 * BaseButtonIconPathProvider, and the result is wrapped in a ButtonIconPathSet. A few instead pass
 * one complete file path through ResourcePath. The trailing ResourcePath constants are single
 * images rather than button sets. All values are built once, when the class is first initialized.
 */
package com.albevan.vision.gui.resources.icons;

import com.albevan.vision.gui.resources.icons.base.BaseButtonIconPathProvider;
import com.albevan.vision.gui.resources.icons.base.ButtonIconPathSet;
import com.albevan.vision.gui.resources.icons.base.ResourcePath;

public class ActionsIconPathSets {

    /**
     * For the direct paths below the trailing slash matters, since file names are concatenated
     * onto it: BUTTONS_PATH + "gripper.png" gives "/icons/action/buttons/gripper.png".
     */
    private static final String BUTTONS_PATH = "/icons/action/buttons/";

    /**
     * Public so other code can build further sets from this same folder; the constants below pass
     * base names without a file extension.
     */
    public static BaseButtonIconPathProvider createButtonIconPathProvider(String name) {
        return new BaseButtonIconPathProvider(BUTTONS_PATH, name);
    }

    /**
     * The base name need not match the constant: ACCEPT uses "check", and the camera sets below
     * likewise use "camera", "camera_60" and similar names.
     */
    public static final ButtonIconPathSet ACCEPT = new ButtonIconPathSet(createButtonIconPathProvider("check"));
    public static final ButtonIconPathSet REJECT = new ButtonIconPathSet(createButtonIconPathProvider("reject"));
    public static final ButtonIconPathSet SAVE = new ButtonIconPathSet(createButtonIconPathProvider("save"));
    public static final ButtonIconPathSet MOVE = new ButtonIconPathSet(createButtonIconPathProvider("move"));
    public static final ButtonIconPathSet CANCEL_MOVE = new ButtonIconPathSet(createButtonIconPathProvider("cancel_move"));
    public static final ButtonIconPathSet SET_REFERENCE = new ButtonIconPathSet(createButtonIconPathProvider("set_reference"));
    public static final ButtonIconPathSet SET_REFERENCE_60 = new ButtonIconPathSet(createButtonIconPathProvider("set_reference_60"));
    public static final ButtonIconPathSet CAMERA_WHITE_WITH_BLUE_BACKGROUND = new ButtonIconPathSet(createButtonIconPathProvider("camera"));
    public static final ButtonIconPathSet CAMERA_WHITE_WITH_ALPHA_BACKGROUND = new ButtonIconPathSet(createButtonIconPathProvider("camera_60"));
    public static final ButtonIconPathSet CAMERA_WHITE = new ButtonIconPathSet(createButtonIconPathProvider("camera_white"));
    public static final ButtonIconPathSet CAMERA_WHITE_BACK = new ButtonIconPathSet(createButtonIconPathProvider("camera_white_back"));
    public static final ButtonIconPathSet ALIGN_PLANE = new ButtonIconPathSet(createButtonIconPathProvider("align_plane"));
    public static final ButtonIconPathSet ALIGN_TAG = new ButtonIconPathSet(createButtonIconPathProvider("align_tag"));
    public static final ButtonIconPathSet LIVE_CAMERA = new ButtonIconPathSet(createButtonIconPathProvider("live_camera"));
    /**
     * GRIPPER and TEST_CONNECTION take one ready-made file path instead of a provider, so the file
     * name must be exact, including the .png extension.
     */
    public static final ButtonIconPathSet GRIPPER = new ButtonIconPathSet(new ResourcePath(BUTTONS_PATH + "gripper.png"));

    public static final ButtonIconPathSet TEST_CONNECTION = new ButtonIconPathSet(new ResourcePath(BUTTONS_PATH + "connection.png"));
    public static final ButtonIconPathSet ZOOM_IN = new ButtonIconPathSet(createButtonIconPathProvider("zoom_in"));
    public static final ButtonIconPathSet ZOOM_OUT = new ButtonIconPathSet(createButtonIconPathProvider("zoom_out"));
    public static final ButtonIconPathSet SELECTION_AUTO = new ButtonIconPathSet(createButtonIconPathProvider("selection_auto"));
    public static final ButtonIconPathSet SELECTION_MANUAL = new ButtonIconPathSet(createButtonIconPathProvider("selection_manual"));
    public static final ButtonIconPathSet COORDINATES = new ButtonIconPathSet(createButtonIconPathProvider("coordinates"));
    public static final ButtonIconPathSet REFRESH = new ButtonIconPathSet(createButtonIconPathProvider("refresh"));
    public static final ButtonIconPathSet RESET = new ButtonIconPathSet(createButtonIconPathProvider("reset"));
    public static final ButtonIconPathSet SET_OBJECT = new ButtonIconPathSet(createButtonIconPathProvider("set_object"));
    public static final ButtonIconPathSet MODIFY_OBJECT = new ButtonIconPathSet(createButtonIconPathProvider("modify_object"));
    public static final ButtonIconPathSet RESET_REFERENCE = new ButtonIconPathSet(createButtonIconPathProvider("reset_reference"));
    public static final ButtonIconPathSet DELETE = new ButtonIconPathSet(createButtonIconPathProvider("delete"));
    public static final ButtonIconPathSet ADD = new ButtonIconPathSet(createButtonIconPathProvider("plus"));
    /**
     * Shares the base name "cancel_move" with CANCEL_MOVE, so both sets refer to the same files
     * and replacing those files changes both buttons.
     */
    public static final ButtonIconPathSet IGNORE_SNAPSHOT = new ButtonIconPathSet(createButtonIconPathProvider("cancel_move"));
    public static final ButtonIconPathSet SETTINGS = new ButtonIconPathSet(createButtonIconPathProvider("settings"));

    /**
     * Single images in the same folder, held as plain ResourcePath values rather than button sets;
     * for example GO_TO_SNAPSHOT is "/icons/action/buttons/move_small.png".
     */
    public static final ResourcePath GO_TO_SNAPSHOT = new ResourcePath(BUTTONS_PATH + "move_small.png");
    public static final ResourcePath CHANGE_CALIBRATION_ALPHA = new ResourcePath(BUTTONS_PATH + "change_calibration.png");
    public static final ResourcePath MOVE_ALPHA = new ResourcePath(BUTTONS_PATH + "move.png");
    public static final ResourcePath SETTINGS_ALPHA = new ResourcePath(BUTTONS_PATH + "settings.png");
    public static final ResourcePath HELP_ALPHA = new ResourcePath(BUTTONS_PATH + "help.png");
}
