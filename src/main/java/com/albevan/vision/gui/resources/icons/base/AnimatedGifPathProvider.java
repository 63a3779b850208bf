/*
 * Builds a resource path for one animated GIF by joining a folder with the animation name and the
 * .gif extension, e.g. /x/ and wait give /x/wait.gif.
 */
package com.albevan.vision.gui.resources.icons.base;

public class AnimatedGifPathProvider extends BaseResourcePathProvider
	{
	public AnimatedGifPathProvider(final String commonPath, final String animationName)
		{
		_commonPath = commonPath;
		_animationName = animationName;
		}
	
	public ResourcePath getFullAnimationPath()
		{
		return getFullResourcePath(_commonPath, _animationName + _extension);
		}
	
	private String _commonPath;
	private String _animationName;

	private static String _extension =  ".gif";
	}
