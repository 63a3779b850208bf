/*
 * Builds modal Swing popups from generic popup descriptions and shows them. The void show variants
 * queue both building and showing on the event dispatch thread and return at once, so no answer
 * reaches the caller. showAndAwaitAnswer builds and shows on the calling thread and returns the
 * option chosen once the modal dialog closes. Every path ends in an AlbevanPopup wrapping a
 * PopupContentPanel, which is either made by the message builder or wraps a panel the caller
 * supplies.
 */
package com.albevan.gui.swing.popup;

import com.albevan.gui.core.popup.PopupFactory;
import com.albevan.gui.core.popup.content.PopupContent;
import com.albevan.gui.core.popup.content.PopupOption;
import com.albevan.gui.core.popup.content.PopupOptionGroup;
import com.albevan.gui.core.popup.content.PopupStyle;
import com.albevan.gui.swing.popup.component.PopupContentPanel;
import com.albevan.gui.swing.popup.component.AlbevanPopup;
import com.albevan.gui.swing.popup.component.message.MessageContentPanel;
import com.albevan.gui.swing.popup.component.message.MessagePopupContentPanelBuilder;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class SwingPopupFactory implements PopupFactory {

    public void show(PopupContent popupContent) {
        SwingUtilities.invokeLater(() -> create(popupContent).showPopup());
    }

    public void show(String title, JPanel panel) {
        // The caller's panel gets the default option group's buttons beneath it, and its title
        // decides whether a header row appears.
        SwingUtilities.invokeLater(
                () -> new AlbevanPopup(new PopupContentPanel(title, panel, PopupOptionGroup.DEFAULT)).showPopup());
    }

    public void show(String title, String message, PopupStyle popupStyle) {
        SwingUtilities.invokeLater(() -> new AlbevanPopup(
                MessageContentPanel
                        .builder(message)
                        .setPopupStyle(popupStyle)
                        .setTitle(title)
                        .build()).showPopup());

    }

    @Override
    public PopupOption showAndAwaitAnswer(PopupContent popupContent) {
        // There is no invokeLater here because showPopup blocks until the dialog is disposed, so
        // the chosen option can be returned directly to the thread that waits.
        return create(popupContent).showPopup();
    }

    public void show(String title, String message, int popupContentWidth, PopupStyle popupStyle) {
        SwingUtilities.invokeLater(() -> new AlbevanPopup(
                MessageContentPanel
                        .builder(message)
                        .setLabelWidth(popupContentWidth)
                        .setPopupStyle(popupStyle)
                        .setTitle(title)
                        .build()).showPopup());

    }

    public AlbevanPopup create(PopupContentPanel popupContentPanel) {
        return new AlbevanPopup(popupContentPanel);
    }

    public AlbevanPopup create(PopupContent popupContent) {
        MessagePopupContentPanelBuilder popupContentBuilder = MessageContentPanel
                .builder(popupContent.getMessage())
                .setTitle(popupContent.getTitle())
                .setImage(popupContent.getImage())
                .setPopupStyle(popupContent.getPopupStyle());

        // Setting the group explicitly marks the builder's options as set, so build() does not add
        // the default group as well.
        popupContentBuilder.setPopupOptionGroup(popupContent.getPopupOptionGroup());

        return create(popupContentBuilder.build());
    }
}
