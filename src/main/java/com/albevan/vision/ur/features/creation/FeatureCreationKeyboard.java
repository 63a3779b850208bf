/*
 * Shows a text keyboard popup for entering a new feature name, pre-filled with the first free
 * sequential name and checked live against names already in use. promptForFeatureName refreshes
 * the validator's cached names before it builds the default, so the initial value and the popup's
 * validation both see the current installation.
 */
package com.albevan.vision.ur.features.creation;

import com.google.inject.Inject;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputCallback;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputFactory;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardTextInput;

import javax.swing.JButton;

public class FeatureCreationKeyboard {

    private final KeyboardInputFactory _keyboardFactory;
    private final FeatureCreationNameValidator _featureCreationNameValidator;

    @Inject
    public FeatureCreationKeyboard(KeyboardInputFactory keyboardFactory, FeatureCreationNameValidator featureCreationNameValidator) {
        _keyboardFactory = keyboardFactory;
        _featureCreationNameValidator = featureCreationNameValidator;
    }

    public void promptForFeatureName(String defaultBaseName, JButton sourceButtonForPopupPosition, KeyboardInputCallback<String> callback) {
        KeyboardTextInput featureNameKeyboardInput = _keyboardFactory.createStringKeyboardInput();
        // The refresh has to come before generateFeatureName, because the generator asks the same
        // validator and reads its cached lists; without the refresh it could suggest a name that
        // is already taken.
        _featureCreationNameValidator.refreshUsedNames();
        featureNameKeyboardInput.setInitialValue(generateFeatureName(defaultBaseName));
        featureNameKeyboardInput.setErrorValidator(_featureCreationNameValidator);
        featureNameKeyboardInput.show(sourceButtonForPopupPosition, callback);
    }

    private String generateFeatureName(String defaultBaseName) {
        String featureName;
        try {
            featureName = FeatureNameGenerator.getValidSequentialName(defaultBaseName, _featureCreationNameValidator);
        } catch (NoAvailableNameException e) {
            // When every suffix from 1 to 99 is taken, the bare base name is offered instead, and
            // the popup's validator still judges it like any typed name.
            featureName = defaultBaseName;
        }
        return featureName;
    }

}
