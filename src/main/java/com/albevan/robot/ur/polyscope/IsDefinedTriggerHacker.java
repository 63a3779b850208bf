/*
 * Makes the host re-evaluate a contribution by writing a fixed flag into its data model. The write
 * happens inside an undo-recorded change, scheduled on the Swing event thread.
 */
package com.albevan.robot.ur.polyscope;

import com.google.inject.Inject;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.undoredo.UndoRedoManager;

import javax.swing.SwingUtilities;

public class IsDefinedTriggerHacker {
    /**
     * Key of the flag entry. Its value is always true, so the entry exists only to cause a write.
     */
    public static final String HACK_TRIGGERING_CONTRIBUTION_IS_DEFINED_METHOD_KEY = "HackTriggeringContributionIsDefinedMethodKey";

    private final UndoRedoManager _undoRedoManager;
    private final DataModel _dataModel;

    @Inject
    public IsDefinedTriggerHacker(UndoRedoManager undoRedoManager, DataModel dataModel) {
        _undoRedoManager = undoRedoManager;
        _dataModel = dataModel;
    }

    /**
     * Callers return at once, and the recorded write runs later on the event dispatch thread.
     */
    public void trigger() {
        // Changes the data model so that the contribution's 'isDefined' hook gets called again.
        SwingUtilities.invokeLater(
                () -> _undoRedoManager.recordChanges(() -> _dataModel.set(HACK_TRIGGERING_CONTRIBUTION_IS_DEFINED_METHOD_KEY, true)));
    }
}
