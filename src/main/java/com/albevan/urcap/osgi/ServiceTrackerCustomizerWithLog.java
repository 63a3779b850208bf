/*
 * Logs when a tracked service is added, modified or removed, naming this bundle, the providing
 * bundle and that bundle's version. Adding gets the service object from the context, and removing
 * releases it again.
 */
package com.albevan.urcap.osgi;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.Version;
import org.osgi.util.tracker.ServiceTrackerCustomizer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class ServiceTrackerCustomizerWithLog<T> implements ServiceTrackerCustomizer<T, T> {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(ServiceTrackerCustomizerWithLog.class);
	
	private final BundleContext _context;

	public ServiceTrackerCustomizerWithLog(BundleContext context) {
		_context = context;
	}

	@Override
	public T addingService(ServiceReference<T> reference) {
		Version version = getServiceReferenceBundleVersion(reference);
		LOGGER.info(String.format("ADDED: From bundle [%s] Service with name \"%s\" and version %s has been added", _context.getBundle().getSymbolicName(), reference.getBundle().getSymbolicName(), version.toString()));
		// The tracker stores whatever this returns as the tracked object, and a null return means
		// the service is not tracked.
		return _context.getService(reference);
	}

	@Override
	public void modifiedService(ServiceReference<T> reference, T service) {
		Version version = getServiceReferenceBundleVersion(reference);
		LOGGER.info(String.format("MODIFIED: From bundle [%s] Service with name \"%s\" and version %s has been modified", _context.getBundle().getSymbolicName(), reference.getBundle().getSymbolicName(), version.toString()));
		
	}

	@Override
	public void removedService(ServiceReference<T> reference, T service) {
		Version version = getServiceReferenceBundleVersion(reference);
		LOGGER.info(String.format("REMOVED: From bundle [%s] Service with name \"%s\" and version %s has been removed", _context.getBundle().getSymbolicName(), reference.getBundle().getSymbolicName(), version.toString()));
		// Balances the getService call made when the service was added, so the context's use count
		// drops back.
		_context.ungetService(reference);
	}

	private Version getServiceReferenceBundleVersion(ServiceReference<T> reference) {
		// Kept as the logged version when getVersion throws UnsupportedOperationException.
		Version version = new Version("0.0.0.Unknown");
		try {
			version = reference.getBundle().getVersion();
		} catch (UnsupportedOperationException ignore){}
		return version;
	}
}
