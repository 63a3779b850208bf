/*
 * Defines what every image tool offers: initialize and terminate for its lifetime, property-change
 * listeners, a panel to place with a default GridBag anchor, and switches for user interaction and
 * display. The three constants are property names for tool and vision-operation events.
 */
package com.albevan.vision.gui.image.tool;

import com.albevan.vision.gui.view.panel.AlbevanPanel;

import java.beans.PropertyChangeListener;

public interface ImageTool {

    String STARTED_TO_USE_IMAGE_TOOL     = "StartedToUseImageTool";
    String VISION_SYSTEM_OPERATION_STARTED  = "VisionSystemOperationStarted";
    String VISION_SYSTEM_OPERATION_FINISHED = "VisionSystemOperationFinished";

    public void initialize();
    public void terminate();

    public void addListener(PropertyChangeListener listener);
    public void removeListener(PropertyChangeListener listener);

    public int getDefaultGridBagAnchor();

    public AlbevanPanel getToolPanel();

    public void enableUserInteraction(boolean trueToEnable);

    public void displayTool(boolean isToolInUse);

    public boolean isVisualStateManuallyControlled();
}
