/*
 * Callback that receives a field's source name and its current text each time a KeyboardTextField
 * reports changed input.
 */
package com.albevan.gui.swing.keyboard.textfield;

public interface TextFieldValidatedListener {
    void onInputVerified(String sourceName, String text);
}
