/*
 * Builds a side column of four zoomable image slots separated by spacers of 10, then a vertical
 * filler and a refine button. Each slot starts with a gray placeholder chosen by its index, with
 * zoom off, and slot 0 then gets its label icon to mark it as active. Callers fill slots with
 * setRefineView, highlight one with setActiveRefineView, and attach actions to the refine button.
 */
package com.albevan.teaching.wizard.automatic.view;

import com.albevan.teaching.gui.resources.TeachingLabelIconPathProvider;
import com.albevan.vision.gui.AlbevanVisionStyle;
import com.albevan.vision.gui.button.RQProtectedButton;
import com.albevan.vision.gui.resources.icons.ActionsIconPathSets;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.resources.icons.base.ResourcePath;
import com.albevan.vision.gui.view.zoom.ImageZoomHelper;
import com.albevan.vision.gui.view.zoom.ZoomableImageView;
import com.albevan.vision.gui.wizard.view.base.BaseVisionWizardSideView;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * This class is the SelectableImageView Side View used for finalizing models by using the created models with other picture to create better model
 */
public class TeachRefineModelSideView extends BaseVisionWizardSideView {
	private static final long REFINE_BUTTON_PROTECTION_DELAY = 1000;

	/**
	 * Sizes the label id array, bounds setActiveRefineView and drives the loop in
	 * setupDefaultRefineImage, while the four image view fields and the switch in GetRefineView
	 * are written out one by one.
	 */
	private final static int REFINEMENT_COUNT = 4;
	
	private final ZoomableImageView _imageView1 = new ZoomableImageView(); 
	private final ZoomableImageView _imageView2 = new ZoomableImageView(); 
	private final ZoomableImageView _imageView3 = new ZoomableImageView(); 
	private final ZoomableImageView _imageView4 = new ZoomableImageView(); 
	
	 // menu buttons
    private final RQProtectedButton _refineButton = new RQProtectedButton(REFINE_BUTTON_PROTECTION_DELAY); 
    
    //Snapshot label id holder:
    private final ResourcePath[] _snapshotLabelIds = new ResourcePath[REFINEMENT_COUNT];
    
    
	public TeachRefineModelSideView() {
		super();

		// Actual images
		_snapshotLabelIds[0] = TeachingLabelIconPathProvider.getUSBKey1();
		_snapshotLabelIds[1] = TeachingLabelIconPathProvider.getUSBKey2();
		_snapshotLabelIds[2] = TeachingLabelIconPathProvider.getUSBKey3();
		_snapshotLabelIds[3] = TeachingLabelIconPathProvider.getUSBKey4();

		// The label ids must be filled before setupComponents, because setupDefaultRefineImage
		// ends with setActiveRefineView(0), which reads index 0 of that array.
		setupComponents();
		layoutContent();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		_imageView1.setEnabled(enabled);
		_imageView2.setEnabled(enabled);
		_imageView3.setEnabled(enabled);
		_imageView4.setEnabled(enabled);
	
		_refineButton.setEnabled(enabled);
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		_imageView1.setVisible(visible);
		_imageView2.setVisible(visible);
		_imageView3.setVisible(visible);
		_imageView4.setVisible(visible);
		
		_refineButton.setVisible(visible);
	}

	public JButton getRefineButton() {
		return _refineButton;
	}

	// ===============================================================
	// View Accessors
	// ===============================================================
	public ZoomableImageView GetRefineView(int i) {
		// Maps an index to its slot; any index outside 0 to 3 falls through to slot 0, so
		// setRefineView(7, ...) replaces the first image.
		switch (i) {
		case 0:
			return _imageView1;
		case 1:
			return _imageView2;
		case 2:
			return _imageView3;
		case 3:
			return _imageView4;
		}

		return _imageView1;
	}

	// ===============================================================
	// View Generation
	// ===============================================================
	public void setActiveRefineView(int i) {
		// Unlike GetRefineView, this method ignores out-of-range indices, because the index also
		// reads the four-entry label id array.
		if (i < 0 || i >= REFINEMENT_COUNT)
			return;

		ZoomableImageView snapshotViews;
		{
			// The label icon's AWT image is converted to a BufferedImage and replaces the slot's
			// picture; the other slots are left as they are, so a slot marked active earlier keeps
			// its label icon.
			ImageIcon imageIcon = ResourceManager.getResourceImageIcon(_snapshotLabelIds[i]);
			snapshotViews = GetRefineView(i);
			snapshotViews.setImage(ImageZoomHelper.convertImageToBufferedImage(imageIcon.getImage()));
		}

	}

	public void setRefineView(int i, BufferedImage image, boolean enableZoom) {
		ZoomableImageView refineView = GetRefineView(i);
		refineView.setImage(image);
		refineView.setZoomEnabled(enableZoom);
	}

	private void setupComponents() {
		// Default ZoomView values, shouldn't be zoomable
		_imageView1.setZoomEnabled(false);
		_imageView2.setZoomEnabled(false);
		_imageView3.setZoomEnabled(false);
		_imageView4.setZoomEnabled(false);

		ResourceManager.formatButton(_refineButton,ActionsIconPathSets.CAMERA_WHITE_WITH_BLUE_BACKGROUND);

		setupDefaultRefineImage();
	}

	public void setupDefaultRefineImage() {
		// For i from 0 to 3, each slot gets its gray placeholder, with
		// AlbevanVisionStyle.getDefaultSnapshot() passed along with the path, and zoom turned off.
		for (int i = 0; i < REFINEMENT_COUNT; i++) {
			ResourcePath grayImage = TeachingLabelIconPathProvider.getIconGrayInitialSnapshots(i);
			setRefineView(i, ResourceManager.getResourceBufferedImage(grayImage, AlbevanVisionStyle.getDefaultSnapshot()), false);
		}

		// Runs after the loop so that slot 0 ends up with its label icon instead of the gray
		// placeholder; the method is public, so callers can reset all four slots this way.
		setActiveRefineView(0);
	}

	private void layoutContent() {
		_baseVerticalBoxLayout.setTopMargin(0);
		_baseVerticalBoxLayout.setSpacing(0);

		// The image views are sized like standard buttons, giving the four slots and the refine
		// button the same preferred size.
		setStandardButtonPreferredSize(_imageView1);
		setStandardButtonPreferredSize(_imageView2);
		setStandardButtonPreferredSize(_imageView3);
		setStandardButtonPreferredSize(_imageView4);
		setStandardButtonPreferredSize(_refineButton);

		add(_imageView1);
		add(createVerticalSpacer(10));
		add(_imageView2);
		add(createVerticalSpacer(10));
		add(_imageView3);
		add(createVerticalSpacer(10));
		add(_imageView4);

		add(createVerticalFiller(), createVerticalFillerSizePolicy2d());

		add(_refineButton);
	}

}
