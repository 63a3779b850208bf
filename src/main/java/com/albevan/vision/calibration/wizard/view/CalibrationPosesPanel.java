package com.albevan.vision.calibration.wizard.view;

import com.albevan.vision.gui.AlbevanVisionStyle;
import com.albevan.vision.gui.view.zoom.ZoomableImageView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Panel allowing users to view the poses used for a calibration.
 * 
 */
public class CalibrationPosesPanel extends JPanel {
	/** Number of rows used to arrange pose images */
	private static final int ROWS = 3;
	/** Number of columns used to arrange pose images */
	private static final int COLUMNS = 3;
	private static final int PAGE_SIZE = ROWS * COLUMNS;
	private static final Dimension LABEL_SIZE = new Dimension(133, 100);
	private static final BufferedImage DEFAULT_IMAGE = AlbevanVisionStyle.getDefaultCameraImage();
	private final List<ZoomableImageView> _zoomableSnapshotPanels;
	private final ArrayList<BufferedImage> _images;
	private final int _maxNumberOfPages;
	private int _nextLabelIndex = 0;
	private int _currentPageIndex = -1;
	private int _numberOfPages = 0;

	/**
	 * @param maxNumber
	 *            Maximum number of pages
	 */
	public CalibrationPosesPanel(
			int maxNumber) {
		super(new FlowLayout(FlowLayout.LEFT, 0, 0), false);
		_maxNumberOfPages = maxNumber;
		_zoomableSnapshotPanels = new ArrayList<ZoomableImageView>(PAGE_SIZE);
		// Only an initial capacity. addImage never stops at maxNumber pages.
		_images = new ArrayList<BufferedImage>(_maxNumberOfPages * PAGE_SIZE);
		layoutContent();
	}

	private void layoutContent() {
		setBorder(BorderFactory.createEmptyBorder());
		setLayout(new GridLayout(ROWS, COLUMNS, 2, 2));
		setBackground(Color.white);
		ZoomableImageView zoomableImagePanel;
		// Makes one slot per page cell. showPage reads slots 0 to PAGE_SIZE - 1, so there must be
		// at least PAGE_SIZE of them.
		for (int i = 0; i < 9; i++) {
			zoomableImagePanel = new ZoomableImageView();
			zoomableImagePanel.setImageVisible(false);
			zoomableImagePanel.setForeground(Color.black);
			zoomableImagePanel.setSize(LABEL_SIZE);
			zoomableImagePanel.setBorder(BorderFactory.createEmptyBorder());
			zoomableImagePanel.setZoomEnabled(false);
			_zoomableSnapshotPanels.add(zoomableImagePanel);
			add(zoomableImagePanel);
		}
	}

	/**
	 * Add a snapshot image to the page. At every PAGE_SIZE images, show a new page
	 * 
	 * @param image
	 */
	public void addImage(BufferedImage image) {
		// Added before showPage, which reads _images. This lets the first image of a new page
		// appear in slot 0.
		_images.add(image);
		// Every PAGE_SIZE-th image opens a page. For example, the 10th image (index 9) moves to
		// page index 1 with 2 pages.
		if (_nextLabelIndex % PAGE_SIZE == 0) {
			//Current Page Full, Show New Page
			_currentPageIndex = _numberOfPages;
			_numberOfPages++;
			showPage(_currentPageIndex);
		}
		else if (_currentPageIndex == _nextLabelIndex / PAGE_SIZE) {
			_zoomableSnapshotPanels.get(_nextLabelIndex % PAGE_SIZE).setImage(
					image);
			_zoomableSnapshotPanels.get(_nextLabelIndex % PAGE_SIZE).setZoomEnabled(
					true);
		}
		_nextLabelIndex++;
	}

	/**
	 * Clear images
	 */
	public void reset() {
		// Index -1 makes the next addImage open page 0.
		_nextLabelIndex = 0;
		_currentPageIndex = -1;
		_numberOfPages = 0;
		_images.clear();
		// With _images empty, every slot gets the default image and zoom is off.
		showPage(0);
	}

	/**
	 * @return Images at poses used in this calibration
	 */
	public ArrayList<BufferedImage> getImages() {
		// This is the panel's own list, so a caller's changes affect what is shown.
		return _images;
	}

	/**
	 * @return Page current displayed page number
	 */
	public int getCurrentPageNumber() {
		// One-based; returns 0 before any image is added.
		return (_currentPageIndex + 1);
	}

	/**
	 * Show the first page of poses
	 */
	public void showFirstPage() {
		// If there are no pages, showNextPage returns false and the index stays -1.
		_currentPageIndex = -1;
		showNextPage();
	}

	/**
	 * Show the previous page
	 * 
	 * @return True if navigated to a previous page
	 */
	public boolean showPreviousPage() {
		if (isFirstPage())
			return false;
		showPage(--_currentPageIndex);
		return true;
	}

	/**
	 * Show the Next page
	 * 
	 * @return True if navigated to a next page
	 */
	public boolean showNextPage() {
		if (isLastPage())
			return false;
		showPage(++_currentPageIndex);
		return true;
	}

	/**
	 * @return List containing the first and last image index that is displayed (starts at 0)
	 */
	public List<Integer> getDisplayedPoseIndices() {
		// Example: 12 images on page index 1 gives [9, 11]. A page that is not the last gives [9p,
		// 9p+8].
		int firstIndex = PAGE_SIZE * _currentPageIndex;
		int lastIndex = 0;
		if (isLastPage()) {
			lastIndex = _nextLabelIndex - 1;
		}
		else {
			lastIndex = PAGE_SIZE * (_currentPageIndex + 1) - 1;
		}
		return Arrays.asList(firstIndex, lastIndex);
	}

	/**
	 * @return True if first page is displayed
	 */
	public boolean isFirstPage() {
		// Also true at -1, before any image is added.
		return (_currentPageIndex < 1);
	}

	/**
	 * @return True if last page is displayed
	 */
	public boolean isLastPage() {
		// True when there are no pages, because -1 >= -1.
		return (_currentPageIndex >= (_numberOfPages - 1));
	}

	private void showPage(int pageIndex) {
		final int numberOfImages = _images.size();
		for (int indexInPage = PAGE_SIZE - 1; indexInPage >= 0; --indexInPage) {
			int imageIndex = (pageIndex * PAGE_SIZE) + indexInPage;
			final ZoomableImageView zoomableImageView = _zoomableSnapshotPanels.get(indexInPage);
			//Hide zoom when updating image
			zoomableImageView.getImageZoomDialog().setVisible(false);
			if (numberOfImages > imageIndex) {
				zoomableImageView.setImage(_images.get(imageIndex));
				zoomableImageView.setZoomEnabled(true);
			}
			else {
				// Empty slots get the default image, and zoom is turned off for them.
				zoomableImageView.setImage(DEFAULT_IMAGE);
				zoomableImageView.setZoomEnabled(false);
			}
		}
	}
}
