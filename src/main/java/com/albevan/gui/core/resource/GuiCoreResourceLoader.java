/*
 * A resource loader rooted at the core GUI package path, usable through Guice or by plain
 * construction.
 */
package com.albevan.gui.core.resource;

import com.google.inject.Inject;
import com.albevan.commons.resource.ResourceLoader;

public class GuiCoreResourceLoader extends ResourceLoader {
    private final static String RESOURCE_PATH = "/com/albevan/gui/core/";

    @Inject
    public GuiCoreResourceLoader() {
        super(RESOURCE_PATH);
    }
}
