/*
 * Checked exception that carries no message or state of its own.
 */
package com.albevan.vision.ur.features;

public class FeatureNotFoundException extends Exception {
}
