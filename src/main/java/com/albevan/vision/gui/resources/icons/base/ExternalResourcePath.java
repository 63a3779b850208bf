package com.albevan.vision.gui.resources.icons.base;

/**Stores a string to be used as a resource path that points to an external file*/
public class ExternalResourcePath extends BaseResourcePath
	{
	/**
	 * Stores the string unchanged. An empty string gives an undefined path.
	 */
	public ExternalResourcePath(String externalPathString)
		{
		super(externalPathString);
		}
	}
