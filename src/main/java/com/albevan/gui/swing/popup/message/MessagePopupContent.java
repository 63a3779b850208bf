/*
 * Builds the body of a message popup: an optional style icon beside a wrapping message label, an
 * optional image, an optional error-code line and a centered row of option buttons. All settings
 * go through the nested Builder, and the constructor reads the Builder's fields directly.
 * MessagePopup attaches its listener to the options list this class exposes. The title decides
 * whether the header is kept.
 */
package com.albevan.gui.swing.popup.message;

import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.albevan.gui.swing.popup.PopupContent;
import com.albevan.gui.swing.popup.PopupOption;
import com.albevan.gui.swing.popup.PopupStyle;
import com.albevan.gui.swing.popup.content.PopupOptionGroup;
import com.albevan.gui.swing.label.AlbevanLabel;
import com.albevan.gui.swing.view.panel.ImagePanel;
import com.albevan.i18n.UrcapExtI18nManager;

import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

public class MessagePopupContent extends PopupContent {
    /**
     * Default wrap width passed to createLabel when setLabelWidth is not called.
     */
    private static final int DEFAULT_LABEL_WIDTH = 330;

    private final String _title;
    private final AlbevanLabel _messageLabel;
    private final boolean _hasErrorCode;
    private final AlbevanLabel _errorCodeLabel;
    private final List<PopupOption> _popupOptionButtons;
    private final PopupStyle _popupStyle;
    private final JLabel _imageLabel;
    private final boolean _isInterruptable;

    public static Builder builder(String message) {
        return new Builder(message);
    }

    public MessagePopupContent(Builder builder) {
        // If no option was ever set, the default group is appended; setUninterruptible also marks
        // options as set, so it suppresses this default.
        if (!builder._arePopupOptionsSet)
            builder.setPopupOptionGroup(PopupOptionGroup.DEFAULT);

        // This keeps the builder's own list object, not a copy.
        _popupOptionButtons = builder._innerPopupOptionButtons;
        _isInterruptable = builder._isInterruptable;
        _title = builder._innerTitle;

        _messageLabel = createLabel(builder._innerMessage, builder._innerLabelWidth);
        _imageLabel = builder._innerImage;
        
        // An empty code hides the label, and a null code would throw here. The label text is
        // always built as the translated prefix followed by the code, so a code of 42 shows as the
        // prefix then 42.
        _hasErrorCode = !builder._innerErrorCode.isEmpty();
        _errorCodeLabel = new AlbevanLabel(UrcapExtI18nManager.translate("MessagePopup.ErroCode") + builder._innerErrorCode);

        _popupStyle = builder._innerPopupStyle;

        setupComponents();
        layoutContent();
    }

    public static class Builder {
        private final List<PopupOption> _innerPopupOptionButtons;
        private final String _innerMessage;

        private String _innerTitle = "";
        private String _innerErrorCode = "";
        private PopupStyle _innerPopupStyle = PopupStyle.NONE;
        private int _innerLabelWidth = DEFAULT_LABEL_WIDTH;
        private JLabel _innerImage;
        /**
         * Becomes true once any option method or setUninterruptible runs; the constructor reads it
         * to decide whether to add the default group.
         */
        private boolean _arePopupOptionsSet = false;
        private boolean _isInterruptable = true;

        private Builder(String message) {
            this._innerMessage = message;
            this._innerPopupOptionButtons = Lists.newArrayList();
        }

        /**
         * Title shown in the popup header. An empty title removes the header.
         *
         * @param title {@link MessagePopupContent#getTitle()}
         * @return builder
         */
        public Builder setTitle(String title) {
            this._innerTitle = title;
            return this;
        }

        /**
         * Error code is visible only if set in builder.
         *
         * @param errorCode {@link MessagePopupContent#_errorCodeLabel}
         * @return builder
         */
        public Builder setErrorCode(String errorCode){
            this._innerErrorCode= errorCode;
            return this;
        }

        public Builder setPopupStyle(PopupStyle popupStyle){
            this._innerPopupStyle = popupStyle;
            return this;
        }

        /**
         * Adds an option button for each option of the group.
         *
         * @param popupOptions {@link MessagePopupContent#getPopupOptionButtons()}
         * @return builder
         */
        public Builder setPopupOptionGroup(PopupOptionGroup popupOptions){
            // Each entry of the group becomes a new button labelled with its toString; calling
            // this again appends to the list rather than replacing it.
            for (com.albevan.gui.swing.popup.content.PopupOption popupOption : popupOptions.getPopupOptions()) {
                this._innerPopupOptionButtons.add(new PopupOption(popupOption.toString()));
            }

            this._arePopupOptionsSet = true;

            return this;
        }

        /**
         * Adds a single option button.
         *
         * @param option {@link MessagePopupContent#getPopupOptionButtons()}
         * @return builder
         */
        public Builder addPopupOption(PopupOption option){
            this._innerPopupOptionButtons.add(option);
            this._arePopupOptionsSet = true;

            return this;
        }

        /**
         * No option buttons are laid out in the popup.
         *
         * @return builder
         */
        public Builder setUninterruptible(){
            // Buttons added before or after this call still go into the list and get
            // MessagePopup's listener; they are only left out of the layout.
            this._isInterruptable = false;
            this._arePopupOptionsSet = true;

            return this;
        }

        /**
         * Message label is always visible.
         *
         * @param width {@link MessagePopupContent#_messageLabel}
         * @return builder
         */
        public Builder setLabelWidth(int width) {
            this._innerLabelWidth = width;
            return this;
        }

        public Builder setImage(ImageIcon image){
            // A non-null label here adds an image row under the message.
            this._innerImage = new JLabel(image);

            return this;
        }

        /**
         * Has no effect.
         */
        @Deprecated
        public Builder setPopupHeight(int popupHeight){
            return this;
        }

        public MessagePopupContent build() {
            return new MessagePopupContent(this);
        }
    }

    @Override
    public String getTitle() {
        return _title;
    }

    @Override
    public List<PopupOption> getPopupOptionButtons() {
        return _popupOptionButtons;
    }

    private void setupComponents() {
        _errorCodeLabel.setFontSize(10);
    }

    private void layoutContent() {
        this.setLayout(new MigLayout("align center center"));
        // Any style other than the NONE constant adds its icon; split 2 puts the icon and the
        // message into one cell.
        if(!_popupStyle.equals(PopupStyle.NONE)) {
            ImagePanel popupStyleImage = new ImagePanel(_popupStyle.getImage());
            this.add(popupStyleImage, "split 2, gap 0 10 0 10, grow");
        }
        // wmin 400 sets the label's minimum width; wrap ends the first row.
        this.add(_messageLabel, "grow, gapbottom 15, wmin 400, wrap");
        if (_imageLabel != null) {
            this.add(_imageLabel, "grow, wrap");
        }
        if (_hasErrorCode) {
            // The 61-pixel left gap and the 15-pixel bottom gap are fixed values; they are not
            // computed from the icon.
            this.add(_errorCodeLabel, "gapleft 61, gapbottom 15, wrap");
        }
        layoutOptions();
    }

    private void layoutOptions() {
        // When this is false, no buttons are laid out at all.
        if (_isInterruptable) {
            for (JButton option : _popupOptionButtons) {
                // split puts all buttons into one centered cell, and every one except the last
                // gets a 20-pixel right gap: for buttons A, B, C the gaps follow A and B only.
                // With an empty list the loop never runs, so getLast is never called.
                if(Iterables.getLast(_popupOptionButtons) == option)
                    this.add(option, "split, center, grow");
                else
                    this.add(option, "split, center, gapright 20, grow");
            }
        }
    }
}
