/*
 * Image-step view whose image view is a selectable one, handed back with its own type by
 * getSelectableImageView.
 */
package com.albevan.vision.gui.wizard.view.base;

import com.albevan.vision.gui.image.view.SelectableImageView;

@SuppressWarnings("serial")
public class VisionWizardSelectableImageView extends VisionWizardImageView {

	public VisionWizardSelectableImageView(SelectableImageView selectableImageView) {
		super(selectableImageView);
	}

	/**
	 * The cast holds while _imageView still holds the view given to the constructor.
	 */
	public SelectableImageView getSelectableImageView() {
		return (SelectableImageView)_imageView;
	}

}
