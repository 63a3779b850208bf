/*
 * Decorates an injected UndoRedoManager, passing each recordChanges call to it on the Swing event
 * dispatch thread. Failures while waiting for that thread are logged and rethrown as
 * IllegalStateException.
 */
package com.albevan.gui.ur.undoRedoManager;

import com.google.inject.Inject;
import com.ur.urcap.api.domain.undoredo.UndoRedoManager;
import com.ur.urcap.api.domain.undoredo.UndoableChanges;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SwingUtilitiesWrappedUndoRedoManager implements UndoRedoManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(SwingUtilitiesWrappedUndoRedoManager.class);

    /**
     * The delegate that does the actual recording; every recordChanges call on this wrapper ends
     * up here.
     */
    private final UndoRedoManager _undoRedoManager;

    @Inject
    public SwingUtilitiesWrappedUndoRedoManager(UndoRedoManager undoRedoManager) {
        _undoRedoManager = undoRedoManager;
    }

    /**
     * Recording always happens on the event dispatch thread, and callers on other threads block
     * until it is done.
     */
    @Override
    public void recordChanges(final UndoableChanges undoableChanges) {
        if (SwingUtilities.isEventDispatchThread()) {
            // This direct call is required because invokeAndWait throws when it is called from the
            // event dispatch thread.
            _undoRedoManager.recordChanges(undoableChanges);
        } else {
            try {
                // invokeAndWait queues the runnable on the event queue and blocks until it has
                // run; anything the delegate throws comes back wrapped in
                // InvocationTargetException.
                SwingUtilities.invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        _undoRedoManager.recordChanges(undoableChanges);
                    }
                });
            } catch (InterruptedException e) {
                LOGGER.error("Interrupted while waiting for undo-redo task to be executed on the Swing event dispatch thread", e);
                // Catching InterruptedException clears the flag, so it is set again before
                // throwing, which lets code further up see the interruption.
                Thread.currentThread().interrupt();
                throw new IllegalStateException("Interrupted while waiting for undo-redo task to be executed on the Swing event dispatch thread", e);
            } catch (InvocationTargetException e) {
                LOGGER.error("Error queuing for undo-redo task to be executed on the Swing event dispatch thread", e);
                // getCause unwraps the InvocationTargetException, so the IllegalStateException
                // carries the exception thrown by the delegate itself.
                throw new IllegalStateException("Error queuing for undo-redo task to be executed on the Swing event dispatch thread", e.getCause());
            }
        }
    }
}
