// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain.program.nodes.builtin.configurations.movenode.builder;

import com.ur.urcap.api.domain.feature.Feature;
import com.ur.urcap.api.domain.program.nodes.builtin.configurations.movenode.MovePMoveNodeConfig;

public interface MovePConfigBuilder {
    MovePConfigBuilder copyFrom(MovePMoveNodeConfig config);

    MovePConfigBuilder setFeature(Feature feature);

    MovePMoveNodeConfig build();
}
