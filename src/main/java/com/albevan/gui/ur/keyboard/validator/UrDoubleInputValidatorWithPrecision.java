package com.albevan.gui.ur.keyboard.validator;

import com.albevan.gui.ur.i18n.GuiUrI18nManager;
import com.ur.urcap.api.domain.userinteraction.inputvalidation.InputValidator;

import java.math.BigDecimal;

/**
 * Validator in which range and floating point precision can be specified.
 * The precision that can be specified is checked by counting the actual amount of decimals.
 */
public class UrDoubleInputValidatorWithPrecision implements InputValidator<Double> {

	private static final String TOO_MANY_DECIMALS_MESSAGE =
		GuiUrI18nManager.translate("Keyboard.Validator.TooManyDecimals");

	private final InputValidator<Double> _doubleRangeValidator;
	private final int _maxDecimalPlaces;

	public UrDoubleInputValidatorWithPrecision(InputValidator<Double> doubleRangeValidator, int precision) {
		_doubleRangeValidator = doubleRangeValidator;
		_maxDecimalPlaces = precision;
	}

	/**
	 * The range check runs first, so an out-of-range value fails here whatever its decimals.
	 */
	@Override
	public boolean isValid(Double value) {
		if (!_doubleRangeValidator.isValid(value)) {
			return false;
		}
		return getDecimalPlaces(value) <= _maxDecimalPlaces;
	}

	@Override
	public String getMessage(Double value) {
		if (!_doubleRangeValidator.isValid(value)) {
			return _doubleRangeValidator.getMessage(value);
		}
		return TOO_MANY_DECIMALS_MESSAGE;
	}

	/**
	 * The scale comes from the double's shortest text form with trailing zeros dropped: 1.25 gives 2,
	 * 1.0 gives 0, and 1.0E10 gives -10.
	 */
	private int getDecimalPlaces(Double number) {
		return BigDecimal.valueOf(number).stripTrailingZeros().scale();
	}

}
