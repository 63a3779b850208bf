/*
 * Checked exception that getByName throws when no tag has the requested feature name.
 */
package com.albevan.vision.tags;

public class TagNotFoundException extends Exception {

}
