// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain.io;

public interface IO {
    enum IOType {
        DIGITAL, ANALOG, BOOLEAN, INTEGER
    }

    enum InterfaceType {
        UR_STANDARD, UR_MODBUS, UR_GENERAL_PURPOSE
    }

    String getName();

    String getDefaultName();

    IOType getType();

    InterfaceType getInterfaceType();

    boolean isInput();

    String getValueStr();
}
