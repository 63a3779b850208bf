/*
 * Copies URScript text line by line into a URCap ScriptWriter, taking the text either from a
 * string or from a classpath resource loaded through the injected ScriptBuilder.
 */
package com.albevan.robot.ur.script;

import com.albevan.robot.ur.script.preambleProvider.ScriptBuilder;
import com.ur.urcap.api.domain.script.ScriptWriter;

import java.io.IOException;
import java.util.Scanner;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UrScriptWriter {
    private static final Logger LOGGER = LoggerFactory.getLogger(UrScriptWriter.class);

    private final ScriptBuilder _scriptBuilder;

    @Inject
    public UrScriptWriter(ScriptBuilder scriptBuilder) {
        _scriptBuilder = scriptBuilder;
    }

    /**
     * A read failure is logged and swallowed, so nothing is appended and the caller gets no
     * exception.
     */
    public void appendScriptFromPath(ScriptWriter writer, String scriptPath) {
       try{
           String script = _scriptBuilder.getScript(scriptPath);
           appendScript(writer, script);
       }catch(IOException exception){
           LOGGER.error(exception.getMessage(), exception);
       }
    }
    /**
     * Scanner drops the line terminators, and each line is handed to appendLine separately.
     */
    public void appendScript(ScriptWriter writer, String script){
        Scanner scanner = new Scanner(script);
        while(scanner.hasNextLine()){
            writer.appendLine(scanner.nextLine());
        }
        scanner.close();
    }
}
