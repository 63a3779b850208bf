/*
 * A button showing only the shared question-mark icon, scaled to 25 by 25 pixels.
 */
package com.albevan.gui.swing.button;

import com.albevan.gui.swing.image.ImageUtils;
import com.albevan.gui.swing.resource.GuiSwingImageLoader;

public class QuestionMarkButton extends AlbevanButton{

	public QuestionMarkButton() {
		super(ImageUtils.resizeImage(GuiSwingImageLoader.getInstance().getQuestionMarkIcon(),25,25));
	}
}
