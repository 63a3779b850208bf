/*
 * Derives six per-state icon paths for a checkbox-like control from one folder and base name,
 * covering standard, selected, pressed and disabled plus the pressed and disabled variants of
 * selected.
 */
package com.albevan.vision.gui.resources.icons.base;

public class BaseCheckboxIconPathProvider extends BaseResourcePathProvider
	{
	public BaseCheckboxIconPathProvider(final String commonPath, final String radioIconName)
		{
		_commonPath = commonPath;
		_radioIconName = radioIconName;
		}
	
	private ResourcePath getFullButtonIconPath(final String filename)
		{
		return getFullResourcePath(_commonPath, filename);
		}

	public ResourcePath getStandardPath()
		{
		return getFullButtonIconPath(_radioIconName + STANDARD_SUFFIX);
		}

	public ResourcePath getPressedPath()
		{
		return getFullButtonIconPath(_radioIconName + PRESSED_SUFFIX);
		}
	
	public ResourcePath getDisabledPath()
		{
		return getFullButtonIconPath(_radioIconName + DISABLED_SUFFIX);
		}

	public ResourcePath getSelectedPath()
		{
		return getFullButtonIconPath(_radioIconName + SELECTED_SUFFIX);
		}

	public ResourcePath getDisabledSelectedPath()
		{
		return getFullButtonIconPath(_radioIconName + DISABLE_SELECTED_FUFFIX);
		}

	public ResourcePath getPressedSelectedPath()
		{
		return getFullButtonIconPath(_radioIconName + PRESSED_SELECTED_FUFFIX);
		}

	private String _commonPath;
	private String _radioIconName;

	/**
	 * The numbering differs from the button provider: here _1 is selected and _2 pressed, with
	 * pressed-selected _3, disabled _4 and disabled-selected _5. For example, folder /c/ and name
	 * opt give /c/opt_4.png when disabled. Image files must follow this order, not the button one.
	 */
	private final String STANDARD_SUFFIX = "_0.png";
	private final String SELECTED_SUFFIX = "_1.png";
	private final String PRESSED_SUFFIX = "_2.png";
	private final String PRESSED_SELECTED_FUFFIX = "_3.png";
	private final String DISABLED_SUFFIX = "_4.png";
	private final String DISABLE_SELECTED_FUFFIX = "_5.png";
	}
