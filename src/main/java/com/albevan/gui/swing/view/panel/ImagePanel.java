package com.albevan.gui.swing.view.panel;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Panel that paints one image at its top left corner and asks for the image size.
 */
public class ImagePanel extends JPanel
{
    private final ImageIcon _image;

    public ImagePanel(ImageIcon image)
    {
        _image = image;

        setOpaque(false);
        setPreferredSize(new Dimension(image.getIconWidth(), image.getIconHeight()));
    }

    @Override
    protected void paintComponent(Graphics graphics)
    {
        super.paintComponent(graphics);
        _image.paintIcon(this, graphics, 0, 0);
    }
}
