/*
 * Tracks one OSGi service type for a bundle from construction until stop is called. The
 * constructor opens a tracker keyed on the service class's canonical name, and get hands back
 * whichever matching service the tracker currently holds. Opening, missing services and closing
 * are all logged with the bundle's symbolic name.
 */
package com.albevan.urcap.osgi;

import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServiceProvider<T> {
    private static final Logger LOGGER = LoggerFactory.getLogger(ServiceProvider.class);
    private final ServiceTracker<T, T> _serviceTracker;
    private final Class<T> _serviceClass;
    private final BundleContext _context;

    public ServiceProvider(Class<T> serviceClass, BundleContext context) {
        this._serviceClass = serviceClass;
        this._context = context;
        // Services are matched by the class's canonical name rather than by the Class object, and
        // the customizer receives the same context.
        this._serviceTracker = new ServiceTracker<>(context, serviceClass.getCanonicalName(),
                new ServiceTrackerCustomizerWithLog<>(context));
        // Opening here means get can return a service as soon as construction finishes.
        this._serviceTracker.open();
        LOGGER.info("{} is now tracking service {}", _context.getBundle().getSymbolicName(), _serviceClass.getCanonicalName());
    }

    public T get() {
        final T service = _serviceTracker.getService();
        // A null result is logged but still returned, so callers must handle null themselves.
        if (service==null) {
            LOGGER.error("{} service cannot be loaded from bundle {}", _serviceClass.getCanonicalName(),
                    _context.getBundle().getSymbolicName());
        }
        return service;
    }


    /**
     * Once the tracker is closed it tracks nothing, so any later get returns null and logs an
     * error.
     */
    public void stop() {
        this._serviceTracker.close();
        LOGGER.info("{} is no longer tracking service {}", _context.getBundle().getSymbolicName(), _serviceClass.getCanonicalName());
    }
}
