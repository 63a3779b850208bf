package com.albevan.urcap.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A text editor between a down ("-") and an up ("+") button. Subclasses hold the value: they get
 * the button presses and releases, and read the editor when it loses focus or its input is
 * accepted.
 */
public abstract class RqAbstractSpinBox extends JPanel {

	private final RqSpinBoxStyle _style;
	private final JTextField _editor = new JTextField();
	private final JButton _downButton = new JButton("-");
	private final JButton _upButton = new JButton("+");

	protected RqAbstractSpinBox(RqSpinBoxStyle style) {
		_style = style;
		setupComponents();
		layoutContent();
	}

	public RqSpinBoxStyle getStyle() {
		return _style;
	}

	public JTextField getEditor() {
		return _editor;
	}

	public void addChangeListener(ChangeListener listener) {
		listenerList.add(ChangeListener.class, listener);
	}

	/**
	 * Tells every change listener that the value changed.
	 */
	protected void notifyChanged() {
		ChangeEvent event = new ChangeEvent(this);
		for (ChangeListener listener : listenerList.getListeners(ChangeListener.class)) {
			listener.stateChanged(event);
		}
	}

	/**
	 * Called when the editor loses focus or its input is accepted (Enter, or the keyboard popup).
	 */
	protected void focusLost() {
		_style.formatEditor(_editor, 0);
	}

	protected abstract void downButtonPressed();

	protected abstract void upButtonPressed();

	protected abstract void downButtonReleased();

	protected abstract void upButtonReleased();

	private void setupComponents() {
		setOpaque(false);
		_style.formatEditor(_editor, 0);
		_style.formatButton(_downButton);
		_style.formatButton(_upButton);

		_editor.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent focusEvent) {
				RqAbstractSpinBox.this.focusLost();
			}
		});
		_editor.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				RqAbstractSpinBox.this.focusLost();
			}
		});
		_downButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent mouseEvent) {
				if (_downButton.isEnabled()) {
					downButtonPressed();
				}
			}

			@Override
			public void mouseReleased(MouseEvent mouseEvent) {
				if (_downButton.isEnabled()) {
					downButtonReleased();
				}
			}
		});
		_upButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent mouseEvent) {
				if (_upButton.isEnabled()) {
					upButtonPressed();
				}
			}

			@Override
			public void mouseReleased(MouseEvent mouseEvent) {
				if (_upButton.isEnabled()) {
					upButtonReleased();
				}
			}
		});
	}

	private void layoutContent() {
		setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
		add(_downButton);
		add(_editor);
		add(_upButton);
	}
}
