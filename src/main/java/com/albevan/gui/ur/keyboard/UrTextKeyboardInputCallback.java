package com.albevan.gui.ur.keyboard;

import com.albevan.gui.swing.keyboard.input.InputType;
import com.albevan.gui.swing.keyboard.textfield.KeyboardTextField;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputCallback;

/**
 * Callback used for an UrTextKeyboard. The callback converts the entered
 * value back to text for the textfield.
 */
public class UrTextKeyboardInputCallback extends KeyboardInputCallback<String> {
	private final KeyboardTextField<String> _textField;
	private final InputType<String> _inputType;

	public UrTextKeyboardInputCallback(KeyboardTextField<String> textField, InputType<String> inputType) {
		_textField = textField;
		_inputType = inputType;
	}

	/**
	 * The text is set before onInputChanged, so listeners see the new text.
	 */
	@Override
	public void onOk(String value) {
		// The input type turns the entered value into the text the field shows.
		_textField.setText(_inputType.toString(value));
		_textField.onInputChanged();
	}

}
