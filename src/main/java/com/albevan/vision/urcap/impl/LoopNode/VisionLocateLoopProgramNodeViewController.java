/*
 * Connects the loop node view to its data model manager and to the realtime robot client. On
 * activation it shows the view, sets the radio selection from the model's one-at-a-time flag, and
 * disables the view while the program is playing or paused. It then registers for program-state
 * updates and for button and panel clicks, and each click writes the chosen mode back to the
 * model. On deactivation it hides the view and removes the same listeners. setDataModelManager
 * must be called before onActivated, because the model is read during activation.
 */
package com.albevan.vision.urcap.impl.LoopNode;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.albevan.robot.ur.realtime.api.ProgramState;
import com.albevan.robot.ur.realtime.api.RealtimeClient;
import com.albevan.robot.ur.realtime.api.RealtimeClientException;
import com.albevan.robot.ur.realtime.api.RealtimeClientListener;
import com.albevan.robot.ur.realtime.api.RealtimeClientListenersService;
import com.albevan.robot.ur.realtime.api.RobotMode;
import com.albevan.robot.ur.realtime.api.SafetyMode;
import com.albevan.gui.swing.controller.ViewController;
import com.albevan.vision.error.ErrorUtils;
import com.albevan.vision.error.model.CamLocateError;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JRadioButton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class VisionLocateLoopProgramNodeViewController extends ViewController<VisionLocateLoopProgramNodeView>
        implements RealtimeClientListener, ActionListener, MouseListener
{
    private static final Logger LOGGER = LoggerFactory.getLogger(VisionLocateLoopProgramNodeViewController.class.getName());

    private final RealtimeClient _realtimeClient;
    private final RealtimeClientListenersService _realtimeListenerService;

    /**
     * Supplied through setDataModelManager rather than injection; it is null until that call.
     */
    private VisionLocateLoopDataModelManager _dataModelManager;

    @Inject
    public VisionLocateLoopProgramNodeViewController(RealtimeClient realtimeClient, RealtimeClientListenersService realtimeListenerService,
                                                     VisionLocateLoopProgramNodeView nodeView)
    {
        super(nodeView);

        _realtimeClient = realtimeClient;
        _realtimeListenerService = realtimeListenerService;
    }

    @Override
    public void onActivated()
    {
        super.onActivated();
        getView().setVisible(true);
        // The selection is synced before listeners are attached, so the starting state comes only
        // from the model.
        updateViewFromDataModel();
        updateViewWithProgramStatus(getProgramState());
        addListeners();
    }

    @Override
    public void onDeactivated()
    {
        super.onDeactivated();
        getView().setVisible(false);
        // The view is a shared singleton, and Swing keeps duplicate listener registrations, so
        // removing them here stops repeated activations from firing each handler more than once.
        removeListeners();
    }

    public void setDataModelManager(VisionLocateLoopDataModelManager dataModelManager)
    {
        _dataModelManager = dataModelManager;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent)
    {
        Object source = actionEvent.getSource();
        // Sources are compared against the view's own button instances to route the click to the
        // matching mode.
        if (source.equals(getView().getProcessAllRadioButton()))
        {
            onProcessAllRadioButtonClicked();
        }
        else if (source.equals(getView().getProcessOneRadioButton()))
        {
            onProcessOneRadioButtonClicked();
        }
    }

    private void onProcessAllRadioButtonClicked()
    {
        _dataModelManager.setAsOneAtATime(false);
    }

    private void onProcessOneRadioButtonClicked()
    {
        _dataModelManager.setAsOneAtATime(true);
    }

    @Override
    public void programStateChanged(ProgramState newProgramState)
    {
        // Called by the realtime listener service while this controller is registered, so the view
        // locks and unlocks as the program starts and stops.
        updateViewWithProgramStatus(newProgramState);
    }

    @Override
    public void robotModeChanged(RobotMode robotMode){}

    @Override
    public void safetyModeChanged(SafetyMode safetyMode){}

    @Override
    public void mouseClicked(MouseEvent mouseEvent)
    {
        // Lets a click on the description area of a sub-panel select its mode. The button's
        // enabled flag is what blocks this while a program runs, since the sub-panels are never
        // disabled. An already selected mode is skipped, and because setSelected fires no action
        // event, the model is updated directly.
        Object source = mouseEvent.getSource();
        if (source.equals(getView().getProcessAllPanel()))
        {
            JRadioButton processAllRadioButton = getView().getProcessAllRadioButton();
            if (processAllRadioButton.isEnabled() && !processAllRadioButton.isSelected())
            {
                processAllRadioButton.setSelected(true);
                onProcessAllRadioButtonClicked();
            }
        }
        else if (source.equals(getView().getProcessOnePanel()))
        {
            JRadioButton processOneRadioButton = getView().getProcessOneRadioButton();
            if (processOneRadioButton.isEnabled() && !processOneRadioButton.isSelected())
            {
                processOneRadioButton.setSelected(true);
                onProcessOneRadioButtonClicked();
            }
        }
    }

    @Override
    public void mousePressed(MouseEvent mouseEvent){}

    @Override
    public void mouseReleased(MouseEvent mouseEvent){}

    @Override
    public void mouseEntered(MouseEvent mouseEvent){}

    @Override
    public void mouseExited(MouseEvent mouseEvent){}

    private void updateViewWithProgramStatus(ProgramState programState)
    {
        // For example, PLAYING or PAUSED disables the view; STOPPED or UNKNOWN leaves it enabled.
        boolean canInteractWithView = !isRunningState((programState));
        getView().setEnabled(canInteractWithView);
    }

    private ProgramState getProgramState()
    {
        try
        {
            return _realtimeClient.getProgramState();
        }
        catch (RealtimeClientException exception)
        {
            // On failure the error is logged and shown to the user, and UNKNOWN is returned;
            // isRunningState treats UNKNOWN as not running, so the view stays editable.
            LOGGER.error(exception.getMessage(), exception);
            ErrorUtils.showErrorMessage(CamLocateError.REALTIME_CLIENT_ERROR);
            return ProgramState.PROGRAM_STATE_UNKNOWN;
        }
    }

    private boolean isRunningState(ProgramState programState)
    {
        return programState == ProgramState.PROGRAM_STATE_PLAYING || programState == ProgramState.PROGRAM_STATE_PAUSED;
    }

    private void addListeners()
    {
        _realtimeListenerService.addListener(this);
        getView().getProcessAllRadioButton().addActionListener(this);
        getView().getProcessOneRadioButton().addActionListener(this);
        getView().getProcessAllPanel().addMouseListener(this);
        getView().getProcessOnePanel().addMouseListener(this);
    }

    private void removeListeners()
    {
        _realtimeListenerService.removeListener(this);
        getView().getProcessAllRadioButton().removeActionListener(this);
        getView().getProcessOneRadioButton().removeActionListener(this);
        getView().getProcessAllPanel().removeMouseListener(this);
        getView().getProcessOnePanel().removeMouseListener(this);
    }

    private void updateViewFromDataModel()
    {
        boolean isDataModelOneAtATime = _dataModelManager.isOneAtATime();

        // Only one button is set; the ButtonGroup deselects the other one.
        if (isDataModelOneAtATime)
        {
            getView().getProcessOneRadioButton().setSelected(true);
        }
        else
        {
            getView().getProcessAllRadioButton().setSelected(true);
        }
    }
}
