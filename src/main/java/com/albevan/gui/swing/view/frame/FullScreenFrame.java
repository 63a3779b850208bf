/*
 * Builds an undecorated, always-on-top frame placed at the origin, sized from a
 * ScreenDimensionProvider, and adds the given component as its content. The provider is stored
 * before setupFrame runs because setupFrame reads it.
 */
package com.albevan.gui.swing.view.frame;

import com.albevan.gui.swing.screen.ScreenDimensionProvider;
import com.albevan.gui.swing.view.style.AlbevanStyle;

import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * A frame that is scaled to the size of the current screen resolution.
 */
public class FullScreenFrame extends JFrame {

    private static final int FRAME_X = 0;
    private static final int FRAME_Y = FRAME_X;

    private ScreenDimensionProvider _screenDimensionProvider;

    public FullScreenFrame(JComponent contentPanel, ScreenDimensionProvider screenDimensionProvider) {
        _screenDimensionProvider = screenDimensionProvider;
        setupFrame();
        add(contentPanel);
    }

    public FullScreenFrame(JComponent contentPanel) {
        this(contentPanel, new ScreenDimensionProvider());
    }

    private void setupFrame() {
        setUndecorated(true);
        setAlwaysOnTop(true);
        setLocation(FRAME_X, FRAME_Y);
        setPreferredSize(_screenDimensionProvider.get());
        // Minimum and maximum copy the preferred size, so layout and pack() work with one fixed
        // size.
        setMinimumSize(getPreferredSize());
        setMaximumSize(getPreferredSize());

        setBackground(AlbevanStyle.BACKGROUND_COLOR_V2);
    }
}
