/*
 * Registers listener objects as OSGi services under one fixed type and keeps each returned
 * registration in a map keyed by the listener. Removing a listener, or all of them, unregisters
 * the stored registration and drops its map entry.
 */
package com.albevan.urcap.osgi;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

public class OsgiServiceListenerRegistrationService<T> {

	private final BundleContext _context;
	/**
	 * Lookups for removal go through the listener's equals and hashCode.
	 */
	private final Map<T, ServiceRegistration<T>> _registeredListeners;
	private final Class<T> _clazz;

	public OsgiServiceListenerRegistrationService(Class<T> clazz, BundleContext context) {
		this(clazz, new HashMap<T, ServiceRegistration<T>>(), context);
	}

	/**
	 * Lets code in the same package supply the backing map; the public constructor passes an empty
	 * HashMap.
	 */
	OsgiServiceListenerRegistrationService(Class<T> clazz, HashMap<T, ServiceRegistration<T>> map, BundleContext context) {
		_clazz = clazz;
		_context = context;
		_registeredListeners = map;
	}

	/**
	 * Register a listener with this service
	 */
	public void addListener(T listener) {
		checkNotNull(listener);
		// Null properties register the service with no extra service properties.
		ServiceRegistration<T> serviceRegistration = _context.registerService(_clazz, listener, null);
		_registeredListeners.put(listener, serviceRegistration);
	}

	/**
	 * Remove a registered listener
	 */
	public void removeListener(T listener) {
		checkNotNull(listener);
		ServiceRegistration<T> serviceRegistration = _registeredListeners.remove(listener);
		// A listener that was never added, or is already removed, has no entry, so nothing is
		// unregistered.
		if (serviceRegistration != null)
			serviceRegistration.unregister();
	}

	/**
	 * Remove all listeners that have been associated with this service
	 */
	public void removeAllListeners() {
		Iterator<Map.Entry<T, ServiceRegistration<T>>> iterator = _registeredListeners.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<T, ServiceRegistration<T>> entry = iterator.next();
			entry.getValue().unregister();
			// Removing through the iterator keeps the entry-set iteration valid while the map
			// shrinks.
			iterator.remove();
		}
	}

	private void checkNotNull(T listener) {
		if (listener == null)
			throw new NullPointerException("Listener cannot be null");
	}

}
