/*
 * Lists the display names of robot program variables for NamedVariableProvider, reading them from
 * a VariableModel obtained through the injected provider. Both methods follow one pattern: fetch
 * the model, filter its variables, and copy each display name into a new list, in the order the
 * model's collection iterates.
 */
package com.albevan.robot.ur.variable;

import com.google.inject.Inject;
import com.albevan.robot.core.variable.NamedVariableProvider;
import com.ur.urcap.api.domain.util.Filter;
import com.ur.urcap.api.domain.variable.Variable;
import com.ur.urcap.api.domain.variable.VariableFilterFactory;
import com.ur.urcap.api.domain.variable.VariableModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Provider;

public class UrVariableProvider implements NamedVariableProvider {

	private final Provider<VariableModel> _variableModelProvider;

	@Inject
	public UrVariableProvider(Provider<VariableModel> variableModelProvider) {
		_variableModelProvider = variableModelProvider;
	}

	@Override
	public List<String> getGlobalVariablesNames() {
		Filter<Variable> globalVariableFilter = VariableFilterFactory.globalVariablesFilter();
		// The model is fetched from the provider on every call, and only global variables are
		// listed.
		Collection<Variable> variableCollection = _variableModelProvider.get().get(globalVariableFilter);
		List<String> variablesNames = new ArrayList<String>();
		for (Variable variable : variableCollection) {
			// Duplicates are kept; with no global variables the result is an empty list, never
			// null.
			variablesNames.add(variable.getDisplayName());
		}
		return variablesNames;
	}

	@Override
	public List<String> getPersistedVariablesNames() {
		// This filter is a lambda that keeps only variables whose type is VALUE_PERSISTED. It does
		// not restrict the result to global variables.
		Collection<Variable> variableCollection = _variableModelProvider.get().get(variable -> variable.getType() == Variable.Type.VALUE_PERSISTED);
		List<String> variablesNames = new ArrayList<String>();
		for (Variable variable : variableCollection) {
			variablesNames.add(variable.getDisplayName());
		}
		return variablesNames;
	}
}
