/*
 * Passes a resource path string unchanged to the BaseResourcePath constructor.
 */
package com.albevan.vision.gui.resources.icons.base;

public class ResourcePath extends BaseResourcePath
{
    public ResourcePath(String pathString)
    {
        super(pathString);
    }
}
