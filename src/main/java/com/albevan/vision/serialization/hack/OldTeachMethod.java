package com.albevan.vision.serialization.hack;

import java.io.Serializable;

/**
 * Base of the legacy teach methods
 */
public class OldTeachMethod implements Serializable {
}
