// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain.io;

import com.ur.urcap.api.domain.util.Filter;

import java.util.Collection;

public interface IOModel {
    Collection<IO> getIOs(Filter<IO> filter);
}
