/*
 * Opens a service tracker on construction and returns its current service on request until stop
 * closes it.
 */
package com.albevan.urcap.osgi;

import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

public class ServiceProvider<T> {
	
	private final ServiceTracker<T, T> _serviceTracker;

	public ServiceProvider(Class<T> serviceClass, final BundleContext context) {
		// Tracks by canonical class name, with logging on each change.
		_serviceTracker = new ServiceTracker(context, serviceClass.getCanonicalName(), new ServiceTrackerCustomizerWithLog<T>(context));
		_serviceTracker.open();
	}
	
	public T get() {
		return _serviceTracker.getService();
	}
	
	public void stop() {
		_serviceTracker.close();
	}
}
