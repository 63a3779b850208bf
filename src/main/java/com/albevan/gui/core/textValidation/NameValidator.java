/*
 * Checks a proposed name against the name it would replace.
 */
package com.albevan.gui.core.textValidation;

public interface NameValidator {
    boolean isNewNameValid(String newName, String oldName);
}
