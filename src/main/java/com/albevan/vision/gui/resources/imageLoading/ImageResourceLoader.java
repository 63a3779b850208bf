/*
 * Extends ResourceLoader with a lookup that returns the resource as a Swing ImageIcon instead of a
 * URL.
 */
package com.albevan.vision.gui.resources.imageLoading;

import com.albevan.vision.gui.resources.icons.base.ResourceLoader;

import javax.swing.ImageIcon;

public interface ImageResourceLoader
		extends ResourceLoader {

	/**
	 * @see ResourceLoader#getResourceUrl
	 */
	public ImageIcon getResourceImageIcon(String specificResourcePath);
}
