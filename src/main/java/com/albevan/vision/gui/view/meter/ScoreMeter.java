/*
 * Draws one score gauge: a name and a formatted value on the top row, and below them a layered
 * pane where a cursor icon slides over a meter image. The meter image and panel background switch
 * between blue enabled and grey disabled variants when setEnabled changes state. Only the disabled
 * image is loaded by the constructor, so configure or setMeterImage must supply the enabled one.
 * Optional red, yellow and green zones, sized from ratios, are painted on the panel itself beneath
 * the slider pane's labels.
 */
package com.albevan.vision.gui.view.meter;

import com.albevan.robot.math.BasicMathHelper;
import com.albevan.vision.gui.AlbevanVisionStyle;
import com.albevan.vision.gui.resources.icons.ScoreMeterResourcePathProvider;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.resources.icons.base.ResourcePath;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

public class ScoreMeter extends JPanel {

    private static final int BORDER = 4;
    private static final int TOP_BORDER = 2;

    private static final int CURSOR_HALF_SIZE = 4;

    /**
     * Zone geometry is relative to the slider pane: zones start 7 pixels right and 2 pixels down,
     * and together span 127 x 13 pixels inside the 141 x 17 meter image.
     */
    private static final int METER_ZONES_X_ORIGIN = 7;
    private static final int MAXIMUM_METER_PIXEL = 133;
    private static final int MINIMUM_CURSOR_ORIGIN = 3;
    /**
     * 129, which is 133 minus the cursor half size of 4.
     */
    private static final int MAXIMUM_CURSOR_ORIGIN = MAXIMUM_METER_PIXEL - CURSOR_HALF_SIZE;
    private static final int METER_ZONES_Y_ORIGIN = 2;
    /**
     * 149 is the 141-pixel meter plus the 4-pixel left and right borders. Of the 40-pixel height,
     * the 2 top and 4 bottom border pixels leave 34 for the name row and the 17-pixel meter.
     */
    private static final int COMPONENT_WIDTH = 149;
    private static final int COMPONENT_HEIGHT = 40;

    private static final int METER_WIDTH = 141;
    private static final int METER_HEIGHT = 17;

    private static final int METER_ZONES_WIDTH = 127;
    private static final int METER_ZONES_HEIGHT = 13;

    private final JLabel _nameLabel;
    private final JLabel _sliderLabel;
    private final JLabel _sliderCursorLabel;

    private final JLayeredPane _sliderPane;
    private final JLabel _currentValueLabel;
    private String _currentValueFormat;

    /**
     * Null until configure or setMeterImage is called; it is not final because both replace it.
     */
    private ImageIcon _enabledMeterImage;
    private final ImageIcon _disabledMeterImage;

    /**
     * Stays false until setDynamicMetersColorRatio is first called, and nothing in this class sets
     * it back.
     */
    private boolean _drawDynamicMeterColor;

    private int _redZoneSizeInPixel;
    private int _yellowZoneSizeInPixel;
    private int _greenZoneSizeInPixel;

    public ScoreMeter() {

        _sliderPane = new JLayeredPane();
        _nameLabel = new JLabel();

        _sliderCursorLabel = new JLabel();
        _sliderLabel = new JLabel();
        _currentValueLabel = new JLabel();

        _currentValueFormat = "%d";

        _disabledMeterImage = ResourceManager
                .getResourceImageIcon(ScoreMeterResourcePathProvider.getDisabledMeter());

        _drawDynamicMeterColor = false;

        setupComponents();
        nameComponents();
        layoutContent();
    }

    /**
     * Sets the color of the meter to blue when enabled, grey when disabled.
     */
    @Override
    public void setEnabled(boolean enable) {
        // Icons, background and cursor visibility change only on a real state change, so repeating
        // the current state does nothing. A panel starts enabled, so a first call with true
        // installs no enabled icon; configure does that instead.
        if (isEnabled() != enable) {
            _sliderCursorLabel.setVisible(enable);

            // Change color.
            if (enable) {
                setBackground(AlbevanVisionStyle.ALBEVAN_BLUE);
                _sliderLabel.setIcon(_enabledMeterImage);
            } else {
                setBackground(AlbevanVisionStyle.ALBEVAN_GRAY);
                _sliderLabel.setIcon(_disabledMeterImage);
            }
        }

        // Call base class
        super.setEnabled(enable);
    }

    public void configure(String scoreName, String scoreValueFormat, ResourcePath meterImage,
            boolean useCursor) {

        // Change name
        _nameLabel.setText(scoreName);

        // Set value format
        _currentValueFormat = scoreValueFormat;

        // Change icon
        _enabledMeterImage = ResourceManager.getResourceImageIcon(meterImage);
        // Picks the enabled or disabled image for the slider label according to the current state,
        // since setEnabled swaps icons only when the state changes.
        ResourceManager.formatLabel(_sliderLabel,
                isEnabled() ? _enabledMeterImage : _disabledMeterImage, "");

        // Remove the cursor when it is not used.
        if (!useCursor) {
            // The cursor leaves the pane for good: a later call with useCursor true does not add
            // it back, and setEnabled still toggles its visibility.
            _sliderPane.remove(_sliderCursorLabel);
        }

    }

    /**
     * Enables drawing of the meter's background in red, yellow and green zones, sized according
     * to the given ratios.
     * 
     * @param redMaxRatio The max ratio for the Red zone
     * @param yellowMaxRatio The max ratio for the Yellow zone.
     */
    public void setDynamicMetersColorRatio(double redMaxRatio, double yellowMaxRatio) {

        if (_drawDynamicMeterColor != true) {
            _drawDynamicMeterColor = true;
        }

        // Sizes are cut from the 127-pixel zone width as cumulative boundaries and truncated. For
        // example, red 0.3 and yellow 0.7 give red (int)38.1 = 38, yellow (int)88.9 - 38 = 50, and
        // green 127 - 50 - 38 = 39.
        _redZoneSizeInPixel = (int) (METER_ZONES_WIDTH * redMaxRatio);
        _yellowZoneSizeInPixel = (int) (METER_ZONES_WIDTH * yellowMaxRatio) - _redZoneSizeInPixel;
        _greenZoneSizeInPixel = METER_ZONES_WIDTH - _yellowZoneSizeInPixel - _redZoneSizeInPixel;

        repaint();
    }

    /**
     * Change the meter's background image.
     * 
     * @param meterImage The image shown when the meter is enabled.
     */
    public void setMeterImage(ResourcePath meterImage) {

        // Change icon
        _enabledMeterImage = ResourceManager.getResourceImageIcon(meterImage);

        if (isEnabled()) {
            // When the meter is disabled, the new image waits until setEnabled(true) installs it.
            _sliderLabel.setIcon(_enabledMeterImage);
        }
    }

    /**
     * Sets the cursor position according to the given ratio. The minimum and maximum
     * displayable pixel values will be respected.
     * 
     * @param ratio The position of the cursor along the meter.
     */
    public void setCursorPosition(double ratio) {

        // BasicMathHelper.lerp works with the ratio and origins 3 and 129, and the result is
        // truncated to a whole pixel. The cursor's top stays at the 2-pixel top border.
        int xPixel = (int) BasicMathHelper.lerp(ratio, MINIMUM_CURSOR_ORIGIN,
                MAXIMUM_CURSOR_ORIGIN);
        _sliderCursorLabel.setLocation(xPixel, TOP_BORDER);
    }

    public void setCurrentValue(int currentValue) {
        // The format must take one integer; a conversion such as %f makes String.format throw
        // IllegalFormatConversionException.
        _currentValueLabel.setText(String.format(_currentValueFormat, currentValue));
    }

    private void setupComponents() {

        setBackground(AlbevanVisionStyle.ALBEVAN_BLUE);
        setPreferredSize(new Dimension(COMPONENT_WIDTH, COMPONENT_HEIGHT));

        setBorder(BorderFactory.createEmptyBorder(TOP_BORDER, BORDER, BORDER, BORDER));

        Font font = new Font(AlbevanVisionStyle.FONT_NAME, Font.BOLD, 11);

        _nameLabel.setFont(font);
        _nameLabel.setVerticalAlignment(JLabel.TOP);
        _nameLabel.setHorizontalAlignment(JLabel.LEFT);
        _nameLabel.setForeground(Color.WHITE);

        _currentValueLabel.setFont(font);
        _currentValueLabel.setForeground(Color.WHITE);
        _currentValueLabel.setHorizontalAlignment(JLabel.RIGHT);

        ResourceManager.formatLabel(_sliderCursorLabel,
                ScoreMeterResourcePathProvider.getCursor());

        _sliderLabel.setBounds(0, 0, METER_WIDTH, METER_HEIGHT);
        _sliderCursorLabel.setBounds(MINIMUM_CURSOR_ORIGIN, TOP_BORDER,
                _sliderCursorLabel.getIcon().getIconWidth(), _sliderCursorLabel.getIcon()
                        .getIconHeight());

        // Reads the size just set by setBounds, giving the pane a preferred size of 141 x 17.
        // JLayeredPane has no layout manager, so the explicit bounds place both labels.
        _sliderPane.setPreferredSize(_sliderLabel.getSize());
        _sliderPane.add(_sliderLabel, JLayeredPane.DEFAULT_LAYER);
        _sliderPane.add(_sliderCursorLabel, JLayeredPane.PALETTE_LAYER);

        setCursorPosition(0.5);
    }

    private void nameComponents() {
        _nameLabel.setName("nameLabel");
        _currentValueLabel.setName("currentValueLabel");
        _sliderCursorLabel.setName("sliderCursorLabel");
        _sliderPane.setName("sliderPane");
        _sliderLabel.setName("sliderLabel");
    }

    private void layoutContent() {

        // Main panel
        setLayout(new GridBagLayout());

        GridBagConstraints c = new GridBagConstraints();

        // The name sits in column 0 anchored left and the value in column 1 anchored right, both
        // on row 0, and the slider pane spans both columns on row 1 at the bottom. The constraints
        // object is reused, so each later field changes only what differs.
        c.anchor = GridBagConstraints.LINE_START;

        c.gridx = 0;
        c.gridy = 0;

        c.weightx = 1;
        c.weighty = 1;

        add(_nameLabel, c);

        c.anchor = GridBagConstraints.LINE_END;
        c.gridx = 1;

        add(_currentValueLabel, c);

        c.anchor = GridBagConstraints.PAGE_END;
        c.gridwidth = 2;
        c.gridx = 0;

        c.gridy = 1;

        add(_sliderPane, c);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        // This runs after super.paintComponent fills the background and before Swing paints the
        // children, so the slider pane's labels are drawn over the zones.
        if (_drawDynamicMeterColor) {
            Graphics2D g2d = (Graphics2D) g;
            int currentXPixel = _sliderPane.getX() + METER_ZONES_X_ORIGIN;

            // Top of the meter zones.
            int tipPosition = _sliderPane.getY() + METER_ZONES_Y_ORIGIN;

            // Draw Red zone
            if (_redZoneSizeInPixel > 0) {
                // Zones are drawn left to right, each starting where the previous one ended, and a
                // zone of zero or negative size is skipped.
                g2d.setColor(Color.RED);
                g2d.fillRect(currentXPixel, tipPosition, _redZoneSizeInPixel, METER_ZONES_HEIGHT);
                currentXPixel += _redZoneSizeInPixel;
            }

            // Draw Yellow zone
            if (_yellowZoneSizeInPixel > 0) {
                g2d.setColor(Color.YELLOW);
                g2d.fillRect(currentXPixel, tipPosition, _yellowZoneSizeInPixel,
                        METER_ZONES_HEIGHT);
                currentXPixel += _yellowZoneSizeInPixel;
            }

            // Draw Green zone
            if (_greenZoneSizeInPixel > 0) {
                g2d.setColor(new Color(0, 255, 33));
                g2d.fillRect(currentXPixel, tipPosition, _greenZoneSizeInPixel,
                        METER_ZONES_HEIGHT);
            }
        }

    }

}
