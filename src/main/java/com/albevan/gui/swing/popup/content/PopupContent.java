/*
 * Describes one popup as immutable data: a context, a numeric code, a title, a message, a style,
 * option buttons and an optional image. Every shorter constructor delegates to the seven-argument
 * one. Missing values are filled with PopupOptionGroup.DEFAULT, a null image, or the style's
 * default title. The context and code are read back only through getIdentifier, which joins them
 * into one string.
 */
package com.albevan.gui.swing.popup.content;

import javax.swing.ImageIcon;

public class PopupContent {

    private final MessageContext _context;
    private final int _code;
    private final String _title;
    private final String _message;
    private final PopupStyle _popupStyle;
    private final PopupOptionGroup _popupOptionGroup;
    private final ImageIcon _image;

    /**
     * Stores every argument unchanged. The image may be null, which is what the shorter
     * constructors pass when none is given.
     */
    public PopupContent(
            final MessageContext context,
            final int code,
            final String title,
            final String message,
            final PopupStyle popupStyle,
            final PopupOptionGroup popupOptionGroup,
            final ImageIcon image) {

        _context = context;
        _code = code;
        _title = title;
        _message = message;
        _popupStyle = popupStyle;
        _popupOptionGroup = popupOptionGroup;
        _image = image;
    }

    public PopupContent(
            final MessageContext context,
            final int code,
            final String title,
            final String message,
            final PopupStyle popupStyle,
            final ImageIcon image) {
        this(context, code, title, message, popupStyle, PopupOptionGroup.DEFAULT, image);
    }

    public PopupContent(
            final MessageContext context,
            final int code,
            final String title,
            final String message,
            final PopupStyle popupStyle,
            final PopupOptionGroup popupOptionGroup) {
        this(context, code, title, message, popupStyle, popupOptionGroup, null);
    }

    public PopupContent(
            final MessageContext context,
            final int code,
            final String title,
            final String message,
            final PopupStyle popupStyle) {
        // Falls back to the OK-only DEFAULT option group and to no image.
        this(context, code, title, message, popupStyle, PopupOptionGroup.DEFAULT, null);
    }

    public PopupContent(
            final MessageContext context,
            final int code,
            final String message,
            final PopupStyle popupStyle,
            final PopupOptionGroup popupOptionGroup) {
        // The title comes from popupStyle, so the two constructors without a title need a non-null
        // style, or they throw NullPointerException before any field is set.
        this(context, code, popupStyle.getDefaultTitle(), message, popupStyle, popupOptionGroup, null);
    }

    public PopupContent(
            final MessageContext context,
            final int code,
            final String message,
            final PopupStyle popupStyle) {
        this(context, code, popupStyle.getDefaultTitle(), message, popupStyle, PopupOptionGroup.DEFAULT, null);
    }

    public String getIdentifier() {

        // Concatenates the context identifier and the code in decimal, so context "Net" with code
        // 42 gives "Net42". A null context throws NullPointerException here.
        return String.format("%s%s", _context.getIdentifier(), _code);
    }

    public String getTitle() {

        return _title;
    }

    public String getMessage() {

        return _message;
    }

    public PopupStyle getPopupStyle() {

        return _popupStyle;
    }

    public PopupOptionGroup getPopupOptionGroup() {

        return _popupOptionGroup;
    }

    public ImageIcon getImage() {

        return _image;
    }
}
