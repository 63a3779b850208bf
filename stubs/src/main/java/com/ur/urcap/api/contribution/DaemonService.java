// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.contribution;

import java.net.URL;

public interface DaemonService {
    void init(DaemonContribution daemonContribution);

    URL getExecutable();
}
