package com.albevan.platform.workspace;

/**
 * Gives the path of the folder where the application keeps its files.
 */
public interface WorkspacePathProvider {

    String get();
}
