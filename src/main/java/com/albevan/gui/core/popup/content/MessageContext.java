package com.albevan.gui.core.popup.content;

/**
 * This class represent the message context for a series of popup.
 * It allows to prevent messages collision.
 */
public class MessageContext {
    /**
     * Prefix joined to each popup code by PopupContent.getIdentifier(); give each context a
     * distinct value.
     */
    private final String _identifier;

    public MessageContext(final String identifier) {
        this._identifier = identifier;
    }

    public String getIdentifier() {
        return _identifier;
    }
}
