/*
 * CSS text-align values that RqButton.setWrappedText inserts into its HTML wrapper.
 */
package com.albevan.vision.core.ui;

public enum HtmlTextAlignment
{
	CENTER("center"),
	LEFT("left");
	
	private final String _text;

	private HtmlTextAlignment(String text)
	{
		this._text = text;
	}

	String getText()
	{
		return _text;
	}
}
