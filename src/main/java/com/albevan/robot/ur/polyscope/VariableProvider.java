/*
 * Resolves a global variable by its display name from the variable model, creating one when
 * nothing matches.
 */
package com.albevan.robot.ur.polyscope;

import com.ur.urcap.api.domain.variable.GlobalVariable;
import com.ur.urcap.api.domain.variable.Variable;
import com.ur.urcap.api.domain.variable.VariableException;
import com.ur.urcap.api.domain.variable.VariableFilterFactory;
import com.ur.urcap.api.domain.variable.VariableModel;

import javax.inject.Inject;
import java.util.Collection;

public class VariableProvider {
	private final VariableModel _variableModel;

	@Inject
	public VariableProvider(VariableModel variableModel) {
		_variableModel = variableModel;
	}

	/**
	 * Matching is exact and case-sensitive on the display name, and the first match in the model's
	 * iteration order wins.
	 */
	public GlobalVariable getGlobalVariableWithName(String variableName) throws VariableException {
		Collection<Variable> globalVariables = _variableModel.get(VariableFilterFactory.globalVariablesFilter());
		for (Variable variable : globalVariables) {
			// The cast relies on the global-variables filter returning only GlobalVariable
			// instances.
			if (variable.getDisplayName().equals(variableName))
				return (GlobalVariable)variable;
		}
		// Reached only when no existing global matched. Any VariableException from creation passes
		// to the caller.
		return _variableModel.getVariableFactory().createGlobalVariable(variableName);
	}
}
