package com.albevan.gui.core.popup;

import com.albevan.gui.core.popup.content.MessageContext;

/**
 * This class provides generic message context. It is used to prevent obligation to define a new message context
 * instance for all instances of the "Cancel", "Problem" popups
 */
public class GenericMessageContext {
    /**
     * Shared context whose "RQ" identifier prefixes each generic popup code, e.g. "RQ3".
     */
    public static final MessageContext GENERIC = new MessageContext("RQ");
}
