/*
 * Styled text field that paints a placeholder while empty and greys its text when not editable. It
 * remembers a normal foreground colour so that making the field editable again restores it, and
 * every setForeground call updates that colour.
 */
package com.albevan.gui.swing.view.textInput;

import com.albevan.gui.swing.view.style.AlbevanStyle;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JTextField;

public class AlbevanTextField extends JTextField
{
	private String _placeholder;
	/**
	 * setEditable writes the grey through super.setForeground, bypassing the override, so the grey
	 * never replaces this value.
	 */
	private Color _normalForegroundColor;
	
	
	public AlbevanTextField()
	{
		this("");
	}
	
	public AlbevanTextField(int columns)
	{
		this("", columns);
	}
	
	public AlbevanTextField(String text)
	{
		this(text, 0);
	}
	
	public AlbevanTextField(String text, int columns)
	{
		super(text, columns);
		
		setupTextField();
		
		// Records the foreground the field has after setup as the colour to restore.
		this._normalForegroundColor = getForeground();
		
		// Gives the placeholder an empty value rather than null, since paintComponent calls
		// length() on it.
		setPlaceholder("");
	}
	
	@Override
	public void setEditable(boolean b)
	{
		super.setEditable(b);
		
		Color textColor = (b) ? this._normalForegroundColor : AlbevanStyle.DISABLED_TEXT_COLOR;
		super.setForeground(textColor);
	}
	
	public String getPlaceholder()
	{
		return _placeholder;
	}

	public void setPlaceholder(String placeholder)
	{
		this._placeholder = placeholder;
		
		// Null becomes "", so getPlaceholder never returns null.
		if (_placeholder == null)
		{
			_placeholder = "";
		}
	}
	
    public void setFontSize(int size)
    {
        Font oldFont = getFont();
        // Keeps the font name and style and changes only the size.
        setFont(new Font(oldFont.getName(), oldFont.getStyle(), size));
    }

	@Override
	protected void paintComponent(Graphics graphics)
	{
		super.paintComponent(graphics);
		
			
		// The placeholder is drawn only when one is set and the field holds no text.
		if (getPlaceholder().length() == 0 || getText().length() > 0)
		{
				return;
		}

		Graphics2D g = (Graphics2D) graphics;
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(getDisabledTextColor());
		// Drawn in the disabled text colour at the left inset, one line height below the top
		// inset, e.g. top inset 2 and line height 16 gives a y of 18.
		g.drawString(getPlaceholder(), getInsets().left, graphics.getFontMetrics().getHeight() + getInsets().top);
	}	
	
	@Override
	public void setForeground(Color fg)
	{
		super.setForeground(fg);
		
		this._normalForegroundColor = fg;
	}
	
	private void setupTextField()
	{
		setBackground(AlbevanStyle.BACKGROUND_COLOR);
		setFont(AlbevanStyle.TEXT_FIELD_FONT);
		
	}
	
}
