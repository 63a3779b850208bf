/*
 * Narrows another IO filter to a single default name. An IO is accepted only if the wrapped filter
 * accepts it and its default name equals the given name exactly, including case.
 */
package com.albevan.robot.ur.io;

import com.ur.urcap.api.domain.io.IO;
import com.ur.urcap.api.domain.util.Filter;

public class DefaultNameIoFilter implements Filter<IO> {

    private final Filter<IO> _ioFilter;
    private final String _name;

    DefaultNameIoFilter(Filter<IO> ioFilter, String name) {
        _ioFilter = ioFilter;
        _name = name;
    }

    @Override
    public boolean accept(IO io) {
        // The wrapped filter is evaluated first, so the name is compared only for IOs that filter
        // already accepts.
        return _ioFilter.accept(io) && io.getDefaultName().equals(_name);
    }
}
