/*
 * Holds an ordered list of Selection regions, tracks the bounding box that encloses them all, and
 * renders them onto a transparent ABGR overlay image that is then drawn onto a target Graphics2D.
 * Painting runs paint, then paintToOverlay, getColor, computeArea and getStatus, so the status
 * colour is recomputed from the current selections on every paint. createOverlay or setOverlay
 * must be called first: without an overlay, paint draws nothing and getStatus reports
 * SELECTION_INVALID. toJson and fromJson store the list as a composite object whose "regions"
 * array holds each selection's own JSON, and createRegionFromJson picks the subclass for each
 * entry.
 */
package com.albevan.vision.gui.image.selection;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Contains multiple selections (areas) that may be valid or invalid. */
public class SelectionContainer {
    private static final Color DEFAULT_SELECTION_VALID_COLOR = Color.GREEN;
    private static final Color DEFAULT_SELECTION_WARNING_COLOR = Color.YELLOW;
    private static final Color DEFAULT_SELECTION_INVALID_COLOR = Color.RED;
    private Color _selectionValidColor = DEFAULT_SELECTION_VALID_COLOR;
    private Color _selectionWarningColor = DEFAULT_SELECTION_WARNING_COLOR;
    private Color _selectionInvalidColor = DEFAULT_SELECTION_INVALID_COLOR;

    /**
     * Passed with the status colour to every selection when adaptive colouring is on; 0 means no
     * border is drawn.
     */
    private int _borderSize = 0; // 0 is default do not draw selection border
    private List<Selection> _selections = new ArrayList<> ();
    /**
     * When true, paintToOverlay overrides each selection's colour and border with the shared
     * status colour; when false, each selection keeps its own.
     */
    private boolean _isAdaptativeColoring;

    public static String JSON_KEY_REGIONS_PROPERTY_NAME = "regions";
    public static String JSON_KEY_REGION_OF_INTEREST_PROPERTY_NAME = "RegionOfInterest";

    private BufferedImage _overlayImage;
    /**
     * Combined bounding box of all selections; resetArea sets the mins to Integer.MAX_VALUE and
     * the maxes to Integer.MIN_VALUE, so the first updateArea call takes that box's values
     * unchanged.
     */
    private int _minX, _maxX, _minY, _maxY;

    public SelectionContainer () {
        resetArea ();
        _isAdaptativeColoring = false;
    }


    /** Creates an overlay image to draw on. */
    public void createOverlay (int width, int height) {
        _overlayImage = new BufferedImage (width, height, BufferedImage.TYPE_4BYTE_ABGR);
    }

    /** Verifies if any of the selections is valid or invalid.
     * This helper method is used to quickly determine if the shape/contour is in accepting state.
     * @return True is any of the selection is valid.
     */
    public boolean areSelectionsValid () {
        // Yields true if at least one selection reports isValid; an empty container yields false.
        boolean isValid = false;
        if (!_selections.isEmpty()) {
            for (int i=0; i<size(); i++) {
                if (_selections.get(i).isValid()) {
                    isValid = true;
                }
            }
        }
        return isValid;
    }


    public void setVisible (boolean visible) {
        for (int i=0; i<size(); i++) {
            _selections.get(i).setVisible(visible);
        }
    }

    /** Adds a new selection. */
    public void add (Selection selection) {
        _selections.add(selection);
    }

    public void pop () {
        // Removes the most recently added selection; the list must not be empty.
        _selections.remove(size()-1);
    }

    public void remove (int index) {
        _selections.remove(index);
    }

    public int size () {
        return _selections.size();
    }

    public boolean isEmpty () {
        return _selections.isEmpty();
    }

    public Selection get (int index) {
        return _selections.get(index);
    }

    public void set (int index, Selection selection) {
        _selections.set(index, selection);
    }

    public void clear () {
        _selections.clear();
        resetArea();
        // Repaints so that the overlay is wiped to transparent once no selections remain.
        paintToOverlay();
    }

    /**
     * Uses the box from the last computeArea or updateArea calls; getStatus reads these values
     * without recomputing them.
     */
    public int getSurfaceWidth () { return _maxX - _minX; }
    public int getSurfaceHeight () { return _maxY - _minY; }

    public void resetArea () {
        _minX = Integer.MAX_VALUE;
        _maxX = Integer.MIN_VALUE;
        _minY = Integer.MAX_VALUE;
        _maxY = Integer.MIN_VALUE;
    }

    /**
     * Only grows the box to include the given one and never shrinks it, so resetArea must run
     * first when selections are removed or moved, as computeArea does.
     */
    public void updateArea (int minX, int minY, int maxX, int maxY) {
        _minX = Math.min (_minX, minX);
        _maxX = Math.max (_maxX, maxX);
        _minY = Math.min (_minY, minY);
        _maxY = Math.max (_maxY, maxY);
    }

    public BufferedImage getOverlay () {
        return _overlayImage;
    }
    public BufferedImage setOverlay (BufferedImage overlayImage) {
        _overlayImage = overlayImage;
        return overlayImage;
    }

    private void computeArea () {
        resetArea ();
        for (int i=0; i<size(); i++) {
            updateArea (
                _selections.get(i).getMinX(),
                _selections.get(i).getMinY(),
                _selections.get(i).getMaxX(),
                _selections.get(i).getMaxY()
            );
        }
    }
    public enum Status {
        SELECTION_VALID,
        SELECTION_WARNING,
        SELECTION_INVALID
    }

    public Status getStatus () {
        if (_overlayImage == null) {
            return Status.SELECTION_INVALID;
        }
        // Percent of the overlay covered, truncated to int. With a 1000x800 overlay, a 500x100 box
        // gives width 50 and height 12 (12.5 truncated), so VALID; 700x600 gives 70 and 75, both
        // above 60, so WARNING; 90x500 gives width 9, so INVALID.
        final int selectionHeightPercentage = (int)(getSurfaceHeight() / (double)_overlayImage.getHeight() * 100);
        final int selectionWidthPercentage = (int)(getSurfaceWidth() / (double)_overlayImage.getWidth() * 100);

        // Either side under 10% is too small; the warning needs both sides above 60%, so one large
        // side alone stays valid.
        if ((selectionHeightPercentage < 10) || (selectionWidthPercentage < 10)) {
            return Status.SELECTION_INVALID;
        } else if ((selectionHeightPercentage > 60) && (selectionWidthPercentage > 60)) {
            return Status.SELECTION_WARNING;
        }
        return Status.SELECTION_VALID;
    }


    /** Evaluates the size of the selected area.
     *
     * @return true if the selection is not too small.
     */
    public boolean isSelectionSizeAcceptable () {
        return getStatus() != Status.SELECTION_INVALID;
    }

    /** Determine the selection color to be used based on the selection size */
    private Color getColor () {
        // Recomputes the box first so the status reflects the current selections rather than stale
        // area values.
        computeArea();
        switch (getStatus()){
            case SELECTION_INVALID:
                return _selectionInvalidColor;
            case SELECTION_WARNING:
                return _selectionWarningColor;
            default:
                return _selectionValidColor;
        }
    }

    public void setSelectionColor (final Color validColor, final Color invalidColor, final Color warningColor) {
        _selectionValidColor = validColor;
        _selectionInvalidColor = invalidColor;
        _selectionWarningColor = warningColor;
    }

    public void setBorderSize (int borderSize) {
        _borderSize = borderSize;
    }

    public void setAdaptativeColoring (boolean isAdaptativeColoring) {_isAdaptativeColoring=isAdaptativeColoring;}

    private void clearOverlay (Graphics2D g) {
        // Src replaces pixels instead of blending them, so filling with a fully transparent colour
        // erases the previous frame; under the default SrcOver it would leave the frame unchanged.
        g.setComposite(AlphaComposite.Src);
        g.setColor(new Color(0, 0, 0, 0));
        g.fillRect(0, 0, _overlayImage.getWidth(), _overlayImage.getHeight());
    }

    private void paintToOverlay () {
        if (_overlayImage != null) {
            final Graphics2D g = _overlayImage.createGraphics();
            clearOverlay (g);
            // One colour is chosen for the whole set from the combined box, before any selection
            // is painted.
            final Color selectionColor = getColor();

            for (int i=0; i<size(); i++) {
                if (_isAdaptativeColoring) {
                    _selections.get(i).setColorAndBorder(selectionColor, _borderSize);
                }
                _selections.get(i).paint(g);
            }
            g.finalize();
        }
    }

    /** Paint each selection region. */
    public void paint (Graphics2D g) {
        if (_overlayImage != null) {
            paintToOverlay();
            // Drawn at the origin at the overlay's own size, so overlay coordinates map one-to-one
            // onto the target.
            g.drawImage(_overlayImage, 0, 0, _overlayImage.getWidth(), _overlayImage.getHeight(), null);
        }
    }
    /**
     * Serialize to JSON
     */
    public JSONObject toJson () {
        // Uses the same type and composition keys as each region's own JSON, with the COMPOSITE
        // type.
        final Selection.SelectionType selectionType = Selection.SelectionType.COMPOSITE;
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put ("type", selectionType.getJsonKey());
        jsonObject.put ("composition", selectionType.getComposition());
        final JSONArray jsonArray = new JSONArray();
        for (int i=0; i<size(); i++) {
            jsonArray.put(_selections.get(i).toJson());
        }
        jsonObject.put(JSON_KEY_REGIONS_PROPERTY_NAME, jsonArray);
        return jsonObject;
    }

    /** Creates a region based on JSON definition.
     *
     * @param jsonObject Definition of the region to be created.
     * @return The newly created region.
     */
    public Selection createRegionFromJson (final JSONObject jsonObject) {
        final String type = jsonObject.getString("type");
        final String composition = jsonObject.getString ("composition");
        Selection selection;
        // Each type is matched on both the type string and the composition; an unmatched pair
        // returns null without reading the rest of the object.
        if (Selection.SelectionType.CONTOUR.equals(type, composition)) {
            selection = new SelectionContour();
        } else if (Selection.SelectionType.ERASER.equals(type, composition)) {
            selection = new SelectionEraser();
        } else if (Selection.SelectionType.PENCIL.equals(type, composition)) {
            selection = new SelectionPencil();
        } else if (Selection.SelectionType.POLYGON.equals(type, composition)) {
            selection = new SelectionPolygon();
        } else if (Selection.SelectionType.RECTANGLE.equals(type, composition)) {
            selection = new SelectionRectangle();
        } else if (Selection.SelectionType.BITMAP.equals(type, composition)) {
            selection = new SelectionBitmap();
        }
        else
            return null;
        // The new instance fills itself from the same JSON object through its own reset.
        selection.reset(jsonObject);
        return selection;
    }
    /** Deserialize from JSON */
    public void fromJson (JSONObject jsonObject) {
        final JSONArray jsonArray = jsonObject.getJSONArray(JSON_KEY_REGIONS_PROPERTY_NAME);
        // Regions are appended to any already held, because the list is not cleared first; the
        // overlay is not repainted until the next paint.
        for (int i=0; i<jsonArray.length(); i++) {
            JSONObject jsonObj = jsonArray.getJSONObject(i);
            add(createRegionFromJson(jsonObj));
        }
    }

}
