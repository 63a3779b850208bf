/*
 * Text field tied to an on-screen keyboard dialog that switches between lower- and upper-case
 * layouts. Each button release goes first to the superclass; then codes 4 and 5 swap the layout
 * later on the event thread, 0 fires an OK property change carrying the text, and 1 fires a cancel
 * change. The active layout is held in _keyboard and reported to the superclass through
 * getKeyboard.
 */
package com.albevan.gui.swing.view.textInput;

import com.albevan.gui.swing.keyboards.ButtonEvent;
import com.albevan.gui.swing.keyboards.ButtonListener;
import com.albevan.gui.swing.keyboards.VisualKeyboardDialog;
import com.albevan.gui.swing.keyboards.layout.KeyboardAlphanumericLower;
import com.albevan.gui.swing.keyboards.layout.KeyboardAlphanumericUpper;
import com.albevan.gui.swing.keyboards.layout.KeyboardBase;
import com.albevan.gui.swing.keyboards.management.VisualKeyboardManager;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

public class AlphanumericTextField extends KeyboardedTextField implements ButtonListener
{
    /**
     * Property names that listeners register for to hear about the OK and cancel keys.
     */
    public static final String ALPHA_NUMERIC_TEXTFIELD_OK_BUTTON_PRESSED_PROPERTY_NAME = "AlphaNumericTextFieldOKButtonPropertyName";
    public static final String ALPHA_NUMERIC_TEXTFIELD_CANCEL_BUTTON_PRESSED_PROPERTY_NAME = "AlphaNumericTextFieldCANCELButtonPropertyName";
    
    private final VisualKeyboardDialog _dialog;
    private final KeyboardAlphanumericLower _keyboardLower; 
    private final KeyboardAlphanumericUpper _keyboardUpper;
    /**
     * The layout now shown, always one of the two fields above; starts as the lower-case one.
     */
    private KeyboardBase _keyboard;
    
    public AlphanumericTextField()
    {
        // The keyboard built here only creates the dialog; the constructor then replaces it with
        // this field's own lower-case keyboard.
        this(new VisualKeyboardDialog(new KeyboardAlphanumericLower()));
    }
    
    public AlphanumericTextField(VisualKeyboardDialog dialog)
    {
        super("", 0, new VisualKeyboardManager(dialog));
        
        this._dialog = dialog;
        this._keyboardLower = new KeyboardAlphanumericLower();
        this._keyboardUpper = new KeyboardAlphanumericUpper();
        this._keyboard = _keyboardLower;
        
        dialog.setKeyboard(_keyboard);
    }
    
    @Override
    protected KeyboardBase getKeyboard()
    {
        return _keyboard;
    }
    
    @Override
    public void buttonReleased(ButtonEvent event)
    {
        super.buttonReleased(event);

        // codes 4 and 5 toggle between the lower and upper keyboards, 0 is OK, 1 is cancel
        if (event.getSource().code() == 4 || 
            event.getSource().code() == 5) 
        {
            // Deferred so the switch, which detaches this listener from the keyboard now
            // delivering the event, runs only after that delivery has finished.
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    switchKeyboard();
                }
            });
        }
        else if (event.getSource().code() == 0)
        {
            // The old value is null, so the event fires even when the text is empty.
            firePropertyChange(ALPHA_NUMERIC_TEXTFIELD_OK_BUTTON_PRESSED_PROPERTY_NAME, null, getText());
        }
        else if (event.getSource().code() == 1)
        {
            // The values false and true always differ, so this fires on every press.
            firePropertyChange(ALPHA_NUMERIC_TEXTFIELD_CANCEL_BUTTON_PRESSED_PROPERTY_NAME, false, true);
        }
    }

    public void setOkButtonEnabled(boolean isEnabled)
    {
        // Affects only the layout now shown; after a switch the other layout keeps its own OK
        // state.
        _keyboard.setButtonEnabled(0, isEnabled);
    }
    
    public void updateKeyboard()
    {
        // Only the layout now shown is revalidated.
        _keyboard.revalidate();
    }
    
    public boolean isKeyboardVisible()
    {
        return _dialog.isVisible();
    }
    
    private void switchKeyboard()
    {
        // Toggles between the two layouts, and shift is reported to the dialog as on only while
        // the upper-case one is shown.
        boolean switchToUpperKeyboard = (_keyboard == _keyboardLower);
        // The listener moves with the layout, so only the shown keyboard reports releases to this
        // field.
        _keyboard.removeButtonListener(this);
        _keyboard = (switchToUpperKeyboard) ? _keyboardUpper : _keyboardLower; 
        _keyboard.addButtonListener(this);
        
        _dialog.setKeyboard(_keyboard);
        _dialog.setShiftEnabled(switchToUpperKeyboard);
    }
    
    protected void rejectCharacter(final char character)
    {
        // Each call adds another listener, one per rejected character. Consuming the typed event
        // keeps the field from inserting that character; text set in code is not filtered.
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
