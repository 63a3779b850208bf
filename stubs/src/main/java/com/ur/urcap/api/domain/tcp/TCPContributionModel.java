// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain.tcp;

import com.ur.urcap.api.domain.value.Pose;

public interface TCPContributionModel {
    TCP addTCP(String idKey, String suggestedName, Pose offset);

    TCP getTCP(String idKey);

    void removeTCP(String idKey);
}
