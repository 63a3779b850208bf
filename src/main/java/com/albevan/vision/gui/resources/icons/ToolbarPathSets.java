/*
 * Defines the toolbar's icon paths as static constants resolved at class load. The drawing,
 * selection, deletion, automatic-selection and clearance tool buttons each get a four-state set
 * from a base name, and one single image path comes from the images folder. Button names share a
 * buttons folder, and the plain image uses a separate images folder.
 */
package com.albevan.vision.gui.resources.icons;

import com.albevan.vision.gui.resources.icons.base.BaseButtonIconPathProvider;
import com.albevan.vision.gui.resources.icons.base.ButtonIconPathSet;
import com.albevan.vision.gui.resources.icons.base.PngPathProvider;
import com.albevan.vision.gui.resources.icons.base.ResourcePath;

public class ToolbarPathSets
	{
	public static BaseButtonIconPathProvider createButtonIconPathProvider(String buttonName)
		{
		return new BaseButtonIconPathProvider(BUTTONS_PATH, buttonName);
		}
	/**
	 * Yields a provider for a single PNG file with no state suffix.
	 */
	public static PngPathProvider createPngPathProvider(String buttonName)
		{
		return new PngPathProvider(IMAGES_PATH, buttonName);
		}
	/**
	 * Every button set here gets an undefined selected path, because the provider returns an empty
	 * one.
	 */
	public final static ButtonIconPathSet ARROW = 						new ButtonIconPathSet(createButtonIconPathProvider("tool_arrow"));
	public final static ButtonIconPathSet PEN = 						new ButtonIconPathSet(createButtonIconPathProvider("tool_pen"));
	public final static ButtonIconPathSet ERASER = 						new ButtonIconPathSet(createButtonIconPathProvider("tool_eraser"));
	public final static ButtonIconPathSet RECTANGLE_SELECTION =			new ButtonIconPathSet(createButtonIconPathProvider("tool_selection_rectangle"));
	public final static ButtonIconPathSet RECTANGLE_DESELECTION =		new ButtonIconPathSet(createButtonIconPathProvider("tool_deselection_rectangle"));
	public final static ButtonIconPathSet DELETE = 						new ButtonIconPathSet(createButtonIconPathProvider("tool_delete"));

	public final static ButtonIconPathSet AUTO_RECTANGLE_SELECTION = 	new ButtonIconPathSet(createButtonIconPathProvider("tool_auto_rectangle"));
	public final static ButtonIconPathSet AUTO_CONTOUR_SELECTION = 		new ButtonIconPathSet(createButtonIconPathProvider("tool_auto_contour"));
	public final static ButtonIconPathSet AUTO_POLYGON_SELECTION = 		new ButtonIconPathSet(createButtonIconPathProvider("tool_auto_polygon"));

	public final static ButtonIconPathSet OBJECT_CLEARANCE =			new ButtonIconPathSet(createButtonIconPathProvider("clearance_object"));
	public final static ButtonIconPathSet GRIPPER_CLEARANCE =			new ButtonIconPathSet(createButtonIconPathProvider("clearance_gripper"));
	
	/**
	 * Resolved once to /icons/toolbar/images/tools.png; unlike the button sets it holds one path,
	 * not a set of states.
	 */
	public final static ResourcePath TOOLS =							createPngPathProvider("tools").getFullPngPath();

	/**
	 * Compile-time constants, so the initialisers above read these values even though they are
	 * declared later.
	 */
	private static final String BUTTONS_PATH = "/icons/toolbar/buttons/";
	private static final String IMAGES_PATH = "/icons/toolbar/images/";
	}
