/*
 * Transparent container holding one RQProtectedButton, laid out by a VerticalBoxLayout with no
 * margins or spacing. The enabled and visible states set on the container are passed on to the
 * button, which callers reach through getToggleButton.
 */
package com.albevan.vision.gui.button;

import com.albevan.vision.base.BaseTransparentView;
import com.albevan.vision.gui.layoutManager.VerticalBoxLayout;

public class OnOffToggleView extends BaseTransparentView {

	private final RQProtectedButton _toggleButton;

	public OnOffToggleView() {
		_toggleButton = new RQProtectedButton();
		layoutcontent();
	}

	public RQProtectedButton getToggleButton() {
		return _toggleButton;
	}

	private void layoutcontent() {
		VerticalBoxLayout layout = new VerticalBoxLayout();
		layout.setMargins(0, 0, 0, 0);
		layout.setSpacing(0);
		setLayout(layout);

		add(_toggleButton);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		_toggleButton.setEnabled(enabled);
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		_toggleButton.setVisible(visible);
	}

}
