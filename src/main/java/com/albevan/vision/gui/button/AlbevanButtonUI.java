/*
 * Paints buttons with a solid background chosen from the model state: a normal colour, a darkened
 * colour for pressed or selected buttons, and a fixed disabled colour. installDefaults applies
 * background, font and text colour when the UI is installed, paint then swaps the background to
 * match the state, and setColor recomputes the pressed shade.
 */
package com.albevan.vision.gui.button;

import com.albevan.gui.swing.color.DarkenColorFilter;
import com.albevan.gui.swing.view.style.AlbevanStyle;
import com.albevan.vision.gui.AlbevanVisionStyle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

public class AlbevanButtonUI extends BasicButtonUI {

    private final DarkenColorFilter _filter = new DarkenColorFilter();
    private final Font _buttonFont;
    private final Color _buttonFontColor;

    private Color _normalColor;
    private Color _pressedColor;
    private Color _disabledColor;

    public AlbevanButtonUI() {
        this(AlbevanStyle.ALBEVAN_BLUE, AlbevanVisionStyle.BUTTON_FONT, Color.WHITE);
    }

    public AlbevanButtonUI(final Color color, final Font buttonFont, final Color buttonFontColor) {
        _normalColor = color;

        // The pressed shade is always derived from the normal colour by DarkenColorFilter, both
        // here and in setColor.
        _pressedColor = _filter.filter(_normalColor);

        _disabledColor = AlbevanStyle.BUTTON_DISABLED_COLOR;

        _buttonFont = buttonFont;
        _buttonFontColor = buttonFontColor;
    }

    public void setColor(Color color) {
        _normalColor = color;

        _pressedColor = _filter.filter(_normalColor);

        _disabledColor = AlbevanStyle.BUTTON_DISABLED_COLOR;
    }

    @Override
    public void installUI(final JComponent component) {
        super.installUI(component);
    }

    @Override
    public void uninstallUI(final JComponent component) {
        super.uninstallUI(component);
    }

    @Override
    protected void installDefaults(AbstractButton button) {
        super.installDefaults(button);

        button.setBackground(_normalColor);
        button.setForeground(_buttonFontColor);
        button.setFont(_buttonFont);
    }


    @Override
    public Dimension getPreferredSize(JComponent c) {
        Dimension d = super.getPreferredSize(c);
        // Adds the border's insets to the basic size; for example, insets of 4,12,4,12 make the
        // result 24 px wider and 8 px taller.
        if(c.getBorder() != null) {
            Insets i = c.getBorder().getBorderInsets(c);
            d.setSize(d.width + i.left + i.right, d.height + i.top + i.bottom);
        }
        return d;
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        // The background is set after painting, so a state change shows on a later repaint, which
        // setBackground requests when the colour differs.
        super.paint(g, c);
        AbstractButton button = (AbstractButton) c;

        ButtonModel buttonModel = button.getModel();

        // Disabled takes precedence over selected, and selected over pressed.
        if(!buttonModel.isEnabled()) {
            button.setBackground(_disabledColor);
        }
        else if(buttonModel.isSelected()) {
            button.setBackground(_pressedColor);
        }
        else if(buttonModel.isPressed()) {
            button.setBackground(_pressedColor);
        }
        else {
            button.setBackground(_normalColor);
        }
    }
}
