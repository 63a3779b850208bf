// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain.io;

public interface DigitalIO extends IO {
    boolean getValue();

    void setValue(boolean value);
}
