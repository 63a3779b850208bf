// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.contribution;

import java.net.URL;

public interface DaemonContribution {
    enum State {
        RUNNING, STOPPED, ERROR
    }

    void installResource(URL resource);

    void start();

    void stop();

    State getState();
}
