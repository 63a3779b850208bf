package com.albevan.gui.swing.slider;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.plaf.basic.BasicSliderUI;

public class CustomSliderUI extends BasicSliderUI {

    /**
     * Fixed 20x20 thumb, so every halfThumbWidth below is 10.
     */
    private static final Dimension THUMB_SIZE = new Dimension(20, 20);
    private static final Color ALBEVAN_LIGHT_BLUE = Color.decode("#c2e1f6");
    private static final Color ALBEVAN_BLUE = Color.decode("#00a3e5");
    /**
     * Round caps make the 8-pixel track line end in semicircles.
     */
    private final BasicStroke STROKE = new BasicStroke(8f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);

    /**
     * Mouse listener that only moves the thumb when the press started on it,
     * and keeps the thumb within the track limits.
     */
    private class SliderTrackListener extends TrackListener {

        @Override
        public void mouseClicked(
                final MouseEvent event) {

            if (!slider.isEnabled()) {
                return;
            }

            // currentMouseX still holds the press position, and offset is 0 when the press missed
            // the thumb. Taking half the thumb width away therefore centres the thumb on the
            // click. A click at x=150 gives thumbLeft 140 and middle 150.
            final int thumb_middle = CustomSliderUI.this.thumbRect.width / 2;

            if (!CustomSliderUI.this.thumbRect.contains(currentMouseX, currentMouseY)) {
                currentMouseX -= thumb_middle;
            }

            moveThumbAndSetSliderValue();
        }

        @Override
        public void mousePressed(
                final MouseEvent event) {

            if (!slider.isEnabled()) {
                return;
            }

            currentMouseX = event.getX();
            currentMouseY = event.getY();

            // The press itself never changes the value. It only records whether a later drag may
            // move the thumb.
            final boolean upperPressed = CustomSliderUI.this.thumbRect.contains(currentMouseX, currentMouseY);

            if (upperPressed) {
                // Keeps the grab point inside the thumb so that the thumb does not jump when
                // dragging starts. A press 4 pixels into the thumb keeps it 4 pixels left of the
                // pointer.
                offset = currentMouseX - CustomSliderUI.this.thumbRect.x;
                CustomSliderUI.this.upperDragging = true;
            } else {
                offset = 0;
                CustomSliderUI.this.upperDragging = false;
            }
        }

        @Override
        public void mouseReleased(
                final MouseEvent event) {

            // Runs even when the slider is disabled, so the dragging flag and the adjusting state
            // are always cleared on release.
            CustomSliderUI.this.upperDragging = false;
            CustomSliderUI.this.slider.setValueIsAdjusting(false);
        }

        @Override
        public void mouseDragged(
                final MouseEvent event) {

            if (!slider.isEnabled()) {
                return;
            }

            currentMouseX = event.getX();
            currentMouseY = event.getY();

            // Drags that started off the thumb are ignored.
            if (CustomSliderUI.this.upperDragging) {
                CustomSliderUI.this.slider.setValueIsAdjusting(true);
                moveThumbAndSetSliderValue();
            }
        }

        private void moveThumbAndSetSliderValue() {
            // Determine new thumb location

            final int halfThumbWidth = CustomSliderUI.this.thumbRect.width / 2;
            // set max right from which the thumb can't go further
            final int trackRight = xPositionForValue(
                    CustomSliderUI.this.slider.getMaximum() - CustomSliderUI.this.slider.getExtent());
            // set min left from which the thumb can't go further
            final int trackLeft = CustomSliderUI.this.trackRect.x;
            // set thumb left where we want it to go now
            int thumbLeft = currentMouseX - offset;
            // set thumb left to easch of the computed limit. When thumb go too far left, it sets left at trackLeft - thumbWidth/2
            // and when thumb go too far right, it sets left at trackRight - thumbWidth/2
            thumbLeft = Math.max(thumbLeft, trackLeft - halfThumbWidth);
            // Clamps the thumb middle to the range trackLeft to trackRight. With trackRect.x=10
            // and half width 10, thumbLeft never goes below 0.
            thumbLeft = Math.min(thumbLeft, trackRight - halfThumbWidth);
            // set thumb middle to easch of the computed limit. When thumb go too far left, it sets middle at trackLeft
            // and when thumb go too far right, it sets middle at trackRight
            final int thumbMiddle = thumbLeft + halfThumbWidth;
            setThumbLocation(thumbLeft, CustomSliderUI.this.thumbRect.y);
            // set slider value to easch of the computed limit. When thumb go too far left, it sets slider value at minimum
            // and when thumb go too far right, it sets slider value at maximum
            CustomSliderUI.this.slider.setValue(valueForXPosition(thumbMiddle));
        }
    }

    /**
     * Set only while a drag that began on the thumb is in progress.
     */
    private transient boolean upperDragging;

    public CustomSliderUI(
            final JSlider slider) {

        super(slider);
    }

    @Override
    public void paint(
            final Graphics graphics,
            final JComponent component) {

        final Graphics2D g2d = (Graphics2D) graphics;
        // Antialiasing must be set before super.paint, because the track and thumb painting that
        // follows draws with this Graphics.
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        super.paint(graphics, component);
    }

    @Override
    public void paintFocus(
            final Graphics graphics) {

        // Don't paint focus
    }

    @Override
    protected Dimension getThumbSize() {

        return THUMB_SIZE;
    }

    @Override
    protected TrackListener createTrackListener(
            final JSlider slider) {

        return new SliderTrackListener();
    }

    @Override
    protected void calculateThumbLocation() {
        // Adjust upper value to snap to ticks if necessary.
        adjustUpperValueToSnapToTicks();

        // Update upper thumb location.
        centerThumbOverTrackValue();
    }

    @Override
    public void paintTrack(
            final Graphics graphics) {

        final Graphics2D g2d = (Graphics2D) graphics;

        g2d.setStroke(STROKE);
        g2d.setPaint(ALBEVAN_LIGHT_BLUE);

        // The light line spans the whole track at its vertical middle.
        g2d.drawLine(trackRect.x, trackRect.y + trackRect.height / 2, trackRect.x + trackRect.width,
                trackRect.y + trackRect.height / 2);

        // Determine thumb location and extent.
        final int lowerX = thumbRect.width / 2;
        final int upperX = thumbRect.x + (thumbRect.width / 2);

        // The translate by trackRect.y + cy combined with y=2 puts the blue line at trackRect.y +
        // height/2, on top of the light line.
        final int cy = (trackRect.height / 2) - 2;

        g2d.translate(trackRect.x, trackRect.y + cy);

        g2d.setColor(ALBEVAN_BLUE);
        g2d.drawLine(lowerX - trackRect.x, 2, upperX - trackRect.x, 2);

        // Restores the translation so later painting on this Graphics is not shifted.
        g2d.translate(-trackRect.x, -(trackRect.y + cy));
    }

    @Override
    public void paintThumb(
            final Graphics g) {

        final Graphics2D g2d = (Graphics2D) g;

        g2d.setColor(ALBEVAN_BLUE);
        g2d.fillOval(thumbRect.x, thumbRect.y, thumbRect.width, thumbRect.height);
    }

    //============================================================================

    /**
     * Centers the upper thumb over the track at the position of the
     * slider's value plus its extent.
     */
    private void centerThumbOverTrackValue() {
        // The thumb marks value plus extent, so a nonzero extent places it to the right of the
        // plain value.
        final int upperPosition = xPositionForValue(slider.getValue() + slider.getExtent());

        thumbRect.x = upperPosition - (thumbRect.width / 2);
        thumbRect.y = trackRect.y;

        slider.repaint();
    }

    /**
     * Adjusts the upper value registered by the slider to the desired tick spacing values.
     */
    private void adjustUpperValueToSnapToTicks() {
        // When both minor and major spacing are set, minor spacing wins. With no positive spacing,
        // nothing is snapped.
        final int upperValue = slider.getValue() + slider.getExtent();
        int snappedValue = upperValue;

        int majorTickSpacing = slider.getMajorTickSpacing();
        final int minorTickSpacing = slider.getMinorTickSpacing();
        int tickSpacing = 0;

        if (minorTickSpacing > 0) {
            tickSpacing = minorTickSpacing;
        } else if (majorTickSpacing > 0) {
            tickSpacing = majorTickSpacing;
        }

        if (tickSpacing != 0) {
            // If it's not on a tick, change the value
            if ((upperValue - slider.getMinimum()) % tickSpacing != 0) {
                // Rounds to the nearest tick counted from the minimum. Minimum 1, spacing 10 and
                // upper 57 give 5.6, which rounds to 6, so the snapped value is 61.
                final float temp = (float) (upperValue - slider.getMinimum()) / (float) tickSpacing;
                final int whichTick = Math.round(temp);
                snappedValue = slider.getMinimum() + (whichTick * tickSpacing);
            }

            if (snappedValue != upperValue) {
                // Snapping adjusts the extent and leaves the value as it is.
                slider.setExtent(snappedValue - slider.getValue());
            }
        }
    }
}
