/*
 * Sets up a ResourceLoader rooted at this package's fixed resource path, with a no-argument
 * constructor that Guice can inject.
 */
package com.albevan.gui.swing.resource;

import com.google.inject.Inject;
import com.albevan.commons.resource.ResourceLoader;

public class GuiSwingResourceLoader extends ResourceLoader {

    private static final String RESOURCE_PATH = "/com/albevan/gui/swing/";

    @Inject
    public GuiSwingResourceLoader() {

        super(RESOURCE_PATH);
    }
}
