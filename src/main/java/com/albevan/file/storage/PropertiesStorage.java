package com.albevan.file.storage;

import com.albevan.commons.file.storage.BaseStorage;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * This PropertiesStorage class represents a storage class for java.util.Properties.
 * It manages the loading and storing of the stored data
 */
public class PropertiesStorage extends BaseStorage<Properties> {

    /**
     * Constructor: Takes in a file path and passes it to its superclass.
     *
     * @param filePath filepath to the file to load from and or be stored in
     */
    public PropertiesStorage(final String filePath) {
        super(filePath);
    }

    /**
     * This method returns the properties loaded from the saved file
     *
     * @return data structure containing the loaded data from the file
     * @throws IOException throws an IOException when a File reading error occurs
     */
    @Override
    public Properties load() throws IOException {

        Properties properties = new Properties();

        InputStream inputStream;
        // Properties.load(InputStream) decodes the file as ISO-8859-1.
        inputStream = new FileInputStream(getFilePath());
        try {
            properties.load(inputStream);
        } finally {
            inputStream.close();
        }

        return properties;

    }

    /**
     * @param properties data to be stored
     * @throws IOException when the output stream cannot be created or written
     */
    @Override
    public void store(final Properties properties) throws IOException {

        OutputStream outputStream = createOutputStream(getFilePath());

        try {
            // With an empty comment, store still writes a bare "#" line and always adds a timestamp
            // comment line. The file therefore changes on every save, even when the properties are the
            // same.
            properties.store(outputStream, "");
        } finally {
            outputStream.close();
        }

    }
}
