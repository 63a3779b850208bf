/*
 * Groups the button icon paths from TeachingButtonIconPathProvider into ready-made
 * ButtonIconPathSet constants, one per teaching button or toggle state. The constants are built
 * once, when the class is initialised, and then shared by reference.
 */
package com.albevan.teaching.gui.resources;

import com.albevan.vision.gui.resources.icons.base.ButtonIconPathSet;

public class TeachingButtonIconPathSets {

	/**
	 * Arguments go in the order standard, pressed, disabled, selected. Swapping two getters would
	 * show the wrong image for that state without any error.
	 */
	public static final ButtonIconPathSet SELECT_CIRCLE
	= new ButtonIconPathSet(TeachingButtonIconPathProvider.getSelectCircleStandard(),
							TeachingButtonIconPathProvider.getSelectCirclePressed(),
							TeachingButtonIconPathProvider.getSelectCircleDisabled(),
							TeachingButtonIconPathProvider.getSelectCircleSelected());
	
	public static final ButtonIconPathSet SELECT_RECTANGLE
	= new ButtonIconPathSet(TeachingButtonIconPathProvider.getSelectRectangleStandard(),
							TeachingButtonIconPathProvider.getSelectRectanglePressed(),
							TeachingButtonIconPathProvider.getSelectRectangleDisabled(),
							TeachingButtonIconPathProvider.getSelectRectangleSelected());
	
	public static final ButtonIconPathSet SELECT_RING
	= new ButtonIconPathSet(TeachingButtonIconPathProvider.getSelectRingStandard(),
							TeachingButtonIconPathProvider.getSelectRingPressed(),
							TeachingButtonIconPathProvider.getSelectRingDisabled(),
							TeachingButtonIconPathProvider.getSelectRingSelected());
	
	public static final ButtonIconPathSet SELECT_SQUARE
	= new ButtonIconPathSet(TeachingButtonIconPathProvider.getSelectSquareStandard(),
							TeachingButtonIconPathProvider.getSelectSquarePressed(),
							TeachingButtonIconPathProvider.getSelectSquareDisabled(),
							TeachingButtonIconPathProvider.getSelectSquareSelected());
	
	/**
	 * The three-argument form leaves out a selected icon and is used here for the toggles rather
	 * than the shape choices.
	 */
	public static final ButtonIconPathSet COLOR_DETECTION_ENABLED
	= new ButtonIconPathSet(TeachingButtonIconPathProvider.getColorDetectionStandard(),
							TeachingButtonIconPathProvider.getColorDetectionPressed(),
							TeachingButtonIconPathProvider.getColorDetectionDisabled());
	
	/**
	 * DISABLED here means color detection is switched off, shown through the No-Color-detection
	 * images. The button still has its own disabled state through the third argument.
	 */
	public static final ButtonIconPathSet COLOR_DETECTION_DISABLED
	= new ButtonIconPathSet(TeachingButtonIconPathProvider.getNoColorDetectionStandard(),
							TeachingButtonIconPathProvider.getNoColorDetectionPressed(),
							TeachingButtonIconPathProvider.getNoColorDetectionDisabled());
	public static final ButtonIconPathSet MULTI_DETECTION
	= new ButtonIconPathSet(TeachingButtonIconPathProvider.getMultiStandard(),
							TeachingButtonIconPathProvider.getMultiPressed(),
							TeachingButtonIconPathProvider.getMultiDisabled());
	
	/**
	 * This follows the same pattern as color detection: ENABLED and DISABLED choose which family
	 * of collision icons the toggle shows.
	 */
	public static final ButtonIconPathSet COLLISION_DETECTION_ENABLED
	= new ButtonIconPathSet(TeachingButtonIconPathProvider.getCollisionEnabledStandard(),
							TeachingButtonIconPathProvider.getCollisionEnabledPressed(),
							TeachingButtonIconPathProvider.getCollisionEnabledDisabled());
	
	public static final ButtonIconPathSet COLLISION_DETECTION_DISABLED
	= new ButtonIconPathSet(TeachingButtonIconPathProvider.getCollisionDisabledStandard(),
							TeachingButtonIconPathProvider.getCollisionDisabledPressed(),
							TeachingButtonIconPathProvider.getCollisionDisabledDisabled());
}
