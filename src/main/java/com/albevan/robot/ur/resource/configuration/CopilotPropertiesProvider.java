/*
 * Builds the configuration by loading defaults from a classpath resource, then overlaying the
 * values read from the user's file on disk.
 */
package com.albevan.robot.ur.resource.configuration;

import java.io.IOException;
import java.util.Properties;

public class CopilotPropertiesProvider {
   private static final RessourcesLoader RESSOURCES_LOADER = new RessourcesLoader();

   public Properties get() throws IOException {
      Properties urcapConfiguration = getDefaultConfigurationFromResources();
      // User values replace defaults with the same key: default a=1 and user a=2 gives a=2, while
      // keys only in the defaults stay.
      urcapConfiguration.putAll(getUserConfigurationFromDisk());
      return urcapConfiguration;
   }

   private Properties getDefaultConfigurationFromResources() throws IOException {
      return RESSOURCES_LOADER.loadProperties("/com/albevan/sensor/config.properties");
   }

   private Properties getUserConfigurationFromDisk() throws IOException {
      return new PropertiesLoader(new SensorConfigurationPropertiesFile()).loadProperties();
   }
}
