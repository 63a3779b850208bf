// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain.variable;

import com.ur.urcap.api.domain.util.Filter;

import java.util.Collection;

public interface VariableModel {
    Collection<Variable> getAll();

    Collection<Variable> get(Filter<Variable> filter);

    VariableFactory getVariableFactory();
}
