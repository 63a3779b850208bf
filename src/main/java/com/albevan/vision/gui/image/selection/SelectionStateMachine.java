/*
 * Drives mouse-driven selection through a set of states: each State keeps a table from mouse event
 * symbols to next states, and the machine holds one current state. updateState looks up the symbol
 * in that table and moves to the result. initializeStateMachine must be called before
 * currentStateIs or updateState, because the current state starts as null.
 */
package com.albevan.vision.gui.image.selection;

import java.util.EnumMap;

public class SelectionStateMachine {

    private State _currentState;

    public static class State {

        public enum MouseStateTransitionSymbol {
            MOUSE_MOVED,
            MOUSE_ENTERED,
            MOUSE_EXITED,
            LEFT_BUTTON_PRESSED,
            LEFT_BUTTON_RELEASED,
            LEFT_BUTTON_DBLCLICKED,
            RIGHT_BUTTON_PRESSED,
            RIGHT_BUTTON_RELEASED
        }

        private final EnumMap<MouseStateTransitionSymbol, State> _stateMap;
        private final String _name;


        public State(String name){
            _name = name;
            _stateMap = new EnumMap<MouseStateTransitionSymbol, State>(MouseStateTransitionSymbol.class);
        }

        public void registerTransition(MouseStateTransitionSymbol mouseStateTransitionSymbol, State nextState) {
            // Registering the same symbol twice replaces the earlier target, since the map holds
            // one state per symbol.
            _stateMap.put(mouseStateTransitionSymbol, nextState);
        }

        /**
         * A symbol with no registered transition returns this, so that mouse event leaves the
         * machine where it is instead of failing.
         */
        public State nextState(MouseStateTransitionSymbol mouseStateTransitionSymbol){

            if (_stateMap.containsKey(mouseStateTransitionSymbol)) {
                return _stateMap.get(mouseStateTransitionSymbol);
            }
            return this;
        }

        public String getName() {
            return _name;
        }

        /**
         * This takes a State parameter, so it overloads Object.equals rather than replacing it;
         * two States with the same name compare equal even if they are different objects.
         */
        public boolean equals(State other) {
            return (this.getName().equals(other.getName()));
        }
    }

    public State getCurrentState(){
        return _currentState;
    }


    public boolean currentStateIs(State state) {
        return getCurrentState().equals(state);
    }



    public void updateState(State.MouseStateTransitionSymbol mouseStateTransitionSymbol){
        State nextState = getCurrentState().nextState(mouseStateTransitionSymbol);
        setCurrentState(nextState);
    }


    public void initializeStateMachine(State initialState) {
        _currentState = initialState;
    }

    protected void setCurrentState(State state) {
        _currentState = state;
    }
}
