/*
 * Shows a wizard as cards in a CardLayout above a row of Cancel, Back, Next and Finish buttons.
 * open registers every page view under its presenter's name and wires the buttons to the
 * presenter. showPage then switches cards by name and shows only the allowed buttons. close
 * removes the pages and button listeners so the panel can be opened again with another presenter.
 * Cancel confirmation goes through a popup that waits for an answer.
 */
package com.albevan.gui.swing.wizard;

import com.google.inject.Inject;
import com.albevan.gui.core.popup.GenericPopup;
import com.albevan.gui.core.popup.PopupFactory;
import com.albevan.gui.core.popup.content.PopupOption;
import com.albevan.gui.core.wizard.WizardDialog;
import com.albevan.gui.core.wizard.WizardDialogDto;
import com.albevan.gui.core.wizard.WizardDialogPresenter;
import com.albevan.gui.core.wizard.WizardPagePresenter;
import com.albevan.gui.swing.button.ActionLevel;
import com.albevan.gui.swing.button.AlbevanButton;
import com.albevan.gui.swing.i18n.GuiSwingI18nManager;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class SwingWizardPanel extends JPanel implements WizardDialog {

    private static final String BACK_BUTTON_TEXT = GuiSwingI18nManager.translate("General.Back");

    private static final String NEXT_BUTTON_TEXT = GuiSwingI18nManager.translate("General.Next");

    private static final String FINISH_BUTTON_TEXT = GuiSwingI18nManager.translate("General.Finish");

    private static final String CANCEL_BUTTON_TEXT = GuiSwingI18nManager.translate("General.Cancel");

    private final PopupFactory _popupFactory;

    private final CardLayout _cardLayout;

    private final JPanel _pageContainer;

    private final JPanel _controls;

    private final AlbevanButton _backButton;

    private final AlbevanButton _nextButton;

    private final AlbevanButton _finishButton;

    private final AlbevanButton _cancelButton;

    @Inject
    public SwingWizardPanel(PopupFactory popupFactory) {

        _popupFactory = popupFactory;
        _cardLayout = new CardLayout();
        _pageContainer = new JPanel(_cardLayout);
        _controls = new JPanel();
        _backButton = new AlbevanButton(BACK_BUTTON_TEXT);
        _nextButton = new AlbevanButton(NEXT_BUTTON_TEXT);
        _finishButton = new AlbevanButton(FINISH_BUTTON_TEXT);
        _cancelButton = new AlbevanButton(CANCEL_BUTTON_TEXT);

        nameComponents();
        setupComponents();
        layoutContent();
    }

    public void showPage(WizardDialogDto wizardDto) {

        // The DTO name has to equal a page name registered in open; for an unknown name CardLayout
        // keeps the current card.
        _cardLayout.show(_pageContainer, wizardDto.getName());
        // Only visibility changes here; whether Next is enabled is set separately through
        // updateNextButtonState.
        updateButtons(wizardDto.canBack(), wizardDto.canNext(), wizardDto.canFinish());
    }

    public void open(WizardDialogPresenter<?> wizardDialogPresenter) {

        for (WizardPagePresenter<?> pagePresenter : wizardDialogPresenter.getPages()) {

            // The double cast lets a generically typed view be treated as a Swing Component; a
            // view that is not one throws ClassCastException here.
            _pageContainer.add((Component) (Object) pagePresenter.getView(), pagePresenter.getName());
        }

        // Listeners accumulate on every call, so calling open twice without close in between makes
        // each click reach the presenter twice.
        _backButton.addActionListener(event -> wizardDialogPresenter.back());
        _nextButton.addActionListener(event -> wizardDialogPresenter.next());
        _finishButton.addActionListener(event -> wizardDialogPresenter.finish());
        _cancelButton.addActionListener(event -> wizardDialogPresenter.cancel());

        setVisible(true);
    }

    public void close() {

        // Clears pages and listeners so the next open starts from an empty container and unbound
        // buttons.
        _pageContainer.removeAll();
        clearButtonListeners(_backButton);
        clearButtonListeners(_nextButton);
        clearButtonListeners(_finishButton);
        clearButtonListeners(_cancelButton);
        setVisible(false);
    }

    public void updateNextButtonState(boolean enabled) {

        _nextButton.setEnabled(enabled);
    }

    public boolean confirmCancel() {

        // Waits for the popup's answer; returns true only when that answer equals YES_OPTION.
        return _popupFactory.showAndAwaitAnswer(GenericPopup.CONFIRM_CANCEL).equals(PopupOption.YES_OPTION);
    }

    private void clearButtonListeners(AlbevanButton button) {

        for (ActionListener actionListener : button.getActionListeners()) {

            button.removeActionListener(actionListener);
        }
    }

    private void nameComponents() {

        _cancelButton.setName("cancelButton");
        _backButton.setName("backButton");
        _nextButton.setName("nextButton");
        _finishButton.setName("finishButton");
    }

    private void setupComponents() {

        setActionLevelOnButtons();
        setLayouts();
    }

    private void setActionLevelOnButtons() {

        _cancelButton.setActionLevel(ActionLevel.LEVEL_2_ACTION_MAY_BE_TAKEN);
        _backButton.setActionLevel(ActionLevel.LEVEL_2_ACTION_MAY_BE_TAKEN);
        _nextButton.setActionLevel(ActionLevel.LEVEL_1_ACTION_MUST_BE_TAKEN);
        _finishButton.setActionLevel(ActionLevel.LEVEL_1_ACTION_MUST_BE_TAKEN);
    }

    private void setLayouts() {
        // hidemode 3 gives invisible buttons no space. Next and Finish are both placed in cell 3
        // and share one slot, so only the visible one shows. push moves Back, Next and Finish to
        // the right, away from Cancel.
        _controls.setLayout(new MigLayout("fillx, insets 4, hidemode 3", "[left]push[pref!][pref!]", "[]"));
        setLayout(new BorderLayout());
    }

    private void layoutContent() {

        // sizegroup btn gives all four buttons one common size, and h 40px! fixes their height.
        _controls.add(_cancelButton, "cell 0 0, h 40px!, sizegroup btn");
        _controls.add(_backButton, "cell 2 0, h 40px!, sizegroup btn");
        _controls.add(_nextButton, "cell 3 0, h 40px!, sizegroup btn");
        _controls.add(_finishButton, "cell 3 0, h 40px!, sizegroup btn");

        add(_pageContainer, BorderLayout.CENTER);
        add(_controls, BorderLayout.SOUTH);
    }

    /**
     * Called from showPage with the DTO flags; Cancel is never hidden here, so it stays visible on
     * every page.
     */
    private void updateButtons(boolean canBack, boolean canNext, boolean canFinish) {

        _backButton.setVisible(canBack);
        _nextButton.setVisible(canNext);
        _finishButton.setVisible(canFinish);
    }

}
