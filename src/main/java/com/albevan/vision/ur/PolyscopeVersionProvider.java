package com.albevan.vision.ur;

import com.google.inject.Inject;
import com.ur.urcap.api.domain.SystemAPI;

/**
 * Stores whether the Polyscope software of the robot is a G5 version.
 */
public class PolyscopeVersionProvider {
	private final boolean _isG5;

	@Inject
    PolyscopeVersionProvider(SystemAPI systemAPI) {
		// Computed once at construction, so later calls return this cached result; any major
		// version other than 5 gives false.
		this._isG5 = systemAPI.getSoftwareVersion().getMajorVersion() == 5;
	}
	
    /**
     * Tells whether the Polyscope software major version is 5 (G5).
     * @return <code>true</code> if the Polyscope major version is 5, <code>false</code> otherwise.
     */
    public boolean isG5() {
        return _isG5;
    }
}
