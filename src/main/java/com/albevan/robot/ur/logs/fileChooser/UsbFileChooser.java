/*
 * Directory-only Swing file chooser limited to USB drive folders through its file system view and
 * shown as a full-screen, always-on-top modal dialog. While the dialog is open it registers a
 * libusb hotplug callback for any device. Each arrival or removal schedules a delayed refresh on
 * the Swing thread, which jumps to the last sorted USB root and re-enables or disables the New
 * Folder and Go Up buttons. The chooser listens to its own property changes: selecting a directory
 * moves into it and records it for getSelectedDirectory. The New Folder button asks for a name on
 * the on-screen keyboard and creates that folder in the current directory.
 */
package com.albevan.robot.ur.logs.fileChooser;

import com.google.inject.Inject;
import com.albevan.commons.usb.UsbDevice;
import com.albevan.commons.usb.UsbHotplugListener;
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
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.usb4java.Context;
import org.usb4java.Device;
import org.usb4java.HotplugCallback;
import org.usb4java.HotplugCallbackHandle;
import org.usb4java.LibUsb;

@SuppressWarnings("serial")
public class UsbFileChooser extends JFileChooser
        implements PropertyChangeListener, ActionListener, HotplugCallback {

    private final static Logger LOGGER = LoggerFactory.getLogger(UsbFileChooser.class.getName());

    public static final String DEFAULT_NEW_FOLDER_NAME = "New Folder";
    /**
     * These action commands are compared case-insensitively against the chooser's own buttons to
     * find them in its component tree.
     */
    private static final String NEW_FOLDER_ACTION_COMMAND = "New Folder";
    private static final String UP_ONE_LEVEL_ACTION_COMMAND = "Go Up";

    private final UsbHotplugListener _usbHotplugListener;
    private final JButton _createNewFolderButton;
    private final JButton _upOneLevelButton;
    private final KeyboardTextInput _keyboardTextInput;

    /**
     * Set by createDialog and read by processEvent and actionPerformed, so it stays null until a
     * dialog has been created.
     */
    private JDialog _dialog;
    private HotplugCallbackHandle _hotplugCallbackHandle;

    /**
     * Last directory chosen through a selection event; null until a selection has been made.
     */
    private File _selectedDirectory;

    @Inject
    public UsbFileChooser(UsbFileChooserFileSystemView fileSystemView,
            KeyboardInputFactory keyboardFactory, UsbHotplugListener usbHotplugListener) {
        super(fileSystemView);
        setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        _usbHotplugListener = usbHotplugListener;
        // The keyboard prompt starts with DEFAULT_NEW_FOLDER_NAME as its text.
        _keyboardTextInput = keyboardFactory.createStringKeyboardInput()
                .setInitialValue(DEFAULT_NEW_FOLDER_NAME);
        // The buttons are looked up after the super constructor has built the component tree. In
        // this class only the New Folder button gets this chooser as its action listener, so
        // actionPerformed always comes from that button.
        _createNewFolderButton = getCreateNewFolderButton();
        _createNewFolderButton.addActionListener(this);
        _upOneLevelButton = getUpOneLevelButton();
        // Registering on itself sends selection and directory changes into propertyChange.
        addPropertyChangeListener(this);
        updateButtonStates();
    }

    public void refresh() {
        updateCurrentDirectory();
        updateButtonStates();
    }

    @Override
    public int processEvent(Context context, Device device, int event, Object userData) {
        if (_dialog != null && _dialog.isVisible()) {
            if (event == LibUsb.HOTPLUG_EVENT_DEVICE_ARRIVED) {
                onUsbDeviceAdded();
            } else if (event == LibUsb.HOTPLUG_EVENT_DEVICE_LEFT) {
                onUsbDeviceRemoved();
            }
            return 0;
        } else {
            return 0;
        }
    }

    @Override
    public void propertyChange(final PropertyChangeEvent propertyChangeEvent) {
        String propertyName = propertyChangeEvent.getPropertyName();
        // A selected directory is entered at once and also remembered; a null new value is stored
        // but not navigated to, because the next method checks for null.
        if (propertyName.equals(SELECTED_FILE_CHANGED_PROPERTY)) {
            _selectedDirectory = (File) propertyChangeEvent.getNewValue();
            changeCurrentDirectoryToSelectedDirectory();
        } else if (propertyName.equals(DIRECTORY_CHANGED_PROPERTY)) {
            // Fired by updateCurrentDirectory, and also by the chooser's own navigation, after
            // which the listing is rescanned.
            setCurrentDirectory((File) propertyChangeEvent.getNewValue());
            rescanCurrentDirectory();
        }
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // Always-on-top is dropped while the keyboard is shown and restored in onExit after either
        // OK or cancel, followed by a rescan so a new folder shows up.
        _dialog.setAlwaysOnTop(false);
        _keyboardTextInput.show(_createNewFolderButton, new KeyboardInputCallback<String>() {
            @Override
            public void onOk(String filename) {
                // The typed name is resolved under the current directory, so "New Folder" typed in
                // /programs/usbdisk1 gives /programs/usbdisk1/New Folder.
                File folder = new File(getCurrentDirectory(), filename);
                folder.mkdir();
                onExit();
            }

            @Override
            public void onCancel() {
                super.onCancel();
                onExit();
            }

            private void onExit() {
                _dialog.setAlwaysOnTop(true);
                _dialog.requestFocus();
                rescanCurrentDirectory();
            }
        });
    }

    @Override
    public int showDialog(Component component, String approveButtonText) throws HeadlessException {
        setupHotPlugListener();

        // super.showDialog blocks until the modal dialog closes, so the hotplug callback is
        // registered only while it is open.
        int returnValue = super.showDialog(component, approveButtonText);

        tearDownHotPlugListener();

        return returnValue;
    }

    @Override
    protected JDialog createDialog(Component component) throws HeadlessException {
        // The dialog is kept in _dialog, given a black border and stretched over the usable screen
        // area. DOCUMENT_MODAL blocks input to the owner's window hierarchy.
        _dialog = super.createDialog(component);
        _dialog.getRootPane().setBorder(new LineBorder(Color.BLACK));
        _dialog.setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
        _dialog.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
        _dialog.setAlwaysOnTop(true);
        return _dialog;
    }

    public File getSelectedDirectory() {
        return _selectedDirectory;
    }

    /**
     * The runnable runs on the Swing event thread and sleeps there for two seconds before
     * refreshing; a removal waits one second instead.
     */
    private void onUsbDeviceAdded() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    refresh();
                } catch (InterruptedException exception) {
                    LOGGER.error(exception.getLocalizedMessage(), exception);
                }
            }
        });
    }

    private void onUsbDeviceRemoved() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    refresh();
                } catch (InterruptedException exception) {
                    LOGGER.error(exception.getLocalizedMessage(), exception);
                }
            }
        });
    }

    /**
     * Picks the last root after sorting by path. For example, usbdisk1 and usbdisk2 give
     * /programs/usbdisk2, but usbdisk2 and usbdisk10 give usbdisk2, because the sort is by
     * characters. With no USB roots, an empty-path File is used.
     */
    private void updateCurrentDirectory() {
        File[] availableDirectories = getFileSystemView().getRoots();
        File newDirectory;
        if (availableDirectories.length == 0) {
            newDirectory = new File("");
        } else {
            Arrays.sort(availableDirectories);
            newDirectory = availableDirectories[availableDirectories.length - 1];
        }
        // With a null old value the event always fires, and propertyChange sets the directory and
        // rescans.
        firePropertyChange(DIRECTORY_CHANGED_PROPERTY, null, newDirectory);
    }

    private void changeCurrentDirectoryToSelectedDirectory() {
        if (_selectedDirectory != null && _selectedDirectory.isDirectory()
                && !isCurrentDirectory()) {
            setCurrentDirectory(_selectedDirectory);
            updateButtonStates();
        }
    }

    /**
     * Trailing separators are stripped so that /programs/usbdisk1/ and /programs/usbdisk1 compare
     * equal; the caller has already checked that _selectedDirectory is not null.
     */
    private boolean isCurrentDirectory() {
        String currentDirectoryPath = StringUtils.removeEnd(getCurrentDirectory().getAbsolutePath(), File.separator);
        String selectedDirectoryPath = StringUtils.removeEnd(_selectedDirectory.getAbsolutePath(), File.separator);
        return currentDirectoryPath.equals(selectedDirectoryPath);
    }

    private JButton getCreateNewFolderButton() {
        return getButtonWithActionCommandInContainer(NEW_FOLDER_ACTION_COMMAND, this);
    }

    private JButton getUpOneLevelButton() {
        return getButtonWithActionCommandInContainer(UP_ONE_LEVEL_ACTION_COMMAND, this);
    }

    /**
     * Depth-first search through nested containers that returns the first JButton whose action
     * command matches, or null if none matches.
     */
    private JButton getButtonWithActionCommandInContainer(String actionComamnd, Container container) {
        for (Component component : container.getComponents()) {
            if (component instanceof JButton) {
                String actionCommand = ((JButton) component).getModel().getActionCommand();
                if (actionCommand != null && actionCommand.equalsIgnoreCase(actionComamnd)) {
                    return (JButton) component;
                }
            } else if (component instanceof Container) {
                JButton createNewFolderButton = getButtonWithActionCommandInContainer(
                        actionComamnd, (Container) component);
                if (createNewFolderButton != null) {
                    return createNewFolderButton;
                }
            }
        }
        return null;
    }

    /**
     * Folder creation is allowed only when the current directory exists and at least one USB root
     * is present.
     */
    private void updateCreateNewFolderButtonState() {
        if (getCurrentDirectory() != null && getCurrentDirectory().exists()
                && getFileSystemView().getRoots().length != 0) {
            _createNewFolderButton.setEnabled(true);
        } else {
            _createNewFolderButton.setEnabled(false);
        }
    }

    /**
     * Go Up is disabled at a USB root, so navigation cannot climb above a drive folder; contains
     * compares the File objects by path.
     */
    private void updateUpOneLevelButtonState() {
        File currentDirectory = getCurrentDirectory();
        boolean fileSystemRootsContainsCurrentDirectory = Arrays.asList(getFileSystemView().getRoots()).contains(currentDirectory);
        if (currentDirectory != null && currentDirectory.exists() && !fileSystemRootsContainsCurrentDirectory) {
            _upOneLevelButton.setEnabled(true);
        } else {
            _upOneLevelButton.setEnabled(false);
        }
    }

    private void setupHotPlugListener() {
        // Using HOTPLUG_MATCH_ANY for both vendor and product makes every USB device trigger
        // processEvent.
        UsbDevice anyUsb = new UsbDevice() {
            @Override
            public int getUsbVendorId() {
                return LibUsb.HOTPLUG_MATCH_ANY;
            }

            @Override
            public int getUsbProductId() {
                return LibUsb.HOTPLUG_MATCH_ANY;
            }
        };
        _hotplugCallbackHandle = _usbHotplugListener.addHotplugCallback(anyUsb, this);
    }

    /**
     * The handle is null only if showDialog has never registered a callback.
     */
    private void tearDownHotPlugListener() {
        if (_hotplugCallbackHandle != null) {
            _usbHotplugListener.removeHotplugCallback(_hotplugCallbackHandle);
        }
    }

    private void updateButtonStates() {
        updateCreateNewFolderButtonState();
        updateUpOneLevelButtonState();
    }
}
