package com.albevan.vision.gui.image.controller;

import com.albevan.vision.Utilities.FPSCounter;
import com.albevan.vision.Utilities.FPSCounterObserver;
import com.albevan.vision.base.ServiceViewController;
import com.albevan.vision.configuration.ConfigurationManager;
import com.albevan.vision.error.model.BaseError;
import com.albevan.vision.gui.image.tool.ImageTool;
import com.albevan.vision.gui.image.tool.ImageToolFactory;
import com.albevan.vision.gui.image.view.BaseImageView;
import com.albevan.vision.gui.wizard.service.CameraService;
import com.albevan.vision.gui.wizard.service.CameraSettingsService;
import com.albevan.vision.gui.wizard.service.observer.CameraServiceObserver;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Connects a CameraService to an image view. It owns the image tools, keyed by concrete class, and
 * relays tool and vision events to its own listeners.
 */
public class ImageViewController extends ServiceViewController<BaseImageView, CameraService> implements ComponentListener, CameraServiceObserver, PropertyChangeListener, FPSCounterObserver
{
    public static final String IMAGE_RESIZED_PROPERTY_NAME = "ImageResized";

    /**
     * Holds one tool per concrete class. Registering another tool of the same class replaces the
     * earlier map entry.
     */
    private HashMap<Class, ImageTool> _imageToolMap;
    private final ImageToolFactory _imageToolFactory;
    private final ConfigurationManager _configurationManager;

    @Inject
    public ImageViewController(BaseImageView view, ImageToolFactory imageToolFactory, CameraService cameraService,
                               ConfigurationManager configurationManager)
    {
        super(view, cameraService);
        _configurationManager = configurationManager;
        _imageToolFactory = imageToolFactory;
        _imageToolMap = new HashMap<>();
    }

    @Override
    public void onActivated()
    {
        super.onActivated();

        // The service is activated only after its camera settings are awaited.
        getService().waitForCameraSettingsBeforeActivation();
        getService().onActivated();
        // The FPS label and observer are used only in test mode.
        if(_configurationManager.isTestModeEnabled())
        {
            getView().setFPSCountLabelVisible(true);
            getService().addFPSCounterObserver(this);
        }
        // Listeners are attached only to tools registered at this point. A tool registered later
        // is not listened to until the next activation.
        addListeners();
    }

    @Override
    public void onDeactivated()
    {
        super.onDeactivated();
        // Tools are terminated before listeners are removed, so events raised during termination
        // still reach this controller.
        for (Map.Entry<Class, ImageTool> entry : _imageToolMap.entrySet())
        {
            entry.getValue().terminate();
        }

        removeListeners();
        getView().setVisible(false);

        getView().setFPSCountLabelVisible(false);
        // Removal is unconditional, even when test mode never added the observer.
        getService().removeFPSCounterObserver(this);
        getService().onDeactivated();
    }

    @Override
    public void displayViewAsLoading(boolean isLoading)
    {
        super.displayViewAsLoading(isLoading);
        // While loading, tools are locked, except those whose visual state is manually controlled.
        enableUserInteraction(!isLoading);
    }

    @Override
    public void onNewFramesPerSecondComputed(FPSCounter.FPSCountEvent event)
    {
        // The average is rounded to the nearest integer, e.g. 29.6 fps is shown as 30.
        getView().updateFPSCount((int) Math.round(event.getAverageFps()));
    }

    @Override
    public void propertyChange(PropertyChangeEvent event)
    {
        // For this event the new value must be the ImageTool that was opened, or the cast fails.
        if(event.getPropertyName().equals("StartedToUseImageTool"))
        {
            ImageTool tool = (ImageTool) event.getNewValue();
            hideOtherTools(tool);
        }
        else if(event.getPropertyName().equals("VisionSystemOperationStarted"))
        {
            // Tool events are re-fired under the same name, so listeners of this controller see
            // them.
            firePropertyChange("VisionSystemOperationStarted",
                    event.getOldValue(), event.getNewValue());
        }
        else if(event.getPropertyName().equals("VisionSystemOperationFinished"))
        {
            firePropertyChange("VisionSystemOperationFinished",
                    event.getOldValue(), event.getNewValue());
        }
        else if(event.getPropertyName().equals("robotMoveStarted"))
        {
            firePropertyChange("robotMoveStarted",
                    event.getOldValue(), event.getNewValue());
        }
        else if(event.getPropertyName().equals("robotMoveStopped"))
        {
            firePropertyChange("robotMoveStopped",
                    event.getOldValue(), event.getNewValue());
        }
        else if(event.getPropertyName().equals("machine_view_type_changed"))
        {
            onMachineViewTypeChanged();
        }
    }

    /**
     * Synchronized on the same monitor as displayImage, so setImage calls never overlap.
     */
    @Override
    public synchronized void onLiveImageReceived(BufferedImage image)
    {
        displayImage(image);
    }

    /**
     * Unlike enableUserInteraction, this also enables tools whose visual state is manually
     * controlled.
     */
    public void initialize()
    {
        getView().setVisible(true);
        for (Map.Entry<Class, ImageTool> entry : _imageToolMap.entrySet())
        {
            entry.getValue().initialize();
            entry.getValue().enableUserInteraction(true);
        }
    }

    @Override
    public void onFirstImageReceived()
    {
        // Tools are initialized before the loading state is cleared. Clearing it then re-applies
        // interaction to tools that are not manually controlled.
        initialize();
        displayViewAsLoading(false);
    }

    //Base class method override
    @Override
    public void onCameraSettingsSet()
    {
    }

    //Base class method override
    @Override
    public void onCameraSettingsSending()
    {
        firePropertyChange("VisionSystemOperationStarted", null, true);
    }

    //Base class method override
    @Override
    public void onNewCameraSettingsReceived()
    {
        firePropertyChange("VisionSystemOperationFinished", null, true);
    }

    @Override
    public void onCameraServiceReady()
    {
        // A view that is not laid out yet has zero size. The size is sent later by the component
        // listener.
        if(getView().getWidth() > 0 && getView().getHeight() > 0)
        {
            setDisplaySize(getView().getWidth(), getView().getHeight());
        }
    }

    @Override
    public void onStartCaptureFailed(BaseError error)
    {
        // A failed capture start is reported as a communication error.
        super.onCommunicationError(error);
        
    }

    @Override
    public void onImageError(BaseError error)
    {
        // Image errors are reported as vision server errors.
        onVisionServerError(error);
    }

    @Override
    public void componentResized(ComponentEvent e)
    {
        int width = e.getComponent().getWidth();
        int height = e.getComponent().getHeight();
        // Zero sizes are skipped, so the image size is never set to 0. Only a resize, not a show,
        // fires IMAGE_RESIZED_PROPERTY_NAME.
        if(width > 0 && height > 0)
        {
            setDisplaySize(width, height);
            firePropertyChange(IMAGE_RESIZED_PROPERTY_NAME, null, true);
        }
    }

    @Override
    public void componentMoved(ComponentEvent e)
    {

    }

    @Override
    public void componentShown(ComponentEvent e)
    {
        int width = e.getComponent().getWidth();
        int height = e.getComponent().getHeight();
        // Sets the size without firing IMAGE_RESIZED_PROPERTY_NAME.
        if(width > 0 && height > 0)
        {
            setDisplaySize(width, height);
        }
    }

    @Override
    public void componentHidden(ComponentEvent e)
    {

    }

    /**
     * Register a tool to the ImageToolViewController
     * A tool must be registered before it can be used with its 'activateTool', 'deactivateTool' or 'getTool' methods
     * This instantiates the specified tool class and then calls the registerImageTool(ImageTool) method
     *
     * @param toolClass Class of ImageTool to instantiate
     * @param <T>       Type of ImageTool to instantiate and register
     * @return Instantiated tool
     */
    public <T extends ImageTool> T registerImageTool(Class<T> toolClass)
    {
        // The tool is created with this controller's camera service.
        ImageTool tool = _imageToolFactory.createTool(toolClass, getService());
        // The cast relies on the factory returning an instance of toolClass.
        return (T) registerImageTool(tool);
    }

    /**
     * Register a tool to the ImageToolViewController
     * A tool must be registered before it can be used with its 'activateTool', 'deactivateTool' or 'getTool' methods
     * This activates the tool in the view
     *
     * @param tool Instantiated tool of ImageTool to register and activate
     * @return Instantiated tool
     */
    public ImageTool registerImageTool(ImageTool tool)
    {
        // The key is the runtime class, so getTool must be given the exact concrete class.
        _imageToolMap.put(tool.getClass(), tool);
        activateTool(tool);
        return tool;
    }

    /**
     * Register a tool to the ImageToolViewController without activating it in the GridBagLayout
     * A tool must be registered before it can be used with its 'activateTool', 'deactivateTool' or 'getTool' methods
     * This instantiates the specified tool class and then calls the registerInactiveImageTool(ImageTool) method
     *
     * @param toolClass Class of ImageTool to instantiate
     * @param <T>       Type of ImageTool to instantiate and register
     * @return Instantiated tool
     */
    public <T extends ImageTool> T registerInactiveImageTool(Class<T> toolClass)
    {
        ImageTool tool = _imageToolFactory.createTool(toolClass, getService());
        return (T) registerInactiveImageTool(tool);
    }

    /**
     * Register a tool to the ImageToolViewController without activating it in the GridBagLayout
     * A tool must be registered before it can be used with its 'activateTool', 'deactivateTool' or 'getTool' methods
     *
     * @param tool Instantiated tool of ImageTool to register
     * @return Instantiated tool
     */
    public ImageTool registerInactiveImageTool(ImageTool tool)
    {
        // The panel is not added to the view until activateTool is called.
        _imageToolMap.put(tool.getClass(), tool);
        return tool;
    }

    /**
     * Get a registered tool from the ImageToolViewController
     * You must register your ImageTool with the ImageToolViewController with either 'registerImageTool'
     * or 'registerInactiveImageTool' before you can use this method
     *
     * @param toolClass Class of ImageTool to retrieve
     * @param <T>       Type of ImageTool to retrieve
     * @return Instantiated tool
     */
    public <T extends ImageTool> T getTool(Class<T> toolClass)
    {
        // Returns null when no tool is registered under exactly this class.
        return (T) _imageToolMap.get(toolClass);
    }

    /**
     * Deactivates the old tool and activates the new one
     *
     * @param <T1> Type of ImageTool to deactivate
     * @param <T2> Type of ImageTool to activate
     */
    public <T1 extends ImageTool, T2 extends ImageTool> void replaceTool(Class<T1> oldToolClass, Class<T2> newToolClass)
    {
        // Both classes must already be registered.
        deactivateTool(oldToolClass);
        activateTool(newToolClass);
    }

    public <T extends ImageTool> void activateTool(Class<T> toolClass)
    {
        ImageTool tool = getTool(toolClass);
        activateTool(tool);
    }

    /**
     * The tool's panel is added at its own default anchor, with the tool enabled but not
     * displayed.
     */
    public <T extends ImageTool> void activateTool(ImageTool tool)
    {
        tool.enableUserInteraction(true);
        tool.displayTool(false);
        getView().addPanelToView(tool.getToolPanel(), tool.getDefaultGridBagAnchor());
    }

    public <T extends ImageTool> void deactivateTool(Class<T> toolClass)
    {
        ImageTool tool = getTool(toolClass);
        // The tool stays registered and keeps this controller as a listener. Only its panel leaves
        // the view.
        getView().removePanelFromView(tool.getToolPanel());
    }

    public void enableUserInteraction(boolean enable)
    {
        for (Map.Entry<Class, ImageTool> entry : _imageToolMap.entrySet())
        {
            ImageTool tool = entry.getValue();
            // Manually controlled tools keep whatever state they set themselves.
            if (!tool.isVisualStateManuallyControlled())
            {
                entry.getValue().enableUserInteraction(enable);
            }
        }
    }

    public void hideAllControls()
    {
        for (Map.Entry<Class, ImageTool> entry : _imageToolMap.entrySet())
        {
            ImageTool tool = entry.getValue();
            if (!tool.isVisualStateManuallyControlled())
            {
                tool.displayTool(false);
            }
        }
    }

    public void startLiveMode()
    {
        getService().startLiveCapture();
    }

    public void stopLiveMode()
    {
        getService().stopLiveCapture();
    }

    public int addNewCameraSettings()
    {
        return getCameraSettingsService().addNewCameraSettings();
    }

    public void useCameraSettings(int cameraSettingsId)
    {
        getCameraSettingsService().switchCameraSettings(cameraSettingsId);
    }

    public CameraService getCameraService()
    {
        return getService();
    }

    public CameraSettingsService getCameraSettingsService()
    {
        return getService().getCameraSettingsService();
    }

    private void onMachineViewTypeChanged()
    {
        // Without live capture no new frame will arrive, so the last image is redrawn to apply the
        // new view type.
        if(!getService().isLiveCaptureStarted())
            displayImage(getService().getLastImage());
    }

    private void setDisplaySize(int width, int height)
    {
        // The display size becomes the image size requested from camera settings.
        getCameraSettingsService().setImageSize(width, height);
    }

    private void hideOtherTools(ImageTool openedTool)
    {
        for (Map.Entry<Class, ImageTool> entry : _imageToolMap.entrySet())
        {
            ImageTool tool = entry.getValue();
            // The tool that was just opened is left as it is.
            if (!tool.isVisualStateManuallyControlled() && !tool.equals(openedTool))
            {
                tool.displayTool(false);
            }
        }
    }

    private void addListeners()
    {
        getView().addComponentListener(this);
        for (Map.Entry<Class, ImageTool> entry : _imageToolMap.entrySet())
        {
            entry.getValue().addListener(this);
        }
    }

    private void removeListeners()
    {
        getView().removeComponentListener(this);
        for (Map.Entry<Class, ImageTool> entry : _imageToolMap.entrySet())
        {
            entry.getValue().removeListener(this);
        }
    }

    private synchronized void displayImage(BufferedImage image)
    {
        getView().setImage(image);
    }
}
