/*
 * File system view that limits Swing's chooser to USB drive folders under /programs. Roots come
 * from the directories there whose names start with "usbdisk", and the default and home
 * directories are the first of these. A missing /programs or a missing directory yields empty
 * listings instead of errors.
 */
package com.albevan.robot.ur.logs.fileChooser;

import com.google.inject.Inject;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

import javax.swing.filechooser.FileSystemView;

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

        // listFiles returns null when /programs is absent or cannot be read, and that case becomes
        // an empty array.
        File[] usbDirectories = programsRoot.listFiles(usbFilter);
        if (usbDirectories == null) {
            usbDirectories = new File[0];
        }
        return usbDirectories;
    }

    @Override
    public File createNewFolder(File containingDir) {
        File currentDirectory;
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
        // Uses the first root in listing order, which is unsorted here, or an empty-path File when
        // no drive is present.
        File[] roots = getRoots();
        if (roots.length > 0) {
            return roots[0];
        } else {
            return new File("");
        }
    }

    @Override
    public File[] getFiles(File dir, boolean useFileHiding) {
        // A directory that no longer exists, such as one on an unplugged drive, lists as empty.
        if (dir.exists()) {
            return super.getFiles(dir, useFileHiding);
        } else {
            return new File[0];
        }
    }
}
