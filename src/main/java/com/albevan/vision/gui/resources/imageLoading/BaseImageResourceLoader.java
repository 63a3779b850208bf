/*
 * Turns the URL lookup inherited from BaseResourceLoader into a Swing ImageIcon. When the resource
 * cannot be found, it prints a message to stderr and returns null.
 */
package com.albevan.vision.gui.resources.imageLoading;

import com.albevan.vision.gui.resources.icons.base.BaseResourceLoader;

import java.net.URL;

import javax.swing.ImageIcon;

public class BaseImageResourceLoader
		extends BaseResourceLoader
		implements ImageResourceLoader {

	protected BaseImageResourceLoader(String rootPackage) {
		super(rootPackage);
	}

	@Override
	public ImageIcon getResourceImageIcon(String specificResourcePath) {
		URL imageUrl = getResourceUrl(specificResourcePath);

		if (imageUrl != null) {
			return new ImageIcon(imageUrl);
		} else {
			// Uses print rather than println, so successive failure messages appear on one line.
			System.err.print("Couldn't load panel resource \"" + specificResourcePath + "\"");
		}
		return null;
	}
}
