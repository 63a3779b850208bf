/*
 * Resolves classpath resources beneath a fixed root package. The constructor makes sure the root
 * ends in "/". getResourceUrl then joins it with the relative path through PathFactory and looks
 * the result up with getResource on the runtime class. The lookup returns null when the resource
 * is absent.
 */
package com.albevan.vision.gui.resources.icons.base;

import com.albevan.core.io.file.PathFactory;

import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaseResourceLoader
		implements ResourceLoader {

	private static final Logger LOGGER = LoggerFactory.getLogger(BaseResourceLoader.class.getName());

	public final static String PATH_SEPARATOR = "/";

	private String _baseResourcePath;

	/**
	 * Throws StringIndexOutOfBoundsException on an empty rootPackage, because substring gets index
	 * -1. Adds a trailing separator if one is missing, so "/com/albevan" becomes "/com/albevan/".
	 */
	protected BaseResourceLoader(String rootPackage) {

		String pathLastChar = rootPackage.substring(rootPackage.length() - 1);
		_baseResourcePath = rootPackage;

		if (!pathLastChar.equals(PATH_SEPARATOR)) {
			_baseResourcePath += PATH_SEPARATOR;
		}
	}

	@Override
	public URL getResourceUrl(String resourcePath) {
		try {
			// getClass() is the concrete subclass, so the lookup runs against that class. A
			// NullPointerException thrown while building or resolving the path is logged and
			// turned into a null result.
			return getClass().getResource(getResourceFullPath(resourcePath));
		} catch (NullPointerException ex) {
			LOGGER.error(ex.getMessage(), ex);
		}
		return null;
	}

	@Override
	public String getBasePath() {
		return _baseResourcePath;
	}

	public String getResourceFullPath(String resourcePath) {
		return PathFactory.createPath(_baseResourcePath, resourcePath);
	}
}
