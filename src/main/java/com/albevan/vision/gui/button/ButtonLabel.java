/*
 * Pairs an icon button with a text label in one horizontal panel and passes the button's clicks on
 * to listeners registered on the panel. The constructor builds the button from an icon path set,
 * subscribes itself to it and then lays out both parts.
 */
package com.albevan.vision.gui.button;

import com.albevan.vision.gui.resources.icons.base.ButtonIconPathSet;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.view.panel.AlbevanPanel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;

public class ButtonLabel extends AlbevanPanel implements ActionListener
{
	private JButton _button;
	private JLabel _label;

	/**
	 * Listeners are called in the order they were added; one added twice is called twice.
	 */
	private ArrayList<ActionListener> _listenerList;

	public enum ButtonAlignment {BUTTON_LEFT, BUTTON_RIGHT}

	public ButtonLabel(ButtonIconPathSet pathSet, ButtonAlignment buttonAlignment)
	{
		this(pathSet, "", buttonAlignment);
	}

	public ButtonLabel(ButtonIconPathSet pathSet, String text, ButtonAlignment buttonAlignment)
	{
		_button = ResourceManager.createFormattedButton(pathSet);
		_label = new JLabel(text);

		_listenerList = new ArrayList<ActionListener>();

		_button.addActionListener(this);

		layoutComponents(buttonAlignment);
	}

	public void setText(String text)
	{
		_label.setText(text);
	}

	private void layoutComponents(ButtonAlignment buttonAlignment)
	{
		setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

		// Any alignment other than BUTTON_LEFT, null included, puts the label first and the button
		// second, with a 5-pixel gap between them.
		add(buttonAlignment == ButtonAlignment.BUTTON_LEFT ? _button : _label);
		add(Box.createRigidArea(new Dimension(5, 0)));
		add(buttonAlignment == ButtonAlignment.BUTTON_LEFT ? _label : _button);
	}

	public void addActionListener(ActionListener listener)
	{
		_listenerList.add(listener);
	}

	/**
	 * Disabling the panel alone would leave the inner button clickable, so its state is set as
	 * well.
	 */
	public void setEnabled(boolean isEnabled)
	{
		super.setEnabled(isEnabled);
		_button.setEnabled(isEnabled);
	}

	public void actionPerformed(ActionEvent actionEvent)
	{
		// The source is replaced with this panel, so listeners that compare the event source see
		// the ButtonLabel and not the inner JButton.
		actionEvent.setSource(this);
		for (ActionListener listener : _listenerList)
		{
			listener.actionPerformed(actionEvent);
		}
	}
}
