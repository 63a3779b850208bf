/*
 * Builds paths to four animated GIFs for the teaching steps, numbered 1 to 4, all kept under one
 * absolute directory.
 */
package com.albevan.teaching.gui.resources;

import com.albevan.vision.gui.resources.icons.base.BaseResourcePathProvider;
import com.albevan.vision.gui.resources.icons.base.ExternalResourcePath;

public class TeachingLabelAnimatedIconPathProvider extends BaseResourcePathProvider {

	//Icon common paths
	private static final String TOP_DIRECTORY = "/opt/albevan/wrist-camera/vision_system/";
	
	/**
	 * This resolves to "/opt/albevan/wrist-camera/vision_system/urcap/resources/". The trailing
	 * slash lets a bare filename follow directly.
	 */
	private static final String TEACHING_LABEL_ANIMATED_ICON_DIRECTORY = TOP_DIRECTORY + "urcap/resources/" ; 
	
	/**
	 * Step numbers map directly to file names, so a fifth step would need a new getter and a
	 * matching TeachingInstruction-5-HD.gif.
	 */
	public static ExternalResourcePath getAnimatedTeachingStep1() {
		return getFullTeachingLabelAnimatedIconPath("TeachingInstruction-1-HD.gif");
	}
	
	public static ExternalResourcePath getAnimatedTeachingStep2() {
		return getFullTeachingLabelAnimatedIconPath("TeachingInstruction-2-HD.gif");
	}
	
	public static ExternalResourcePath getAnimatedTeachingStep3() {
		return getFullTeachingLabelAnimatedIconPath("TeachingInstruction-3-HD.gif");
	}
	
	public static ExternalResourcePath getAnimatedTeachingStep4() {
		return getFullTeachingLabelAnimatedIconPath("TeachingInstruction-4-HD.gif");
	}

	// ---------------------- Private methods ------------------------------//

	private static ExternalResourcePath getFullTeachingLabelAnimatedIconPath(String filename) {
		// The other providers call getFullResourcePath with an /image/ prefix; this one uses
		// getFullExternalResourcePath and returns an ExternalResourcePath, to match the absolute
		// directory above.
		return getFullExternalResourcePath(TEACHING_LABEL_ANIMATED_ICON_DIRECTORY, filename);
	}
}
