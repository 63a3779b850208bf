// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain.value.simple;

public interface Angle {
    enum Unit {
        RAD(1.0);

        private final double _radiansPerUnit;

        Unit(double radiansPerUnit) {
            _radiansPerUnit = radiansPerUnit;
        }

        public double toRadians(double value) {
            return value * _radiansPerUnit;
        }

        public double fromRadians(double radians) {
            return radians / _radiansPerUnit;
        }
    }
}
