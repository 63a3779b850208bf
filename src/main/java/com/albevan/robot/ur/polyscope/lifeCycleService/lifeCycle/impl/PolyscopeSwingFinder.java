/*
 * Finds the host's Swing components by their component names. It first takes the main frame out of
 * all open frames, then searches depth-first below that frame's root pane for the program tree.
 */
package com.albevan.robot.ur.polyscope.lifeCycleService.lifeCycle.impl;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.JTree;

public class PolyscopeSwingFinder {
    private static final String POLYSCOPE_FRAME_NAME = "urgui.URGUI";
    private static final String PROGRAM_TREE_SWING_COMPONENT_NAME = "programTree.ProgramPanel";

    JRootPane getPolyscopeRootPane() {
        for (Frame frame : JFrame.getFrames()) {
            // Unnamed frames are skipped, and the first match is cast to JFrame.
            if (frame.getName() != null && frame.getName().equals(POLYSCOPE_FRAME_NAME)) {
                return ((JFrame) frame).getRootPane();
            }
        }

        // Null means the frame is not open yet, and the service retries on its next poll.
        return null;
    }

    JTree getProgramTree(Container container) throws ProgramTreeNotFoundException {
        for (Component component : container.getComponents()) {
            if (isComponentProgramTree(component)) {
                return (JTree) component;
            }
            // Each component is tested before its children. A subtree without the tree throws, and
            // the search then moves on to the next sibling.
            if (component instanceof Container) {
                Container childContainer = (Container) component;
                try {
                    return getProgramTree(childContainer);
                } catch (ProgramTreeNotFoundException programTreeNotFoundException) {
                    continue;
                }
            }
        }
        throw new ProgramTreeNotFoundException();
    }

    boolean isComponentProgramTree(Component component) {
        return component.getName() != null && component.getName().equals(PROGRAM_TREE_SWING_COMPONENT_NAME);
    }
}
