/*
 * Records freehand strokes as a list of traces, each a list of waypoints, and keeps the
 * selection's bounding area in step with them. A left press starts a new trace, each mouse move
 * appends a waypoint and the release appends a last one, all only while isEditionState is true.
 * setTraces, called directly or through reset, replaces all traces at once and puts the selection
 * in its accepting state. Serialisation flattens the traces into one number array in which a (-1,
 * -1) pair ends each trace.
 */
package com.albevan.vision.gui.image.selection;

import com.albevan.vision.gui.image.annotation.AnnotationPencil;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Allows the user to freely draw on the image. */
public class SelectionPencil extends Selection {

    private static final String JSON_KEY_WAYPOINTS_PROPERTY_NAME = "waypoints";
    private static final String JSON_KEY_BRUSH_SIZE_PROPERTY_NAME = "brushSize";

    /**
     * Assigned only in createAnnotation; the constructor uses it straight after super(), with no
     * assignment of its own.
     */
    private AnnotationPencil _pencilAnnotation;

    public SelectionPencil () {
        super ();

        _selectionType = SelectionType.PENCIL;

        _pencilAnnotation.setVisible(true);
        _pencilAnnotation.setStroked(false); // Disabled by default
        _pencilAnnotation.setFilled(true); // Enabled by default
        _pencilAnnotation.setShadowed(false);
    }

    @Override
    public void createAnnotation () {
        _pencilAnnotation = new AnnotationPencil ();
        _annotation = _pencilAnnotation;
    }

    /** Set the traces for this shape.
     *
     * @param traces A list of traces. Each trace is a series of waypoints.
     */
    public void setTraces (List<List<Point>> traces, final int brushSize) {
        // The area is rebuilt from scratch from every waypoint of every trace, so bounds from
        // earlier traces do not linger.
        resetArea();
        for (List<Point> subTrace : traces) {
            for (Point waypoint : subTrace) {
                updateArea(waypoint);
            }
        }
        _pencilAnnotation.setTraces(traces);
        _pencilAnnotation.setBrushSize(brushSize);
        setAcceptingState();
    }
    public void setTraces (final double[] pencilTraces, final int brushSize) {
        final List<List<Point>> traces = new ArrayList<>();
        List<Point> subTrace = new ArrayList<>();
        for (int i=0; i<pencilTraces.length; i+=2) {
            Point waypoint = new Point ((int)pencilTraces[i], (int)pencilTraces[i+1]);            
            // A (-1, -1) pair closes the current trace. For example, {10,20, 30,40, -1,-1, 5,5,
            // -1,-1} gives two traces, [(10,20),(30,40)] and [(5,5)]; points after the last (-1,
            // -1) pair are not added to any trace.
            if (waypoint.x == -1 && waypoint.y == -1) {
                traces.add(subTrace);
                subTrace = new ArrayList<>();
            } else {
                subTrace.add (waypoint);
            }
        }
        setTraces (traces, brushSize);
    }

    /**
     * Set the diameter of the brush in pixels.
     * @param brushSize Disameter in pixels
     */
    public void setBrushSize (final int brushSize) {
        _pencilAnnotation.setBrushSize(brushSize);
    }

    /**
     * Get the diameter of the brush in pixels.
     * @return Diameter in pixel
     */
    public int getBrushSize () {
        return _pencilAnnotation.getBrushSize();
    }

    private void beginNewTrace (int x, int y) {
        if (isEditionState()) {
            updateArea(new Point(x, y));
            _pencilAnnotation.beginNewTrace(new Point(x, y));
        }
    }

    private void addWaypoint (int x, int y) {
        if (isEditionState()) {
            updateArea(new Point(x, y));
            _pencilAnnotation.addWaypoint(new Point(x, y));
        }
    }


    @Override
    public void mouseMoved (int x, int y) {
        super.mouseMoved(x, y);
        addWaypoint(x, y);
    }

    @Override
    public void leftButtonPressed (int x, int y) {
        super.leftButtonPressed(x, y);
        beginNewTrace(x, y);
    }

    @Override
    public void leftButtonReleased (int x, int y) {
        // The final point is added before delegating to the base handler, so it is checked against
        // the edition state as it stands before the release is processed.
        if (isEditionState()) {
            /* Add the last point.*/
            addWaypoint (x, y);

        }
        super.leftButtonReleased (x, y);
    }


    @Override
    public JSONObject toJson () {
        final JSONArray jsonArray = new JSONArray();
        for (List<Point> trace : _pencilAnnotation.getTraces()) {
            for (Point pt : trace) {
                jsonArray.put(pt.getX());
                jsonArray.put(pt.getY());
            }
            // Every trace, including an empty one, ends with a (-1, -1) pair, which is the marker
            // that setTraces and reset split on.
            jsonArray.put ((double)-1);
            jsonArray.put ((double)-1);
        }
        final JSONObject jsonObject = createJsonObject();
        jsonObject.put(JSON_KEY_BRUSH_SIZE_PROPERTY_NAME, _pencilAnnotation.getStrokeThickness());
        jsonObject.put(JSON_KEY_WAYPOINTS_PROPERTY_NAME, jsonArray);

        return jsonObject;
    }

    @Override
    public boolean reset(final JSONObject jsonObject) {
        final List<List<Point>> traces = new ArrayList<>();
        List<Point> subTraces = new ArrayList<>();

        final int brushSize = (int) jsonObject.getDouble("brushSize");
        final JSONArray jsonArray = jsonObject.getJSONArray(JSON_KEY_WAYPOINTS_PROPERTY_NAME);
        // Decodes the same way as setTraces(double[]); an odd-length array makes getDouble(i + 1)
        // throw a JSONException.
        for (int i = 0; i < jsonArray.length(); i += 2) {
            int x = (int) jsonArray.getDouble(i);
            int y = (int) jsonArray.getDouble(i + 1);
            if (x == -1 && y == -1) {
                traces.add(subTraces);
                subTraces = new ArrayList<>();
            } else {
                subTraces.add(new Point(x, y));
            }
        }

        setTraces(traces, brushSize);
        // Always reports success; a missing brushSize or waypoints key throws from getDouble or
        // getJSONArray instead of returning false.
        return true;
    }
}
