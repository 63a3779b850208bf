package com.albevan.vision.gui.popup.message;

import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.albevan.gui.swing.view.style.AlbevanStyle;
import com.albevan.swing.label.JRLabel;
import com.albevan.vision.gui.AlbevanVisionStyle;
import com.albevan.vision.gui.button.AlbevanButton;
import com.albevan.gui.swing.view.button.AlbevanCheckbox;
import com.albevan.vision.gui.popup.PopupContent;
import com.albevan.vision.gui.popup.PopupStyle;
import com.albevan.vision.i18n.CoreVisionI18nManager;

import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

/**
 * The content of the popup that display simple text information.<br>
 * The text can be displayed with an optional error / warning image using the {@link PopupStyle} 
 * 
 */
@SuppressWarnings("serial")
public class MessagePopupContent extends PopupContent {

    // Default
    private static final int DEFAULT_LABEL_WIDTH = 330;

    // Content
    private final String _title;

    // Components
    private final JLabel _messageLabel;
    private final boolean _hasErrorCode;
    private final JRLabel _errorCodeLabel;

    private final List<AlbevanButton> _popupOptions;
    private final AlbevanCheckbox _validationCheckbox;
    private final PopupStyle _popupStyle;

    // Modifiable
    private AlbevanButton _validatedOption;

    /**
     * Initializes the content of the popup using the message. The rest of the information can be set using the {@link MessagePopupContent.Builder}
     * 
     * @param message The message that this popup will display.
     * @return a new Builder that can either be used as-is to generate a default message popup, or it can be used to 'build' a new popup element.
     */
    public static Builder builder(String message) {
        return new Builder(message);
    }

    public MessagePopupContent(Builder builder) {

        _title = builder._innerTitle;
        _messageLabel = createLabel(builder._innerMessage, DEFAULT_LABEL_WIDTH);
        // The error code must not be null. An empty code hides the error code row.
        _hasErrorCode = !builder._innerErrorCode.isEmpty();
        // The label is built even when it is hidden. Its text is the translated prefix followed by
        // the code.
        _errorCodeLabel = new JRLabel(CoreVisionI18nManager.translate("MessagePopup.ErrorCode") + builder._innerErrorCode);
        _validatedOption = builder._innerValidatedOption;

        // This is the builder's own list, not a copy. layoutOptions may add a default button to
        // it.
        _popupOptions = builder._innerPopupOptions;
        _validationCheckbox = builder._innerValidationCheckbox;
        _popupStyle = builder._innerPopupStyle;

        // This replaces the background the builder gave the checkbox.
        if (_validationCheckbox != null)
            _validationCheckbox.setBackground(AlbevanVisionStyle.POPUP_BACKGROUND_COLOR);

        setupComponents();
        layoutContent();
    }

    @Override
    public String getTitle() {
        return _title;
    }

    public List<AlbevanButton> getPopupOptions() {
        return _popupOptions;
    }

    public AlbevanCheckbox getValidationCheckbox() {
        return _validationCheckbox;
    }

    public AlbevanButton getValidatedOption() {
        return _validatedOption;
    }

    private void setupComponents() {
        _errorCodeLabel.setFontSize(10);
    }

    private void layoutContent() {
        this.setLayout(new MigLayout("align center center"));

        // _popupStyle must not be null. NONE shows no icon.
        if (!_popupStyle.equals(PopupStyle.NONE))
            addPopupStyleImage();

        // The label wraps at 330 pixels, but its cell is at least 400 pixels wide.
        this.add(_messageLabel, "grow, gapbottom 15, wmin 400, wrap");
        if (_hasErrorCode)
            this.add(_errorCodeLabel, "gapleft 61, gapbottom 15, wrap");

        if (_validationCheckbox != null)
            this.add(_validationCheckbox, "gapbottom 15, wrap");

        layoutOptions();
    }

    private void layoutOptions() {
        if (!_popupOptions.isEmpty()) {
            Iterator<AlbevanButton> popupOptionIterator = _popupOptions.iterator();
            while (popupOptionIterator.hasNext()) {
                AlbevanButton option = popupOptionIterator.next();

                // Identity comparison means only the last option is laid out without a right gap.
                // split keeps all the options on one centred row.
                if (Iterables.getLast(_popupOptions) == option)
                    this.add(option, "split, center, grow");
                else
                    this.add(option, "split, center, gapright 20, grow");
            }
        }
        else {
            // When no options were given, there is a single OK button. It is added to the list so
            // that MessagePopup registers on it and can return it.
            AlbevanButton option = new AlbevanButton("OK");
            option.setName("OK");
            _popupOptions.add(option);
            this.add(option, "grow");
        }
    }

    private void addPopupStyleImage() {
        JLabel popupStyleImage = new JLabel();
        popupStyleImage.setIcon(_popupStyle.getImage());

        // split 2 places the icon and the message label in one cell, with a 10-pixel gap to the
        // right and below.
        this.add(popupStyleImage, "split 2, gap 0 10 0 10, grow");
    }

    /**
     * A builder to help generate a popup displaying message content.<br>
     * The minimal amount of information necessary for this popup is the message content set when the builder was created.
     * 
     */
    public static class Builder {

        private String _innerTitle;
        private String _innerMessage;
        /**
         * Empty by default, which means no error code row.
         */
        private String _innerErrorCode = "";

        private AlbevanButton _innerValidatedOption;
        private PopupStyle _innerPopupStyle = PopupStyle.NONE;

        private final List<AlbevanButton> _innerPopupOptions;
        private AlbevanCheckbox _innerValidationCheckbox;

        // Require to set the message to be able to build the Builder
        private Builder(String message) {
            _innerMessage = message;

            _innerPopupOptions = Lists.newArrayList();
        }

        public Builder setTitle(String title) {
            _innerTitle = title;
            return this;
        }

        public Builder setErrorCode(String errorCode) {
            _innerErrorCode = errorCode;
            return this;
        }

        public Builder setPopupStyle(PopupStyle popupStyle) {
            _innerPopupStyle = popupStyle;
            return this;
        }

        public Builder addPopupOption(AlbevanButton option) {
            _innerPopupOptions.add(option);
            return this;
        }

        /**
         * A second call replaces the first checkbox. The validated option is laid out and closes
         * the popup only if it is also passed to addPopupOption.
         */
        public Builder addValidation(String validationMessage, AlbevanButton validatedOption) {
            _innerValidationCheckbox = new AlbevanCheckbox(validationMessage);
            _innerValidationCheckbox.setBackground(AlbevanStyle.DEFAULT_BACKGROUND);
            _innerValidatedOption = validatedOption;
            return this;
        }

        /**
         * @deprecated This method doesn't do anything anymore.
         */
        @Deprecated
        public Builder setPopupHeight(int popupHeight) {
            return this;
        }

        /**
         * The content keeps this builder's option list, so building twice from one builder shares
         * the same buttons.
         */
        public MessagePopupContent build() {
            return new MessagePopupContent(this);
        }

    }
}
