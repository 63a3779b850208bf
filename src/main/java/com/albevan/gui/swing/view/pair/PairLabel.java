/*
 * Pairs two labels, with the left one drawn bold in its inherited font name and size, and lets
 * either text be changed in place.
 */
package com.albevan.gui.swing.view.pair;

import com.albevan.gui.swing.label.AlbevanLabel;

import java.awt.Font;

import javax.swing.JLabel;

public class PairLabel extends PairComponent<JLabel, JLabel>
{		
	public PairLabel()
	{
		this("", "");
	}
	
	public PairLabel(String leftText)
	{
		this(leftText, "");
	}
	
	public PairLabel(String leftText, String rightText)
	{
		super(new AlbevanLabel(leftText), new AlbevanLabel(rightText));
		
		//todo use albevan style
		Font originalFont = getLeft().getFont();
		// Builds a bold font from the left label's current font so name and size are kept, e.g. a
		// 12-point plain font becomes 12-point bold.
		getLeft().setFont(new Font(originalFont.getName(), Font.BOLD, originalFont.getSize()));
	}
	
	public void setRightText(String text)
	{
		getRight().setText(text);
	}
	
	public void setLeftText(String text)
	{
		getLeft().setText(text);
	}
	
}
