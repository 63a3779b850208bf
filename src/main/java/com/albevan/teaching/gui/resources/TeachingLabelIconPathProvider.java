/*
 * Supplies icon paths for teaching-screen labels from the same /image/teaching/ directory the
 * button provider uses: numbered USB key images, a work-plane picture for each shape, and
 * dimension symbols. getIconGrayInitialSnapshots is the only getter that takes an argument; it
 * maps a zero-based index to a grayed key image.
 */
package com.albevan.teaching.gui.resources;

import com.albevan.vision.gui.resources.icons.base.BaseResourcePathProvider;
import com.albevan.vision.gui.resources.icons.base.ResourcePath;

public class TeachingLabelIconPathProvider extends BaseResourcePathProvider {

	//Icon common paths
	private static final String TEACHING_LABEL_ICON_COMMON_PATH = "/image/teaching/";

	/**
	 * Keys are numbered from 1 in the file names, while getIconGrayInitialSnapshots counts from 0.
	 */
	public static ResourcePath getUSBKey1() {
		return getFullTeachingLabelIconPath("Cle-1.png");
	}
	
	public static ResourcePath getUSBKey2() {
		return getFullTeachingLabelIconPath("Cle-2.png");
	}
	
	public static ResourcePath getUSBKey3() {
		return getFullTeachingLabelIconPath("Cle-3.png");
	}
	
	public static ResourcePath getUSBKey4() {
		return getFullTeachingLabelIconPath("Cle-4.png");
	}
	
	public static ResourcePath getWorkPlaneCircle() {
		return getFullTeachingLabelIconPath("Workplane-Circle.png");
	}
	
	public static ResourcePath getWorkPlaneRect() {
		return getFullTeachingLabelIconPath("Workplane-Rectangle.png");
	}
	
	public static ResourcePath getWorkPlaneRing() {
		return getFullTeachingLabelIconPath("Workplane-Ring.png");
	}
	
	public static ResourcePath getWorkPlaneSquare() {
		return getFullTeachingLabelIconPath("Workplane-Square.png");
	}
	
	public static ResourcePath getDiameter() {
		return getFullTeachingLabelIconPath("Diameter.png");
	}
	
	public static ResourcePath getDiameterBig() {
		return getFullTeachingLabelIconPath("Diameter-Big.png");
	}
	
	public static ResourcePath getLength() {
		return getFullTeachingLabelIconPath("Length.png");
	}
	
	public static ResourcePath getHeight() {
		return getFullTeachingLabelIconPath("Height.png");
	}
	
	public static ResourcePath getWidth() {
		return getFullTeachingLabelIconPath("Width.png");
	}
	
	/**
	 * The index is zero-based and the file numbers one-based: index 0 gives Cle-1-gray.png and
	 * index 3 gives Cle-4-gray.png, the gray counterparts of getUSBKey1 to getUSBKey4.
	 */
	public static ResourcePath getIconGrayInitialSnapshots(int index){
		switch (index){
		
		case 0:
			return getFullTeachingLabelIconPath("Cle-1-gray.png");
		case 1:
			return getFullTeachingLabelIconPath("Cle-2-gray.png");
		case 2:
			return getFullTeachingLabelIconPath("Cle-3-gray.png");
		case 3:
			return getFullTeachingLabelIconPath("Cle-4-gray.png");
		}	
		
		// Any index outside 0 to 3, including a negative one, falls through to the base class's
		// undefined path, so an out-of-range index raises no exception here.
		return getUndefinedResourcePath();
	}
	
	// ---------------------- Private methods ------------------------------//

	private static ResourcePath getFullTeachingLabelIconPath(String filename) {
		// This is the same directory as the button provider's, but it is a separate constant, so
		// the two can be changed independently.
		return getFullResourcePath(TEACHING_LABEL_ICON_COMMON_PATH, filename);
	}
}
