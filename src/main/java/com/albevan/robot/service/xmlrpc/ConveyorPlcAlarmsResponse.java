/*
 * Holds the error and warning codes of a conveyor PLC as two read-only integer lists, and compares
 * two responses by the contents of both lists.
 */
package com.albevan.robot.service.xmlrpc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class ConveyorPlcAlarmsResponse {
    private final List<Integer> _errorCodes;
    private final List<Integer> _warningCodes;

    public ConveyorPlcAlarmsResponse(List<Integer> errorCodes,List<Integer> warningCodes){
        // The lists are copied before wrapping, so later changes to the caller's lists do not
        // reach this object. A null argument throws NullPointerException from the ArrayList
        // constructor.
        _errorCodes=Collections.unmodifiableList(new ArrayList<>(errorCodes));
        _warningCodes=Collections.unmodifiableList(new ArrayList<>(warningCodes));
    }

    public List<Integer> getErrorCodes() {
        return _errorCodes;
    }

    public List<Integer> getWarningCodes() {
        return _warningCodes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ConveyorPlcAlarmsResponse that = (ConveyorPlcAlarmsResponse) o;
        // List equality is element by element and depends on order, so error codes [1, 2] and [2,
        // 1] give unequal responses.
        return Objects.equals(_errorCodes, that._errorCodes) && Objects.equals(_warningCodes, that._warningCodes);
    }

    @Override
    public int hashCode() {
        return Objects.hash(_errorCodes, _warningCodes);
    }

    @Override
    public String toString() {
        return "ConveyorPlcAlarms{" + "_errorCodes=" + _errorCodes + ", _warningCodes=" + _warningCodes + '}';
    }
}
