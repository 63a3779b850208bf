package com.albevan.vision.serialization.hack;

/**
 * Automatic teach methods
 */
public class OldTeachMethodAutomatic extends OldTeachMethod {
}
