// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain.script;

public interface ScriptWriter {
    void appendLine(String line);

    void appendRaw(String script);

    void assign(String variable, String expression);

    void ifCondition(String expression);

    void ifNotCondition(String expression);

    void elseCondition();

    void whileCondition(String expression);

    void end();

    void writeChildren();
}
