/*
 * Reads a classpath resource into one string, ending each line with the platform line separator.
 */
package com.albevan.robot.ur.script.preambleProvider;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class ScriptBuilder {

    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * The path resolves relative to this class's package unless it starts with '/'. A missing
     * resource makes getResource return null and throws NullPointerException.
     */
    public String getScript(String preamblePath) throws IOException {
        StringBuilder stringBuilder = new StringBuilder();

        try (InputStream inputStream =
                getClass().getResource(preamblePath).openStream();

             Scanner scanner = new Scanner(inputStream)) {
            while (scanner.hasNextLine()) {
                stringBuilder.append(scanner.nextLine()).append(LINE_SEPARATOR);
            }
        }

        return stringBuilder.toString();
    }
}
