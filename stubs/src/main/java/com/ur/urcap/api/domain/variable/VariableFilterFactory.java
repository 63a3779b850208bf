// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain.variable;

import com.ur.urcap.api.domain.util.Filter;

public final class VariableFilterFactory {
    private VariableFilterFactory() {
    }

    public static Filter<Variable> globalVariablesFilter() {
        return new Filter<Variable>() {
            @Override
            public boolean accept(Variable variable) {
                return variable instanceof GlobalVariable;
            }
        };
    }
}
