/*
 * Each mouse event on a control calls move with a fixed or joystick-derived velocity, and each
 * release, hide or disable calls stopMove. Both share the _isMoving flag, so ROBOT_MOVE_STARTED
 * and ROBOT_MOVE_STOPPED fire in pairs around each hold. initialize and terminate simply run
 * onActivated and onDeactivated. Listeners live only between those two calls, and deactivation
 * also ends the executor's session.
 */
package com.albevan.vision.gui.image.tool.robotMotion;

import com.google.inject.Inject;
import com.albevan.camera.AlbevanCamera;
import com.albevan.gui.swing.controller.ViewController;
import com.albevan.robot.core.Vector6D;
import com.albevan.vision.core.robot.RobotInterface;
import com.albevan.vision.core.robot.RobotMotionException;
import com.albevan.vision.core.robot.RobotMotionExecutor;
import com.albevan.vision.gui.image.tool.ImageTool;
import com.albevan.vision.gui.view.panel.AlbevanPanel;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;

import org.apache.commons.math3.geometry.euclidean.threed.Vector3D;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Image tool that jogs the robot in the camera frame while a control of MoveRobotView is held:
 * the joystick translates in the image plane, zoom moves along the camera axis and rotate turns
 * around it. The camera offset is set as TCP on the first move and the robot's own TCP is put
 * back on terminate.
 */
public class MoveRobotViewController extends ViewController<MoveRobotView> implements ImageTool {

    private static final Logger LOGGER = LoggerFactory.getLogger(MoveRobotViewController.class.getName());

    /**
     * Both events carry a null old value and this controller as the new value.
     */
    public static final String ROBOT_MOVE_STARTED = "robotMoveStarted";
    public static final String ROBOT_MOVE_STOPPED = "robotMoveStopped";

    /**
     * Speeds at full joystick deflection or while a button is held, in m/s and rad/s.
     */
    private static final double TRANSLATION_SPEED = 0.05;
    private static final double ZOOM_SPEED = 0.03;
    private static final double ROTATION_SPEED = 0.2;

    private final RobotMotionExecutor _robotMotionExecutor;
    private final DisplayControlPadListener _displayControlPadListener = new DisplayControlPadListener();
    private final JoystickListener _joystickListener = new JoystickListener();
    /**
     * Zoom sets the third velocity component and rotation the sixth, matching the joystick, which
     * fills only the first two.
     */
    private final HoldToMoveListener _zoomInListener = new HoldToMoveListener(new Vector6D(0, 0, ZOOM_SPEED, 0, 0, 0));
    private final HoldToMoveListener _zoomOutListener = new HoldToMoveListener(new Vector6D(0, 0, -ZOOM_SPEED, 0, 0, 0));
    private final HoldToMoveListener _rotateLeftListener = new HoldToMoveListener(new Vector6D(0, 0, 0, 0, 0, ROTATION_SPEED));
    private final HoldToMoveListener _rotateRightListener = new HoldToMoveListener(new Vector6D(0, 0, 0, 0, 0, -ROTATION_SPEED));
    /**
     * Set only after a move call succeeds, and cleared by stopMove or onDeactivated.
     */
    private boolean _isMoving = false;

    @Inject
    public MoveRobotViewController(RobotInterface robotInterface) {
        // The view is built here rather than injected, so getView always returns this instance.
        super(new MoveRobotView());
        _robotMotionExecutor = robotInterface.getRobotMotionExecutor();
    }

    @Override
    public void onActivated() {
        super.onActivated();
        // The same listener instances are removed in onDeactivated; each add must stay paired with
        // a remove, or a second activation would deliver every event twice.
        getView().getDisplayControlPadButton().addActionListener(_displayControlPadListener);
        // Presses and releases arrive through the mouse listener, but drags only through the
        // motion listener, so the joystick needs both.
        getView().getTranslationJoystickZone().addMouseListener(_joystickListener);
        getView().getTranslationJoystickZone().addMouseMotionListener(_joystickListener);
        getView().getZoomInButton().addMouseListener(_zoomInListener);
        getView().getZoomOutButton().addMouseListener(_zoomOutListener);
        getView().getRotateLeftButton().addMouseListener(_rotateLeftListener);
        getView().getRotateRightButton().addMouseListener(_rotateRightListener);
    }

    @Override
    public void onDeactivated() {
        getView().getDisplayControlPadButton().removeActionListener(_displayControlPadListener);
        getView().getTranslationJoystickZone().removeMouseListener(_joystickListener);
        getView().getTranslationJoystickZone().removeMouseMotionListener(_joystickListener);
        getView().getZoomInButton().removeMouseListener(_zoomInListener);
        getView().getZoomOutButton().removeMouseListener(_zoomOutListener);
        getView().getRotateLeftButton().removeMouseListener(_rotateLeftListener);
        getView().getRotateRightButton().removeMouseListener(_rotateRightListener);

        // Stops the robot and restores the TCP offset it had before the first move.
        try {
            _robotMotionExecutor.terminate();
        } catch (RobotMotionException exception) {
            LOGGER.error(exception.getMessage(), exception);
        }
        // The flag is cleared directly, so no ROBOT_MOVE_STOPPED event is fired on deactivation
        // even if a move was running.
        _isMoving = false;
        super.onDeactivated();
    }

    @Override
    public void initialize() {
        onActivated();
    }

    @Override
    public void terminate() {
        onDeactivated();
    }

    @Override
    public void addListener(PropertyChangeListener listener) {
        addPropertyChangeListener(listener);
    }

    @Override
    public void removeListener(PropertyChangeListener listener) {
        removePropertyChangeListener(listener);
    }

    @Override
    public int getDefaultGridBagAnchor() {
        // Places the tool panel in the top trailing corner of its grid cell.
        return GridBagConstraints.FIRST_LINE_END;
    }

    @Override
    public AlbevanPanel getToolPanel() {
        return getView();
    }

    /**
     * Disabling also stops a running move and hides the controls.
     */
    @Override
    public void enableUserInteraction(boolean enable) {
        getView().getDisplayControlPadButton().setEnabled(enable);
        // Enabling only re-enables the pad button; the controls stay hidden until the user presses
        // it.
        if (!enable) {
            stopMove();
            getView().displayControls(false);
        }
    }

    @Override
    public void displayTool(boolean display) {
        if (!display) {
            // Motion is stopped before the controls disappear, since a hidden control would
            // deliver no release to stop it.
            stopMove();
        }
        getView().displayControls(display);
    }

    @Override
    public boolean isVisualStateManuallyControlled() {
        return false;
    }

    /**
     * The velocity is given in the camera frame, since the camera offset is the TCP.
     */
    private void move(Vector6D velocity) {
        try {
            // The TCP offset is set again on every call, which includes each joystick drag event.
            _robotMotionExecutor.initializeWithTcpOffset(AlbevanCamera.getCameraOffsetFromFlange());
            _robotMotionExecutor.move(velocity);
            // The event fires only on the transition into motion; later drags just send a new
            // velocity. If the executor throws, the flag and the event are left untouched.
            if (!_isMoving) {
                _isMoving = true;
                firePropertyChange(ROBOT_MOVE_STARTED, null, this);
            }
        } catch (RobotMotionException exception) {
            LOGGER.error(exception.getMessage(), exception);
        }
    }

    private void stopMove() {
        // Without a move in progress this is a no-op, so repeated releases or disable calls send
        // no stop command and no event.
        if (_isMoving) {
            // The flag is cleared before stop, so the STOPPED event still fires when stop throws.
            _isMoving = false;
            try {
                _robotMotionExecutor.stop();
            } catch (RobotMotionException exception) {
                LOGGER.error(exception.getMessage(), exception);
            }
            firePropertyChange(ROBOT_MOVE_STOPPED, null, this);
        }
    }

    private class DisplayControlPadListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            // Toggles against the controls' current visibility, so each press flips between shown
            // and hidden.
            boolean display = !getView().isControlsVisible();
            displayTool(display);
            if (display) {
                // Only showing the controls counts as starting to use the tool; hiding fires
                // nothing.
                firePropertyChange(STARTED_TO_USE_IMAGE_TOOL, null, MoveRobotViewController.this);
            }
        }
    }

    private class HoldToMoveListener extends MouseAdapter {
        private final Vector6D _velocity;

        HoldToMoveListener(Vector6D velocity) {
            _velocity = velocity;
        }

        @Override
        public void mousePressed(MouseEvent mouseEvent) {
            // A press on a disabled button starts nothing; the later release still reaches
            // stopMove, which then does nothing.
            if (mouseEvent.getComponent().isEnabled()) {
                move(_velocity);
            }
        }

        @Override
        public void mouseReleased(MouseEvent mouseEvent) {
            stopMove();
        }
    }

    /**
     * The point in the joystick zone gives a deflection in [-1, 1] on each axis, +Y up. Image Y
     * grows downward, so the camera moves along -Y for an upward deflection.
     */
    private class JoystickListener extends MouseAdapter {
        @Override
        public void mousePressed(MouseEvent mouseEvent) {
            onJoystickMoved(mouseEvent);
        }

        @Override
        public void mouseDragged(MouseEvent mouseEvent) {
            onJoystickMoved(mouseEvent);
        }

        @Override
        public void mouseReleased(MouseEvent mouseEvent) {
            // The knob is recentred on every release, even in a disabled zone.
            stopMove();
            getView().setTranslationJoystickPosition(Vector3D.ZERO);
        }

        private void onJoystickMoved(MouseEvent mouseEvent) {
            // Drags over a disabled zone neither move the knob nor the robot.
            if (!mouseEvent.getComponent().isEnabled()) {
                return;
            }
            // Example with a zone size of 200: half is 100, and a point at (150, 20) gives x = 0.5
            // and y = (100 - 20) / 100 = 0.8, so the velocity is (0.025, -0.04) m/s.
            double halfZoneSize = getView().getTranslationJoystickZoneSize() / 2.0;
            // Dragging past the edge is clamped, so x = 300 gives 2, which becomes 1 and caps the
            // speed at TRANSLATION_SPEED.
            double x = Math.max(-1, Math.min(1, (mouseEvent.getX() - halfZoneSize) / halfZoneSize));
            double y = Math.max(-1, Math.min(1, (halfZoneSize - mouseEvent.getY()) / halfZoneSize));

            // The knob is drawn at the clamped deflection, so it never leaves the zone.
            getView().setTranslationJoystickPosition(new Vector3D(x, y, 0));
            move(new Vector6D(x * TRANSLATION_SPEED, -y * TRANSLATION_SPEED, 0, 0, 0, 0));
        }
    }
}
