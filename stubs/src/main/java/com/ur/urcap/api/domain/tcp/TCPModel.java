// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain.tcp;

import java.util.Collection;

public interface TCPModel {
    Collection<TCP> getTCPs();
}
