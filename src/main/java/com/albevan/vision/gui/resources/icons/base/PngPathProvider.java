/*
 * Builds one path for a single PNG by joining a folder, the image name and .png, e.g. /t/ and
 * tools give /t/tools.png.
 */
package com.albevan.vision.gui.resources.icons.base;

public class PngPathProvider extends BaseResourcePathProvider
	{

	public PngPathProvider(final String commonPath, final String iconName)
		{
		_commonPath = commonPath;
		_imageName = iconName;
		}
	
	public ResourcePath getFullPngPath()
		{
		return getFullResourcePath(_commonPath, _imageName + _extension);
		}
	
	private String _commonPath;
	private String _imageName;

	private static String _extension =  ".png";
	}
