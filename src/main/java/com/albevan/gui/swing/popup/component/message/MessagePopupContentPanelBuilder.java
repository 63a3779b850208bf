/*
 * Gathers settings for a message popup and turns them into a PopupContentPanel that wraps a
 * MessageContentPanel. Every field starts with a default: an empty title and error code, style
 * NONE, a label width of 330, no image and no options. Setters return the builder so that calls
 * can be chained. build() falls back to PopupOptionGroup.DEFAULT only when neither option method
 * has been called.
 */
package com.albevan.gui.swing.popup.component.message;

import com.google.common.collect.Lists;
import com.albevan.gui.core.popup.content.PopupOption;
import com.albevan.gui.core.popup.content.PopupOptionGroup;
import com.albevan.gui.core.popup.content.PopupStyle;
import com.albevan.gui.swing.popup.component.PopupContentPanel;

import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class MessagePopupContentPanelBuilder {

    private static final int DEFAULT_LABEL_WIDTH = 330;

    private final String _message;
    private final List<PopupOption> _popupOptions;

    private String _title;
    private String _errorCode;
    private PopupStyle _popupStyle;

    private int _labelWidth;
    private boolean _arePopupOptionsSet;
    private JLabel _imageLabel;

    /**
     * The constructor is package-private, so callers obtain a builder through
     * MessageContentPanel.builder.
     */
    MessagePopupContentPanelBuilder(String message) {
        _message = message;
        _popupOptions = Lists.newArrayList();
        _title = "";
        _errorCode = "";
        _popupStyle = PopupStyle.NONE;
        _labelWidth = DEFAULT_LABEL_WIDTH;
        _arePopupOptionsSet = false;
        _imageLabel = null;
    }

    public MessagePopupContentPanelBuilder setTitle(String title) {
        _title = title;
        return this;
    }

    public MessagePopupContentPanelBuilder setErrorCode(String errorCode) {
        _errorCode = errorCode;
        return this;
    }

    public MessagePopupContentPanelBuilder setPopupStyle(PopupStyle popupStyle) {
        _popupStyle = popupStyle;
        return this;
    }

    public MessagePopupContentPanelBuilder setPopupOptionGroup(PopupOptionGroup popupOptions) {
        // Options are appended rather than replaced: setPopupOptionGroup followed by
        // addPopupOption gives the group's options and then the extra one, in that order.
        _popupOptions.addAll(popupOptions.getPopupOptions());
        _arePopupOptionsSet = true;
        return this;
    }

    public MessagePopupContentPanelBuilder addPopupOption(PopupOption popupOption) {
        _popupOptions.add(popupOption);
        _arePopupOptionsSet = true;
        return this;
    }

    public MessagePopupContentPanelBuilder setLabelWidth(int width) {
        _labelWidth = width;
        return this;
    }

    public MessagePopupContentPanelBuilder setImage(ImageIcon image) {
        // A label is made even for a null icon, which still makes MessageContentPanel add an image
        // row.
        _imageLabel = new JLabel(image);
        return this;
    }

    public PopupContentPanel build() {
        // The fallback goes through setPopupOptionGroup, which sets the flag. Building twice from
        // the same builder therefore reuses the same options and does not add the defaults a
        // second time.
        if(!_arePopupOptionsSet){
            setPopupOptionGroup(PopupOptionGroup.DEFAULT);
        }
        MessageContentPanel messageContentPanel = new MessageContentPanel(_message, _popupStyle, _errorCode, _labelWidth, _imageLabel);
        // The title given here decides whether PopupContainer shows a header; the default empty
        // title leaves it out.
        return new PopupContentPanel(_title, messageContentPanel, _popupOptions);
    }
}
