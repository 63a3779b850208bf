package com.albevan.robot.ur.resource.configuration;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * The properties are defined in the ressources folder, but we also have a configuration file in the home folder
 * This class reads the .config/Albevan/sensor/config.properties file from the home folder
 *
 * If the file do not exists, we create it with the content of the default config.properties file from the ressources
 *
 * To reset this file, simply delete it from the home folder and launch the program again
 */
public class SensorConfigurationPropertiesFile extends BufferedReader {
   /**
    * Same resource as the defaults in CopilotPropertiesProvider; it seeds the user file on first
    * run.
    */
   public static final String CONFIG_PROPERTIES_FILE = "/com/albevan/sensor/config.properties";
   private static final Logger LOGGER = LoggerFactory.getLogger(SensorConfigurationPropertiesFile.class);
   private static final String USER_HOME = System.getProperty("user.home");
   /**
    * Must name the same file as DIRECTORY plus CONFIGURATION_FILE_NAME. The existence check uses
    * those two, but the read uses this path.
    */
   private static final String ABSOLUTE_PATH = USER_HOME + "/.config/Albevan/sensor/config.properties";
   private static final String CONFIGURATION_FILE_NAME = "config.properties";
   private static final String DIRECTORY = USER_HOME + "/.config/Albevan/sensor";

   public SensorConfigurationPropertiesFile() throws IOException {
      super(getReader());
   }

   /**
    * A missing file is first seeded from the bundled defaults, so the first run reads the resource
    * values. A failed copy is only logged, and if no file was created, the open below throws
    * FileNotFoundException.
    */
   private static Reader getReader() throws IOException {
      File directory = new File(DIRECTORY);
      File file = new File(directory, CONFIGURATION_FILE_NAME);
      if (!file.exists()) {
         try (final InputStream inputStream = SensorConfigurationPropertiesFile.class.getResourceAsStream(CONFIG_PROPERTIES_FILE)) {
            writePropertiesInDirectory(inputStream, directory, file);
         }
      }
      try {
         return new FileReader(ABSOLUTE_PATH);
      } catch (FileNotFoundException fileNotFoundException) {
         LOGGER.error("Cannot find the sensor configuration properties file");
         throw fileNotFoundException;
      }
   }

   private static void writePropertiesInDirectory(InputStream inputStream, File directory, File file) throws IOException {
      try {
         // Creates any missing parent folders and does nothing when they already exist.
         directory.mkdirs();
         try (FileOutputStream outputStream = new FileOutputStream(file)) {
            IOUtils.copy(inputStream, outputStream);
         }
      } catch (FileNotFoundException fileNotFoundException) {
         LOGGER.error(fileNotFoundException.getMessage(), fileNotFoundException);
      }
   }
}
