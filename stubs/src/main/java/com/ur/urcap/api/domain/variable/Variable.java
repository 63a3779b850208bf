// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain.variable;

public interface Variable {
    enum Type {
        VALUE_PERSISTED
    }

    String getDisplayName();

    Type getType();
}
