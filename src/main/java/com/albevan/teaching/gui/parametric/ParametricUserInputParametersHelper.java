/*
 * Turns a shape type and a list of raw parameter values into a new list whose pair names are
 * translated labels for that shape's dimensions. getModelParameters picks a per-shape helper by
 * exact, case-sensitive match on the type string. Each helper ignores the incoming names and reads
 * values by position only, so callers must supply them in the order the helper labels them. An
 * unrecognised type gets the original list back untouched.
 */
package com.albevan.teaching.gui.parametric;

import com.google.common.collect.Lists;
import com.albevan.vision.i18n.VisionI18nManager;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ParametricUserInputParametersHelper {
	
	/**
	 * modelType must not be null, since equals is called on it; a differently cased value such as
	 * "Circle" matches no branch and falls through to the unchanged return.
	 */
	public static List<BasicNameValuePair> getModelParameters(String modelType, List<BasicNameValuePair> modelParameters) {
		if (modelType.equals("circle")) {
			return getCircleModelParameters(modelParameters);
		} else if (modelType.equals("ring")) {
			return getRingModelParameters(modelParameters);
		} else if (modelType.equals("rectangle")) {
			return getRectangleModelParameters(modelParameters);
		} else if (modelType.equals("triangle")) {
			return getTriangleModelParameters(modelParameters);
		} else if (modelType.equals("square")) {
			return getSquareModelParameters(modelParameters);
		}
		
		// Unknown types return the same list instance, names still untranslated, rather than a
		// copy.
		return modelParameters;
	}
	
	/**
	 * Expects at least two values: index 0 is the external diameter and index 1 the height. A
	 * shorter list throws IndexOutOfBoundsException, and any extra entries are dropped.
	 */
	private static List<BasicNameValuePair> getCircleModelParameters(List<BasicNameValuePair> modelParameters) {
		List<BasicNameValuePair> translatedParameters = Lists.newArrayList();
		// String.valueOf on a null value yields the text "null" rather than failing.
		translatedParameters.add(new BasicNameValuePair(VisionI18nManager.translate("Wizard.Teaching.ParametricMethod.ExternalDiameter"), String.valueOf(modelParameters.get(0).getValue())));
		translatedParameters.add(new BasicNameValuePair(VisionI18nManager.translate("Wizard.Teaching.ParametricMethod.Height"), String.valueOf(modelParameters.get(1).getValue())));
		
		return translatedParameters;
	}

	
	/**
	 * Reads three values in order: external diameter, internal diameter, height. For input values
	 * 40, 20, 5 the result pairs the translated ExternalDiameter label with "40", InternalDiameter
	 * with "20" and Height with "5".
	 */
	private static List<BasicNameValuePair> getRingModelParameters(List<BasicNameValuePair> modelParameters) {
		List<BasicNameValuePair> translatedParameters = Lists.newArrayList();
		translatedParameters.add(new BasicNameValuePair(VisionI18nManager.translate("Wizard.Teaching.ParametricMethod.ExternalDiameter"), String.valueOf(modelParameters.get(0).getValue())));
		translatedParameters.add(new BasicNameValuePair(VisionI18nManager.translate("Wizard.Teaching.ParametricMethod.InternalDiameter"), String.valueOf(modelParameters.get(1).getValue())));
		translatedParameters.add(new BasicNameValuePair(VisionI18nManager.translate("Wizard.Teaching.ParametricMethod.Height"), String.valueOf(modelParameters.get(2).getValue())));
		
		return translatedParameters;
	}
	
	/**
	 * Reads three values in order: length, width, height. It needs at least three entries.
	 */
	private static List<BasicNameValuePair> getRectangleModelParameters(List<BasicNameValuePair> modelParameters) {
		List<BasicNameValuePair> translatedParameters = Lists.newArrayList();
		translatedParameters.add(new BasicNameValuePair(VisionI18nManager.translate("Wizard.Teaching.ParametricMethod.Length"), String.valueOf(modelParameters.get(0).getValue())));
		translatedParameters.add(new BasicNameValuePair(VisionI18nManager.translate("Wizard.Teaching.ParametricMethod.Width"), String.valueOf(modelParameters.get(1).getValue())));
		translatedParameters.add(new BasicNameValuePair(VisionI18nManager.translate("Wizard.Teaching.ParametricMethod.Height"), String.valueOf(modelParameters.get(2).getValue())));
		
		return translatedParameters;
	}
	
	/**
	 * A square takes only two values, one length for its side and a height, so index 1 here is the
	 * height, not the width as in the rectangle.
	 */
	private static List<BasicNameValuePair> getSquareModelParameters(List<BasicNameValuePair> modelParameters) {
		List<BasicNameValuePair> translatedParameters = Lists.newArrayList();
		translatedParameters.add(new BasicNameValuePair(VisionI18nManager.translate("Wizard.Teaching.ParametricMethod.Length"), String.valueOf(modelParameters.get(0).getValue())));
		translatedParameters.add(new BasicNameValuePair(VisionI18nManager.translate("Wizard.Teaching.ParametricMethod.Height"), String.valueOf(modelParameters.get(1).getValue())));
		
		return translatedParameters;
	}
	
	/**
	 * The third value is labelled Elevation rather than Height, unlike the rectangle.
	 */
	private static List<BasicNameValuePair> getTriangleModelParameters(List<BasicNameValuePair> modelParameters) {
		List<BasicNameValuePair> translatedParameters = Lists.newArrayList();
		translatedParameters.add(new BasicNameValuePair(VisionI18nManager.translate("Wizard.Teaching.ParametricMethod.Length"), String.valueOf(modelParameters.get(0).getValue())));
		translatedParameters.add(new BasicNameValuePair(VisionI18nManager.translate("Wizard.Teaching.ParametricMethod.Width"), String.valueOf(modelParameters.get(1).getValue())));
		// Index 2 is read exactly as in the rectangle; only the label key differs.
		translatedParameters.add(new BasicNameValuePair(VisionI18nManager.translate("Wizard.Teaching.ParametricMethod.Elevation"), String.valueOf(modelParameters.get(2).getValue())));
		
		return translatedParameters;
	}
}
