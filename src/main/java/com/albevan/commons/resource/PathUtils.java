package com.albevan.commons.resource;

import java.nio.file.Paths;
import java.util.Arrays;

public final class PathUtils {

    private PathUtils() {
    }

    /**
     * Joins the parts with the platform separator. Example: {"/home/user", "dir"} gives
     * "/home/user/dir".
     */
    public static String joinPaths(String[] paths) {
        return Paths.get(paths[0], Arrays.copyOfRange(paths, 1, paths.length)).toString();
    }
}
