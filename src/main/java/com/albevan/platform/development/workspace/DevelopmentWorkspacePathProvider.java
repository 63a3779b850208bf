/*
 * Returns the workspace directory as the user's home directory joined with AlbevanDevWorkspace.
 * The home path is read once from the user.home system property when the class loads.
 */
package com.albevan.platform.development.workspace;

import com.albevan.commons.resource.PathUtils;
import com.albevan.platform.workspace.WorkspacePathProvider;

/**
 * Workspace path provider for development environment.
 * Gives the workspace path as home/AlbevanDevWorkspace
 */
public class DevelopmentWorkspacePathProvider implements WorkspacePathProvider {

    private static final String DEVELOPER_DIRECTORY_NAME = "AlbevanDevWorkspace";

    private static final String HOME_DIRECTORY = System.getProperty("user.home");

    @Override
    public String get() {
        return PathUtils.joinPaths(new String[]{HOME_DIRECTORY, DEVELOPER_DIRECTORY_NAME});
    }
}
