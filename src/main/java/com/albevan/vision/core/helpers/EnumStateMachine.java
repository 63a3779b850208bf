/*
 * Tracks one current constant of an enum type and steps it forward or back in declaration order,
 * stopping at the first and last constants rather than wrapping.
 */
package com.albevan.vision.core.helpers;

public class EnumStateMachine<TEnum extends Enum> {

    private TEnum _currentState;
    private TEnum[] _enumConstants;

    @SuppressWarnings("unchecked")
    public EnumStateMachine(TEnum initialState) {
        _currentState = initialState;
        // Using getDeclaringClass means constants that have their own bodies still resolve to the
        // enum type; a null initial state throws here.
        Class<TEnum> enumClass = (Class<TEnum>)_currentState.getDeclaringClass();
        _enumConstants = enumClass.getEnumConstants();
    }

    public boolean isInState(TEnum state){
        return _currentState == state;
    }

    public boolean isInInitialState() {
        return _currentState == _enumConstants[0];
    }

    public boolean isInLastState(){
        return _currentState == _enumConstants[_enumConstants.length - 1];
    }

    public TEnum advance(){
        if(!isInLastState()){
            // The ordinal is used directly as the array index, so with three constants, ordinal 1
            // advances to index 2, the last one.
            _currentState = _enumConstants[_currentState.ordinal() + 1];
        }
        return _currentState;
    }

    public TEnum back(){
        if(!isInInitialState()){
            _currentState = _enumConstants[_currentState.ordinal() - 1];
        }
        return _currentState;
    }

}
