// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain.userinteraction.keyboard;

public interface KeyboardInputFactory {
    KeyboardTextInput createStringKeyboardInput();

    KeyboardTextInput createIPAddressKeyboardInput();

    KeyboardNumberInput<Integer> createIntegerKeypadInput();

    KeyboardNumberInput<Integer> createPositiveIntegerKeypadInput();

    KeyboardNumberInput<Double> createDoubleKeypadInput();

    KeyboardNumberInput<Double> createPositiveDoubleKeypadInput();
}
