/*
 * Base for camera views: a loading view that owns an image view and keeps that view's enabled and
 * visible state in step with its own. The image view is created here but not placed in any layout;
 * subclasses add it themselves.
 */
package com.albevan.vision.gui.wizard.view.base;

import com.albevan.vision.base.BaseLoadingView;
import com.albevan.vision.gui.image.view.BaseImageView;
import com.albevan.vision.gui.layoutManager.RqSizePolicy;
import com.albevan.vision.gui.layoutManager.RqSizePolicy2d;

@SuppressWarnings("serial")
public class BaseCameraView extends BaseLoadingView {

	protected BaseImageView _imageView;

	public BaseCameraView() {
		super();

		_imageView = new BaseImageView();
	}

	public BaseImageView getImageView() {
		return _imageView;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		_imageView.setEnabled(enabled);
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		_imageView.setVisible(visible);
	}
	
	/**
	 * Lets the display grow and shrink in both directions while keeping the image's
	 * width-to-height ratio.
	 */
	protected RqSizePolicy2d createDisplayViewSizePolicy2d() {

		RqSizePolicy2d sizePolicy2d = new RqSizePolicy2d(
				RqSizePolicy.Policy.EXPANDING_SHRINKING,
				RqSizePolicy.Policy.EXPANDING_SHRINKING);
		sizePolicy2d.setPreservingAspectRatio(true);

		return sizePolicy2d;
	}
}
