/*
 * Turns either a global variable name or a raw expression string into an Expression, starting each
 * call from a fresh builder from ValueFactoryProvider. Variable names are resolved through
 * VariableProvider, which finds the global variable or creates it.
 */
package com.albevan.robot.ur.polyscope;

import com.google.inject.Inject;
import com.ur.urcap.api.domain.value.ValueFactoryProvider;
import com.ur.urcap.api.domain.value.expression.Expression;
import com.ur.urcap.api.domain.value.expression.ExpressionBuilder;
import com.ur.urcap.api.domain.value.expression.InvalidExpressionException;
import com.ur.urcap.api.domain.variable.GlobalVariable;
import com.ur.urcap.api.domain.variable.VariableException;

public class UrExpressionProvider {
	private final ValueFactoryProvider _valueFactoryProvider;
	private final VariableProvider _variableProvider;

	@Inject
	public UrExpressionProvider(ValueFactoryProvider valueFactoryProvider, VariableProvider variableProvider) {
		_valueFactoryProvider = valueFactoryProvider;
		_variableProvider = variableProvider;
	}

	/**
	 * The result holds only the variable reference. VariableException comes from the lookup or
	 * creation, and InvalidExpressionException from build.
	 */
	public Expression getVariableExpression(String variableName)
		throws VariableException, InvalidExpressionException {

		ExpressionBuilder expressionBuilder = _valueFactoryProvider.createExpressionBuilder();
		GlobalVariable globalVariable = _variableProvider.getGlobalVariableWithName(variableName);
		return expressionBuilder.appendVariable(globalVariable).build();
	}

	/**
	 * The text is appended unchanged, so whether it is valid depends entirely on the caller's
	 * string. No variable lookup happens here.
	 */
	public Expression getExpressionFromString(String expression) throws InvalidExpressionException {
		ExpressionBuilder expressionBuilder = _valueFactoryProvider.createExpressionBuilder();
		return expressionBuilder.append(expression).build();
	}
}
