/*
 * Models a region the user draws on an image. Mouse events drive a three-state machine (initial,
 * editing, accepting), which decides when cursor positions are recorded and when the selection
 * counts as valid. Each subclass supplies the Annotation that renders the region, through
 * createAnnotation, and adds its own data on top of the type and composition keys that
 * createJsonObject writes. The constructor calls createAnnotation before reset because reset
 * clears and colours that annotation. A bounding box can be tracked point by point through
 * updateArea.
 */
package com.albevan.vision.gui.image.selection;

import com.albevan.vision.gui.image.annotation.Annotation;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;

import org.json.JSONObject;

public abstract class Selection
{
    protected static final Color DEFAULT_COLOR = Color.RED;
    protected static final int DEFAULT_BORDER_SIZE = 0;
    /**
     * Alpha out of 255 used for both fill and default stroke, about a quarter opacity: Color.RED
     * becomes (255, 0, 0, 64).
     */
    protected static final int SELECTION_FILL_ALPHA = 64;

    public static final String JSON_KEY_COMPOSITION_PROPERTY_NAME = "composition";
    protected static final String JSON_KEY_COMPOSITION_ADDITIVE_PROPERTY_NAME = "additive";
    protected static final String JSON_KEY_COMPOSITION_SUBTRACTIVE_PROPERTY_NAME = "subtractive";
    public static final String JSON_KEY_TYPE_PROPERTY_NAME = "type";

    protected static final String INITIAL_STATE_PROPERTY_NAME = "initial";
    protected static final String EDITING_STATE_PROPERTY_NAME = "editing";
    protected static final String ACCEPTING_STATE_PROPERTY_NAME = "accepting";

    /**
     * Each constant pairs the JSON "type" value with the JSON "composition" value that
     * createJsonObject writes for it.
     */
    public enum SelectionType
    {
        //Value type = <JSON Key, JSON Composition>

        CONTOUR("contour", JSON_KEY_COMPOSITION_ADDITIVE_PROPERTY_NAME),
        /**
         * ERASER and PENCIL share the "free" key and differ only in composition, so the key alone
         * cannot tell them apart.
         */
        ERASER("free", JSON_KEY_COMPOSITION_SUBTRACTIVE_PROPERTY_NAME),
        PENCIL("free", JSON_KEY_COMPOSITION_ADDITIVE_PROPERTY_NAME),
        POLYGON("polygon", JSON_KEY_COMPOSITION_ADDITIVE_PROPERTY_NAME),
        RECTANGLE("rectangle", JSON_KEY_COMPOSITION_ADDITIVE_PROPERTY_NAME),
        COMPOSITE("composite", JSON_KEY_COMPOSITION_ADDITIVE_PROPERTY_NAME),
        BITMAP("bitmap", JSON_KEY_COMPOSITION_ADDITIVE_PROPERTY_NAME);

        private final String _jsonKey;
        private final String _composition;

        private SelectionType(String jsonKey, String composition)
        {
            _jsonKey = jsonKey;
            _composition = composition;
        }

        public String getJsonKey()
        {
            return _jsonKey;
        }

        public String getComposition()
        {
            return _composition;
        }

        /**
         * Overload, not an override of Object.equals: it matches only when both the key and the
         * composition agree, which is what separates ERASER from PENCIL.
         */
        public boolean equals(String jsonKey, String composition)
        {
            return _jsonKey.equals(jsonKey) && _composition.equals(composition);
        }
    }

    /**
     * States are per instance; their transitions are wired in the constructor, so instances never
     * share state objects.
     */
    private final SelectionStateMachine.State _initialState;
    private final SelectionStateMachine.State _editingState;
    private final SelectionStateMachine.State _acceptingState;

    private Point _initialCursorPosition;
    private Point _currentCursorPosition;
    private Point _finalCursorPosition;
    private SelectionStateMachine _selectionStateMachine;
    private int _minX;
    private int _maxX;
    private int _minY;
    private int _maxY;
    protected SelectionType _selectionType;

    private Color _color;

    protected Annotation _annotation;

    public Selection()
    {
        _initialState = new SelectionStateMachine.State(INITIAL_STATE_PROPERTY_NAME);
        _editingState = new SelectionStateMachine.State(EDITING_STATE_PROPERTY_NAME);
        _acceptingState = new SelectionStateMachine.State(ACCEPTING_STATE_PROPERTY_NAME);

        // Only three transitions are registered: initial to editing on left press, editing to
        // accepting on left release, accepting back to editing on left press.
        _initialState.registerTransition(SelectionStateMachine.State.MouseStateTransitionSymbol.LEFT_BUTTON_PRESSED,
                _editingState);

        _editingState.registerTransition(SelectionStateMachine.State.MouseStateTransitionSymbol.LEFT_BUTTON_RELEASED,
                _acceptingState);

        _acceptingState.registerTransition(SelectionStateMachine.State.MouseStateTransitionSymbol.LEFT_BUTTON_PRESSED,
                _editingState);

        // These Points are allocated once and mutated in place by the setters; the getters hand
        // out the same objects, so a caller holding one sees later updates.
        _initialCursorPosition = new Point(0, 0);
        _currentCursorPosition = new Point(0, 0);
        _finalCursorPosition = new Point(0, 0);

        _selectionStateMachine = new SelectionStateMachine();

        // This runs inside the superclass constructor, before subclass field initializers execute,
        // so a subclass that declares an initializer on the field it sets here will have that
        // value overwritten afterwards.
        createAnnotation();

        reset();
    }

    // derived classes must implement
    abstract public void createAnnotation();

    /**
     * the derived class shall call createJsonObject() and add the relevant data
     * @return JSON object
     */
    abstract public JSONObject toJson();
    abstract public boolean reset(JSONObject jsonObject);

    protected JSONObject createJsonObject()
    {
        JSONObject jsonObject = new JSONObject();
        // _selectionType is assigned in subclass constructors after this constructor returns; a
        // subclass that never sets it makes this line throw a NullPointerException.
        jsonObject.put(JSON_KEY_TYPE_PROPERTY_NAME, _selectionType.getJsonKey());
        jsonObject.put(JSON_KEY_COMPOSITION_PROPERTY_NAME, _selectionType.getComposition());

        return jsonObject;
    }

    public void reset()
    {
        setInitialCursorPosition(0, 0);
        setCurrentCursorPosition(0, 0);
        setFinalCursorPosition(0, 0);

        // Restarts the machine from _initialState, so isValid and isDrawingState are false until
        // new mouse input or setAcceptingState.
        _selectionStateMachine.initializeStateMachine(_initialState);

        resetArea();

        setColorAndBorder(DEFAULT_COLOR, DEFAULT_BORDER_SIZE);

        _annotation.clear();
    }

    public void resetArea()
    {
        // Sentinels make the first updateArea call set all four bounds to that point; until then
        // min exceeds max, e.g. getMinX returns Integer.MAX_VALUE.
        _minX = Integer.MAX_VALUE;
        _maxX = Integer.MIN_VALUE;
        _minY = Integer.MAX_VALUE;
        _maxY = Integer.MIN_VALUE;
    }

    public void updateArea(Point pt)
    {
        // Example: after resetArea, points (5,8) then (2,10) give minX 2, maxX 5, minY 8, maxY 10.
        _minX = Math.min(_minX, pt.x);
        _maxX = Math.max(_maxX, pt.x);
        _minY = Math.min(_minY, pt.y);
        _maxY = Math.max(_maxY, pt.y);
    }

    public void setAcceptingState()
    {
        _selectionStateMachine.setCurrentState(_acceptingState);
    }

    public int getMinX()
    {
        return _minX;
    }

    public int getMinY()
    {
        return _minY;
    }

    public int getMaxX()
    {
        return _maxX;
    }

    public int getMaxY()
    {
        return _maxY;
    }

    public void setVisible(boolean isVisible)
    {
        _annotation.setVisible(isVisible);
    }

    public boolean isVisible()
    {
        return _annotation.isVisible();
    }

    protected boolean isDrawingState()
    {
        // Painting happens in editing and accepting, so nothing is drawn while the machine is in
        // its initial state.
        return _selectionStateMachine.currentStateIs(_editingState) ||
               _selectionStateMachine.currentStateIs(_acceptingState);
    }

    public boolean isEditionState()
    {
        return _selectionStateMachine.getCurrentState().equals(_editingState);
    }

    protected void setInitialCursorPosition(int x, int y)
    {
        _initialCursorPosition.x = x;
        _initialCursorPosition.y = y;
    }

    protected void setCurrentCursorPosition(int x, int y)
    {
        _currentCursorPosition.x = x;
        _currentCursorPosition.y = y;
    }

    protected void setFinalCursorPosition(int x, int y)
    {
        _finalCursorPosition.x = x;
        _finalCursorPosition.y = y;
    }

    protected Point getInitialCursorPosition()
    {
        return _initialCursorPosition;
    }

    protected Point getCurrentCursorPosition()
    {
        return _currentCursorPosition;
    }

    protected Point getFinalCursorPosition()
    {
        return _finalCursorPosition;
    }

    // Selection methods
    public void mouseMoved(int x, int y)
    {
        // The cursor is tracked only while editing, i.e. between a left press and its release.
        if(isEditionState())
            setCurrentCursorPosition(x, y);

        _selectionStateMachine.updateState(SelectionStateMachine.State.MouseStateTransitionSymbol.MOUSE_MOVED);
    }

    public void leftButtonPressed(int x, int y)
    {
        // A press starts a new drag from initial or accepting, resetting both start and current
        // points to (x, y); the bounding area is left untouched here.
        if((_selectionStateMachine.currentStateIs(_initialState )) ||
           (_selectionStateMachine.currentStateIs(_acceptingState)) )
        {
            setInitialCursorPosition(x, y);
            setCurrentCursorPosition(x, y);
        }

        _selectionStateMachine.updateState(SelectionStateMachine.State.MouseStateTransitionSymbol.LEFT_BUTTON_PRESSED);
    }

    public void leftButtonReleased(int x, int y)
    {
        // Positions are recorded only if a press put the machine in editing; a stray release
        // changes no points.
        if(_selectionStateMachine.currentStateIs(_editingState))
        {
            setCurrentCursorPosition(x, y);
            setFinalCursorPosition(x, y);
        }

        _selectionStateMachine.updateState(SelectionStateMachine.State.MouseStateTransitionSymbol.LEFT_BUTTON_RELEASED);
    }

    /**
     * The remaining handlers only forward their symbol; this class registers no transitions for
     * these symbols.
     */
    public void leftButtonDoubleClicked(int x, int y)
    {
        _selectionStateMachine.updateState(SelectionStateMachine.State.MouseStateTransitionSymbol.LEFT_BUTTON_DBLCLICKED);
    }

    public void rightButtonPressed(int x, int y)
    {
        _selectionStateMachine.updateState(SelectionStateMachine.State.MouseStateTransitionSymbol.RIGHT_BUTTON_PRESSED);
    }

    public void rightButtonReleased(int x, int y)
    {
        _selectionStateMachine.updateState(SelectionStateMachine.State.MouseStateTransitionSymbol.RIGHT_BUTTON_RELEASED);
    }

    public void mouseEntered(int x, int y)
    {
        _selectionStateMachine.updateState(SelectionStateMachine.State.MouseStateTransitionSymbol.MOUSE_ENTERED);
    }

    public void mouseExited(int x, int y)
    {
        _selectionStateMachine.updateState(SelectionStateMachine.State.MouseStateTransitionSymbol.MOUSE_EXITED);
    }

    public boolean isValid()
    {
        // True only after a complete press and release, or after setAcceptingState.
        return _selectionStateMachine.getCurrentState().equals(_acceptingState);
    }

    public void setColorAndBorder(Color color, int borderSize)
    {
        _color = color;
        // The fill always uses the translucent colour. Example: (Color.BLUE, 2) gives fill
        // (0,0,255,64), an opaque white stroke and thickness 2, while (Color.BLUE, 0) gives a
        // stroke equal to the fill and leaves the thickness unchanged.
        _annotation.setFillColor(getAlphaColor());

        if(borderSize != DEFAULT_BORDER_SIZE)
        {
            _annotation.setStrokeColor(Color.white);
            _annotation.setStrokeThickness(borderSize);
        }
        else
        {
            _annotation.setStrokeColor(getAlphaColor());
        }
    }

    public void setColor(Color color)
    {
        setColorAndBorder(color, DEFAULT_BORDER_SIZE);
    }

    protected Color getAlphaColor()
    {
        // A new Color is built on every call from the current _color.
        return new Color(_color.getRed(), _color.getGreen(), _color.getBlue(), SELECTION_FILL_ALPHA);
    }

    public void paint(Graphics2D g2d)
    {
        if(isDrawingState())
            _annotation.paint(g2d);
    }

    public void setStroked(boolean stroked)
    {
        _annotation.setStroked(stroked);
    }

    public SelectionType getSelectionType()
    {
        return _selectionType;
    }
}
