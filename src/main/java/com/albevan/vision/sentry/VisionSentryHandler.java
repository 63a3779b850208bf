/*
 * Builds a Sentry java.util.logging handler from a DSN and a level, which can also be read from
 * Properties, and attaches version and robot identity tags to its events. The Raven client is
 * created before the tags map and level are set. Tags stay empty until setEventTags is called with
 * a SystemAPI.
 */
package com.albevan.vision.sentry;

import com.google.common.collect.Maps;
import com.albevan.vision.ur.PolyscopeSoftwareInfoAdapter;
import com.albevan.vision.urcap.property.VersionFetcher;
import com.ur.urcap.api.domain.SystemAPI;

import java.util.Properties;
import java.util.logging.Level;

import net.kencochrane.raven.DefaultRavenFactory;
import net.kencochrane.raven.Raven;
import net.kencochrane.raven.RavenFactory;
import net.kencochrane.raven.jul.SentryHandler;

public class VisionSentryHandler extends SentryHandler {

    public VisionSentryHandler(String sentryDsn, Level loggingLevel) {
        super(getRavenInstanceFromDsn(sentryDsn));
        // Replaces the inherited tags with an insertion-ordered map, which setEventTags fills.
        this.tags = Maps.newLinkedHashMap();
        setLevel(loggingLevel);
    }

    private static Raven getRavenInstanceFromDsn(String sentryDsn) {
        // Registers a DefaultRavenFactory each time a handler is built, then lets RavenFactory
        // pick a factory for the DSN.
        RavenFactory.registerFactory(new DefaultRavenFactory());
        return RavenFactory.ravenInstance(sentryDsn);
    }

    public VisionSentryHandler(Properties properties) {
        // Reads the DSN from "sentry.dsn"; if that key is missing, null is passed on.
        this(properties.getProperty(SENTRY_DSN_PROPERTY_KEY), getLoggingLevel(properties));
    }

    public void setEventTags(SystemAPI systemAPI) {
        VersionFetcher versionFetcher = new VersionFetcher();

        String polyscopeVersion = PolyscopeSoftwareInfoAdapter.getFormattedVersion(systemAPI.getSoftwareVersion());
        tags.put(POLYSCOPE_VERSION_TAG, polyscopeVersion);

        String urcapVersion = versionFetcher.fetchURCapVersion();
        tags.put(URCAP_VERSION_TAG, urcapVersion);

        String firmwareVersion = versionFetcher.fetchCameraFirmwareVersion();
        tags.put(FIRMWARE_VERSION_TAG, firmwareVersion);

        String serialNumber = systemAPI.getRobotModel().getSerialNumber();
        tags.put(SERIAL_NUMBER_TAG, serialNumber);
    }

    private static Level getLoggingLevel(Properties properties) {
        String loggingLevel = (properties.getProperty(LOGGING_LEVEL_PROPERTY_NAME));

        // A missing property gives SEVERE. Otherwise Level.parse accepts names such as "WARNING"
        // or numbers such as "900", and throws IllegalArgumentException for anything else.
        return loggingLevel == null ? DEFAULT_LOGGING_LEVEL : Level.parse(loggingLevel);
    }

    private static final String POLYSCOPE_VERSION_TAG = "polyscope-version";
    private static final String URCAP_VERSION_TAG = "urcap-version";
    private static final String FIRMWARE_VERSION_TAG = "firmware-version";
    private static final String SERIAL_NUMBER_TAG = "serial-number";

    private static final String SENTRY_DSN_PROPERTY_KEY = "sentry.dsn";

    private static final Level DEFAULT_LOGGING_LEVEL = Level.SEVERE;
    private static final String LOGGING_LEVEL_PROPERTY_NAME = "logging.level";
}
