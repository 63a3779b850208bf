/*
 * Body of a message popup: an optional style icon beside a wrapped message, then optional rows for
 * an image, an error code and a timestamp. Which rows appear is decided once in the constructor
 * from the style, from whether the image label is null, and from whether the error code is empty.
 * The builder returned by builder() supplies a value for every constructor argument.
 */
package com.albevan.gui.swing.popup.component.message;

import com.albevan.gui.core.popup.content.PopupStyle;
import com.albevan.gui.swing.font.FontUtils;
import com.albevan.gui.swing.i18n.GuiSwingI18nManager;
import com.albevan.gui.swing.label.WrapLabel;

import java.awt.Font;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class MessageContentPanel extends JPanel {

    private final JLabel _messageLabel;
    private final JLabel _imageLabel;
    private final JLabel _errorCodeLabel;
    private final JLabel _dateLabel;
    private final PopupStyle _popupStyle;
    private final boolean _hasErrorCode;

    public MessageContentPanel(String message, PopupStyle popupStyle, String errorCode, int labelWidth, JLabel imageLabel) {
        _messageLabel = createLabel(message, labelWidth);
        _imageLabel = imageLabel;
        // An empty error code hides its row, while a null one would throw here.
        _hasErrorCode = !errorCode.isEmpty();
        // The error code label is always created, but it is only added to the layout when the code
        // is non-empty.
        _errorCodeLabel = new JLabel(GuiSwingI18nManager.translate("Popup.ErrorCode") + errorCode);
        // The timestamp is taken when the panel is built, not when the popup is shown.
        _dateLabel = new JLabel(getDate());
        _popupStyle = popupStyle;

        setupComponents();
        layoutContent();
    }

    public static MessagePopupContentPanelBuilder builder(String message) {
        return new MessagePopupContentPanelBuilder(message);
    }

    private WrapLabel createLabel(String message, int width) {
        return new WrapLabel(message, JLabel.LEFT, width);
    }

    private String getDate() {
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(date);
    }

    private void setupComponents() {
        FontUtils.adjustFont(_errorCodeLabel, Font.PLAIN, 12.0F);
        FontUtils.adjustFont(_dateLabel, Font.PLAIN, 12.0F);
    }

    private void layoutContent() {
        setLayout(new MigLayout("align center center, insets 0"));

        // With any style but NONE, split 2 puts the style icon and the message in the same first
        // cell, the icon first. A null style would throw on equals.
        if (!_popupStyle.equals(PopupStyle.NONE)) {
            JLabel popupStyleImage = new JLabel(_popupStyle.getImageIcon());
            add(popupStyleImage, "split 2, gap 0 10 0 10, grow");
        }

        // wmin 400 asks the layout to give the message cell at least 400 pixels of width.
        add(_messageLabel, "grow, gapbottom 10, wmin 400, wrap");

        // The builder's setImage always creates a label, even for a null icon, so in that case
        // this row is added but stays empty.
        if (_imageLabel != null) {
            add(_imageLabel, "grow, wrap");
        }

        if (_hasErrorCode) {
            add(_errorCodeLabel, "gapleft 61, gapbottom 10, wrap");
        }

        // The timestamp row is shown only for the ERROR style.
        if (_popupStyle.equals(PopupStyle.ERROR)) {
            add(_dateLabel, "gapleft 61, gapbottom 10, wrap");
        }
    }
}
