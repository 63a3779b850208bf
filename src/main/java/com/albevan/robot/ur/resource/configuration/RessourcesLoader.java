/*
 * Loads a properties resource from the classpath, resolved against this class, and closes the
 * stream afterwards; a leading slash makes the path absolute.
 */
package com.albevan.robot.ur.resource.configuration;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class RessourcesLoader {
   public Properties loadProperties(String ressourcePath) throws IOException {
      Properties properties = new Properties();
      try (InputStream propertiesStream = this.getClass().getResourceAsStream(ressourcePath)) {
         properties.load(propertiesStream);
      }
      return properties;
   }
}
