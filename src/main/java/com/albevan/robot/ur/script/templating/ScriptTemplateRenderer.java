/*
 * Renders Thymeleaf text templates found on the classpath into script text, then removes leading
 * newlines and collapses runs of blank lines. The constructor builds one engine and one context,
 * and every call reuses them. Variables set by earlier renders therefore remain visible to later
 * ones unless they are overwritten. The single-model overload exposes its model to the template as
 * "model".
 */
package com.albevan.robot.ur.script.templating;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import org.thymeleaf.TemplateEngine;
import org.thymeleaf.context.Context;
import org.thymeleaf.templateresolver.ClassLoaderTemplateResolver;

public class ScriptTemplateRenderer {

    private static final String DEFAULT_SCRIPT_MODEL_VARIABLE_NAME = "model";
    private static final String TEMPLATE_MODE = "TEXT";
    private static final String ONE_CARRIAGE_RETURNS = "\n";
    private static final String TWO_CARRIAGE_RETURNS = "\n\n";
    private static final String BLANK_STRING = "";

    private final TemplateEngine _engine;
    /**
     * Shared by all renders; entries are added or overwritten and never removed.
     */
    private final Context _context;

    public ScriptTemplateRenderer() {
        _engine = new TemplateEngine();
        _context = new Context();

        // Template paths are resolved through the class loader and processed as plain text, not
        // markup.
        ClassLoaderTemplateResolver r = new ClassLoaderTemplateResolver();
        r.setTemplateMode(TEMPLATE_MODE);
        _engine.setTemplateResolver(r);
    }

    public String renderTemplate(String templatePath, Object model) {
        Map<String, Object> dtos = new HashMap<String, Object>();

        dtos.put(DEFAULT_SCRIPT_MODEL_VARIABLE_NAME, model);

        return renderTemplate(templatePath, dtos);
    }

    public String renderTemplate(String templatePath, Map<String, Object> dtos) {
        StringWriter sw = new StringWriter();
        for (Map.Entry<String, Object> entry : dtos.entrySet()) {
            _context.setVariable(entry.getKey(), entry.getValue());
        }
        _engine.process(templatePath, _context, sw);
        return removeBlankLines(sw.toString());
    }

    private String removeBlankLines(String script) {
        // For example, "\n\nA\n\n\nB\n" first becomes "A\n\n\nB\n", then "A\n\nB\n", then
        // "A\nB\n"; a single trailing newline is kept.
        while(script.startsWith(ONE_CARRIAGE_RETURNS)){
            script = script.replaceFirst(ONE_CARRIAGE_RETURNS, BLANK_STRING);
        }
        while(script.contains(TWO_CARRIAGE_RETURNS)){
            script = script.replace(TWO_CARRIAGE_RETURNS, ONE_CARRIAGE_RETURNS);
        }
        return script;
    }
}
