/*
 * Gives subclasses static helpers that build resource paths by plain string joining.
 */
package com.albevan.vision.gui.resources.icons.base;

public class BaseResourcePathProvider
	{
	/**
	 * The empty string marks a path as undefined.
	 */
	protected static ResourcePath getUndefinedResourcePath()
		{
		return new ResourcePath("");
		}

	/**
	 * No separator is inserted, so basePath must end with /; /a and b.png would give /ab.png.
	 */
	protected static ResourcePath getFullResourcePath(final String basePath, final String resourceFilename)
		{
		return new ResourcePath(basePath + resourceFilename);
		}

	protected static ExternalResourcePath getFullExternalResourcePath(final String basePath, final String resourceFilename)
		{
		return new ExternalResourcePath(basePath + resourceFilename);
		}
	}
