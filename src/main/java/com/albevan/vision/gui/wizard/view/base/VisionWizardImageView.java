/*
 * Lays out a wizard step around a camera image: a left column with a black instruction bar over an
 * aspect-preserving image view, and a fixed-width secondary panel to its right that subclasses
 * supply by overriding getSecondaryView. The constructor only stores the image view, so a subclass
 * must call setupComponents and then layoutContent, or nothing is sized or added. setEnabled and
 * setVisible push the state to the label, both panels and the image view.
 */
package com.albevan.vision.gui.wizard.view.base;

import com.albevan.vision.gui.AlbevanVisionStyle;
import com.albevan.vision.gui.font.FontUtils;
import com.albevan.vision.gui.image.view.BaseImageView;
import com.albevan.vision.gui.layoutManager.HorizontalBoxLayout;
import com.albevan.vision.gui.layoutManager.RqSizePolicy;
import com.albevan.vision.gui.layoutManager.RqSizePolicy2d;
import com.albevan.vision.gui.layoutManager.VerticalBoxLayout;
import com.albevan.vision.gui.view.panel.AlbevanPanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public class VisionWizardImageView extends BaseVisionWizardView {

	protected BaseImageView _imageView;
	
	public VisionWizardImageView(BaseImageView baseImageView)
	{
		super();
		_imageView = baseImageView;
	}
	
	/**
	 * Instruction font size bounds, passed with the 450 pixel width limit to FontUtils.formatFont.
	 */
	private static final int INSTRUCTION_MIN_FONT_SIZE = 12;
    private static final int INSTRUCTION_MAX_FONT_SIZE = 22;
    private static final int INSTRUCTION_TEXT_MAX_WIDTH = 450;
    /**
     * Minimum and preferred image sizes are both 4:3 (320 by 240, 616 by 462), which fits the
     * aspect-preserving display policy.
     */
    private static final int IMAGE_VIEW_MINIMUM_WIDTH = 320;
    private static final int IMAGE_VIEW_MINIMUM_HEIGHT = 240;
    
    private static final int IMAGE_VIEW_PREFERRED_WIDTH = 616;
    private static final int IMAGE_VIEW_PREFERRED_HEIGHT = 462;

    private final JLabel _instructionLabel = new JLabel();
    private final AlbevanPanel _instructionPanel = new AlbevanPanel();
    private final AlbevanPanel _leftPanel = new AlbevanPanel();


    public BaseImageView getImageView() {
		return _imageView;
	}

	public void setCameraImage(BufferedImage image) {
		_imageView.setImage(image);
	}
	
	@Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        _instructionLabel.setEnabled(enabled);
        _instructionPanel.setEnabled(enabled);
        _leftPanel.setEnabled(enabled);
        _imageView.setEnabled(enabled);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);

        _instructionLabel.setVisible(visible);
        _instructionPanel.setVisible(visible);
        _leftPanel.setVisible(visible);
        _imageView.setVisible(visible);
    }
    
    public void setLoadingImage() {
		_imageView.setLoadingImage();
	}
    
    /**
     * layoutContent calls this once and places whatever it returns, so an override should return
     * the panel meant for the right-hand column.
     */
    protected JPanel getSecondaryView()
    {
    	return new JPanel();
    }


    /**
     * Changes only the text; the font was chosen from the text present when setupComponents ran
     * and is not recomputed here.
     */
    protected void setInstructionText(String text) {
        _instructionLabel.setText(text);
    }

    protected void setupComponents() {
        formatInstructionLabel();
        formatDisplayView();
    }

    /**
     * Call after setupComponents: the left column gets the stretchable, aspect-preserving policy
     * and the secondary view a fixed width with a stretchable height.
     */
    protected void layoutContent() {

        HorizontalBoxLayout layout = new HorizontalBoxLayout();
        layout.setComponentsCentered(true);
        layout.setMargins(22, 0, 22, 22);
        layout.setSpacing(20);

        setLayout(layout);

        // The left panel is filled before it is added here.
        layoutLeftPanel();

        add(_leftPanel, createDisplayViewSizePolicy2d());

        add(getSecondaryView(), createSecondaryViewSizePolicy2d());
    }

    private void formatInstructionLabel() {
        // The label's minimum and preferred widths match the image's, so the bar spans the image
        // below it.
        setComponentMinimumSize(_instructionLabel, IMAGE_VIEW_MINIMUM_WIDTH, 10);

        setComponentPreferredSize(_instructionLabel, IMAGE_VIEW_PREFERRED_WIDTH,
        		34);

        setComponentMaximumSize(_instructionLabel, 1073741823,
                1073741823);

        _instructionLabel.setHorizontalAlignment(JLabel.CENTER);
        _instructionLabel.setVerticalAlignment(JLabel.CENTER);
        // The font is derived from the label's current text, so text set before setupComponents
        // decides the size.
        _instructionLabel.setFont(getInstructionLabelFont());

        _instructionLabel.setForeground(Color.WHITE);
        // A JLabel is not opaque by default, so the black behind the white text comes from the
        // instruction panel's background.
        _instructionLabel.setBackground(Color.BLACK);

        _instructionPanel.setBackground(Color.BLACK);
    }

    private void formatDisplayView() {
        
        setComponentMinimumSize(getImageView(), IMAGE_VIEW_MINIMUM_WIDTH, IMAGE_VIEW_MINIMUM_HEIGHT);

        setComponentPreferredSize(getImageView(), IMAGE_VIEW_PREFERRED_WIDTH, IMAGE_VIEW_PREFERRED_HEIGHT);

        setComponentMaximumSize(getImageView(), 61000, 45800);

        // Shows the style's default camera image until setCameraImage or setLoadingImage replaces
        // it.
        getImageView().setImage(AlbevanVisionStyle.getDefaultCameraImage());
    }

    private void layoutInstructionPanel() {

        HorizontalBoxLayout hBoxLayout = new HorizontalBoxLayout();

        _instructionPanel.setLayout(hBoxLayout);

        hBoxLayout.setMargins(0, 0, 0, 0);

        _instructionPanel.add(_instructionLabel, createInstructionSizePolicy2d());
    }

    private void layoutLeftPanel() {

        VerticalBoxLayout vBoxLayout = new VerticalBoxLayout();

        _leftPanel.setLayout(vBoxLayout);

        vBoxLayout.setMargins(0, 0, 0, 0);
        vBoxLayout.setSpacing(0);

        layoutInstructionPanel();

        // The instruction bar keeps a fixed height above the image, and spacing 0 keeps the two
        // flush.
        _leftPanel.add(_instructionPanel, createInstructionSizePolicy2d());

        _leftPanel.add(getImageView(), createDisplayViewSizePolicy2d());
    }

    private RqSizePolicy2d createInstructionSizePolicy2d() {

        return new RqSizePolicy2d(RqSizePolicy.Policy.EXPANDING_SHRINKING,
                RqSizePolicy.Policy.FIXED);
    }

    private RqSizePolicy2d createDisplayViewSizePolicy2d() {

        RqSizePolicy2d sizePolicy2d = new RqSizePolicy2d(
                RqSizePolicy.Policy.EXPANDING_SHRINKING,
                RqSizePolicy.Policy.EXPANDING_SHRINKING);
        sizePolicy2d.setPreservingAspectRatio(true);

        return sizePolicy2d;
    }

    private RqSizePolicy2d createSecondaryViewSizePolicy2d() {

        return new RqSizePolicy2d(RqSizePolicy.Policy.FIXED,
                RqSizePolicy.Policy.EXPANDING_SHRINKING);
    }

    /**
     * Uses the style's font in plain weight, sized between 12 and 22 for the current text with a
     * 450 pixel width limit.
     */
    private Font getInstructionLabelFont() {
        return FontUtils.formatFont(AlbevanVisionStyle.FONT_NAME,
                Font.PLAIN, INSTRUCTION_MIN_FONT_SIZE,
                INSTRUCTION_MAX_FONT_SIZE, _instructionLabel.getText(), INSTRUCTION_TEXT_MAX_WIDTH);
    }
	
}
