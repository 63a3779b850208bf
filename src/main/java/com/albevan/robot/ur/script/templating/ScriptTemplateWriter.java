package com.albevan.robot.ur.script.templating;

import com.google.inject.Inject;
import com.ur.urcap.api.domain.script.ScriptWriter;

import java.util.Scanner;

/**
 * [T]  Is the Script Renderer class that will be injected. It needs to implement ScriptRenderer
 * and public to be injected by guice.
 * [S] Is the model that will be used by thymeleaf assign to the $model variable in the template.
 */
public class ScriptTemplateWriter<T extends ScriptRenderer<S>, S> {

    private final T _scriptRenderer;

    @Inject
    public ScriptTemplateWriter(T scriptRenderer) {
        _scriptRenderer = scriptRenderer;
    }

    /**
     * Renders the model and appends the result to scriptWriter one line at a time.
     */
    public void applyTemplateAndAppendToScriptWriter(ScriptWriter scriptWriter, S templateModel) {
        appendStringToScriptWriter(getTemplatedScript(templateModel), scriptWriter);
    }

    public String getTemplatedScript(S templateModel) {
        return _scriptRenderer.getTemplatedScript(templateModel);
    }


    /**
     * Scanner splits on line breaks. An empty script appends nothing, and a trailing newline adds
     * no empty line.
     */
    private void appendStringToScriptWriter(String scriptString, ScriptWriter scriptWriter) {
        Scanner scanner = new Scanner(scriptString);
        while (scanner.hasNextLine()) {
            String line = scanner.nextLine();
            scriptWriter.appendLine(line);
        }
        scanner.close();
    }

}
