/*
 * Drives the snapshot-position screen. It shows the view in a full-screen frame, reads and writes
 * the robot speed through the XML-RPC client, and sends move and stop commands through the
 * dashboard client as the move button is pressed and released. As a supervisor observer it tracks
 * whether the robot has reached the position: reaching it switches the instruction to tell the
 * user to release, and a release then restores the saved speed and hides the frame. Close and
 * second-button presses are forwarded to registered MoveToSnapshotPositionObserver instances, with
 * a confirmation popup first for the camera-locate type.
 */
package com.albevan.vision.gui.wizard.snapshotPosition;

import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.albevan.robot.service.xmlrpc.RobotXmlRpcServiceClient;
import com.albevan.gui.swing.controller.ViewController;
import com.albevan.gui.swing.screen.ScreenDimensionProvider;
import com.albevan.ur.DashboardClient;
import com.albevan.vision.error.ErrorUtils;
import com.albevan.vision.error.model.CamLocateError;
import com.albevan.vision.error.model.VisionPopupOption;
import com.albevan.vision.gui.frame.FullScreenFrame;
import com.albevan.vision.i18n.VisionI18nManager;
import com.albevan.vision.snapshotPosition.SnapshotPositionSupervisorObserver;
import com.albevan.vision.snapshotPosition.TeachingSnapshotPositionProvider;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MoveToSnapshotPositionViewController extends ViewController<MoveToSnapshotPositionView>
        implements ActionListener, ChangeListener, MouseListener, SnapshotPositionSupervisorObserver {
    private final RobotXmlRpcServiceClient _robotXmlRpcServiceClient;
    private final DashboardClient _dashboardClient;
    private final TeachingSnapshotPositionProvider _snapshotPositionProvider;
    private final FullScreenFrame _fullScreenFrame;
    /**
     * Copy-on-write, so the notify loops iterate a snapshot even if observers are added or removed
     * during a callback.
     */
    private final CopyOnWriteArrayList<MoveToSnapshotPositionObserver> _observers;

    /**
     * Speed read from the robot on activation and whenever the robot leaves the position; it is
     * written back when the button is released at the position.
     */
    private int _previousSpeed;
    /**
     * Set only by the supervisor callbacks; decides what releasing the move button does.
     */
    private boolean _isAtSnapshotPosition;
    /**
     * Starts as CAMERA_LOCATE, the only type that asks for confirmation before ignoring.
     */
    private SnapshotPositionType _snapshotPositionType;

    @Inject
    public MoveToSnapshotPositionViewController(RobotXmlRpcServiceClient robotXmlRpcServiceClient,
                                                DashboardClient dashboardClient,
                                                TeachingSnapshotPositionProvider snapshotPositionProvider, ScreenDimensionProvider screenDimensionProvider){
        super(new MoveToSnapshotPositionView());

        _robotXmlRpcServiceClient = robotXmlRpcServiceClient;
        _dashboardClient = dashboardClient;
        _snapshotPositionProvider = snapshotPositionProvider;

        // The frame holds the view, so showing or hiding the screen means toggling this frame.
        _fullScreenFrame = new FullScreenFrame(screenDimensionProvider);
        _fullScreenFrame.add(getView());

        _observers = Lists.newCopyOnWriteArrayList();

        // The move button gets a mouse listener, not an action listener, because moving depends on
        // press and release separately, not on a full click.
        getView().getRobotSpeedSlider().addChangeListener(this);
        getView().getCloseButton().addActionListener(this);
        getView().getMoveButton().addMouseListener(this);
        getView().getIgnoreSnapshotPositionButton().addActionListener(this);

        _snapshotPositionType = SnapshotPositionType.CAMERA_LOCATE;
    }

    /**
     * Speed is refreshed before the frame is shown, so the slider matches the robot's current
     * value.
     */
    @Override
    public void onActivated() {
        updateRobotSpeed();
        setVisible(true);
    }

    public void setAsIgnoreSnapshotPosition(boolean canIgnoreSnapshotPosition){
        getView().setAsSnapshotPositionIgnorable(canIgnoreSnapshotPosition);
    }

    @Override
    public void onDeactivated() {
        setVisible(false);
    }

    /**
     * Duplicates are skipped, so an observer is notified once per event.
     */
    public void addObserver(MoveToSnapshotPositionObserver observer){
        if(!_observers.contains(observer)){
            _observers.add(observer);
        }
    }

    /**
     * Removing the last observer also hides the frame.
     */
    public void removeObserver(MoveToSnapshotPositionObserver observer){
        _observers.remove(observer);
        if(_observers.isEmpty()){
            setVisible(false);
        }
    }

    /**
     * The cast holds because this listener is registered only on the speed slider.
     */
    @Override
    public void stateChanged(ChangeEvent event) {
        JSlider source = (JSlider)event.getSource();

        if(source.equals(getView().getRobotSpeedSlider())){
            onRobotSpeedSliderChanged(source);
        }
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        if(event.getSource().equals(getView().getCloseButton())){
            onCloseButtonPressed();
        } else if(event.getSource().equals(getView().getIgnoreSnapshotPositionButton())){
            onIgnoreSnapshotPressed();
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {}

    /**
     * A press starts a joint move to the position supplied by the provider.
     */
    @Override
    public void mousePressed(MouseEvent e) {
        _dashboardClient.moveToPositionJoint(_snapshotPositionProvider.get());
    }

    /**
     * A release at the position restores the saved speed and closes the screen; a release before
     * the robot gets there stops the running program instead.
     */
    @Override
    public void mouseReleased(MouseEvent e) {
        if(_isAtSnapshotPosition){
            restoreRobotSpeed();
            setVisible(false);
        } else {
            _dashboardClient.stopRunningProgram();
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {}

    @Override
    public void mouseExited(MouseEvent e) {}

    /**
     * Leaving the position reads the robot speed again and puts back the default instruction.
     */
    @Override
    public void onRobotOutsideSnapshotPosition(){
        setRobotIsAtSnapshotPosition(false);
        updateRobotSpeed();
        resetInstruction();
    }

    @Override
    public void onRobotAtSnapshotPosition(){
        setRobotIsAtSnapshotPosition(true);
    }

    /**
     * Frame visibility is changed on the Swing event thread, whichever thread calls this.
     */
    public void setVisible(final boolean visible){
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                _fullScreenFrame.setVisible(visible);
            }
        });
    }

    private void setRobotIsAtSnapshotPosition(boolean isAtSnapshotPosition){
        _isAtSnapshotPosition = isAtSnapshotPosition;

        if (_isAtSnapshotPosition) {
            getView().setInstruction(VisionI18nManager.translate("Wizard.MoveToSnapshotPosition.Instruction.ReleaseButton"));
        }
    }

    /**
     * The two types that reuse an existing snapshot label the second button "Redefine", and the
     * other types label it "Ignore". Only the caption changes here; setAsIgnoreSnapshotPosition
     * decides whether the button appears.
     */
    public void setSnapshotPositionType(SnapshotPositionType snapshotPositionType){
        _snapshotPositionType = snapshotPositionType;

        if(_snapshotPositionType == SnapshotPositionType.VISUAL_OFFSET_SETUP_MODE ||
           _snapshotPositionType == SnapshotPositionType.CALIBRATION_USE_EXISTING_SNAPSHOT){
            getView().setIgnoreSnapshotPositionButtonText("Wizard.MoveToSnapshotPosition.RedefineSnapshot");
        } else {
            getView().setIgnoreSnapshotPositionButtonText("Wizard.MoveToSnapshotPosition.IgnoreSnapshot");
        }
    }

    public void setInstruction(String instruction){
        getView().setInstruction(instruction);
    }

    private void resetInstruction(){
        getView().resetInstruction();
    }

    /**
     * The listener is detached while the slider is set, so this programmatic change is not sent
     * back to the robot as a new speed. It is reattached afterwards.
     */
    private void updateRobotSpeed(){
        getView().getRobotSpeedSlider().removeChangeListener(this);
        _previousSpeed = _robotXmlRpcServiceClient.getSpeed();
        getView().getRobotSpeedSlider().setValue(_previousSpeed);
        getView().setSpeedValueText(_previousSpeed);
        getView().getRobotSpeedSlider().addChangeListener(this);
    }

    private void restoreRobotSpeed(){
        _robotXmlRpcServiceClient.setSpeed(_previousSpeed);
    }

    private void onCloseButtonPressed(){
        notifyCloseButtonPressed();
    }

    /**
     * For CAMERA_LOCATE the user must accept a warning first, and choosing cancel notifies no one.
     * Every other type notifies straight away.
     */
    private void onIgnoreSnapshotPressed(){
        boolean isNotificationRequired = true;

        if(_snapshotPositionType == SnapshotPositionType.CAMERA_LOCATE){
            VisionPopupOption answer = ErrorUtils.showWarningMessage(CamLocateError.IGNORE_SNAPSHOT_POSITION_WARNING,
                    VisionPopupOption.ACCEPT,
                    VisionPopupOption.CANCEL);

            isNotificationRequired = answer.equals(VisionPopupOption.ACCEPT);
        }

        if(isNotificationRequired){
            notifyIgnoreButtonPressed();
        }
    }

    private void notifyCloseButtonPressed(){
        for(MoveToSnapshotPositionObserver observer : _observers){
            observer.moveToSnapshotPositionClosed();
        }
    }

    private void notifyIgnoreButtonPressed(){
        for(MoveToSnapshotPositionObserver observer : _observers){
            observer.snapshotPositionIgnored();
        }
    }

    /**
     * While the slider is dragged only the label follows it; the speed is sent when the drag ends.
     * For example, dragging to 40 updates the text throughout but calls setSpeed(40) only once, on
     * release.
     */
    private void onRobotSpeedSliderChanged(JSlider source){
        if(source.getValueIsAdjusting()){
            getView().setSpeedValueText(source.getValue());
        } else {
            getView().setSpeedValueText(source.getValue());
            _robotXmlRpcServiceClient.setSpeed(source.getValue());
        }
    }
}
