/*
 * Defines the robot motion icons as static constants built at class load. Button sets come from
 * base names under a buttons folder, and the joystick handle label set comes from a name under an
 * images folder. Each factory method pairs a fixed folder with a caller's name, so the same
 * helpers can build further sets outside this class.
 */
package com.albevan.vision.gui.resources.icons;

import com.albevan.vision.gui.resources.icons.base.BaseButtonIconPathProvider;
import com.albevan.vision.gui.resources.icons.base.ButtonIconPathSet;
import com.albevan.vision.gui.resources.icons.base.LabelIconPathProvider;
import com.albevan.vision.gui.resources.icons.base.LabelIconPathSet;

public class RobotMotionPathSets
	{
	public static BaseButtonIconPathProvider createButtonIconPathProvider(String buttonName)
		{
		return new BaseButtonIconPathProvider(BUTTONS_PATH, buttonName);
		}
	/**
	 * Label providers give only standard and disabled files, e.g. joystick_handle_translation
	 * yields /icons/robotmotion/images/joystick_handle_translation_0.png and _1.png.
	 */
	public static LabelIconPathProvider createLabelIconPathProvider(String buttonName)
		{
		return new LabelIconPathProvider(IMAGES_PATH, buttonName);
		}
	public final static ButtonIconPathSet ZOOM_IN = 					new ButtonIconPathSet(createButtonIconPathProvider("zoom_in"));
	public final static ButtonIconPathSet ZOOM_OUT = 					new ButtonIconPathSet(createButtonIconPathProvider("zoom_out"));
	/**
	 * ROTATION_LEFT maps to the counter-clockwise files and ROTATION_RIGHT to the clockwise ones.
	 */
	public final static ButtonIconPathSet ROTATION_LEFT = 				new ButtonIconPathSet(createButtonIconPathProvider("rotation_counter_clockwise"));
	public final static ButtonIconPathSet ROTATION_RIGHT = 				new ButtonIconPathSet(createButtonIconPathProvider("rotation_clockwise"));
	public final static ButtonIconPathSet LONGITUDE_COUNTER_CLOCKWISE =	new ButtonIconPathSet(createButtonIconPathProvider("longitude_counter_clockwise"));
	public final static ButtonIconPathSet LONGITUDE_CLOCKWISE =			new ButtonIconPathSet(createButtonIconPathProvider("longitude_clockwise"));
	public final static ButtonIconPathSet LATITUDE_UP =					new ButtonIconPathSet(createButtonIconPathProvider("latitude_up"));
	public final static ButtonIconPathSet LATITUDE_DOWN =				new ButtonIconPathSet(createButtonIconPathProvider("latitude_down"));
	public final static ButtonIconPathSet ROBOT_CONTROL = 				new ButtonIconPathSet(createButtonIconPathProvider("robot_control"));
	public final static ButtonIconPathSet JOYSTICK_FRAME =				new ButtonIconPathSet(createButtonIconPathProvider("joystick_frame"));
	public final static LabelIconPathSet JOYSTICK_HANDLE_TRANSLATION = 	new LabelIconPathSet(createLabelIconPathProvider("joystick_handle_translation"));
	
	/**
	 * Both folders are compile-time constants, so the fields above, which are initialised earlier,
	 * still see their values and not null.
	 */
	private static final String BUTTONS_PATH = "/icons/robotmotion/buttons/";
	private static final String IMAGES_PATH = "/icons/robotmotion/images/";
	}
