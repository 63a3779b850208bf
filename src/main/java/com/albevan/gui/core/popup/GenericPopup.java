/*
 * Builds the commonly reused popups, all under the shared generic message context, so each is
 * identified by that context's identifier plus its code, for example code 3 giving RQ3. Fixed
 * popups are static constants whose keys are translated once when the class initializes and then
 * kept as plain strings; only programExecutionFailed builds new content per call. The three
 * private helpers differ in what they translate: both keys, the title only, or both keys plus a
 * shared continue-confirmation line.
 */
package com.albevan.gui.core.popup;

import static com.albevan.gui.core.i18n.GuiCoreI18nManager.translate;

import com.albevan.gui.core.popup.content.PopupContent;
import com.albevan.gui.core.popup.content.PopupOptionGroup;
import com.albevan.gui.core.popup.content.PopupStyle;

/**
 * This class provides generic popup messages that are commonly used.
 */
public class GenericPopup {
    /**
     * Codes 1 to 5 give distinct identifiers within the generic context, so a new generic popup
     * needs an unused code.
     */
    public static final PopupContent ROBOT_NOT_INITIALIZED = createPopupContent(
            1,
            "Popup.RobotNotInitialized.Title",
            "Popup.RobotNotInitialized.Message",
            PopupStyle.ERROR
    );

    public static final PopupContent PROGRAM_RUNNING = createPopupContent(
            2,
            "Popup.RobotProgramRunning.Title",
            "Popup.RobotProgramRunning.Message",
            PopupStyle.ERROR
    );

    /**
     * Builds fresh content on each call and shows the given message as is, without translation;
     * only the title key is translated.
     */
    public static PopupContent programExecutionFailed(String message) {
        return createPopupContentWithMessage(
                3,
                "Popup.ProgramExecutionFailed.Title",
                message,
                PopupStyle.ERROR);
    }

    public static final PopupContent ALREADY_AT_POSITION = createPopupContent(
            4,
            "Popup.AlreadyAtPosition.Title",
            "Popup.AlreadyAtPosition.Message",
            PopupStyle.INFO
    );

    public static final PopupContent CONFIRM_CANCEL = createConfirmationPopupContent(
            5,
            "Popup.ConfirmCancel.Title",
            "Popup.ConfirmCancel.Message"
    );


    /**
     * Translates both keys and relies on the constructor that applies the DEFAULT option group and
     * no image.
     */
    private static PopupContent createPopupContent(final int code,
                                                   final String titleKey,
                                                   final String messageKey,
                                                   final PopupStyle popupStyle) {
        return new PopupContent(
                GenericMessageContext.GENERIC,
                code,
                translate(titleKey),
                translate(messageKey),
                popupStyle
        );
    }

    /**
     * Create a popup content where the message is dynamic.
     *
     * @param code       popup identifier
     * @param titleKey   popup title resource key
     * @param message    exact popup message
     * @param popupStyle popup style
     * @return defined PopupContent
     */
    private static PopupContent createPopupContentWithMessage(final int code,
                                                              final String titleKey,
                                                              final String message,
                                                              final PopupStyle popupStyle) {
        return new PopupContent(
                GenericMessageContext.GENERIC,
                code,
                translate(titleKey),
                message,
                popupStyle
        );
    }

    private static PopupContent createConfirmationPopupContent(final int code,
                                                               final String titleKey,
                                                               final String messageKey) {
        // The html wrapper and br tag put the translated message and the shared confirmation
        // prompt on two lines wherever the text is rendered as HTML.
        final String message = String.format(
                "<html>%s<br>%s</html>",
                translate(messageKey),
                translate("General.Warning.ContinueConfirmation")
        );

        // Always a warning with Yes and No choices, so the answer from showAndAwaitAnswer can be
        // compared against YES_OPTION.
        return new PopupContent(
                GenericMessageContext.GENERIC,
                code,
                translate(titleKey),
                message,
                PopupStyle.WARNING,
                PopupOptionGroup.YES_NO
        );
    }
}
