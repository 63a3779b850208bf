/*
 * Maps each user-facing dialog message to a numeric code and to the Source that reported it, and
 * renders the message text with that code attached. Button labels and dialog titles carry only
 * text, while error and information entries also carry a code, unique within their Source, under
 * which getTextFormatted looks them up. getText and getTextFormatted build the same text plus an
 * HTML-styled code line ("\n\n<html><small><em>Error code: [VS-7]</em></small>"), and getTextPlain
 * builds a one-line form. formatSecondErrorSource produces a second code fragment whose closing
 * html tag finishes the markup those two methods open, so it is appended after their output.
 */
package com.albevan.vision.base;

import java.util.EnumSet;
import java.util.Set;

/**
 * Constants use one of three constructor shapes: text only (Source URCAP_CAMERA, code -1), code
 * plus text (Source URCAP_CAMERA), or Source, code and text. The code plus its Source is what
 * getTextFormatted matches, so the same number may appear under different Sources without
 * conflict.
 */
public enum PopupMessage {
	
	// DIALOG BUTTONS
	CANCEL("Cancel"),
	/**
	 * The button labels take the text-only constructor, so they get code -1 and Source
	 * URCAP_CAMERA; getTextPlain on SAVE therefore returns "Save. Error code: [UCC--1]", and
	 * toString is the form that yields the bare label.
	 */
	SAVE("Save"),
	DEFINE("Define"),
	CLOSE("Close"),
	RESET("Reset"),
	
	// DIALOGS TITLES
	DELETE_SNAPSHOT_POSITION_OPTION("Delete Snapshot Position"),
	/**
	 * Dialog titles also use code -1, so a getTextFormatted(URCAP_CAMERA, -1) lookup matches the
	 * first declared -1 entry, CANCEL, because EnumSet iterates in declaration order.
	 */
	CLOSE_WIZARD_OPTION("Close the wizard"),
	UNINSTALL("Uninstall"),

	// INFORMATION POPUPS
	CONFIRM_DELETE_SNAPSHOT_POSITION(1, "Are you sure that you want to delete the Snapshot Position?"),
	/**
	 * CLOSING_WIZARD_CONFIRMATION and CLOSING_WIZARD_CALIBRATION_CONFIRMATION have identical text,
	 * so the user can tell them apart only by the appended code, 2 or 3.
	 */
	CLOSING_WIZARD_CONFIRMATION(2, "Closing the wizard will erase all modifications that were made.\n\nAre you sure that you want to close the wizard?"),
	CLOSING_WIZARD_CALIBRATION_CONFIRMATION(3, "Closing the wizard will erase all modifications that were made.\n\nAre you sure that you want to close the wizard?"),

	//AVAIBILTY ISSUES
	VISION_SERVER_CONNECTION_ERROR(4, "Unable to initialize Vision Server. Go to Installation tab > Camera > Dashboard for more information."), 
	/**
	 * Several entries from here on share the "Unable to initialize Vision Server" text; the
	 * appended code (for example UCC-5 against UCC-6) is the only visible difference between them.
	 */
	STREAM_VISION_DATA_FAILED(5, "Unable to initialize Vision Server. Go to Installation tab > Camera > Dashboard for more information."), 
	OPERATION_MODE_FAILED(6,"Unable to initialize Vision Server. Go to Installation tab > Camera > Dashboard for more information."), 
	VISION_MODEL_NULL(7, "An internal error occurred. Please contact Northwind support if the problem persists."), 
	NOT_AT_SNAPSHOT_POSITION(8, "Robot is not at Snapshot Position. Add Move instruction to Snapshot Position before Camera Locate node."), 
	AUTOCALIB_STATE_ENTER_FAILED(9, "Unable to initialize Vision Server. Go to Installation Tab > Camera Dashboard for more information."), 
	UNABLE_TO_SEND_REQUEST(10, "Unable to send request to Vision Server . Please contact Northwind support if the problem persists."),
	CALIBRATION_DATA_EMPTY(11, "An internal error occurred. Please contact Northwind support if the problem persists."),
	CONNECTING_ROBOT_FAILED(12, "An internal error occurred. Please contact Northwind support if the problem persists."),
	RESTART_CAMERA(13, "Communication lost with Camera. Go to Installation tab > Camera > Dashboard for more information."),
	/**
	 * The "\n\n" inside the text separates paragraphs in the dialog, and getText then adds its own
	 * "\n\n" before the code line, so the code always sits in a separate block under the message.
	 */
	CALIBRATION_BOARD_NOT_FOUND(14, "Calibration board not found.\n\nCheck Camera image: Board must be landscape oriented and visible with adequate ambient light."),
	STARTING_URSCRIPT_MONITORS_FAILED(15, "An internal error occurred. Please contact Northwind support if the problem persists."),
	CREATE_VISION_CLIENT_FAILED(16, "An internal error occurred. Please contact Northwind support if the problem persists."),
	SELECT_FEATURE(17, "An internal error occurred. Please contact Northwind support if the problem persists."),
	ROBOT_NOT_RUNNING(18, "Robot not initialized. Please initialize robot."),
	CONNECTING_VISION_SERVER_FAILED(19, "Unable to initialize Vision Server. Go to Installation tab > Camera > Dashboard for more information."),
	// STATE MACHINES ERRORS
	BEGIN_CREATE_MODEL_FAILED(20, "Unable to initialize Vision Server. Go to Installation tab > Camera > Dashboard for more information."),
	/**
	 * State-machine entries keep the URCAP_CAMERA numbering going from 20 upward; a lookup by code
	 * only works if each number stays unique within this Source.
	 */
	STATE_MACHINE_CREATEMODELSTATE_ERROR(21, "An internal error occurred. Please contact Northwind support if the problem persists."),
	STATE_MACHINE_REFINEMODELSTATE_ERROR(22, "An internal error occurred. Please contact Northwind support if the problem persists."),
	FETCH_VISION_MODEL_FAILED(23, "An internal error occurred. Please contact Northwind support if the problem persists."),
	OBJECT_LOCATION_SAVE_EXPECTED(24, "An internal error occurred. Please contact Northwind support if the problem persists."),
	VISION_SERVER_REQUEST_NOT_SEND(25, "Unable to initialize Vision Server. Go to Installation tab > Camera > Dashboard for more information."),
	ABORT_MEASURE_MODEL_FAILED(26, "An internal error occurred. Please contact Northwind support if the problem persists."),
	CREATE_MODEL_FAILED(27, "Object model cannot be created.\n\nThe object must be inside the defined search region.\nThe object must present a strong contrast with the background."),
	REFINE_MODEL_FAILED(28, "Camera cannot find the object.\n\nObject must be visible.\nObject size must respect specifications. Adjust field of view from Snapshot Position.\nAlways rotate object 90 degrees in the clockwise direction."),
	STREAM_CALIBRATION_FAILED(29, "An internal error occurred. Please contact Northwind support if the problem persists."),
	STREAM_MODEL_FAILED(30, "An internal error occurred. Please contact Northwind support if the problem persists."),
	REQUEST_DETECTION_THRESHOLD_FAILED(31, "An internal error occurred. Please contact Northwind support if the problem persists."),
	URSCRIPT_OR_VISION_SERVER_NOT_STARTED(32, "Unable to initialize Vision Server. Go to Installation tab > Camera > Dashboard for more information."),
	DASHBOARD_SERVER_NOT_CONNECTED(33, "An internal error occurred. Please contact Northwind support if the problem persists."),
	CANT_FIND_MODEL(34, "Camera cannot find the object.\n\nObject must be visible. Adjust detection threshold. See \"Help\" for guidelines."),
	SET_DETECTION_THRESHOLD_FAILED(35, "An internal error occurred. Please contact Northwind support if the problem persists."),
	VISION_SERVER_ERROR(36, "Unable to initialize Vision Server. Go to Installation tab > Camera > Dashboard for more information."),

	/**
	 * Codes 37 to 51 continue the same URCAP_CAMERA sequence with no gap after 36.
	 */
	CAMERA_NOT_RUNNING(37, "Unable to initialize Vision Server. Go to Installation tab > Camera > Dashboard for more information."),
	VISION_SERVER_USB_KEY_NOT_CONNECTED(38, "Unable to initialize Vision Server. Go to Installation tab > Camera > Dashboard for more information."),
	LICENCE_DONGLE_NOT_DETECTED(39, "Unable to initialize Vision Server. Go to Installation tab > Camera > Dashboard for more information."),
	LICENCE_DONGLE_NOT_LOADED(40, "Unable to initialize Vision Server. Go to Installation tab > Camera > Dashboard for more information."),
	STARTING_CAMERA_TIMEOUT(41, "Cannot change Camera status. Wait a few seconds and try again."), 
	CONTROLLER_NOT_SUPPORTED(42, "Unable to initialize Vision Server. Go to Installation tab > Camera > Dashboard for more information."), 
	UNKNOWN_DAEMON_ERROR_CODE(43, "An internal error occurred. Please contact Northwind support if the problem persists."),
	CANNOT_START_TROUBLESHOOTING(44, "Cannot start troubleshooting mode. Verify that the Vision Server is properly installed."),
	ROBOT_SAFETY_MODE_INVALID(45, "Robot not initialized. Please exit this wizard and initialize the robot."),
	/**
	 * Although this entry is a yes/no question, it is built with code 46, so getText still appends
	 * "Error code: [UCC-46]" under the question.
	 */
	CAMERA_LOCATE_NODE_RESET(46, "Resetting the Camera Locate node will erase the current object data. Do you want to reset the node?"),
	CANT_UNINSTALL_VISION_SERVER(47, "Cannot uninstall Vision Server. Make sure it is stopped and try again."),
	WRONG_CALIBRATION_BOARD(48, "Calibration board incompatible with robot model. Please change board."),
	VISION_SERVER_UNINSTALLATION_CONFIRMATION(49, "Are you sure that you want to uninstall the Camera software?"),
	CANT_READ_SCRIPT(50, "Cannot verify the requirements for the software installation.\n\nCamera USB key must contain the appropriate files."),
	WARNING_MODEL_TAUGHT(51, "If you define a new position for the object, relative motions will have to be taught again."),
	
	/**
	 * Codes 52 onward are still URCAP_CAMERA codes and must not reuse any number already assigned
	 * above in this Source.
	 */
	STATE_MACHINE_CREATEMODELSHAPE2DSTATE_ERROR(52, "An internal error occurred. Please contact Northwind support if the problem persists."),
	UNSTABLE_MODEL(53, "Model is unstable. Please define a more stable model with distinctive features."),
	CREATE_2D_SHAPE_MODEL_FAILED(54, "An internal error occurred. Please contact Northwind support if the problem persists."),
	GET_AUTO_USER_REGION_FAILED(55, "Cannot get the automatic selection. Please contact Northwind support if the problem persists."),
	SET_CURRENT_USER_REGION_FAILED(56, "Cannot create the user-defined selection. Please contact Northwind support if the problem persists."),
	GET_CURRENT_USER_REGION_FAILED(57, "Cannot get the user-defined selection. Please contact Northwind support if the problem persists."),
	SET_DISPLAY_SIZE_FAILED(58, "Cannot set the display size. Please contact Northwind support if the problem persists."),
	SET_ZOOM_REGION_FAILED(59, "Cannot set the zoom region. Please contact Northwind support if the problem persists."),
	CURRENT_USER_REGION_EMPTY(60, "Empty user region. Please contact Northwind support if the problem persists."),
	REQUEST_ILLUMINATION_CONTROL_MODE_FAILED(61, "An internal error occurred. Please contact Northwind support if the problem persists."),
	REQUEST_MODEL_VALIDATOR_STATUS_FAILED(62, "An internal error occurred. Please contact Northwind support if the problem persists."),
	REQUEST_FOCUS_CONTROL_MODE_FAILED(63, "An internal error occurred. Please contact Northwind support if the problem persists."),
	CANT_LOCATE_MODEL(64, "Camera cannot find the object.\n\nObject must be visible. Adjust detection threshold. See \"Help\" for guidelines."),
	CANT_DEFINE_MODEL(65, "Camera cannot find the object.\n\nObject must be visible. Adjust detection threshold. See \"Help\" for guidelines."),
	/**
	 * This text has no final period, so getTextPlain yields "Failed to set manual focus value.
	 * Error code: [UCC-66]".
	 */
	SET_MANUAL_FOCUS_VALUE_FAILED(66, "Failed to set manual focus value"),
	REQUEST_MANUAL_FOCUS_VALUE_FAILED(67, "Failed to request manual focus value"),
	COLOR_TEST_FAILED(68, "Object detected meets model threshold level but color signature is different from reference. \n\nObject color must match reference color. Try disabling color validation if object color is similar to background color, or if color between various objects differs too much. See \"Help\" for guidelines."),
	SET_FOCUS_CONTROL_MODE_FAILED(69, "An internal error occurred. Please contact Northwind support if the problem persists."),
	TRIGGER_FOCUS_FAILED(70, "An internal error occurred. Please contact Northwind support if the problem persists."),
	WARNING_COLOR_VALIDATION(71, "Color validation is affected by illumination changes, including Flash ON/OFF control. Please test color validation again when changing its state."),
	/**
	 * The text here ends without a period as well, so getTextPlain adds ". " directly after
	 * "coverage".
	 */
	MODEL_TOO_SMALL(72, "Not enough details for a working model,  try moving the camera closer to the object or increase the selection size/coverage"),
	MODEL_TOO_LARGE(73, "Model is too close to the image borders, try moving the camera away from the object or reduce the selection size"),
	MODEL_EMPTY(74, "Model selection is empty"),
	AUTO_BOUNDING_BOX_FAILED(75, "An unknown error occured. Please contact Northwind support if the problem persists."),
	
	/**
	 * Words joined by underscores such as "Feature_point" are part of the displayed text and are
	 * shown as written.
	 */
	CALIBRATION_HAS_NO_FEATURE(76, "The Feature_point of this snapshot_position calibration is missing. Please go to the Installation tab, tap the Features menu, and create a new Feature_point with the same name. Once created, the Camera Locate will be able to update the position automatically."),
	CALIBRATION_NOT_RETROCOMPATIBLE(77, "An unknown error occured. Please contact Northwind support if the problem persists."),
	HELP_UNAVAILABLE(78, "For your convenience, offline product manual is being created and will be made available on the teach pendant interface in the next software release. Please refer to contextual help animation by pressing the Play button."),
	
	REQUEST_MULTI_DETECTION_COUNT_FAILED(79, "An internal error occurred. Please contact Northwind support if the problem persists."),

	/**
	 * Code 80 is the highest URCAP_CAMERA code; a new entry in this Source needs an unused number,
	 * otherwise getTextFormatted returns whichever matching entry is declared first.
	 */
	SET_WB_CONTROL_MODE_FAILED(80, "An internal error occurred. Please contact Northwind support if the problem persists."),
	
	//VISION SERVER ERROR
	VISION_SERVER_UNKNOWN_ERROR(Source.VISION_SERVER, 1, "An internal error occurred. Please contact Northwind support if the problem persists."),
	/**
	 * VISION_SERVER entries use the Source-first constructor, so
	 * getTextFormatted(Source.VISION_SERVER, 3) resolves to this group even though URCAP_CAMERA
	 * also has a code 3.
	 */
	VISION_SERVER_UNKNOWN_REQUEST(Source.VISION_SERVER, 2, "An internal error occurred. Please contact Northwind support if the problem persists."),
	VISION_SERVER_INVALID_REQUEST(Source.VISION_SERVER, 3, "An internal error occurred. Please contact Northwind support if the problem persists."),
	VISION_SERVER_INVALID_PARAMETER_NUMBER(Source.VISION_SERVER, 4, "An internal error occurred. Please contact Northwind support if the problem persists."),
	VISION_SERVER_INVALID_PARAMETER_TYPE(Source.VISION_SERVER,  5, "An internal error occurred. Please contact Northwind support if the problem persists."),
	VISION_SERVER_INVALID_PARAMETER_VALUE(Source.VISION_SERVER,  6, "An internal error occurred. Please contact Northwind support if the problem persists."),
	VISION_SERVER_CAMERA_DISCONNECTED(Source.VISION_SERVER, 7, "Cannot communicate with Camera. Make sure that the 24V/GND wires and USB cable are properly connected to the robot controller."),
	VISION_SERVER_NOT_READY(Source.VISION_SERVER, 8, "An internal error occurred. Please contact Northwind support if the problem persists."),
	VISION_SERVER_RECONNECTING_CAMERA(Source.VISION_SERVER, 9, "Reconnecting Camera. Wait a few seconds and try again."),
	//Calibration error
	VISION_SERVER_GRID_NOT_FOUND(Source.VISION_SERVER, 4097, "Calibration board not found.\n\nCheck Camera image: Board must be landscape oriented and visible with adequate ambient light."),
	VISION_SERVER_AUTO_CALIB_FAILED(Source.VISION_SERVER, 4098, "Calibration board not found.\n\nCheck Camera image: Board must be landscape oriented and visible with adequate ambient light."),
	VISION_SERVER_ACCUMULATING_POSE_CANNOT_REJECT_CALIBRATION(Source.VISION_SERVER, 4099, "An internal error occurred. Please contact Northwind support if the problem persists."),
	// Single pose calibration errors
	VISION_SERVER_INVALID_GRID_PARAMETERS(Source.VISION_SERVER, 8193, "An internal error occurred. Please contact Northwind support if the problem persists."),
	VISION_SERVER_SINGLE_POSE_CALIBRATION_FAILED(Source.VISION_SERVER, 8194, "An internal error occurred. Please contact Northwind support if the problem persists."),
	VISION_SERVER_GRID_POINT_IN_ROBOT_BASE_FAILED(Source.VISION_SERVER, 8195, "An internal error occurred. Please contact Northwind support if the problem persists."),
	VISION_SERVER_CANNOT_STREAM_CALIBRATION(Source.VISION_SERVER, 8196, "An internal error occurred. Please contact Northwind support if the problem persists."),
	VISION_SERVER_CALIBRATING_CANNOT_REJECT_CALIBRATION(Source.VISION_SERVER, 8197, "An internal error occurred. Please contact Northwind support if the problem persists."),
	//Model error
	VISION_SERVER_K_MEANS_BACKGROUND_FAILED(Source.VISION_SERVER, 12289, "An internal error occurred. Please contact Northwind support if the problem persists."),
	VISION_SERVER_CREATE_MODEL_K_MEANS_FAILED(Source.VISION_SERVER, 12290, "An internal error occurred. Please contact Northwind support if the problem persists."),
	VISION_SERVER_CREATE_MODEL_FROM_REGION_FAILED(Source.VISION_SERVER, 12291, "Object model cannot be created. The object must be inside the defined search region. The object present a strong contrast with the background."),
	VISION_SERVER_ADD_MODEL_REFINE_VIEW_FAILED(Source.VISION_SERVER, 12292, "Camera cannot find the object. Follow orientation guidelines from steps II to IV. Verify that object is suitable for the Vision System. See \"Help\" for guidelines."),
	VISION_SERVER_CREATING_MODEL_NOT_FOUND(Source.VISION_SERVER,  12293, "Camera cannot find the object. Object must be in Camera field of view. Object must be suitable for the Vision System. See \"Help\" for guidelines."),
	VISION_SERVER_CREATING_MODEL_CANNOT_MOVE_TOOL(Source.VISION_SERVER, 12294, "An internal error occurred. Please contact Northwind support if the problem persists."),

	//Edit model error
	VISION_SERVER_EDIT_MODEL_NOT_FOUND(Source.VISION_SERVER, 16385, "Camera cannot find the object. Object must be visible. Adjust detection threshold. See \"Help\" for guidelines."),
	VISION_SERVER_EDIT_MODEL_CANNOT_MOVE_TOOL(Source.VISION_SERVER, 16386, "An internal error occurred. Please contact Northwind support if the problem persists."),
	VISION_SERVER_CANNOT_SET_THRESHOLD(Source.VISION_SERVER, 16387, "An internal error occurred. Please contact Northwind support if the problem persists."),
	VISION_SERVER_CANNOT_GET_THRESHOLD(Source.VISION_SERVER, 16388, "An internal error occurred. Please contact Northwind support if the problem persists."),
	VISION_SERVER_CANNOT_STREAM_MODEL_OUT(Source.VISION_SERVER, 16389, "An internal error occurred. Please contact Northwind support if the problem persists."),
	VISION_SERVER_REJECT_MODEL_FAILED(Source.VISION_SERVER, 16390, "An internal error occurred. Please contact Northwind support if the problem persists."),
	VISION_SERVER_EDIT_MODEL_INVALID_CALIBRATION(Source.VISION_SERVER, 16391, "An internal error occurred. Please contact Northwind support if the problem persists."),
	VISION_SERVER_EDIT_MODEL_INVALID_MODEL(Source.VISION_SERVER, 16392, "An internal error occurred. Please contact Northwind support if the problem persists."),
	VISION_SERVER_EDIT_MODEL_COLOR_TEST_FAILED(Source.VISION_SERVER, 16393, "An internal error occurred. Please contact Northwind support if the problem persists."),
	
	//Visual servoing
	VISION_SERVER_SET_ALL_DELTAS_FAILED(Source.VISION_SERVER, 20481, "An internal error occurred. Please contact Northwind support if the problem persists."),
	VISION_SERVER_SET_AT_POSITION_FAILED(Source.VISION_SERVER, 20482, "An internal error occurred. Please contact Northwind support if the problem persists."),
	VISION_SERVER_INIT_VISUAL_SERVOING_FAILED(Source.VISION_SERVER, 20483, "An internal error occurred. Please contact Northwind support if the problem persists."),
	VISION_SERVER_GET_SERVOING_FAILED(Source.VISION_SERVER, 20484, "An internal error occurred. Please contact Northwind support if the problem persists."),
	
	//Measure model
	VISION_SERVER_MEASURING_POSE_FAILED(Source.VISION_SERVER, 24577, "Camera cannot find the object. Object must be visible. Object size must respect specifications. Adjust field of view from Snapshot Position."),
	VISION_SERVER_MEASURING_MODEL_FAILED(Source.VISION_SERVER,  24578, "An internal error occurred. Please contact Northwind support if the problem persists."),
	VISION_SERVER_ABORT_MEASURE_FAILED(Source.VISION_SERVER, 24579, "An internal error occurred. Please contact Northwind support if the problem persists."),
	
	//Vision server state errors
	VISION_SERVER_BEGIN_MODEL_CREATING_FAILED(Source.VISION_SERVER, 28673, "Unable to initialize Vision Server. Go to Installation tab > Camera > Dashboard for more information."),
	VISION_SERVER_OPERATION_MODE_INVALID_CALIBRATION(Source.VISION_SERVER, 32769, "An internal error occurred. Please contact Northwind support if the problem persists."),
	VISION_SERVER_OPERATION_MODE_INVALID_MODEL(Source.VISION_SERVER, 32770, "An internal error occurred. Please contact Northwind support if the problem persists."),
	VISION_SERVER_OPERATION_MODE_MODEL_NOT_FOUND(Source.VISION_SERVER, 32771, "Camera cannot find the object. Make sure the object is in the Camera field of view and adjust detection threshold"),
	VISION_SERVER_OPERATION_MODE_CANNOT_MOVE_TOOL(Source.VISION_SERVER, 32772, "An internal error occurred. Please contact Northwind support if the problem persists."),
	VISION_SERVER_CANNOT_SELECT_MODEL(Source.VISION_SERVER, 32773, "An internal error occurred. Please contact Northwind support if the problem persists."),
	
	//Calibration script error codes
	ERROR_UNHANDLED_CALIBRATION_SCRIPT_ERROR(Source.CALIBRATION_SCRIPT, -1, "Unhandled error in calibration script."), 
	ERROR_BOARD_LOST(Source.CALIBRATION_SCRIPT, 1, "Calibration board not found.\n\nCheck Camera image: Board must be landscape oriented and visible with adequate ambient light."),
	ERROR_POSE_UNREACHABLE(Source.CALIBRATION_SCRIPT, 2, "Cannot find enough reachable poses. Calibration board must be closer to the center of the robot workspace."), 
	ERROR_ROBOT_NEAR_SAFETY_LIMIT(Source.CALIBRATION_SCRIPT, 3, "Robot near safety limits. Move the calibration board away from safety limits."), 
	ERROR_JOINT_NEAR_SAFETY_LIMIT(Source.CALIBRATION_SCRIPT, 4, "Robot near safety limits. Move the calibration board away from safety limits."),
	ERROR_SERVOING_INIT_FAILED(Source.CALIBRATION_SCRIPT,5, "Automatic centering has failed. Center the calibration board within the Camera field of view and try again."), 
	ERROR_SERVOING_FAILED(Source.CALIBRATION_SCRIPT, 6, "Automatic centering has failed. Center the calibration board within the Camera field of view and try again."), 
	ERROR_SERVOING_NEAR_SAFETY_LIMITS(Source.CALIBRATION_SCRIPT, 7, "Robot near safety limits. Move the calibration board away from safety limits."), 
	ERROR_TARGET_TOO_FAR(Source.CALIBRATION_SCRIPT, 8, "Robot near safety limits. Move the calibration board away from safety limits."),
	ERROR_NOT_ENOUGH_POSES(Source.CALIBRATION_SCRIPT, 9,  "Cannot find enough reachable poses. Calibration board must be closer to the center of the robot workspace."),
	ERROR_GRID_NOT_FOUND(Source.CALIBRATION_SCRIPT, 10, "Calibration board incompatible with robot model. Please change the board."),
	ERROR_GRID_UNKNOWN(Source.CALIBRATION_SCRIPT, 11, "Calibration board incompatible with robot model. Please change the board."),
	ERROR_GRID_NOT_SMALL_ON_UR3(Source.CALIBRATION_SCRIPT,12, "Calibration board incompatible with robot model. Please change the board."),
	ERROR_GRID_NOT_STANDARD_ON_UR5(Source.CALIBRATION_SCRIPT, 13, "Calibration board incompatible with robot model. Please change the board."), 
	ERROR_GRID_NOT_STANDARD_ON_UR10(Source.CALIBRATION_SCRIPT, 14, "Calibration board incompatible with robot model. Please change the board."), 
	/**
	 * This entry's multi-line text includes a bulleted checklist made with "\n" and "- "; the code
	 * line is still appended after it by getText.
	 */
	WARNING_CALIBRATION_THRESHOLD(Source.CALIBRATION_SCRIPT, 15, "The calibration has not met the acceptable local accuracy threshold.\nTry making a slight adjustment to the calibration grid, then tap \"Re-calibrate\" while ensuring:\n\n- The calibration board does not move.\n- The entire checkered pattern is visible throughout the process.\n- The robot is not being tampered with (robot should be firmly secured)."), 
	ERROR_VALIDATION_FAILED(Source.CALIBRATION_SCRIPT, 16, "The validation ending request failed. Please try to recalibrate again."), 
	ERROR_CENTERING_FAILED(Source.CALIBRATION_SCRIPT, 17, "The centering failed. Please try to recalibrate again."), 
	ERROR_CALIBRATION_FAILED(Source.CALIBRATION_SCRIPT, 18, "The calibration failed. Please try to recalibrate again."), 
	ERROR_DIVISION_BY_ZERO(Source.CALIBRATION_SCRIPT, 19, "The calibration was stopped because an illegal divsion by zero occured."),
	
	//Alignment
	ALIGN_REACH_ERROR(Source.ALIGNMENT_SCRIPT, 1, "Cannot reach the alignment pose. The destination pose where the camera is aligned is unreachable or outside the safety limits. The robot tries to move preserving its look-at position to the calibration plane. Aim for the objects on the calibration plane and try to move the robot closer to the desired pose before attempting the automatic alignment again."),
	
	//Measure model error
	ERROR_UNHANDLED_MEASURING_SCRIPT_ERROR(Source.MEASURING_SCRIPT, -1, "Unhandled error in measuring script."), 
	/**
	 * MEASURING_SCRIPT reuses -1 for its unhandled case and 1 to 4 for specific failures, which
	 * are kept apart from the CALIBRATION_SCRIPT codes by Source.
	 */
	ERROR_MODEL_NOT_FOUND(Source.MEASURING_SCRIPT, 1, "Camera cannot find the object. Object must be visible."),
	ERROR_SCAN_POSE_UNREACHABLE(Source.MEASURING_SCRIPT, 2, "Cannot find enough reachable poses. Object must be closer to the center of the robot workspace."), 
	ERROR_NOT_ENOUGH_SCAN_POSES(Source.MEASURING_SCRIPT, 3, "Camera cannot find the object in more than four poses.\n\nObject must be visible, present a strong contrast, and the Snapshot Position must be\nat an appropriate distance from the work plane."),
	ERROR_MEASURING_FAILED(Source.MEASURING_SCRIPT, 4, "An internal error occurred. Please contact Northwind support if the problem persists."),
	;


	/**
	 * Code given to every text-only constant, which is how buttons and titles end up with "-1" in
	 * their rendered code.
	 */
	private static final int DEFAULT_ERROR_CODE = -1;

	/**
	 * Numeric code that getTextFormatted compares against; it is unique only within one Source.
	 */
	private final int error_code;
	/**
	 * Message body without any code suffix, which toString returns as is.
	 */
	private final String text;
	/**
	 * Reporting Source, whose short prefix forms the first half of the bracketed code, as in "CS"
	 * in "[CS-2]".
	 */
	private final Source source;
	
	
	/**
	 * Delegates to the code-plus-text constructor with DEFAULT_ERROR_CODE, which in turn fills in
	 * URCAP_CAMERA, so text-only entries go through the full chain.
	 */
	PopupMessage(String text) {
		this(DEFAULT_ERROR_CODE, text);
	}

	/**
	 * Every entry declared with just a code and text is attributed to URCAP_CAMERA here.
	 */
	PopupMessage(int errorCode, String text) {
		this(Source.URCAP_CAMERA, errorCode, text);
	}

	/**
	 * The only constructor that assigns fields; the other two reach it through this(...).
	 */
	PopupMessage(Source source, int errorCode, String text) {
		this.error_code = errorCode;
		this.text = text;
		this.source = source;
	}

	/**
	 * Appends the HTML-styled code line to the text; for VISION_SERVER_RECONNECTING_CAMERA the
	 * result is "Reconnecting Camera. Wait a few seconds and try again.\n\n<html><small><em>Error
	 * code: [VS-9]</em></small>", with the html tag still open for formatSecondErrorSource to
	 * close.
	 */
	public String getText() {
		return text + buildErrorCodeStringFormatted(source, error_code);
	}

	/**
	 * Produces a single-line form with no markup; for ERROR_POSE_UNREACHABLE it yields "Cannot
	 * find enough reachable poses. Calibration board must be closer to the center of the robot
	 * workspace.. Error code: [CS-2]", because ". " is added whether or not the text already ends
	 * with a period.
	 */
	public String getTextPlain() {
		return text + ". " + buildErrorCodeStringPlain(source, error_code);
	}
	
	/**
	 * Resolves a raw code reported by a Source into display text by scanning only that Source's
	 * entries and returning the first whose code equals error_code. The output matches getText for
	 * the found entry. Example: getTextFormatted(Source.MEASURING_SCRIPT, 1) returns
	 * ERROR_MODEL_NOT_FOUND's text plus "Error code: [MS-1]".
	 */
	public static String getTextFormatted(Source source, int error_code) {
		for (PopupMessage m : getMessagesBySource(source)) {
			if (m.error_code == error_code) {
				// Uses the matched entry's own code, which equals the requested one, so the
				// rendered code is the same as the input.
				return m.text + buildErrorCodeStringFormatted(source, m.error_code);
			}
		}
		// When no entry matches, as for getTextFormatted(Source.ALIGNMENT_SCRIPT, 5), the result
		// has no message body: "\n\n<html><small><em>Undefined error code
		// [AS-5]</em></small></html>". Unlike the found case, this string closes its html tag
		// itself.
		return "\n\n<html><small><em>Undefined error code [" + source.getText() + "-" + error_code + "]</em></small></html>";
	}

	private static String buildErrorCodeStringFormatted(Source source, int error_code) {
		// Opens an html tag and the small/em styling, but closes only small and em, so the caller
		// can append formatSecondErrorSource, which closes the html tag.
		return "\n\n<html><small><em>" + buildErrorCodeStringPlain(source, error_code) + "</em></small>";
	}

	private static String buildErrorCodeStringPlain(Source source, int error_code) {
		// Shared by the plain and formatted forms so the bracket layout is the same: prefix, a
		// dash, then the code, e.g. "[UCC-13]" or "[UCC--1]" for a negative code.
		return "Error code: [" + source.getText() + "-" + error_code + "]";
	}

	/**
	 * Builds the trailing fragment that lists a second Source's code next to the first, e.g.
	 * formatSecondErrorSource(Source.CALIBRATION_SCRIPT, 6) gives "<small><em>,
	 * [CS-6]</em></small></html>". It has no opening html tag, so it only renders correctly after
	 * the output of getText or getTextFormatted.
	 */
	public static String formatSecondErrorSource(Source source, int error_code) {
		return "<small><em>, [" + source.getText() + "-" + error_code + "]</em></small></html>";
	}

	/**
	 * Returns only the message body with no code, so wherever the enum is turned into a string
	 * (button captions, titles) no "Error code" suffix appears.
	 */
	@Override
	public String toString() {
		return text;
	}

	/**
	 * Collects every constant with the given Source by a full pass over values() on each call. The
	 * EnumSet keeps declaration order, which decides which entry getTextFormatted returns when two
	 * entries share a code in one Source. An unused Source yields an empty set, which sends
	 * getTextFormatted to its undefined-code text.
	 */
	private static Set<PopupMessage> getMessagesBySource(Source source) {
		Set<PopupMessage> messages = EnumSet.noneOf(PopupMessage.class);
		for (PopupMessage m : PopupMessage.values()) {
			if (m.source == source) {
				messages.add(m);
			}
		}
		return messages;
	}


	
	
		/**
		 * Identifies which component reported a code. Its short text is the prefix in every
		 * rendered bracket, and it is the key getMessagesBySource filters on, so each Source has
		 * its own code space.
		 */
		public static enum Source {
			ALIGNMENT_SCRIPT("AS"), 
			CALIBRATION_SCRIPT("CS"), 
			MEASURING_SCRIPT("MS"), 
			VISION_SERVER("VS"), 
			URCAP_CAMERA("UCC");
		
			/**
			 * Prefix placed before the dash in rendered codes; for example, URCAP_CAMERA
			 * contributes "UCC" to "[UCC-33]".
			 */
			private final String text;
			 private Source(String text) {
			        this.text = text;
			    }

			    /**
			     * Read by the three code-string builders and by the undefined-code fallback, so
			     * changing a prefix here changes every code the user sees for that Source.
			     */
			    public String getText() {
			        return text;
			    }
		}
}
