// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain.tcp;

import com.ur.urcap.api.domain.value.Pose;

public interface TCP {
    String getDisplayName();

    Pose getOffset();
}
