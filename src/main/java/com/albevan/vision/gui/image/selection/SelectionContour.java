package com.albevan.vision.gui.image.selection;

import com.albevan.vision.gui.image.annotation.AnnotationContour;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Allows the user to draw a contour line on the image by clicking its vertices. */
public class SelectionContour extends Selection {

    private static final String JSON_KEY_VERTICES_PROPERTY_NAME = "vertices";
    private static final String JSON_KEY_THICKNESS_PROPERTY_NAME = "thickness";

    /**
     * Typed handle on the same object as _annotation. It has no initializer because, if
     * createAnnotation runs inside super(), an initializer here would run afterwards and overwrite
     * what it set.
     */
    private AnnotationContour _annotationContour;

    public SelectionContour () {
        super ();

        _selectionType = SelectionType.CONTOUR;

        // Relies on createAnnotation having set the field during super().
        _annotationContour.setVisible(true);
        _annotationContour.setStroked(true); // Enabled by default
        _annotationContour.setFilled(true); // Enabled by default
        _annotationContour.setShadowed(false);
    }

    @Override
    public void createAnnotation () {
        _annotationContour = new AnnotationContour();
        _annotation = _annotationContour;
    }

    /** Set the vertices for this contour.
     *
     * @param contourPoints the list of vertices
     * @param contourThickness the thickness in pixel
     */
    public void setVertices (List<Point> contourPoints, final int contourThickness) {
        // Bounds come only from the given points. Earlier bounds are dropped.
        resetArea();
        for (Point point : contourPoints ) {
            updateArea (point);
        }
        _annotationContour.setVertices (contourPoints, contourThickness);
        setAcceptingState();
    }

    /** Set the thickness of the contour */
    public void setThickness (int contourThickness) {
        _annotationContour.setThickness (contourThickness);
    }

    /**
     *
     * @return The thickness in pixels of this contour.
     */
    public int getThickness () {
        return _annotationContour.getThickness();
    }
    /** Set the contour vertices
     *
     * @param verticeArray Array of coordinates in the form {x1, y1, x2, y2, ..., xn, yn}
     * @param thickness The thickness in pixels
     */
    public void setVertices (final double[] verticeArray, final int thickness) {
        final List<Point> vertices = new ArrayList<>();
        // Reads x, y pairs. The length must be even, or the last read throws
        // ArrayIndexOutOfBoundsException. Values truncate toward zero: {10.7, -3.9} gives (10,
        // -3).
        for (int i=0; i<verticeArray.length; i+=2) {
            Point vertice = new Point ((int)verticeArray[i], (int)verticeArray[i+1]);
            vertices.add(vertice);
        }
        setVertices(vertices, thickness);
    }

    /** Add a new vertice in the contour. */
    public void addVertice (int x, int y) {
        // Clicks outside edition state add nothing and leave the bounds unchanged.
        if (isEditionState()) {
            updateArea(new Point (x, y));
            _annotationContour.addVertice (new Point (x, y));
        }
    }
    @Override
    public void leftButtonPressed (int x, int y) {
        super.leftButtonPressed(x, y);
        addVertice(x, y);
    }

    @Override
    public JSONObject toJson () {
        final JSONArray jsonArray = new JSONArray();
        final List<Point> vertices = _annotationContour.getVertices();
        for (Point vertice : vertices) {
            // Point.getX returns double, so the array holds doubles as a flat x, y list.
            jsonArray.put(vertice.getX());
            jsonArray.put(vertice.getY());
        }
        final JSONObject jsonObject = createJsonObject();
        jsonObject.put (JSON_KEY_VERTICES_PROPERTY_NAME, jsonArray);
        jsonObject.put (JSON_KEY_THICKNESS_PROPERTY_NAME, (double)_annotationContour.getThickness());
        return jsonObject;
    }

    @Override
    public boolean reset (final JSONObject jsonObject) {
        final List<Point> vertices = new ArrayList<>();
        // Thickness is read before the vertices check, so a missing thickness throws even when no
        // vertices are given.
        final int thickness = (int)jsonObject.getDouble(JSON_KEY_THICKNESS_PROPERTY_NAME);
        if (jsonObject.has(JSON_KEY_VERTICES_PROPERTY_NAME)) {
            JSONArray jsonArray = jsonObject.getJSONArray(JSON_KEY_VERTICES_PROPERTY_NAME);
            // An odd-length array makes getDouble(i + 1) throw JSONException.
            for (int i = 0; i < jsonArray.length(); i += 2) {
                int x = (int) jsonArray.getDouble(i);
                int y = (int) jsonArray.getDouble(i + 1);
                vertices.add(new Point(x, y));
            }

            setVertices(vertices, thickness);
            return true;
        }
        // Without vertices nothing changes and false is returned.
        return false;
    }

}
