// The example host: the host's side of DataModel, a node's settings kept in a map.
package examplehost;

import com.ur.urcap.api.domain.data.DataModel;

import java.util.HashMap;
import java.util.Map;

/**
 * One per node. A value is read back only as the type it was stored with; otherwise, or when the key is
 * absent, the default is returned. Setting null removes the key. Each change runs the change listener
 * (the host shows the node's title and whether it is defined anew).
 */
public class HostDataModel implements DataModel {
    private final Map<String, Object> _values = new HashMap<>();
    private final Runnable _changeListener;

    public HostDataModel() {
        this(() -> { });
    }

    public HostDataModel(Runnable changeListener) {
        _changeListener = changeListener;
    }

    @Override public void set(String key, String value) { put(key, value); }
    @Override public void set(String key, String[] value) { put(key, value == null ? null : value.clone()); }
    @Override public void set(String key, boolean value) { put(key, value); }
    @Override public String get(String key, String defaultValue) { return read(key, String.class, defaultValue); }
    @Override public boolean get(String key, boolean defaultValue) { return read(key, Boolean.class, defaultValue); }

    @Override
    public String[] get(String key, String[] defaultValue) {
        String[] value = read(key, String[].class, null);
        return value == null ? defaultValue : value.clone();
    }

    private void put(String key, Object value) {
        synchronized (this) {
            if (value == null) {
                _values.remove(key);
            } else {
                _values.put(key, value);
            }
        }
        _changeListener.run();
    }

    private synchronized <T> T read(String key, Class<T> type, T defaultValue) {
        Object value = _values.get(key);
        return type.isInstance(value) ? type.cast(value) : defaultValue;
    }
}
