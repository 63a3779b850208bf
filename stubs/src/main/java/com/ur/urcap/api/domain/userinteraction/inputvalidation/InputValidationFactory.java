// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain.userinteraction.inputvalidation;

public interface InputValidationFactory {
    InputValidator<Integer> createIntegerRangeValidator(int min, int max);

    InputValidator<Double> createDoubleRangeValidator(double min, double max);
}
