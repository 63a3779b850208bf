package com.albevan.ur;

import com.albevan.robot.ur.script.ProgramSender;

import java.util.Observable;

/**
 * Sends a URScript program to the robot and keeps the program state that the script reports
 * through its XML-RPC monitor (setProgramState). Each reported state is passed to the observers.
 *
 * @param <T> the states the script can report
 */
public abstract class URScriptManagerAbstract<T extends Enum> extends Observable {

    private final ProgramSender _programSender;

    private volatile T _programState;
    private volatile Object _urScriptComment;
    private String _script;

    public URScriptManagerAbstract(ProgramSender programSender, T initialState) {
        _programSender = programSender;
        _programState = initialState;
        _script = "";
    }

    /**
     * Called by the script with the name of its new state.
     */
    public abstract void setProgramState(String state);

    /**
     * Called by the script with the name of its new state and a comment, such as an error code.
     */
    public abstract <C> void setProgramState(String state, C comment);

    public abstract String getProgramStateText();

    public abstract boolean isProgramStarted();

    public void setScript(String script) {
        _script = script;
    }

    /**
     * Sends the script as it is, so it must be a whole program.
     */
    public void start() {
        _programSender.sendProgram(_script);
    }

    public T getProgramState() {
        return _programState;
    }

    public Object getURScriptComment() {
        return _urScriptComment;
    }

    public void setProgramState(T state) {
        setProgramState(state, null);
    }

    public void setProgramState(T state, Object comment) {
        // The comment is kept before the observers are told, so they can read it.
        _urScriptComment = comment;
        _programState = state;
        setChanged();
        notifyObservers(state);
    }
}
