/*
 * Builds the scan step's side column: a status panel with an animated wait wheel above a centered
 * progress label, then a vertical filler and a title overlay button. The scan button switches
 * between a move icon with the scan text and a cancel icon with the cancel text. The progress
 * label reads 0 of TOTAL_SCAN_POSE until a caller reports progress.
 */
package com.albevan.teaching.wizard.automatic.view;

import com.albevan.swing.label.JRLabel;
import com.albevan.vision.gui.button.TitleOverlayButton;
import com.albevan.vision.gui.layoutManager.VerticalBoxLayout;
import com.albevan.vision.gui.resources.icons.ActionsIconPathSets;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.resources.icons.base.VisionLabelIconPathProvider;
import com.albevan.vision.gui.view.panel.AlbevanPanel;
import com.albevan.vision.gui.wizard.view.base.BaseVisionWizardSideView;
import com.albevan.vision.i18n.VisionI18nManager;

import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * This class is the SelectableImageView Side View used for scanning ojects
 */
public class TeachScanModelSideView extends BaseVisionWizardSideView {
	/** Max status text view height. */
	private final int STATUS_TEXT_VIEW_HEIGHT_MAX = 160;
	private final TitleOverlayButton _scanButton = new TitleOverlayButton();
	private AlbevanPanel _statusPanel = new AlbevanPanel();
	private final JRLabel _labelWaiting = new JRLabel();
	private final JRLabel _statusTextView = new JRLabel();

	/**
	 * Default total shown before any progress is reported; setScanProgression accepts whatever
	 * total a caller passes.
	 */
	private static final int TOTAL_SCAN_POSE = 9;
	
	public TeachScanModelSideView() {
		super();
		setupComponents();
		layoutContent();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		_scanButton.setEnabled(enabled);
		_statusPanel.setEnabled(enabled);
		_labelWaiting.setEnabled(enabled);
		_statusTextView.setEnabled(enabled);
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		_scanButton.setVisible(visible);
		_statusPanel.setVisible(visible);
		_labelWaiting.setVisible(visible);
		_statusTextView.setVisible(visible);
	}

	public void setScanButtonScanMode() {
		_scanButton.formatButton(ActionsIconPathSets.MOVE);
		_scanButton.setText(VisionI18nManager.translate("Wizard.Teaching.Automatic.ScanModel.ScanButton"));
		// Only scan mode sets the label's Y offset, so after a switch to cancel mode the offset of
		// 3 stays in effect.
		_scanButton.setLabelPositionYOffset(3);
	}
	
	public void setScanButtonCancelMode() {
		_scanButton.formatButton(ActionsIconPathSets.CANCEL_MOVE);
		_scanButton.setText(VisionI18nManager.translate("Cancel"));
	}

	/**
	 * Returns the plain button inside the title overlay button, so listeners attach to the inner
	 * component and not to the wrapper added to the layout.
	 */
	public JButton getScanButton() {
		return _scanButton.getButton();
	}
	
	/**
	 * Shows or hides only the status panel and leaves the scan button as it is, unlike setVisible,
	 * which changes every child.
	 */
	public void setStatusPanelVisible(boolean visible) {
		_statusPanel.setVisible(visible);
	}
	
	public void setScanProgression(int doneNumber, int totalNumber) {
		// For example, (3, 9) gives <html><center>3 / 9</html>; the html prefix makes the Swing
		// label apply the center tag.
		String text = "<html><center>" + doneNumber + " / " + totalNumber + "</html>";
		_statusTextView.setText(text);
	}
	
	private void setupComponents() {
		setScanButtonScanMode();
		setScanProgression(0, TOTAL_SCAN_POSE);
		setupStatusPanel();
	}

	private void setupStatusPanel() {
		ResourceManager.formatLabel(_labelWaiting, VisionLabelIconPathProvider.getAnimatedGifWheel());
		setComponentPreferredSize(_labelWaiting, 120, 120);

		// The status label prefers 120 by 40 but may grow in height up to
		// STATUS_TEXT_VIEW_HEIGHT_MAX, which is 160.
		setComponentPreferredSize(_statusTextView, 120, 40);
		setComponentMaximumSize(_statusTextView, 120, STATUS_TEXT_VIEW_HEIGHT_MAX);
		setStandardButtonPreferredSize(_scanButton);
		_labelWaiting.setHorizontalAlignment(SwingConstants.CENTER);
		_statusTextView.setHorizontalAlignment(SwingConstants.CENTER);
	}

	private void layoutContent() {
		layoutStatusPanel();
		add(_statusPanel);
		add(createVerticalFiller(), createVerticalFillerSizePolicy2d());		
		add(_scanButton);
		
	}
	
	private void layoutStatusPanel() {
		VerticalBoxLayout vBoxLayout = new VerticalBoxLayout();
		_statusPanel.setLayout(vBoxLayout);
		vBoxLayout.setMargins(0, 0, 0, 0);
		_statusPanel.add(_labelWaiting);
		_statusPanel.add(_statusTextView);
	}

}
