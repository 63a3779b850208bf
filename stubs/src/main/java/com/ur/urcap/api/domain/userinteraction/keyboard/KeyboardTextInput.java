// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain.userinteraction.keyboard;

import com.ur.urcap.api.domain.userinteraction.inputvalidation.InputValidator;

import javax.swing.JComponent;

public interface KeyboardTextInput {
    KeyboardTextInput setInitialValue(String value);

    void setErrorValidator(InputValidator<String> validator);

    void show(JComponent component, KeyboardInputCallback<String> callback);
}
