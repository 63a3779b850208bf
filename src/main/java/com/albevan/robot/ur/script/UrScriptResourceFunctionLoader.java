/*
 * Loads a URScript snippet from a classpath resource and returns it with every line prefixed by a
 * given number of spaces, so it can be nested inside a generated block.
 */
package com.albevan.robot.ur.script;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;

public class UrScriptResourceFunctionLoader {
    private final static String LINE_SEPARATOR = System.getProperty("line.separator");
    private static final char INDENT_CHAR = ' ';


    /**
     * A missing resource makes getResourceAsStream return null, and building the reader then
     * throws NullPointerException. A negative indentLevel throws NegativeArraySizeException.
     */
    public static String getUrScriptFromFile(String functionUrScriptPath, int indentLevel) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(UrScriptResourceFunctionLoader.class.getResourceAsStream(functionUrScriptPath)));

        StringBuilder urscriptBuilder = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            char[] indent = new char[indentLevel];
            Arrays.fill(indent, INDENT_CHAR);
            urscriptBuilder.append(indent).append(line).append(LINE_SEPARATOR);
        }
        reader.close();
        return urscriptBuilder.toString();
    }
}
