package com.albevan.osgi;

import java.util.Dictionary;

import javax.inject.Singleton;

import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

@Singleton
public class OsgiUtils {

    /**
     * Gets the service the corresponding to the given class.
     * @param clazz service
     * @param <T> The type of service
     */
    public <T> T getService(Class<T> clazz) {
        BundleContext bundleContext = getBundleContext();
        // Null when the bundle has no context, for example when it is not started.
        if (bundleContext == null) return null;

        // Null rather than an exception when no service is registered under that class.
        ServiceReference sr = bundleContext.getServiceReference(clazz);
        if (sr != null) {
            return getService(clazz, sr);
        }

        return null;
    }

    /**
     * Gets the service the corresponding to the given class.
     * @param clazz service
     * @param <T> The type of service
     */
    public <T> T getService(Class<T> clazz, ServiceReference reference) {
        Object service = getBundleContext().getService(reference);
        // The instance check guards the unchecked cast, so a service of another type yields null.
        if (service != null && clazz.isInstance(service)) {
            return (T) service;
        }

        return null;
    }

    /**
     * Registers a service in the OSGi service registry.
     */
    public <T> ServiceRegistration registerService(Class<T> clazz, T service, Dictionary<String, ?> serviceProperties) {
        return getBundleContext().registerService(clazz, service, serviceProperties);
    }

    public BundleContext getBundleContext() {
        // Context of the bundle that loaded OsgiUtils, so lookups and registrations go through
        // that bundle.
        return FrameworkUtil.getBundle(OsgiUtils.class).getBundleContext();
    }

    public BundleContext getBundleContext(Class clazz){
        return FrameworkUtil.getBundle(clazz).getBundleContext();
    }
}
