/*
 * Builds, once at class load, the four-state button icon paths for the machine view buttons, each
 * from one base name placed under a shared buttons folder.
 */
package com.albevan.vision.gui.resources.icons;

import com.albevan.vision.gui.resources.icons.base.BaseButtonIconPathProvider;
import com.albevan.vision.gui.resources.icons.base.ButtonIconPathSet;

public class MachineViewPathSets
	{
	public static BaseButtonIconPathProvider createButtonIconPathProvider(String buttonName)
		{
		return new BaseButtonIconPathProvider(BUTTONS_PATH, buttonName);
		}
	public final static ButtonIconPathSet CAMERA_VIEW = 						new ButtonIconPathSet(createButtonIconPathProvider("camera_view"));
	public final static ButtonIconPathSet EDGES_VIEW = 							new ButtonIconPathSet(createButtonIconPathProvider("edges_view"));
	public final static ButtonIconPathSet PALETTE_VIEW = 						new ButtonIconPathSet(createButtonIconPathProvider("palette_view"));
	public final static ButtonIconPathSet INTENSITY_VIEW = 						new ButtonIconPathSet(createButtonIconPathProvider("intensity_view"));
	
	/**
	 * Kept a compile-time constant so the fields above, though initialised first, read its value
	 * rather than null; e.g. CAMERA_VIEW's standard icon becomes
	 * /icons/machineview/buttons/camera_view_0.png.
	 */
	private static final String BUTTONS_PATH = "/icons/machineview/buttons/";
	}
