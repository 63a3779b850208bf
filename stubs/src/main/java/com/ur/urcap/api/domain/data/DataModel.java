// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain.data;

public interface DataModel {
    void set(String key, String value);

    void set(String key, String[] value);

    void set(String key, boolean value);

    String get(String key, String defaultValue);

    String[] get(String key, String[] defaultValue);

    boolean get(String key, boolean defaultValue);
}
