package com.albevan.vision.gui.listeners;

import com.albevan.gui.swing.keyboards.KeyboardNumericDialog;
import com.albevan.gui.swing.keyboards.StyleBase;
import com.albevan.gui.swing.keyboards.StylePlain;
import com.albevan.gui.swing.keyboards.layout.KeyboardNumeric;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;

/**
 * This class implements a click listener to open a keyboard window
 * when clicking on a specific text field.
 */
public class JTextFieldMouseClickedPopupListener extends MouseAdapter
{
    private StyleBase _keyboardStyle;
    private JTextField _textField;

    /**
     * Constructor taking the text field on which the window can be opened as a parameter
     *
     * @param textField JTextField on which to apply the listener
     */
    public JTextFieldMouseClickedPopupListener( JTextField textField )
    {
        _textField = textField;
    }

    @Override
    public void mouseClicked( MouseEvent mouseEvent )
    {
        // Give all focus to the mouse-clicked UI component first
        _textField.requestFocus();
        // Save UI previous value
        String backup = _textField.getText();
        // Use the plain keyboard style
        _keyboardStyle = new StylePlain();
        // The style must be set before getDialogLocation, which reads its dimension.
        KeyboardNumeric keyboardNumeric = new KeyboardNumeric( _keyboardStyle );
        // Launch generic Keyboard class
        final KeyboardNumericDialog dlg = new KeyboardNumericDialog( keyboardNumeric, _textField, null );
        // The keyboard opens near the field, on the screen.
        dlg.setLocation( getDialogLocation( _textField ) );
        dlg.exec();
        // A return code of 1 means the input was accepted
        if( dlg.getReturnCode() != 1 )
        {
            // Any return code other than 1 puts back the text from before the keyboard opened.
            _textField.setText( backup );
        }
        else
        {
            // Action listeners on the field run only when the input is accepted.
            _textField.postActionEvent();
        }
    }

    /**
     * Helper method to calculate the location to display the keyboard
     * @param component JTextField on which the mouse was clicked
     * @return location of the keyboard
     */
    private Point getDialogLocation( Component component )
    {
        Point p = component.getLocationOnScreen();
        Dimension kbd = _keyboardStyle.getDimension();
        // The same 10 px limit is checked against the left edge and the top edge of the screen.
        int minWidthSpace = 10;

        // The keyboard's right edge lines up with the field's right edge. For example, a field at
        // 50 that is 100 wide with a 400 wide keyboard gives -250, which is below 10, so the
        // keyboard starts at 50 instead.
        int x = p.x + component.getWidth() - kbd.width;
        if( x < minWidthSpace ) x = p.x;

        // The keyboard goes above the field, or below it when there is no room above.
        int y = p.y - kbd.height;
        if( y < minWidthSpace ) y = p.y + component.getHeight();

        return new Point( x, y );
    }

}
