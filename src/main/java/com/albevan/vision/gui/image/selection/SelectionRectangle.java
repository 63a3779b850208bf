package com.albevan.vision.gui.image.selection;

import com.albevan.vision.gui.image.annotation.AnnotationRectangle;

import java.awt.Point;
import java.awt.Rectangle;

import org.json.JSONObject;

/** Allows the user to draw a rectangle with the cursor. */
public class SelectionRectangle extends Selection {

    private static final String JSON_KEY_POS_X_PROPERTY_NAME = "posX";
    private static final String JSON_KEY_POS_Y_PROPERTY_NAME = "posY";
    private static final String JSON_KEY_WIDTH_PROPERTY_NAME = "width";
    private static final String JSON_KEY_HEIGHT_PROPERTY_NAME = "height";

    /**
     * No initializer because, if createAnnotation runs inside super(), one here would run
     * afterwards and overwrite it.
     */
    private AnnotationRectangle _rectangleAnnotation;

    public SelectionRectangle() {
        super ();

        _selectionType = SelectionType.RECTANGLE;

        _rectangleAnnotation.setVisible(true);
        _rectangleAnnotation.setStroked(false);
        _rectangleAnnotation.setFilled(true);// Enabled by default
        _rectangleAnnotation.setShadowed(false);
    }

    @Override
    public void createAnnotation () {
        _rectangleAnnotation = new AnnotationRectangle();
        _annotation = _rectangleAnnotation;
    }

    /** Set the coordinate of this rectangle.
     *
     * @param x Left of the rectangle
     * @param y Top of rectangle
     * @param width Width of the rectangle
     * @param height Height of rectangle
     */
    public void setRectangle (int x, int y, int width, int height) {
        Point topLeft = new Point (x, y);
        Point topRight = new Point (x + width, y);
        Point bottomLeft = new Point (x, y + height);
        Point bottomRight = new Point(x + width, y + height);

        // We emulate the cursor movement
        setInitialCursorPosition(x, y);
        // The getters read the cursor positions, so both corners must be set for getX, getWidth
        // and toJson to match this rectangle.
        setCurrentCursorPosition(bottomRight.x, bottomRight.y);
        setFinalCursorPosition(bottomRight.x, bottomRight.y);

        // We update the area that this rectangle covers
        resetArea();
        // All four corners are added, so the bounds are correct even for a negative width or
        // height.
        updateArea(topLeft);
        updateArea(topRight);
        updateArea(bottomLeft);
        updateArea(bottomRight);

        // We set the rectangle to this area
        _rectangleAnnotation.setRectangle(x, y, width, height);
        // We set the state
        setAcceptingState();
    }

    public void setRectangle (final Rectangle rectangle) {
        setRectangle(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
    }

    /** Returns a scaled version of this rectangle.
     * The rectangle is anchored at its center.
     *
     * @param scale Scale factor
     * @return New scaled rectangle.
     */
    public SelectionRectangle scaled (final double scale) {
        // Scales about the center. For x=100, y=100, 200x100 and scale 0.5: x = 100 + 200*0.25 =
        // 150, y = 125, size 100x50, and the center stays at (200, 150). A scale above 1 grows it
        // outward. Results truncate toward zero.
        SelectionRectangle newSelection = new SelectionRectangle();
        final double x = this.getX();
        final double y = this.getY();
        final double width = this.getWidth();
        final double height = this.getHeight();

        final int scaledX = (int)(x + width * ((1-scale)/2));
        final int scaledY = (int)(y + height * ((1-scale)/2));
        final int scaledWidth = (int)(width * scale);
        final int scaledHeight = (int)(height * scale);
        newSelection.setRectangle(scaledX, scaledY, scaledWidth, scaledHeight);
        return newSelection;
    }

    /** Returns the X position of the rectangle. */
    public int getX () {
        // Takes the minimum of both corners, so dragging up-left yields the same rectangle as
        // dragging down-right.
        return Math.min(getInitialCursorPosition().x, getCurrentCursorPosition ().x);
    }

    /** Returns the Y position of the rectangle. */
    public int getY () {
        return Math.min(getInitialCursorPosition().y, getCurrentCursorPosition().y);
    }

    /** Returns the width of the rectangle. */
    public int getWidth () {
        final int maxPosX = Math.max(getInitialCursorPosition().x, getCurrentCursorPosition().x);
        // Never negative, since it spans from the minimum corner to the maximum corner.
        return (maxPosX - getX());
    }

    /** Returns the height of the rectangle. */
    public int getHeight () {
        final int maxPosY = Math.max(getInitialCursorPosition().y, getCurrentCursorPosition().y);
        return (maxPosY - getY());
    }

    private void updateRectangle () {
        // Bounds are rebuilt from the two cursor corners on every mouse event.
        resetArea();
        updateArea(getInitialCursorPosition());
        updateArea(getCurrentCursorPosition());
        _rectangleAnnotation.setRectangle(getX(), getY(), getWidth(), getHeight());
    }
    @Override
    public void mouseMoved (int x, int y) {
        super.mouseMoved(x, y);
        // Rebuilt after super, so it reads the cursor positions as the base handling left them.
        updateRectangle ();
    }

    @Override
    public void leftButtonPressed (int x, int y) {
        super.leftButtonPressed(x, y);
        updateRectangle ();
    }

    @Override
    public void leftButtonReleased (int x, int y) {
        super.leftButtonReleased(x, y);
        updateRectangle ();
    }

    @Override
    public JSONObject toJson () {
        final JSONObject jsonObject = createJsonObject();
        // Stored as doubles. reset truncates them back to int.
        jsonObject.put (JSON_KEY_HEIGHT_PROPERTY_NAME, (double)getHeight());
        jsonObject.put (JSON_KEY_POS_X_PROPERTY_NAME, (double)getX());
        jsonObject.put (JSON_KEY_POS_Y_PROPERTY_NAME, (double)getY());
        jsonObject.put (JSON_KEY_WIDTH_PROPERTY_NAME, (double)getWidth());
        return jsonObject;
    }

    @Override
    public boolean reset(JSONObject jsonObject) {
        // All four keys are required. A missing one throws, so this never returns false.
        int x = (int) jsonObject.getDouble(JSON_KEY_POS_X_PROPERTY_NAME);
        int y = (int) jsonObject.getDouble(JSON_KEY_POS_Y_PROPERTY_NAME);
        int width = (int) jsonObject.getDouble(JSON_KEY_WIDTH_PROPERTY_NAME);
        int height = (int) jsonObject.getDouble(JSON_KEY_HEIGHT_PROPERTY_NAME);

        setRectangle(x, y, width, height);
        return true;
    }
}
