package com.albevan.vision.serialization.hack;

/**
 * Parametric teach methods
 */
public class OldTeachMethodParametric extends OldTeachMethod {
}
