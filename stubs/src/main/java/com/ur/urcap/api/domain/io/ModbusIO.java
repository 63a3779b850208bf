// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain.io;

public interface ModbusIO extends IO {
    int getValue();

    void setValue(int value);
}
