package com.albevan.vision.gui.popup.message;

import com.albevan.vision.gui.button.AlbevanButton;
import com.albevan.vision.gui.popup.AlbevanPopup;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;

import javax.swing.JCheckBox;

/**
 * A modal popup displaying a message and returning the option selected by the user.
 * 
 */
@SuppressWarnings({ "serial" })
public class MessagePopup extends AlbevanPopup implements ActionListener, ItemListener {

    // Content
    private final MessagePopupContent _content;

    private AlbevanButton _validatedOption;
    private AlbevanButton _selectedOption;

    /**
     * A popup will provide a container and add a header over a specific content.
     * This popup will have its size defined by the panel containing the popup's specific content.
     * 
     * @param content Defines a panel used by the popup to hold the specific visual information to display in a popup dialog.
     */
    public MessagePopup(MessagePopupContent content) {
        super(content);

        _content = content;

        setup();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Closes the dialog when the source is the header close button. Execution then continues
        // below in either case.
        super.actionPerformed(e);

        // Dirty trick to check the type of the component (can't check using Class<?>.isInstance() because of inheritance)
        if (e.getSource().getClass().equals(AlbevanButton.class))
            _selectedOption = (AlbevanButton) e.getSource();
        else
            _selectedOption = new AlbevanButton("X");

        dispose();
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // The validated option is enabled only while the checkbox is checked.
        _validatedOption.setEnabled(e.getStateChange() == ItemEvent.SELECTED);
    }

    public AlbevanButton showPopup() {
        // A null parent centres the dialog on the screen.
        this.setLocationRelativeTo((Component) null);
        // The dialog is modal, so this blocks until it is disposed. The result is null if the
        // dialog was closed without any button action.
        this.setVisible(true);

        return _selectedOption;
    }

    private void setup() {
        // This must be set before showPopup makes the dialog visible, or the call will not block.
        this.setModal(true);

        setupPopupOptions();
        setupValidation();
    }

    private void setupPopupOptions() {
        Iterator<AlbevanButton> popupOptionIterator = _content.getPopupOptions().iterator();

        // Every option closes the popup and becomes the returned selection.
        while (popupOptionIterator.hasNext()) {
            AlbevanButton option = popupOptionIterator.next();

            option.addActionListener(this);
        }
    }

    private void setupValidation() {
        JCheckBox validationCheckbox = _content.getValidationCheckbox();

        if (validationCheckbox != null) {
            validationCheckbox.addItemListener(this);
            _validatedOption = _content.getValidatedOption();
            // The validated option starts disabled until the checkbox is checked.
            _validatedOption.setEnabled(false);
        }
    }

}
