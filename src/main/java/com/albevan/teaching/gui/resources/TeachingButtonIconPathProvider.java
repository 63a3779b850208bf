/*
 * Supplies icon paths for the teaching screen's buttons. Each getter fixes one file name and hands
 * it to getFullTeachingButtonIconPath, which joins it to the shared /image/teaching/ directory
 * through the base class. Most buttons come in matching state variants that
 * TeachingButtonIconPathSets bundles together. The file-name suffix marks the state: Blue for
 * standard, LTBlue for pressed, Gray for disabled and White for selected.
 */
package com.albevan.teaching.gui.resources;

import com.albevan.vision.gui.resources.icons.base.BaseResourcePathProvider;
import com.albevan.vision.gui.resources.icons.base.ResourcePath;

public class TeachingButtonIconPathProvider extends BaseResourcePathProvider {

	//Icon common paths
	private static final String TEACHING_BUTTON_ICON_COMMON_PATH = "/image/teaching/";

	/**
	 * The four shape buttons (circle, ring, rectangle, square) each have a selected variant in
	 * addition to the standard, pressed and disabled ones.
	 */
	public static ResourcePath getSelectCircleStandard() {
		return getFullTeachingButtonIconPath("Circle_Blue.png");
	}
	
	public static ResourcePath getSelectCirclePressed() {
		return getFullTeachingButtonIconPath("Circle_LTBlue.png");
	}
	
	public static ResourcePath getSelectCircleDisabled() {
		return getFullTeachingButtonIconPath("Circle_Gray.png");
	}
	
	public static ResourcePath getSelectCircleSelected() {
		return getFullTeachingButtonIconPath("Circle_White.png");
	}
	
	public static ResourcePath getSelectRingStandard() {
		return getFullTeachingButtonIconPath("Ring_Blue.png");
	}
	
	public static ResourcePath getSelectRingPressed() {
		return getFullTeachingButtonIconPath("Ring_LTBlue.png");
	}
	
	public static ResourcePath getSelectRingDisabled() {
		return getFullTeachingButtonIconPath("Ring_Gray.png");
	}
	
	public static ResourcePath getSelectRingSelected() {
		return getFullTeachingButtonIconPath("Ring_White.png");
	}
	
	public static ResourcePath getSelectRectangleStandard() {
		return getFullTeachingButtonIconPath("Rectangle_Blue.png");
	}
	
	public static ResourcePath getSelectRectanglePressed() {
		return getFullTeachingButtonIconPath("Rectangle_LTBlue.png");
	}
	
	public static ResourcePath getSelectRectangleDisabled() {
		return getFullTeachingButtonIconPath("Rectangle_Gray.png");
	}
	
	public static ResourcePath getSelectRectangleSelected() {
		return getFullTeachingButtonIconPath("Rectangle_White.png");
	}
	
	public static ResourcePath getSelectSquareStandard() {
		return getFullTeachingButtonIconPath("Square_Blue.png");
	}
	
	public static ResourcePath getSelectSquarePressed() {
		return getFullTeachingButtonIconPath("Square_LTBlue.png");
	}
	
	public static ResourcePath getSelectSquareDisabled() {
		return getFullTeachingButtonIconPath("Square_Gray.png");
	}
	
	public static ResourcePath getSelectSquareSelected() {
		return getFullTeachingButtonIconPath("Square_White.png");
	}
	
	/**
	 * The color-detection icons use a different naming scheme, with bleu, bleu-pale and gris for
	 * the standard, pressed and disabled states. They have no selected variant.
	 */
	public static ResourcePath getColorDetectionStandard() {
		return getFullTeachingButtonIconPath("Color-detection-bleu.png");
	}
	
	public static ResourcePath getColorDetectionPressed() {
		return getFullTeachingButtonIconPath("Color-detection-bleu-pale.png");
	}
	
	public static ResourcePath getColorDetectionDisabled() {
		return getFullTeachingButtonIconPath("Color-detection-gris.png");
	}
	
	/**
	 * These are the off-state counterparts of the color-detection icons and use the same
	 * three-state naming.
	 */
	public static ResourcePath getNoColorDetectionStandard() {
		return getFullTeachingButtonIconPath("No-Color-detection-bleu.png");
	}
	
	public static ResourcePath getNoColorDetectionPressed() {
		return getFullTeachingButtonIconPath("No-Color-detection-bleu-pale.png");
	}
	
	public static ResourcePath getNoColorDetectionDisabled() {
		return getFullTeachingButtonIconPath("No-Color-detection-gris.png");
	}
	
	/**
	 * This is a single icon with no state variants, so it belongs to no set in
	 * TeachingButtonIconPathSets.
	 */
	public static ResourcePath getBlackCoordinates() {
		return getFullTeachingButtonIconPath("Coordinates-Noir.png");
	}

	/**
	 * There are three states only, so MULTI_DETECTION has no selected icon.
	 */
	public static ResourcePath getMultiStandard(){
		return getFullTeachingButtonIconPath("Multiple_Objects_Blue.png");
	}
	
	public static ResourcePath getMultiPressed(){
		return getFullTeachingButtonIconPath("Multiple_Objects_LTBlue.png");
	}
	
	public static ResourcePath getMultiDisabled(){
		return getFullTeachingButtonIconPath("Multiple_Objects_Gray.png");
	}
	
	/**
	 * Collision_Disabled names the feature's off state. This method and the two below give that
	 * icon's standard, pressed and disabled button states, which is why the name is doubled in
	 * getCollisionDisabledDisabled.
	 */
	public static ResourcePath getCollisionDisabledStandard(){
		return getFullTeachingButtonIconPath("Collision_Disabled_Blue.png");
	}
	public static ResourcePath getCollisionDisabledPressed(){
		return getFullTeachingButtonIconPath("Collision_Disabled_LTBlue.png");
	}
	public static ResourcePath getCollisionDisabledDisabled(){
		return getFullTeachingButtonIconPath("Collision_Disabled_Gray.png");
	}
	
	public static ResourcePath getCollisionEnabledStandard(){
		return getFullTeachingButtonIconPath("Collision_Enabled_Blue.png");
	}
	
	public static ResourcePath getCollisionEnabledPressed(){
		return getFullTeachingButtonIconPath("Collision_Enabled_LTBlue.png");
	}
	
	public static ResourcePath getCollisionEnabledDisabled(){
		return getFullTeachingButtonIconPath("Collision_Enabled_Gray.png");
	}
	
	// ---------------------- Private methods ------------------------------//

	private static ResourcePath getFullTeachingButtonIconPath(String filename) {
		// The directory constant is applied only here, so moving the icons means changing
		// TEACHING_BUTTON_ICON_COMMON_PATH alone; building the path itself is left to the base
		// class's getFullResourcePath.
		return getFullResourcePath(TEACHING_BUTTON_ICON_COMMON_PATH, filename);
	}
}
