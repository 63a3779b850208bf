package com.albevan.vision.gui.resources.icons;

import com.albevan.vision.gui.resources.icons.base.BaseResourcePathProvider;
import com.albevan.vision.gui.resources.icons.base.ResourcePath;

/**
 * Each getter builds a new ResourcePath on every call. For example, getCursor() gives
 * "/icons/scoremeter/score_meter_cursor.png".
 */
public class ScoreMeterResourcePathProvider extends BaseResourcePathProvider
	{
	public static ResourcePath getDisabledMeter()
		{
		return getFullPath("gray_meter.png");
		}
	
	public static ResourcePath getRedMeter()
		{
		return getFullPath("red_meter.png");
		}
	
	public static ResourcePath getGreenMeter()
		{
		return getFullPath("green_meter.png");
		}

	public static ResourcePath getAngleMeter() //The path to the meter meant for displaying the angle
		{
		return getFullPath("angle_meter.png");
		}

	public static ResourcePath getCursor() //The path to the cursor.
		{
		return getFullPath("score_meter_cursor.png");
		}
	
	public static ResourcePath getFarDistanceMeter() //The path to the meter meant to display when the gripper is too far from the object
		{
		return getFullPath("distance_far_meter.png");
		}

	public static ResourcePath getDynamicMeter()
		{
		return getFullPath("dynamic_red_green_meter.png");
		}
	
	public static final ResourcePath getEye()
		{
		return getFullPath("eye.png");
		}

	public static ResourcePath getCloseDistanceMeter() //The path to the meter meant to display when the gripper is too close to the object
		{
		return getFullPath("distance_close_meter.png");
		}	

	/**
	 * Must end with "/" because getFullResourcePath only concatenates.
	 */
	private static final String COMMON_PATH = "/icons/scoremeter/";
	private static ResourcePath getFullPath(String filename)
		{
		return getFullResourcePath(COMMON_PATH, filename);
		}
	}
