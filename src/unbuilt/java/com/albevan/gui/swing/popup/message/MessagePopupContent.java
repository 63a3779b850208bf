/*
 * Builds the body of a message popup. A fluent builder collects the message, title, optional error
 * code, style icon, confirmation checkbox and option buttons, then build() passes itself to the
 * constructor. The constructor copies those values and lays the components out in a MigLayout. It
 * calls setupComponents before layoutContent, so the error-code font is set before the label is
 * added. When no option was added, layoutOptions appends a default option to the list the content
 * shares with the builder, so getPopupOptions then returns that single entry.
 */
package com.albevan.gui.swing.popup.message;

import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.albevan.gui.swing.popup.PopupContent;
import com.albevan.gui.swing.popup.PopupOption;
import com.albevan.gui.swing.popup.PopupStyle;
import com.albevan.gui.swing.view.button.AlbevanCheckbox;
import com.albevan.gui.swing.view.label.AlbevanLabel;
import com.albevan.gui.swing.view.panel.ImagePanel;
import com.albevan.gui.swing.view.style.AlbevanStyle;
import com.albevan.i18n.UrcapExtI18nManager;

import java.util.List;

import net.miginfocom.swing.MigLayout;

/**
 * The Class MessagePopupContent.
 */
public class MessagePopupContent extends PopupContent {

    /**
     * Message label width used unless setLabelWidth overrides it; it is passed with the message to
     * createLabel.
     */
    private static final int DEFAULT_LABEL_WIDTH = 330;
    /**
     * Text of the fallback option created when the builder received no options.
     */
    private static final String DEFAULT_POPUP_OPTION = "OK";

    private final String _title;
    private final AlbevanLabel _messageLabel;
    private final boolean _hasErrorCode;
    private final AlbevanLabel _errorCodeLabel;
    private final List<PopupOption> _popupOptions;
    private final AlbevanCheckbox _validationCheckbox;
    private final PopupStyle _popupStyle;
    private PopupOption _validatedOption;

    /**
     * Constructor.
     * 
     * @param builder
     *            The popup configuration.
     */
    public MessagePopupContent(Builder builder) {
        super();
        _title = builder._innerTitle;
        _messageLabel = createLabel(builder._innerMessage, builder._innerLabelWidth);
        // The error code counts as present only when non-empty; the builder defaults it to "", so
        // setErrorCode must not be given null, since isEmpty is called on it here.
        _hasErrorCode = !builder._innerErrorCode.isEmpty();
        // The label is always created, as the translated prefix followed by the code, but
        // layoutContent adds it only when _hasErrorCode is true.
        _errorCodeLabel = new AlbevanLabel(UrcapExtI18nManager.translate("MessagePopup.ErroCode")  + builder._innerErrorCode);
        _validatedOption = builder._innerValidatedOption;
        // Same list object as the builder's, not a copy, so the default option added in
        // layoutOptions also appears in the builder's list.
        _popupOptions = builder._innerPopupOptions;
        _validationCheckbox = builder._innerValidationCheckbox;
        _popupStyle = builder._innerPopupStyle;

        if (_validationCheckbox != null) {
            // Overrides the BACKGROUND_COLOR that addValidation set, so the checkbox ends up with
            // the popup background.
            _validationCheckbox.setBackground(AlbevanStyle.POPUP_BACKGROUND_COLOR);
        }
        setupComponents();
        layoutContent();
    }

    /**
     * Builds a popup
     * 
     * @param message
     *            the message
     * @return the builder
     */
    public static Builder builder(String message) {
        return new Builder(message);
    }

    @Override
    public String getTitle() {
        return _title;
    }

    /**
     * @return The list of popup options.
     */
    public List<PopupOption> getPopupOptions() {
        return _popupOptions;
    }

    /**
     * @return The checkbox.
     */
    public AlbevanCheckbox getValidationCheckbox() {
        return _validationCheckbox;
    }

    /**
     * @return The validation option.
     */
    public PopupOption getValidatedOption() {
        return _validatedOption;
    }

    private void setupComponents() {
        _errorCodeLabel.setFontSize(10);
    }

    private void layoutContent() {
        setLayout(new MigLayout("align center center"));

        // NONE is the builder default; any other style puts its image in a cell split with the
        // message label, placing the icon to the left of the message.
        if (!_popupStyle.equals(PopupStyle.NONE)) {
            ImagePanel popupStyleImage = new ImagePanel(_popupStyle.getImage());
            add(popupStyleImage, "split 2, gap 0 10 0 10, grow");
        }

        // wrap ends the row so the error code, checkbox and options each start below the message;
        // wmin 400 keeps the label at least 400 wide.
        add(_messageLabel, "grow, gapbottom 15, wmin 400, wrap");

        if (_hasErrorCode) {
            // The left gap indents the error code relative to the row start.
            add(_errorCodeLabel, "gapleft 61, gapbottom 15, wrap");
        }

        if (_validationCheckbox != null) {
            add(_validationCheckbox, "gapbottom 15, wrap");
        }

        layoutOptions();
    }

    private void layoutOptions() {
        if (!_popupOptions.isEmpty()) {
            for (PopupOption option : _popupOptions) {
                // Identity check against the last element: every option except the last gets a 20
                // px right gap. For options A, B, C, A and B get gapright 20 and C none, and all
                // three share one centered split row.
                if (Iterables.getLast(_popupOptions) == option) {
                    add(option, "split, center, grow");
                } else {
                    add(option, "split, center, gapright 20, grow");
                }
            }
        } else {
            PopupOption option = new PopupOption(DEFAULT_POPUP_OPTION);
            // Added to the shared list so callers of getPopupOptions see the option that was
            // actually shown.
            _popupOptions.add(option);
            add(option, "grow");
        }
    }

    /**
     * Builder class
     * 
     */
    public static class Builder {

        /**
         * Created once in the constructor and handed to the content by reference.
         */
        private final List<PopupOption> _innerPopupOptions;
        private String _innerTitle;
        private String _innerMessage;
        private String _innerErrorCode = "";
        private PopupOption _innerValidatedOption;
        private PopupStyle _innerPopupStyle = PopupStyle.NONE;
        private AlbevanCheckbox _innerValidationCheckbox;
        private int _innerLabelWidth = DEFAULT_LABEL_WIDTH;

        /**
         * Private, so a builder is reached only through MessagePopupContent.builder(message).
         */
        private Builder(String message) {
            _innerMessage = message;
            _innerPopupOptions = Lists.newArrayList();
        }

        /**
         * Initialize a popup content by setting the title.
         * 
         * @param title
         *            The popup title.
         * @return The builder.
         */
        public Builder setTitle(String title) {
            _innerTitle = title;
            return this;
        }

        /**
         * Specify the error code.
         * 
         * @param errorCode
         *            The error code.
         * @return The builder.
         */
        public Builder setErrorCode(String errorCode) {
            _innerErrorCode = errorCode;
            return this;
        }

        /**
         * Set the style of the popup.
         * 
         * @param popupStyle
         *            The style of the popup.
         * @return The builder.
         */
        public Builder setPopupStyle(PopupStyle popupStyle) {
            _innerPopupStyle = popupStyle;
            return this;
        }

        /**
         * @param popupOption
         *            The option.
         * @return The builder.
         */
        public Builder addPopupOption(PopupOption popupOption) {
            _innerPopupOptions.add(popupOption);
            return this;
        }

        /**
         * @param validationMessage
         *            The validation message.
         * @param validatedOption
         *            The option.
         * @return The builder.
         */
        public Builder addValidation(String validationMessage, PopupOption validatedOption) {
            // Each call replaces any earlier checkbox and validated option, so a popup holds at
            // most one validation.
            _innerValidationCheckbox = new AlbevanCheckbox(validationMessage);
            _innerValidationCheckbox.setBackground(AlbevanStyle.BACKGROUND_COLOR);

            _innerValidatedOption = validatedOption;

            return this;
        }

        /**
         * @param labelWidth
         *            The width of the message label.
         * @return The builder.
         */
        public Builder setLabelWidth(int labelWidth) {
            _innerLabelWidth = labelWidth;
            return this;
        }

        /**
         * @deprecated
         * @param popupHeight
         *            No longer used
         * @return The builder
         */
        @Deprecated
        public Builder setPopupHeight(int popupHeight) {
            // Ignores its argument and returns the builder so existing call chains still work.
            return this;
        }

        /**
         * Build the final message content.
         */
        public MessagePopupContent build() {
            // Each call constructs a new content from the builder's current values.
            return new MessagePopupContent(this);
        }
    }
}
