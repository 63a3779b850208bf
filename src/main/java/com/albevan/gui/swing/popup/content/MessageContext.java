/*
 * Holds a fixed identifier string that PopupContent prefixes to its numeric code to identify
 * popups.
 */
package com.albevan.gui.swing.popup.content;

public class MessageContext {

    private final String _identifier;

    public MessageContext(
            final String identifier) {

        _identifier = identifier;
    }

    public String getIdentifier() {

        return _identifier;
    }
}
