/*
 * Shows a bundled animated GIF as a JLabel icon, choosing the small, medium or large file from the
 * enum, with medium as the default. The label gets an extra 5-pixel margin and starts hidden, so
 * callers must call setVisible(true) to show it.
 */
package com.albevan.vision.gui.view.loading;

import java.text.MessageFormat;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * This class draws a circular loading indicator, useful when waiting for a process to
 * finish.
 */
public class CircularLoadingIndicator extends JLabel {

    public enum CircularLoadingIndicatorType {
        Small, Medium, Large
    }

    private static final CircularLoadingIndicatorType DEFAULT_TYPE = CircularLoadingIndicatorType.Medium;

    private static final int MARGIN_SIZE = 5;

    public CircularLoadingIndicator() {
        this(DEFAULT_TYPE);
    }

    public CircularLoadingIndicator(CircularLoadingIndicatorType type) {
        this.assignIcon(type);
        this.setupComponents();
    }

    private ImageIcon getIconForType(CircularLoadingIndicatorType type) {
        String sizeString = "";
        // A null type makes this switch throw a NullPointerException.
        switch (type) {
            case Small:
                sizeString = "small";
                break;
            case Medium:
                sizeString = "medium";
                break;
            case Large:
                sizeString = "large";
                break;
        }

        // Small, for example, yields
        // /com/albevan/icons/control/animations/circular_loading_small.gif, looked up on the
        // classpath relative to this class. getResource returns null when that file is absent.
        String iconPath = MessageFormat.format(
                "/com/albevan/icons/control/animations/circular_loading_{0}.gif", sizeString);
        return new ImageIcon(this.getClass().getResource(iconPath));
    }

    private void setupComponents() {
        Border border = this.getBorder();
        // The existing border stays outermost and the empty margin goes inside it.
        border = new CompoundBorder(border, new EmptyBorder(MARGIN_SIZE, MARGIN_SIZE, MARGIN_SIZE,
                MARGIN_SIZE));
        this.setBorder(border);

        this.setVisible(false);
    }

    private void assignIcon(CircularLoadingIndicatorType type) {
        ImageIcon loadingIcon = this.getIconForType(type);
        this.setIcon(loadingIcon);
    }
}
