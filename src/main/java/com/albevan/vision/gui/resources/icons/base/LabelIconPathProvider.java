/*
 * Derives a label image's two icon paths, standard and disabled, from one folder and base name.
 */
package com.albevan.vision.gui.resources.icons.base;

public class LabelIconPathProvider extends BaseResourcePathProvider
	{
	public LabelIconPathProvider(final String commonPath, final String iconName)
		{
		_commonPath = commonPath;
		_iconName = iconName;
		}
	
	public ResourcePath getStandardPath()
		{
		return getFullButtonIconPath(_iconName + STANDARD_SUFFIX);
		}
	
	public ResourcePath getDisabledPath()
		{
		return getFullButtonIconPath(_iconName + DISABLED_SUFFIX);
		}

	private ResourcePath getFullButtonIconPath(final String filename)
		{
		return getFullResourcePath(_commonPath, filename);
		}
	
	private String _commonPath;
	private String _iconName;

	/**
	 * Disabled uses _1 here, unlike buttons where _1 is pressed; e.g. /l/ and icon give
	 * /l/icon_1.png when disabled.
	 */
	private final String STANDARD_SUFFIX = "_0.png";
	private final String DISABLED_SUFFIX = "_1.png";
	}
