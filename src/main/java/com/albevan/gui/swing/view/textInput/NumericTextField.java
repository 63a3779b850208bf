/*
 * Text field tied to an on-screen numeric keyboard dialog. OK and cancel releases fire property
 * changes before the superclass handles the release. It can also enable or disable the sign,
 * period and OK keys on the keyboard and read the leading run of digits from the text.
 */
package com.albevan.gui.swing.view.textInput;

import com.albevan.gui.swing.keyboards.ButtonEvent;
import com.albevan.gui.swing.keyboards.ButtonListener;
import com.albevan.gui.swing.keyboards.VisualKeyboardDialog;
import com.albevan.gui.swing.keyboards.layout.KeyboardBase;
import com.albevan.gui.swing.keyboards.layout.KeyboardNumeric;
import com.albevan.gui.swing.keyboards.management.VisualKeyboardManager;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class NumericTextField extends KeyboardedTextField implements ButtonListener
{
	public static final String OK_BUTTON_PRESSED_PROPERTY_NAME = "OK_BUTTON_PRESSED";
	public static final String CANCEL_BUTTON_PRESSED_PROPERTY_NAME = "CANCEL_BUTTON_PRESSED";
	
    private final VisualKeyboardDialog _dialog;
    private final KeyboardNumeric _keyboardNumeric; 
    private KeyboardBase _keyboard;
    
    public NumericTextField()
    {
        // The keyboard built here only creates the dialog; the constructor then hands the dialog
        // this field's own numeric keyboard.
        this(new VisualKeyboardDialog(new KeyboardNumeric(true)));
    }
    
    public NumericTextField(VisualKeyboardDialog dialog)
    {
        super("", 0, new VisualKeyboardManager(dialog));
        
        this._dialog = dialog;
        this._keyboardNumeric = new KeyboardNumeric(true);
        this._keyboard = _keyboardNumeric;
        
        dialog.setKeyboard(_keyboard);
    }

    /**
     * Cuts the text at the first non-digit, e.g. "120mm" gives "120" and "3.5" gives "3". A
     * leading sign counts as a non-digit, so "-5" gives "". Character.isDigit also accepts digits
     * from other scripts.
     */
    public String getTextWithoutUnits()
    {
        for (int i = 0; i < getText().length(); i++) 
        {
            if (!Character.isDigit( getText().charAt(i) ) )
            {
                  return (getText().substring(0, i));  
            }
        }
        return (getText());
    }
    
	public void setSignButtonEnabled(boolean enabled)
	{
		_keyboard.setButtonEnabled(2, enabled);
	}
	
	public void setPeriodButtonEnabled(boolean enabled)
	{
		// This key is switched by its character rather than by a button index.
		_keyboard.setKeyEnabled('.', enabled);
	}
	
	public void setOkButtonEnabled(boolean enabled)
	{
		_keyboard.setButtonEnabled(0, enabled);
	}

    public boolean isKeyboardVisible()
    {
        return _dialog.isVisible();
    }

    public void updateKeyboard()
    {
        _keyboard.revalidate();
    }

    @Override
    protected KeyboardBase getKeyboard()
	{
	    return _keyboard;
	}
    
    @Override
    public void buttonReleased(ButtonEvent event)
    {
        // code 0 is the OK button, code 1 the cancel button
        switch (event.getSource().code()) {
        case 0:
            // Unlike the alphanumeric field, no text is carried, so listeners read getText, and
            // both events fire before the superclass sees the release.
            firePropertyChange(OK_BUTTON_PRESSED_PROPERTY_NAME, false, true);
            break;
        case 1:
            firePropertyChange(CANCEL_BUTTON_PRESSED_PROPERTY_NAME, false, true);
            break;
        }
        super.buttonReleased(event);
    }

    /**
     * Each call adds another listener; consuming the typed event keeps that character from being
     * inserted by typing.
     */
    protected void rejectCharacter(final char character)
    {
        addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyTyped(KeyEvent keyEvent)
            {
                if (keyEvent.getKeyChar() == character) 
                {
                    keyEvent.consume();
                }
            }
        });
    }
    
}
