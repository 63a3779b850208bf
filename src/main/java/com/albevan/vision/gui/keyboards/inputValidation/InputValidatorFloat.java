/*
 * Checks numeric text in two steps: a regex allowing an optional sign, digits and at most one
 * decimal point, then a parse to double and a range check against the inclusive bounds given at
 * construction. The three-argument constructor swaps in a pattern that caps the number of
 * fractional digits.
 */
package com.albevan.vision.gui.keyboards.inputValidation;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputValidatorFloat implements NumericInputValidator
{
	private final String _floatRegex = "^([+-]?\\d*\\.?\\d*)$";
	private final Pattern _pattern;
	private final double _minValue;
	private final double _maxValue;
	
	public InputValidatorFloat(double minValue, double maxValue)
	{
		_minValue = minValue;
		_maxValue = maxValue;
		
		_pattern = Pattern.compile(_floatRegex);
	}
	
	/**
	 * Zero or negative decimals allow only sign and digits; decimals 2 builds
	 * ^([+-]?\d*\.?\d?\d?)$, so "1.25" matches and "1.255" does not.
	 */
	public InputValidatorFloat(double minValue, double maxValue, int decimals)
	{
		_minValue = minValue;
		_maxValue = maxValue;

		if (decimals <= 0)
		{
			_pattern = Pattern.compile("^([+-]?\\d*)$");
		}
		else
		{
			String regex = "^([+-]?\\d*\\.?";
			for (int ii = 0; ii < decimals; ii++)
			{
				regex += "\\d?";
			}
			regex += ")$";
			_pattern = Pattern.compile(regex);
		}
	}
	
	@Override
	public boolean validate(String text)
	{
		Matcher matcher = _pattern.matcher(text);
		
		if (matcher.matches() && !text.equals("."))
		{
			double doubleValue;
			try
			{
				doubleValue = Double.parseDouble(text);
			}
			catch (NumberFormatException e)
			{
				// Partial input such as "", "-" or "+." matches the pattern but is not a number
				return false;
			}
			return validate(doubleValue);
		}
		
		return false;
	}

	@Override
	public boolean validate(double value)
	{
		// Both bounds are inclusive.
		return _minValue <= value && value <= _maxValue;
	}

	@Override
	public double getMinValue()
	{
		return _minValue;
	}

	@Override
	public double getMaxValue()
	{
		return _maxValue;
	}
}
