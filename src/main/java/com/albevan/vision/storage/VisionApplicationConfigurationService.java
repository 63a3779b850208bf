/*
 * Wraps the preferences storage so that callers of load and store get no exceptions. A failed load
 * returns a fresh default configuration. A failed store is logged and otherwise ignored.
 */
package com.albevan.vision.storage;

import com.albevan.vision.gui.help.controller.HelpVideoViewController;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VisionApplicationConfigurationService {
    private static final Logger LOGGER = LoggerFactory.getLogger(HelpVideoViewController.class.getName());
    private final VisionApplicationConfigurationStorage _visionApplicationConfigurationStorage = new VisionApplicationConfigurationStorage(new VisionDirectoriesProvider());


    public ApplicationConfiguration getApplicationConfiguration() {
        // This default is built before the load and is returned only if load throws, so the help
        // video then stays shown.
        ApplicationConfiguration applicationConfiguration = new ApplicationConfiguration();
        try {
            applicationConfiguration = _visionApplicationConfigurationStorage.load();
        } catch (Exception e) {
            LOGGER.info("Can't load application configuration", e);
        }
        return applicationConfiguration;
    }

    public void storeApplicationConfiguration(ApplicationConfiguration applicationConfiguration) {

        try {
            _visionApplicationConfigurationStorage.store(applicationConfiguration);
        } catch (Exception e) {
            LOGGER.info("Can't store application configuration", e);
        }
    }
}
