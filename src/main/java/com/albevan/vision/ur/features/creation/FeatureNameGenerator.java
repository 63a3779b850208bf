/*
 * Produces the first name of the form base_N, for N from 1 to 99, that the given validator
 * accepts, and throws NoAvailableNameException when none does. The validator's caches should be
 * refreshed by the caller beforehand.
 */
package com.albevan.vision.ur.features.creation;

public class FeatureNameGenerator {

    private static final int MINIMUM_SUFFIX_NUMBER = 1;
    private static final int MAXIMUM_SUFFIX_NUMBER = 99;

    public static String getValidSequentialName(String baseName, FeatureCreationNameValidator validator) throws NoAvailableNameException {
        int suffixNumber = MINIMUM_SUFFIX_NUMBER;
        // Example: with base "Plane" and Plane_1 and Plane_2 taken, this returns "Plane_3". A base
        // long enough that base_1 exceeds 15 characters fails the pattern for every N and ends in
        // the exception.
        for (; suffixNumber <= MAXIMUM_SUFFIX_NUMBER; suffixNumber++) {
            String name = baseName + "_" + suffixNumber;
            if (validator.isValid(name)) {
                return name;
            }
        }
        throw new NoAvailableNameException(String.format("No available name from %s_%d to %s_%d.",
                baseName, MINIMUM_SUFFIX_NUMBER, baseName, MAXIMUM_SUFFIX_NUMBER));
    }

}
