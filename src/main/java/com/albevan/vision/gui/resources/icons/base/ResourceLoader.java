package com.albevan.vision.gui.resources.icons.base;

import java.net.URL;

/**
 * Resolves resources against a root package. A missing resource gives null rather than an
 * exception.
 */
public interface ResourceLoader {

	/**
	 * Returns a URL pointing to the root package plus the given specific
	 * location. A complete URL (absolute path) of where the resource is located
	 * is constructed by joining the module's root package with the given
	 * specific location.
	 *
	 * @param specificResourcePath the remaining of the package path of the resource
	 * @return the URL pointing to specified resource or null if resource not found
	 */
	public URL getResourceUrl(String specificResourcePath);

	/**
	 * @return the root package of this loader
	 */
	public String getBasePath();
}
