/*
 * Derives a button's per-state icon paths from one folder and base name by appending a numeric
 * state suffix.
 */
package com.albevan.vision.gui.resources.icons.base;

public class BaseButtonIconPathProvider extends BaseResourcePathProvider
	{
	public BaseButtonIconPathProvider(final String commonPath, final String buttonIconName)
		{
		_commonPath = commonPath;
		_buttonIconName = buttonIconName;
		}
	
	public ResourcePath getStandardPath()
		{
		return getFullButtonIconPath(_buttonIconName + STANDARD_SUFFIX);
		}
	
	public ResourcePath getPressedPath()
		{
		return getFullButtonIconPath(_buttonIconName + PRESSED_SUFFIX);
		}
	
	public ResourcePath getDisabledPath()
		{
		return getFullButtonIconPath(_buttonIconName + DISABLED_SUFFIX);
		}

	/**
	 * Always an empty, undefined path, so sets built from this provider have no selected image.
	 */
	public ResourcePath getSelectedPath()
		{
		return getUndefinedResourcePath();
		}

	private ResourcePath getFullButtonIconPath(final String filename)
		{
		return getFullResourcePath(_commonPath, filename);
		}
	
	private String _commonPath;
	//TODO: Add selected
	private String _buttonIconName;

	/**
	 * Standard, pressed and disabled map to _0, _1 and _2; e.g. folder /b/ and name ok give
	 * /b/ok_1.png when pressed.
	 */
	private final String STANDARD_SUFFIX = "_0.png";
	private final String PRESSED_SUFFIX = "_1.png";
	private final String DISABLED_SUFFIX = "_2.png";
	}
