/*
 * Tells a wizard page which action is making it deactivate.
 */
package com.albevan.gui.core.wizard;

public enum NavigationContext {
    NEXT,
    BACK,
    CANCEL,
    FINISH
}
