package com.albevan.vision.gui.resources.icons.base;

/**Stores a string to be used as a resource path*/
public class BaseResourcePath
	{
	@Override
	public String toString()
		{
		return _pathString;
		}

	/**
	 * An empty string means "no image". A null path string would throw here.
	 */
	public boolean isDefined()
		{
		return !_pathString.isEmpty();
		}
	
	protected BaseResourcePath(String pathString)
		{
		_pathString = pathString;
		}

	private final String _pathString;
	}
