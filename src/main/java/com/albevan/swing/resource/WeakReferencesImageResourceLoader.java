package com.albevan.swing.resource;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * Loads image icons from the classpath under a root path. Loaded icons are cached through weak
 * references, so an icon still in use is shared and an unused one can be garbage collected.
 */
public class WeakReferencesImageResourceLoader {

    private final String _rootPath;
    private final Map<String, WeakReference<ImageIcon>> _cache = new HashMap<String, WeakReference<ImageIcon>>();

    public WeakReferencesImageResourceLoader(String rootPath) {
        _rootPath = rootPath;
    }

    /**
     * The resource name is appended to the root path, with a single separator between them.
     */
    public synchronized ImageIcon getResource(String resourceName) throws ResourceNotFoundException {
        WeakReference<ImageIcon> reference = _cache.get(resourceName);
        ImageIcon icon = reference != null ? reference.get() : null;

        if (icon == null) {
            String fullPath = _rootPath.replaceAll("/+$", "") + "/" + resourceName.replaceAll("^/+", "");
            URL url = getClass().getResource(fullPath);
            if (url == null) {
                throw new ResourceNotFoundException(fullPath);
            }
            icon = new ImageIcon(url);
            _cache.put(resourceName, new WeakReference<ImageIcon>(icon));
        }
        return icon;
    }
}
