/*
 * Reads properties from a reader once and caches them; later calls return the same object without
 * touching the reader again.
 */
package com.albevan.robot.ur.resource.configuration;

import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

public class PropertiesLoader {
   private final Reader _reader;
   private Properties _properties;

   public PropertiesLoader(Reader reader) {
      _reader = reader;
   }

   public Properties loadProperties() throws IOException {
      if (_properties != null) {
         return _properties;
      }
      else {
         _properties = new Properties();
         try {
            _properties.load(_reader);
         }
         finally {
            // The reader is closed whether or not loading succeeds, so it is never read twice.
            _reader.close();
         }
         return _properties;
      }
   }
}
