/*
 * Reads version strings from a version.properties resource on the classpath. Each public method
 * reloads the whole file through fetchProperty to read a single key, and nothing is cached.
 * Failures are logged and not thrown to the caller, who gets back a string that may be empty or
 * null.
 */
package com.albevan.vision.urcap.property;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VersionFetcher {
    
    /**
     * The leading slash makes the lookup start at the classpath root, not at this class's package.
     */
    private static final String PROPERTIES_FILE_NAME                = "/version.properties";
    private static final String URCAP_VERSION_PROPERTY              = "URCapVersion";
    private static final String VISION_SERVER_LIBRARIES_PROPERTY    = "visionServerLibrariesVersion";
    private static final String CAMERA_FIRMWARE_VERSION_PROPERTY    = "cameraFirmwareVersion";

    /**
     * Gets the URCap version
     * @return The version
     */
    public String fetchURCapVersion() {
        return fetchProperty(URCAP_VERSION_PROPERTY);
    }
    
    /**
     * Gets the vision server libraries version
     * @return The version
     */
    public String fetchVisionServerLibrariesVersion() {
        return fetchProperty(VISION_SERVER_LIBRARIES_PROPERTY);
    }
    
    /**
     * Gets the camera firmware version
     * @return The version
     */
    public String fetchCameraFirmwareVersion() {
        return fetchProperty(CAMERA_FIRMWARE_VERSION_PROPERTY);
    }
    
    
    private String fetchProperty(String property) throws RuntimeException {
        Properties properties = new Properties();
        InputStream stream = VersionFetcher.class.getResourceAsStream(PROPERTIES_FILE_NAME);
        // The empty string is what the caller receives when loading fails; a file that loads but
        // lacks the key yields null from getProperty instead.
        String value = "";

        try {
            properties.load(stream);
            value = properties.getProperty(property);
        } catch (IOException ioException) {
            String reason = "Cannot find " + property + " property from version.properties";
            Logger LOGGER = LoggerFactory.getLogger(VersionFetcher.class.getName());
            LOGGER.error(reason, ioException);
        } catch (Exception exception) { 
            Logger LOGGER = LoggerFactory.getLogger(VersionFetcher.class.getName());
            LOGGER.error(exception.getMessage(), exception);
        } finally {
            // Closing in finally releases the stream on both success and failure, and the null
            // check covers the missing-resource case.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException closeException) {
                    // nothing more to do once the properties have been read
                }
            }
        }
        return value;
    }
    
}
