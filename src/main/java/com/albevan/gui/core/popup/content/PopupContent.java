package com.albevan.gui.core.popup.content;

import java.util.Objects;

import javax.swing.ImageIcon;

/**
 * This class represent the content to be display in a popup window.
 * It contains information such as:
 * - the popup identifier
 * - the popup title
 * - the popup message
 * - the popup style
 * - the popup options
 */
public class PopupContent {
    /**
     * All fields are final and set only by the seven-argument constructor; every other constructor
     * delegates to it with defaults.
     */
    private final MessageContext _context;
    private final int _code;
    private final String _title;
    private final String _message;
    private final PopupStyle _popupStyle;
    private final PopupOptionGroup _popupOptionGroup;
    private final ImageIcon _image;

    /**
     * Equality covers every field, including title, message and image. MessageContext and
     * PopupOptionGroup do not override equals, so context and option group match only when they
     * are the same instance, such as GenericMessageContext.GENERIC or PopupOptionGroup.YES_NO. Two
     * contents that share an identifier but have different text are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PopupContent that = (PopupContent) o;
        return _code == that._code &&
                Objects.equals(_context, that._context) &&
                Objects.equals(_title, that._title) &&
                Objects.equals(_message, that._message) &&
                _popupStyle == that._popupStyle &&
                Objects.equals(_popupOptionGroup, that._popupOptionGroup) &&
                Objects.equals(_image, that._image);
    }

    /* This class overrides equals so it should override hashCode as well.*/
    @Override
    public int hashCode() {
        return Objects.hash(_context, _code, _title, _message, _popupStyle, _popupOptionGroup, _image);
    }


    /**
     * Initialize the popup content with its context and style
     *
     * @param context          a non-null message context to ensure that no conflict exists
     * @param code             the code which uniquely identifies the popup
     * @param title            the title of the popup
     * @param message          the message to prompt
     * @param popupStyle       the style of the popup
     * @param popupOptionGroup group of choices that are proposed to the user
     * @param image            an image to be displayed, can be null
     */
    public PopupContent(final MessageContext context,
                        final int code,
                        final String title,
                        final String message,
                        final PopupStyle popupStyle,
                        final PopupOptionGroup popupOptionGroup,
                        final ImageIcon image) {
        // Values are stored as given, with no null checks. The context is dereferenced only in
        // getIdentifier(), which throws NullPointerException when the context is null.
        this._context = context;
        this._code = code;
        this._title = title;
        this._message = message;
        this._popupStyle = popupStyle;
        this._popupOptionGroup = popupOptionGroup;
        this._image = image;
    }

    /**
     * Initialize the popup content with its context and style. The option group is initialized to the
     * PopupOptionGroup.DEFAULT.
     *
     * @param context    a non-null message context to ensure that no conflict exists
     * @param code       the code which uniquely identifies the popup
     * @param title      the title of the popup
     * @param message    the message to prompt
     * @param popupStyle the style of the popup
     * @param image      an image to be displayed, can be null
     */
    public PopupContent(final MessageContext context,
                        final int code,
                        final String title,
                        final String message,
                        final PopupStyle popupStyle,
                        final ImageIcon image) {
        this(
                context,
                code,
                title,
                message,
                popupStyle,
                PopupOptionGroup.DEFAULT,
                image
        );
    }

    /**
     * Initialize the popup content with its context and style. The image is set to null
     *
     * @param context          a non-null message context to ensure that no conflict exists
     * @param code             the code which uniquely identifies the popup
     * @param title            the title of the popup
     * @param message          the message to prompt
     * @param popupStyle       the style of the popup
     * @param popupOptionGroup group of choices that are proposed to the user
     */
    public PopupContent(final MessageContext context,
                        final int code,
                        final String title,
                        final String message,
                        final PopupStyle popupStyle,
                        final PopupOptionGroup popupOptionGroup) {
        // This overload and the image overload differ only in the type of the sixth parameter, so
        // a bare null there is ambiguous and does not compile. Cast it to the intended type.
        this(
                context,
                code,
                title,
                message,
                popupStyle,
                popupOptionGroup,
                null
        );
    }

    /**
     * Initialize the popup content with its context and style. The option group is initialized to the
     * PopupOptionGroup.DEFAULT and the image property is set to null
     *
     * @param context    a non-null message context to ensure that no conflict exists
     * @param code       the code which uniquely identifies the popup
     * @param title      the title of the popup
     * @param message    the message to prompt
     * @param popupStyle the style of the popup
     */
    public PopupContent(final MessageContext context,
                        final int code,
                        final String title,
                        final String message,
                        final PopupStyle popupStyle) {
        this(
                context,
                code,
                title,
                message,
                popupStyle,
                PopupOptionGroup.DEFAULT,
                null
        );
    }

    /**
     * Initialize the popup content with its context and style, the title is set to the default title of the
     * popup style and the image is set to null.
     *
     * @param context            a non-null message context to ensure that no conflict exists.
     * @param code               the code which uniquely identifies the popup.
     * @param message            the message to prompt.
     * @param popupStyle         the style of the popup.
     * @param popupOptionsGroups group of choices that are proposed to the user.
     */
    public PopupContent(final MessageContext context,
                        final int code,
                        final String message,
                        final PopupStyle popupStyle,
                        final PopupOptionGroup popupOptionsGroups) {
        // The title is taken from the style, so a null popupStyle throws NullPointerException here
        // before any field is set.
        this(
                context,
                code,
                popupStyle.getDefaultTitle(),
                message,
                popupStyle,
                popupOptionsGroups,
                null
        );
    }

    /**
     * Initialize the popup content with its context and style, the title is set to the default title of the popup
     * style and the image is set to null.
     *
     * @param context    a non-null message context to ensure that no conflict exists.
     * @param code       the code which uniquely identifies the popup.
     * @param message    the message to prompt.
     * @param popupStyle the style of the popup.
     */
    public PopupContent(final MessageContext context,
                        final int code,
                        final String message,
                        final PopupStyle popupStyle) {
        // Same as above, except the options default to OK only. A null style also throws here.
        this(
                context,
                code,
                popupStyle.getDefaultTitle(),
                message,
                popupStyle,
                PopupOptionGroup.DEFAULT,
                null
        );
    }

    /**
     * The context identifier is followed directly by the code with no separator, so GENERIC with
     * code 3 gives "RQ3".
     */
    public String getIdentifier() {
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
