/*
 * Builds UrInputService instances that share one IO model and filter factory but differ in the
 * filter passed in, which the analog, boolean and digital services use to choose their inputs.
 */
package com.albevan.robot.ur.io;

import com.ur.urcap.api.domain.io.IO;
import com.ur.urcap.api.domain.io.IOModel;
import com.ur.urcap.api.domain.util.Filter;

public class UrInputServiceFactory {

    private final IOModel _ioModel;
    private final IoFilterFactory _ioFilterFactory;

    public UrInputServiceFactory(IOModel ioModel, IoFilterFactory ioFilterFactory) {
        this._ioModel = ioModel;
        this._ioFilterFactory = ioFilterFactory;
    }

    public UrInputService createUrInputService(Filter<IO> ioFilter) {
        return new UrInputService(_ioModel, _ioFilterFactory, ioFilter);
    }
}
