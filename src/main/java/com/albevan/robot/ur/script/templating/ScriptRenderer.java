/*
 * Contract for rendering a model object of type T into script text.
 */
package com.albevan.robot.ur.script.templating;

public interface ScriptRenderer<T> {
    String getTemplatedScript(T modelDto);
}
