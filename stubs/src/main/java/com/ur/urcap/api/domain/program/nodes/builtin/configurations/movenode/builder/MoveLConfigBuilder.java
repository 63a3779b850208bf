// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain.program.nodes.builtin.configurations.movenode.builder;

import com.ur.urcap.api.domain.feature.Feature;
import com.ur.urcap.api.domain.program.nodes.builtin.configurations.movenode.MoveLMoveNodeConfig;

public interface MoveLConfigBuilder {
    MoveLConfigBuilder copyFrom(MoveLMoveNodeConfig config);

    MoveLConfigBuilder setFeature(Feature feature);

    MoveLMoveNodeConfig build();
}
