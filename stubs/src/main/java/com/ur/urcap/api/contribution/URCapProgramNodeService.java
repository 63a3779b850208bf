// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.contribution;

import java.util.Locale;

public interface URCapProgramNodeService {
    String getId();

    String getTitle(Locale locale);
}
