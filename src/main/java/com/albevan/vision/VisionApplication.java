/*
 * Assembles the Guice injector for the vision application from caller-supplied optional modules
 * plus two default modules. One default module is built from the application properties, and the
 * other wraps the given realtime robot client and its listener service. Properties come from
 * config.properties at default construction, or from the second constructor or setProperties. The
 * IoC module receives the properties in place when createApplicationInjector runs. Optional
 * modules must be added before that call, since each call copies the set as it stands. A private
 * helper can attach a sentry handler to the Java loggers of a configured package when the sentry
 * flag is set.
 */
package com.albevan.vision;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.albevan.robot.ur.realtime.api.RealtimeClient;
import com.albevan.robot.ur.realtime.api.RealtimeClientListenersService;
import com.albevan.vision.gui.resources.icons.base.ResourcePropertiesLoader;
import com.albevan.vision.gui.resources.icons.base.VisionResourceLoader;
import com.albevan.vision.ioc.VisionApplicationIocModule;
import com.albevan.vision.sentry.SentryService;
import com.albevan.vision.sentry.VisionSentryHandler;
import com.albevan.vision.ur.realtime.RealtimeClientModule;

import java.io.IOException;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 *     Provides default modules which and functions required for the vision application module
 *     uncommon equipments or tweaks can be added to the application using the
 *     <code>addModule(Module)</code> method
 * </p>
 *
 */
public class VisionApplication {
    public static final String PROPERTIES_FILE_NAME = "config.properties";
    private static final String LOGGING_VISION_PACKAGE_PROPERTY_KEY = "logging.parent.vision.package";
    private static final String USE_SENTRY_PROPERTY_KEY = "sentry.enabled";
    private static final Logger LOGGER = LoggerFactory.getLogger(VisionApplication.class.getName());

    private final HashSet<AbstractModule> _optionalModules;
    private Properties _properties;

    public VisionApplication() {
        _optionalModules = new HashSet<>();
        try {
            _properties = getDefaultApplicationProperties();
        } catch (IOException exception) {
            // A loading failure is only logged, not rethrown, so _properties stays null until
            // setProperties supplies a value.
            LOGGER.error(exception.getLocalizedMessage(), exception);
        }
    }

    public VisionApplication(HashSet<AbstractModule> optionalModules, Properties properties) {
        // The caller's set is kept as is, not copied, so later addModule and addModules calls also
        // change the set the caller passed in.
        _optionalModules = optionalModules;
        _properties = properties;
    }

    public void setProperties(Properties properties) {
        _properties = properties;
    }

    public void addModules(HashSet<AbstractModule> modules) {
        _optionalModules.addAll(modules);
    }

    public void addModule(AbstractModule module) {
        _optionalModules.add(module);
    }

    public Injector createApplicationInjector(RealtimeClient realtimeClient,
            RealtimeClientListenersService realtimeClientListenersService) {
        return Guice.createInjector(getApplicationModules(realtimeClient, realtimeClientListenersService));
    }

    private Set<AbstractModule> getApplicationModules(RealtimeClient realtimeClient,
            RealtimeClientListenersService realtimeClientListenersService) {
        // Copying first keeps the default modules out of _optionalModules, so each call builds
        // fresh default modules from the current properties and the given client arguments.
        HashSet<AbstractModule> modules = new HashSet<>(_optionalModules);
        modules.add(new VisionApplicationIocModule(_properties));
        modules.add(new RealtimeClientModule(realtimeClient, realtimeClientListenersService));
        return modules;
    }

    /**
     * Loads the default vision application properties file
     */
    public static Properties getDefaultApplicationProperties() throws IOException {
        // An IOException from the loader reaches the caller here; only the default constructor
        // catches it.
        ResourcePropertiesLoader resourcePropertiesLoader
                = new ResourcePropertiesLoader(VisionResourceLoader.getInstance());
        return resourcePropertiesLoader.load(PROPERTIES_FILE_NAME);
    }

    /**
     * Generates and initializes the vision sentry
     * @param applicationProperties  a list of properties to be used by the sentry service
     * @return  the sentry object initialized with the provided properties
     */
    private VisionSentryHandler initializeSentry(Properties applicationProperties) {
        VisionSentryHandler visionSentryHandler = new VisionSentryHandler(applicationProperties);

        // Bind Java Loggers to Sentry log handler
        if (applicationProperties.getProperty(USE_SENTRY_PROPERTY_KEY).equals("true")) {
            // The handler is attached only to loggers under the package named by this property,
            // and only when the sentry flag above equals the exact string "true".
            String sentryVisionLogPackage = applicationProperties.getProperty(LOGGING_VISION_PACKAGE_PROPERTY_KEY);
            SentryService.bindJavaLogWithSentryHandler(sentryVisionLogPackage, visionSentryHandler);
        }
        return visionSentryHandler;
    }
}
