/*
 * Adapts installer feedback for Swing: results arriving on any thread are passed later to
 * onResultSafe on the event dispatch thread, where subclasses can update UI components.
 */
package com.albevan.vision.installer;

import com.albevan.vision.scripts.InstallerFeedback;

import java.util.List;

import javax.swing.SwingUtilities;

public abstract class VisionInstallerFeedbackSafe implements Feedback<InstallerFeedback> {

    @Override
    public void onResult(final List<InstallerFeedback> results) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                onResultSafe(results);
            }
        });
    }

    public abstract void onResultSafe(List<InstallerFeedback> results);
}
