// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.contribution.program;

public interface CreationContext {
    enum NodeCreationType {
        NEW, LOAD, PASTE
    }

    NodeCreationType getNodeCreationType();
}
