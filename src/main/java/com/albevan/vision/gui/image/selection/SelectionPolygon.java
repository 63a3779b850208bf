package com.albevan.vision.gui.image.selection;

import com.albevan.vision.gui.image.annotation.AnnotationPolygon;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Allows the user to draw a polygon by selecting the vertices by clicking. */
public class SelectionPolygon extends Selection {

    private static final String JSON_KEY_VERTICES_PROPERTY_NAME = "vertices";
    private static final String JSON_KEY_THICKNESS_PROPERTY_NAME = "thickness";
    /**
     * Stroke and shadow thickness in pixels, applied by the constructor.
     */
    private static final int DEFAULT_CONTOUR_THICKNESS = 30; // Draw a contour too

    /**
     * No initializer because, if createAnnotation runs inside super(), one here would run
     * afterwards and overwrite it.
     */
    private AnnotationPolygon _annotationPolygon;

    public SelectionPolygon () {
        super ();

        _selectionType = SelectionType.POLYGON;

        _annotationPolygon.setVisible(true);
        _annotationPolygon.setStroked(true); // Enabled by defaulte
        _annotationPolygon.setFilled(true); // Enabled by default
        _annotationPolygon.setShadowed(false);

        _annotationPolygon.setStrokeThickness(DEFAULT_CONTOUR_THICKNESS);
        _annotationPolygon.setShadowThickness(DEFAULT_CONTOUR_THICKNESS);
    }

    @Override
    public void createAnnotation () {
        _annotationPolygon = new AnnotationPolygon();
        _annotation = _annotationPolygon;
    }

    /** Set the vertices for this contour.
     *
     * @param vertices the list of vertices
     * @param thickness the thickness in pixel
     */
    public void setVertices (final List<Point> vertices, final int thickness) {
        // Bounds are rebuilt from the new vertices only.
        resetArea();
        for (Point vertice : vertices ) {
            updateArea (vertice);
        }
        _annotationPolygon.setVertices (vertices, thickness);
        setAcceptingState();
    }

    /** Set the thickness of the contour */
    public void setThickness (int contourThickness) {
        _annotationPolygon.setThickness (contourThickness);
    }

    /**
     *
     * @return the contour thickness in pixels.
     */
    public int getThickness () {
        return _annotationPolygon.getThickness();
    }
    /** Set the contour vertices
     *
     * @param verticeArray Array of coordinates in the form {x1, y1, x2, y2, ..., xn, yn}
     * @param thickness The thickness in pixels
     */
    public void setVertices (final double[] verticeArray, final int thickness) {
        final List<Point> vertices = new ArrayList<>();
        // Reads x, y pairs. The length must be even, or the last read throws. Values truncate
        // toward zero: {5.9, 7.2} gives (5, 7).
        for (int i=0; i<verticeArray.length; i+=2) {
            Point vertice = new Point ((int)verticeArray[i], (int)verticeArray[i+1]);
            vertices.add(vertice);
        }
        setVertices(vertices, thickness);
    }

    /** Add a new vertice in the contour. */
    public void addVertice (int x, int y) {
        // Clicks outside edition state are ignored.
        if (isEditionState()) {
            updateArea(new Point (x, y));
            _annotationPolygon.addVertice (new Point (x, y));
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
        final List<Point> vertices = _annotationPolygon.getVertices();
        for (Point vertice : vertices) {
            jsonArray.put(vertice.getX());
            jsonArray.put(vertice.getY());
        }
        final JSONObject jsonObject = createJsonObject();
        jsonObject.put (JSON_KEY_VERTICES_PROPERTY_NAME, jsonArray);
        // Stored as a double. reset reads it with getDouble and truncates.
        jsonObject.put (JSON_KEY_THICKNESS_PROPERTY_NAME, (double)_annotationPolygon.getThickness());
        return jsonObject;
    }

    @Override
    public boolean reset(JSONObject jsonObject) {
        final List<Point> vertices = new ArrayList<> ();
        // Unlike SelectionContour, both thickness and vertices are required. A missing key throws,
        // so this never returns false.
        int thickness = (int)jsonObject.getDouble(JSON_KEY_THICKNESS_PROPERTY_NAME);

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
}
