/*
 * Builds a wizard choice entry for one teach method by handing that method's name, description,
 * cue and icon to ChoiceView.
 */
package com.albevan.teaching.wizard.choice.view;

import com.albevan.vision.gui.method.TeachMethodTypes;
import com.albevan.vision.gui.view.choice.ChoiceView;

public class TeachMethodChoiceView extends ChoiceView {
	public TeachMethodChoiceView(TeachMethodTypes teachMethod) {
		super(teachMethod.getName(), teachMethod.getDescription(), teachMethod.getCue(), teachMethod.getIcon());
	}
}
