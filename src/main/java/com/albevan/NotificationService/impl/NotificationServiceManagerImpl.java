/*
 * Finds a NotificationService in the OSGi service registry through a lazily created singleton.
 * setBundleContext must run first: getInstance and getService both throw NullPointerException from
 * Preconditions.checkNotNull while the shared static context is null. getService asks the registry
 * again on every call and returns the first service found, or throws a translated exception when
 * there is none.
 */
package com.albevan.NotificationService.impl;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.albevan.NotificationService.NotificationService;
import com.albevan.NotificationService.NotificationServiceManager;
import com.albevan.i18n.UrcapExtI18nManager;

import java.util.ArrayList;
import java.util.List;

import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

public class NotificationServiceManagerImpl implements NotificationServiceManager {

    /**
     * Static, so the context set once through setBundleContext is seen by every caller and handed
     * to getServices as a parameter.
     */
    private static BundleContext bundleContext = null;
    private static NotificationServiceManager manager = null;

    /**
     * Assign the reference of BundleContext
     *
     * @param _bundleContext
     */
    public static void setBundleContext(final BundleContext _bundleContext) {
        bundleContext = _bundleContext;
    }

    /**
     * Creates instance of {@link NotificationServiceManagerImpl}
     *
     * @return instance of {@link NotificationServiceManagerImpl}
     * @throws NullPointerException if bundleContext is null
     */
    public static NotificationServiceManager getInstance() {

        // This check runs on every call, even when a manager already exists.
        Preconditions.checkNotNull(bundleContext);

        // The first call after the context is set builds the single instance, and later calls
        // return it.
        if (manager == null) {
            manager = new NotificationServiceManagerImpl();
        }
        return manager;
    }

    @Override
    public NotificationService getService() throws Exception {

        // Checked again because setBundleContext can set the context back to null after the
        // singleton exists.
        Preconditions.checkNotNull(bundleContext);

        // Not cached, so services registered or unregistered later are seen on the next call.
        final List<NotificationService> services = getServices(bundleContext);
        if (services.isEmpty()) {
            throw new Exception(UrcapExtI18nManager.translate("NotificationService.Manager.NotFound"));
        }
        // When several services are registered, only the first one returned by the registry is
        // used.
        return services.get(0);
    }

    private List<NotificationService> getServices(final BundleContext bundleContext) {
        final List<NotificationService> services = new ArrayList<NotificationService>();

        ServiceReference[] serviceRefs;
        try {
            serviceRefs = bundleContext.getServiceReferences(NotificationService.class.getName(), null);
        } catch (final InvalidSyntaxException ex) {
            return Lists.newArrayList();
        }
        // The registry returns null rather than an empty array when nothing matches, and
        // getService turns the empty list into its not-found exception.
        if (serviceRefs == null) {
            return Lists.newArrayList();
        }
        if (serviceRefs.length == 0) {
            return Lists.newArrayList();
        }
        for (final ServiceReference ref : serviceRefs) {
            services.add((NotificationService) bundleContext.getService(ref));
        }
        return services;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private NotificationServiceManagerImpl() {
        /** Singleton */
    }
}
