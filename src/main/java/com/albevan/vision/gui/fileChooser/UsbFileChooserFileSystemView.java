/*
 * Restricts a file chooser to directories under /programs whose names start with "usbdisk". The
 * roots, the default directory and the home directory are all derived from that listing, so every
 * call rescans the disk. Empty or missing results come back as empty arrays or empty-path files.
 */
package com.albevan.vision.gui.fileChooser;

import com.google.inject.Inject;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

import javax.swing.filechooser.FileSystemView;

@Deprecated
public class UsbFileChooserFileSystemView extends FileSystemView {

    private ArrayList<File> _allowedDirectory;

    @Inject
    public UsbFileChooserFileSystemView() {
    }

    public File[] getUsbDirectories() {
        File programsRoot = new File("/programs");
        FileFilter usbFilter = new FileFilter() {
            @Override
            public boolean accept(File file) {
                boolean accept = true;
                accept &= file.isDirectory();
                accept &= file.getName().startsWith("usbdisk");
                return accept;
            }
        };
        File[] usbDirectories = programsRoot.listFiles(usbFilter);
        // listFiles returns null when /programs is missing or unreadable, so an empty array keeps
        // callers' length checks working.
        if (usbDirectories == null) {
            usbDirectories = new File[0];
        }
        return usbDirectories;
    }

    @Override
    public File createNewFolder(File containingDir) {
        File currentDirectory;
        // Nothing is made on disk. The result is just containingDir joined with an empty or "/"
        // child.
        if (containingDir.getAbsolutePath().endsWith("/")) {
            currentDirectory = new File(containingDir, "");
        } else {
            currentDirectory = new File(containingDir, "/");
        }
        return currentDirectory;
    }

    @Override
    public File[] getRoots() {
        return getUsbDirectories();
    }

    @Override
    public File getHomeDirectory() {
        return getDefaultDirectory();
    }

    @Override
    public File getDefaultDirectory() {
        File[] directories = getRoots();
        if (directories.length > 0) {
            // Choose the first directory as default
            return directories[0];
        } else {
            // With no USB disk present, an empty-path File stands in for null.
            return new File("");
        }
    }

    @Override
    public File[] getFiles(File file, boolean useFileHiding) {
        // A directory that has vanished, such as one on a disk that was just unplugged, lists as
        // empty.
        if (file.exists()) {
            return super.getFiles(file, useFileHiding);
        } else {
            return new File[0];
        }
    }
}
