// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain.userinteraction.keyboard;

import com.ur.urcap.api.domain.userinteraction.inputvalidation.InputValidator;

import javax.swing.JComponent;

public interface KeyboardNumberInput<T extends Number> {
    void setInitialValue(T value);

    void setErrorValidator(InputValidator<T> validator);

    void show(JComponent component, KeyboardInputCallback<T> callback);
}
