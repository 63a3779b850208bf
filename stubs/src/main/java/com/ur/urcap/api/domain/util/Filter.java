// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain.util;

public interface Filter<T> {
    boolean accept(T element);
}
