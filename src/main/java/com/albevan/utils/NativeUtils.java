package com.albevan.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Loads a native library that is packed inside the jar.
 */
public class NativeUtils {

    private NativeUtils() {
    }

    /**
     * Copies the library at the given resource path (e.g. "/com/albevan/camera/libx.so") to a
     * temporary file, which is deleted when the JVM exits, and loads it from there.
     */
    public static void loadLibraryFromJar(String path) throws IOException {
        String fileName = path.substring(path.lastIndexOf('/') + 1);
        int extensionIndex = fileName.lastIndexOf('.');
        String prefix = extensionIndex > 0 ? fileName.substring(0, extensionIndex) : fileName;
        String suffix = extensionIndex > 0 ? fileName.substring(extensionIndex) : null;

        try (InputStream stream = NativeUtils.class.getResourceAsStream(path)) {
            if (stream == null) {
                throw new FileNotFoundException("File " + path + " was not found inside the jar.");
            }
            File library = File.createTempFile(prefix, suffix);
            library.deleteOnExit();
            Files.copy(stream, library.toPath(), StandardCopyOption.REPLACE_EXISTING);
            System.load(library.getAbsolutePath());
        }
    }
}
