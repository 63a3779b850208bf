/*
 * A text field that reports each insertion or removal of text as a textChanged property change
 * carrying the full current text, so listeners can track edits without a document listener of
 * their own.
 */
package com.albevan.vision.barcodes.urcap.impl;

import com.albevan.gui.swing.view.textInput.AlbevanTextField;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * File Chooser text field containing event listeners helping the Contribution
 *
 */
@SuppressWarnings("serial")
public class FileChooserTextField extends AlbevanTextField implements FocusListener, DocumentListener
{

	public static String PROPERTY_TEXT_CHANGED = "textChanged";

	public FileChooserTextField( int columns )
	{											
		super(columns);
		setupListeners();
	}

	private void setupListeners()
	{
		getDocument().addDocumentListener( this );
		addFocusListener( this );
	}

	@Override
	public void focusGained( FocusEvent focusEvent )
	{
		
	}	
	
	@Override
	public void focusLost( FocusEvent focusEvent )
	{

	}
	
	/**
	 * Notifies listeners that the text changed.
	 */
	@Override
	public void insertUpdate( DocumentEvent documentEvent )
	{
		// With a null old value the event fires even when the text is unchanged, since only equal
		// non-null values are suppressed.
		firePropertyChange( PROPERTY_TEXT_CHANGED, null, getText() );
	}

	@Override
	public void removeUpdate( DocumentEvent documentEvent )
	{
		firePropertyChange( PROPERTY_TEXT_CHANGED, null, getText() );
	}

	/**
	 * Attribute-only changes carry no new text and fire nothing.
	 */
	@Override
	public void changedUpdate( DocumentEvent documentEvent )
	{
	}

}
