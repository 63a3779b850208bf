package com.albevan.vision.gui.fileChooser;

import com.google.inject.Inject;
import com.albevan.commons.usb.UsbDevice;
import com.albevan.vision.usb.UsbHotplugListener;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputCallback;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputFactory;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardTextInput;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.Timer;
import javax.swing.border.LineBorder;

import org.apache.commons.lang3.StringUtils;
import org.usb4java.Context;
import org.usb4java.Device;
import org.usb4java.HotplugCallback;
import org.usb4java.HotplugCallbackHandle;

/**
 * Directory-only chooser whose roots are the USB disks; it listens for USB hotplug only while its
 * dialog is shown and then re-picks the current directory.
 */
@Deprecated
public class UsbFileChooser extends JFileChooser
                            implements PropertyChangeListener, ActionListener, HotplugCallback {

    public final static String DEFAULT_NEW_FOLDER_NAME = "New Folder";

    private final static String NEW_FOLDER_ACTION_COMMAND = "New Folder";
    private final static String UP_ONE_LEVEL_ACTION_COMMAND = "Go Up";

    private final UsbHotplugListener _usbHotplugListener;
    private final JButton _createNewFolderButton;
    private final JButton _upOneLevelButton;
    private final KeyboardTextInput _keyboardTextInput;
    private JDialog _dialog;
    private HotplugCallbackHandle _hotplugCallbackHandle;

    @Inject
    public UsbFileChooser(UsbFileChooserFileSystemView fileSystemView,
                          KeyboardInputFactory keyboardFactory, UsbHotplugListener usbHotplugListener) {

        super(fileSystemView);
        setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        _usbHotplugListener = usbHotplugListener;
        // The keyboard keeps this initial value for every use, so each new-folder prompt starts
        // from the default name.
        _keyboardTextInput = keyboardFactory.createStringKeyboardInput().setInitialValue(DEFAULT_NEW_FOLDER_NAME);
        // The buttons are found by action command in the look and feel's component tree. The
        // lookup returns null when no button carries the command, so the next line needs the look
        // and feel to provide one.
        _createNewFolderButton = getCreateNewFolderButton();
        _createNewFolderButton.addActionListener(this);
        _upOneLevelButton = getUpOneLevelButton();

        // The chooser listens to its own property changes to turn a selection into navigation and
        // to react to directory changes it fires itself.
        addPropertyChangeListener(this);
        updateButtonStates();
    }

    public void refresh() {
        updateCurrentDirectory();
        updateButtonStates();
    }

    @Override
    public int processEvent(Context context, Device device, int event, Object userData) {
        // Events that arrive while the dialog is closed or hidden are ignored.
        if (_dialog != null && _dialog.isVisible()) {
            // 1: device arrived, 2: device left
            if (event == 1) {
                onUsbDeviceAdded();
            } else if (event == 2) {
                onUsbDeviceRemoved();
            }
            // Returning 0 keeps the callback registered with libusb, where a return of 1 would
            // deregister it.
            return 0;
        }
        return 0;
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        String propertyName = propertyChangeEvent.getPropertyName();
        if (propertyName.equals(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY)) {
            File selectedDirectory = (File) propertyChangeEvent.getNewValue();
            changeCurrentDirectoryToSelectedDirectory(selectedDirectory);
        } else if (propertyName.equals(JFileChooser.DIRECTORY_CHANGED_PROPERTY)) {
            // setCurrentDirectory fires this property again only when the directory really
            // changes, so the re-entry stops after one round.
            setCurrentDirectory((File) propertyChangeEvent.getNewValue());
            rescanCurrentDirectory();
        }
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        // Move the dialog behind the keyboard
        _dialog.setAlwaysOnTop(false);
        // This assumes the dialog has been created, which holds while the button can be clicked.
        _keyboardTextInput.show(_createNewFolderButton, new KeyboardInputCallback<String>() {
            @Override
            public void onOk(String filename) {
                // Create the folder
                File folder = new File(getCurrentDirectory(), filename);
                // mkdir returns false without throwing when the name exists or the folder can't be
                // made; the user is then told so.
                if (!folder.mkdir()) {
                    JOptionPane.showMessageDialog(_dialog, "Could not create folder \"" + filename + "\"",
                            DEFAULT_NEW_FOLDER_NAME, JOptionPane.ERROR_MESSAGE);
                }
                // Move the dialog above other windows again
                onExit();
            }

            @Override
            public void onCancel() {
                super.onCancel();
                onExit();
            }

            // Shared by OK and Cancel so the dialog always returns on top and the listing is
            // refreshed.
            private void onExit() {
                _dialog.setAlwaysOnTop(true);
                _dialog.requestFocus();
                rescanCurrentDirectory();
            }
        });
    }

    /**
     * This method is overridden so that we can register it as an UsbHotPlugListener
     * while the dialog is shown
     */
    @Override
    public int showDialog(Component parent, String approveButtonText) throws HeadlessException {
        setupHotPlugListener();
        // super.showDialog blocks until the dialog closes, so the hotplug callback is active only
        // while it is shown.
        int returnValue = super.showDialog(parent, approveButtonText);
        tearDownHotPlugListener();
        return returnValue;
    }

    /**
     * Creates the dialog with a black border, document modality, maximum window bounds
     * and keeps it above other windows.
     */
    @Override
    protected JDialog createDialog(Component parent) throws HeadlessException {
        // Kept in a field so the hotplug handler can check visibility and the keyboard callbacks
        // can restore it.
        _dialog = super.createDialog(parent);
        _dialog.getRootPane().setBorder(new LineBorder(Color.BLACK));
        _dialog.setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
        // Fills the screen minus any taskbar or panel area.
        _dialog.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
        _dialog.setAlwaysOnTop(true);
        return _dialog;
    }

    private void onUsbDeviceAdded() {
        // processEvent runs on the libusb event thread, so the refresh is moved to the Swing event
        // thread by a one-shot Swing timer, which waits without blocking the dialog.
        // Wait or else there is a high chance the system will not have time to
        // add the folder to the filesystem
        Timer timer = new Timer(2000, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                refresh();
            }
        });
        timer.setRepeats(false);
        timer.start();
    }

    private void onUsbDeviceRemoved() {
        // Wait or else there is a high chance the system will not have time to
        // remove the folder from the filesystem
        Timer timer = new Timer(1000, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                refresh();
            }
        });
        timer.setRepeats(false);
        timer.start();
    }

    private void updateCurrentDirectory() {
        File[] availableDirectories = getFileSystemView().getRoots();
        File newDirectory;
        if (availableDirectories.length == 0) {
            // With no USB disk mounted, the current directory becomes an empty path.
            newDirectory = new File("");
        } else {
            // Choose the highest sorted UsbDisk as the current directory
            Arrays.sort(availableDirectories);
            // File sorts by path string, e.g. usbdisk1 and usbdisk2 give usbdisk2, but usbdisk10
            // sorts before usbdisk2.
            newDirectory = availableDirectories[availableDirectories.length - 1];
        }
        // A null old value makes the event fire even when the directory is unchanged, so
        // propertyChange always runs.
        firePropertyChange(DIRECTORY_CHANGED_PROPERTY, null, newDirectory);
    }

    /**
     * Checks that the target is an existing directory other than the current directory,
     * then sets the current directory to the target directory
     *
     * @param selectedDirectory Target directory
     */
    private void changeCurrentDirectoryToSelectedDirectory(File selectedDirectory) {
        // Check that there is really a new file selection
        if (selectedDirectory != null && selectedDirectory.isDirectory() && !isCurrentDirectory(selectedDirectory)) {
            setCurrentDirectory(selectedDirectory);
            updateButtonStates();
        }
    }

    /**
     * We need to remove file separators from the directory paths, because they
     * can have the form "<dir-name>/" and so we make a best-effort to determine is the target
     * directory is actually the current directory
     *
     * @param selectedDirectory Target directory
     * @return True is selectedDirectory is the current directory
     */
    private boolean isCurrentDirectory(File selectedDirectory) {
        String currentDirectoryPath = StringUtils.removeEnd(getCurrentDirectory().getAbsolutePath(), File.separator);
        String selectedDirectoryPath = StringUtils.removeEnd(selectedDirectory.getAbsolutePath(), File.separator);
        return currentDirectoryPath.equals(selectedDirectoryPath);
    }

    private JButton getCreateNewFolderButton() {
        return getButtonWithActionCommandInContainer(NEW_FOLDER_ACTION_COMMAND, this);
    }

    private JButton getUpOneLevelButton() {
        return getButtonWithActionCommandInContainer(UP_ONE_LEVEL_ACTION_COMMAND, this);
    }

    /**
     * Depth-first search with case-insensitive matching, where the first match wins. A JButton is
     * never searched for nested buttons.
     */
    private JButton getButtonWithActionCommandInContainer(String actionComamnd, Container container) {
        for (Component component : container.getComponents()) {
            if (component instanceof JButton) {
                String actionCommand = ((JButton) component).getModel().getActionCommand();
                if (actionCommand != null && actionCommand.equalsIgnoreCase(actionComamnd)) {
                    return (JButton) component;
                }
            } else if (component instanceof Container) {
                JButton createNewFolderButton = getButtonWithActionCommandInContainer(actionComamnd, (Container) component);
                if (createNewFolderButton != null) {
                    return createNewFolderButton;
                }
            }
        }
        return null;
    }

    private void updateCreateNewFolderButtonState() {
        // The button should be disabled if no USB is hooked up or
        // if the current directory has been deleted or otherwise disconnected
        if (getCurrentDirectory() != null && getCurrentDirectory().exists() && getFileSystemView().getRoots().length != 0) {
            _createNewFolderButton.setEnabled(true);
        } else {
            _createNewFolderButton.setEnabled(false);
        }
    }

    private void updateUpOneLevelButtonState() {
        // The button should be disabled if we are in a top-level (USB root) directory
        // or if the current directory does not exist
        File currentDirectory = getCurrentDirectory();
        // contains compares File paths exactly, so a root with a different trailing separator does
        // not count as a root.
        boolean fileSystemRootsContainsCurrentDirectory = Arrays.asList(getFileSystemView().getRoots()).contains(currentDirectory);
        if (currentDirectory != null && currentDirectory.exists() && !fileSystemRootsContainsCurrentDirectory) {
            _upOneLevelButton.setEnabled(true);
        } else {
            _upOneLevelButton.setEnabled(false);
        }
    }

    private void setupHotPlugListener() {
        // Create a dummy UsbDevice that matches all USB products
        UsbDevice anyUsb = new UsbDevice() {
            @Override
            public int getUsbVendorId() {
                return -1;
            }

            @Override
            public int getUsbProductId() {
                return -1;
            }
        };

        _hotplugCallbackHandle = _usbHotplugListener.addHotplugCallback(anyUsb, this);
    }

    private void tearDownHotPlugListener() {
        // The handle is null if showDialog never registered a callback.
        if (_hotplugCallbackHandle != null) {
            _usbHotplugListener.removeHotplugCallback(_hotplugCallbackHandle);
        }
    }

    private void updateButtonStates() {
        updateCreateNewFolderButtonState();
        updateUpOneLevelButtonState();
    }
}
