// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain.userinteraction.inputvalidation;

public interface InputValidator<T> {
    boolean isValid(T value);

    String getMessage(T value);
}
