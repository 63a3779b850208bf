/*
 * Checks a proposed feature name against a syntax rule and against names already used by features,
 * variables, calibration snapshot features and installation tags. The four name lists are cached
 * snapshots that only refreshUsedNames fills. isValid and getMessage only read those caches, so
 * until refreshUsedNames is called they see empty lists, and after it they see the state at the
 * time of the last refresh. isValid stops at the first failing check, and getMessage reports the
 * first failing check in a fixed priority order.
 */
package com.albevan.vision.ur.features.creation;

import com.google.inject.Inject;
import com.albevan.vision.calibration.CalibrationStorage;
import com.albevan.vision.calibration.data.CalibrationData;
import com.albevan.vision.i18n.CoreVisionI18nManager;
import com.albevan.vision.tags.InstallationTagData;
import com.albevan.vision.tags.InstallationTagDataStorage;
import com.albevan.vision.ur.FeatureUtils;
import com.ur.urcap.api.domain.feature.Feature;
import com.ur.urcap.api.domain.userinteraction.inputvalidation.InputValidator;
import com.ur.urcap.api.domain.variable.Variable;
import com.ur.urcap.api.domain.variable.VariableModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeatureCreationNameValidator implements InputValidator<String> {

    /**
     * The message constants are translated once, when the class is initialized, so these strings
     * stay fixed for as long as the class is loaded.
     */
    public static final String NAME_TOO_LONG_MESSAGE = CoreVisionI18nManager.translate("Feature.Validation.TooLong");
    public static final String NAME_INVALID_MESSAGE = CoreVisionI18nManager.translate("Feature.Validation.Illegal");
    public static final String FEATURE_EXISTS_MESSAGE = CoreVisionI18nManager.translate("Feature.Validation.FeatureExists");
    public static final String VARIABLE_EXISTS_MESSAGE = CoreVisionI18nManager.translate("Feature.Validation.VariableExists");
    public static final String CALIBRATION_EXISTS_MESSAGE = CoreVisionI18nManager.translate("Feature.Validation.CalibrationExists");
    public static final String TAG_EXISTS_MESSAGE = CoreVisionI18nManager.translate("Feature.Validation.TagExists");
    /**
     * This one limit drives both the regex quantifier and isTooLong, so changing it keeps the two
     * checks consistent.
     */
    private static final int MAXIMUM_LENGTH = 15;
    /**
     * The pattern requires a letter followed by 0 to 14 letters, digits or underscores, for 1 to
     * 15 characters in all; "Plane_1" matches, while "1Plane" fails on its first character.
     */
    private static final Pattern VALID_FEATURE_NAME_PATTERN = Pattern.compile("[a-zA-Z][a-zA-Z0-9_]{0," + (MAXIMUM_LENGTH - 1) + "}");

    private final FeatureUtils _featureUtils;
    private final VariableModel _variableModel;
    private final CalibrationStorage _calibrationStorage;
    private final InstallationTagDataStorage _tagStorage;
    /**
     * Caches start empty and are rebuilt only by refreshUsedNames; lookups use List.contains,
     * which is an exact, case-sensitive comparison, so "plane_1" and "Plane_1" count as different
     * names.
     */
    private List<String> _existingFeatureNames;
    private List<String> _existingVariableNames;
    private List<String> _existingCalibrationNames;
    private List<String> _existingTagNames;

    @Inject
    public FeatureCreationNameValidator(FeatureUtils featureUtils, VariableModel variableModel,
                                        CalibrationStorage calibrationStorage, InstallationTagDataStorage installationTagDataStorage) {
        _featureUtils = featureUtils;
        _variableModel = variableModel;
        _calibrationStorage = calibrationStorage;
        _tagStorage = installationTagDataStorage;
        _existingFeatureNames = new ArrayList<String>();
        _existingVariableNames = new ArrayList<String>();
        _existingCalibrationNames = new ArrayList<String>();
        _existingTagNames = new ArrayList<String>();
    }

    public void refreshUsedNames() {
        refreshFeatureNames();
        refreshVariableNames();
        refreshCalibrationNames();
        refreshTagNames();
    }

    @Override
    public boolean isValid(String featureName) {
        boolean isValid = true;
        // The && short-circuits, so the availability lookups are skipped for a malformed name.
        isValid = isValid && isPatternValid(featureName);
        isValid = isValid && isAvailable(featureName);
        return isValid;
    }

    @Override
    public String getMessage(String featureName) {
        String message = "";
        if (isTooLong(featureName)) {
            message = NAME_TOO_LONG_MESSAGE;
        } else if (!isPatternValid(featureName)) {
            message = NAME_INVALID_MESSAGE;
        } else if (doesFeatureExist(featureName)) {
            message = FEATURE_EXISTS_MESSAGE;
        } else if (doesVariableExist(featureName)) {
            message = VARIABLE_EXISTS_MESSAGE;
        } else if (doesCalibrationExist(featureName)) {
            message = CALIBRATION_EXISTS_MESSAGE;
        } else if (doesTagExist(featureName)) {
            message = TAG_EXISTS_MESSAGE;
        }
        return message;
    }

    private boolean isTooLong(String featureName) {
        return featureName.length() > MAXIMUM_LENGTH;
    }

    private boolean isPatternValid(String featureName) {
        Matcher matcher = VALID_FEATURE_NAME_PATTERN.matcher(featureName);
        return matcher.matches();
    }

    private boolean isAvailable(String featureName) {
        boolean isAvailable = true;
        isAvailable = isAvailable && !doesFeatureExist(featureName);
        isAvailable = isAvailable && !doesVariableExist(featureName);
        isAvailable = isAvailable && !doesCalibrationExist(featureName);
        isAvailable = isAvailable && !doesTagExist(featureName);
        return isAvailable;
    }

    private boolean doesFeatureExist(String name) {
        return _existingFeatureNames.contains(name);
    }

    private boolean doesVariableExist(String name) {
        return _existingVariableNames.contains(name);
    }

    private boolean doesCalibrationExist(String name) {
        return _existingCalibrationNames.contains(name);
    }

    private boolean doesTagExist(String name) {
        return _existingTagNames.contains(name);
    }

    private void refreshFeatureNames() {
        // Clearing first makes each refresh replace the previous snapshot rather than add to it,
        // so names that were deleted since the last refresh stop blocking.
        _existingFeatureNames.clear();
        Collection<Feature> allExistingFeatures = _featureUtils.getAllFeatures();
        for (Feature feature : allExistingFeatures) {
            _existingFeatureNames.add(feature.getName());
        }
    }

    private void refreshVariableNames() {
        _existingVariableNames.clear();
        Collection<Variable> allExistingVariables = _variableModel.getAll();
        for (Variable variable : allExistingVariables) {
            // Variables are compared by their display name.
            _existingVariableNames.add(variable.getDisplayName());
        }
    }

    private void refreshCalibrationNames() {
        _existingCalibrationNames.clear();
        java.util.List<CalibrationData> calibrations = _calibrationStorage.getCalibrations();
        for (CalibrationData calibration : calibrations) {
            // Each calibration reserves the name of its snapshot position feature.
            _existingCalibrationNames.add(calibration.getSnapshotPositionFeatureName());
        }
    }

    private void refreshTagNames() {
        _existingTagNames.clear();
        java.util.List<InstallationTagData> tags = _tagStorage.getTagsData();
        for (InstallationTagData tag : tags) {
            // Each installation tag reserves the feature name it refers to.
            _existingTagNames.add(tag.getFeatureName());
        }
    }
}
