// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain.value.simple;

public interface Length {
    enum Unit {
        M(1.0), MM(0.001);

        private final double _metersPerUnit;

        Unit(double metersPerUnit) {
            _metersPerUnit = metersPerUnit;
        }

        public double toMeters(double value) {
            return value * _metersPerUnit;
        }

        public double fromMeters(double meters) {
            return meters / _metersPerUnit;
        }
    }
}
