/*
 * Supplies the preamble named "FindSurface", reading its script resource once at construction and
 * returning that same text on every call.
 */
package com.albevan.robot.ur.script.preambleProvider;

import com.google.inject.Inject;

import java.io.IOException;

public class FindSurfacePreambleProvider implements PreambleProvider {

    private static final String FIND_SURFACE_PREAMBLE_PATH =
            "/com/albevan/robot/ur/script/preambleScript/findsurface_preamble.script";
    private static final String NAME = "FindSurface";

    private final String _findSurfaceScriptPreamble;

    /**
     * An IOException while reading the resource propagates out of the constructor, so creating
     * this provider fails instead of yielding an empty preamble.
     */
    @Inject
    public FindSurfacePreambleProvider(ScriptBuilder scriptBuilder) throws IOException {
        _findSurfaceScriptPreamble =
                scriptBuilder.getScript(FIND_SURFACE_PREAMBLE_PATH);
    }

    @Override
    public String getScriptPreamble() {
        return _findSurfaceScriptPreamble;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
