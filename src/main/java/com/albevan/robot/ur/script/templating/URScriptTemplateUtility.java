/*
 * Formats Java booleans as capitalized script literals.
 */
package com.albevan.robot.ur.script.templating;

import org.apache.commons.lang3.StringUtils;

public class URScriptTemplateUtility
{
	public String toUrScriptBoolean(boolean value)
	{
		// "true" becomes "True"; "false" becomes "False".
		return StringUtils.capitalize(Boolean.toString(value));
	}
}
