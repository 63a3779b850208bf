// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain;

public interface SoftwareVersion {
    int getMajorVersion();

    int getMinorVersion();

    int getBugfixVersion();

    int getBuildNumber();
}
