// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain.io;

import com.ur.urcap.api.domain.util.Filter;

/**
 * Builds IO filters that match an IO's direction via isInput and, optionally, its IOType.
 */
public class IOFilterFactory {
    public Filter<IO> inputFilter() {
        return new Filter<IO>() {
            @Override
            public boolean accept(IO io) {
                return io.isInput();
            }
        };
    }

    public Filter<IO> digitalInputFilter() {
        return typeFilter(true, IO.IOType.DIGITAL);
    }

    public Filter<IO> analogInputFilter() {
        return typeFilter(true, IO.IOType.ANALOG);
    }

    public Filter<IO> digitalOutputFilter() {
        return typeFilter(false, IO.IOType.DIGITAL);
    }

    private Filter<IO> typeFilter(final boolean input, final IO.IOType type) {
        return new Filter<IO>() {
            @Override
            public boolean accept(IO io) {
                return io.isInput() == input && io.getType() == type;
            }
        };
    }
}
