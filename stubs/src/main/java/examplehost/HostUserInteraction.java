// The example host: the host's side of the user interaction (keyboards, input validation, moving the
// robot, picking a robot position), with plain dialogs and the robot controller's ports.
package examplehost;

import com.ur.urcap.api.domain.userinteraction.RobotPositionCallback;
import com.ur.urcap.api.domain.userinteraction.UserInteraction;
import com.ur.urcap.api.domain.userinteraction.inputvalidation.InputValidationFactory;
import com.ur.urcap.api.domain.userinteraction.inputvalidation.InputValidator;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputCallback;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputFactory;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardNumberInput;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardTextInput;
import com.ur.urcap.api.domain.userinteraction.robot.movement.MovementCancelEvent;
import com.ur.urcap.api.domain.userinteraction.robot.movement.MovementCompleteEvent;
import com.ur.urcap.api.domain.userinteraction.robot.movement.MovementErrorEvent;
import com.ur.urcap.api.domain.userinteraction.robot.movement.RobotMovement;
import com.ur.urcap.api.domain.userinteraction.robot.movement.RobotMovementCallback;
import com.ur.urcap.api.domain.value.Pose;
import com.ur.urcap.api.domain.value.PoseFactory;
import com.ur.urcap.api.domain.value.jointposition.JointPosition;
import com.ur.urcap.api.domain.value.jointposition.JointPositionFactory;
import com.ur.urcap.api.domain.value.jointposition.JointPositions;
import com.ur.urcap.api.domain.value.simple.Angle;
import com.ur.urcap.api.domain.value.simple.Length;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.Function;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keyboards are input dialogs that start from the value the code set and ask again until the value
 * passes the validator or the user cancels. Moving the robot sends a move program to the controller's
 * script port and waits for the realtime state to reach the target; a user-defined robot position is
 * the realtime state's actual TCP pose and joints when the user confirms.
 */
public class HostUserInteraction implements UserInteraction, KeyboardInputFactory, InputValidationFactory, RobotMovement {
    private static final Logger LOGGER = LoggerFactory.getLogger(HostUserInteraction.class);
    private static final String HOST = "127.0.0.1";
    private static final int REALTIME_PORT = 30013;
    private static final int SCRIPT_PORT = 30002;
    /** Byte offsets in the realtime packet after its length field: actual joints, actual TCP pose. */
    private static final int JOINTS_OFFSET = 252 - 4;
    private static final int TCP_POSE_OFFSET = 444 - 4;
    private static final double TOLERANCE = 0.001;
    private static final long MOVE_TIMEOUT_MS = 120000;
    private static final long POLL_MS = 100;

    @Override public KeyboardInputFactory getKeyboardInputFactory() { return this; }
    @Override public InputValidationFactory getInputValidationFactory() { return this; }
    @Override public RobotMovement getRobotMovement() { return this; }
    @Override public KeyboardTextInput createStringKeyboardInput() { return new TextInput(); }
    @Override public KeyboardTextInput createIPAddressKeyboardInput() { return new TextInput(); }
    @Override public KeyboardNumberInput<Integer> createIntegerKeypadInput() { return new NumberInput<>(Integer::valueOf, false); }
    @Override public KeyboardNumberInput<Integer> createPositiveIntegerKeypadInput() { return new NumberInput<>(Integer::valueOf, true); }
    @Override public KeyboardNumberInput<Double> createDoubleKeypadInput() { return new NumberInput<>(Double::valueOf, false); }
    @Override public KeyboardNumberInput<Double> createPositiveDoubleKeypadInput() { return new NumberInput<>(Double::valueOf, true); }
    @Override public InputValidator<Integer> createIntegerRangeValidator(int min, int max) { return new Range<>(min, max); }
    @Override public InputValidator<Double> createDoubleRangeValidator(double min, double max) { return new Range<>(min, max); }

    @Override
    public void requestUserToMoveRobot(Pose pose, RobotMovementCallback callback) {
        double[] target = pose.toArray(Length.Unit.M, Angle.Unit.RAD);
        // PolyScope answers this call by opening its Automove screen, where the robot moves only
        // while the user holds a button; this stub instead asks once in a dialog and then sends
        // the movel to the script port itself.
        move("movel(p" + Arrays.toString(target) + ")", TCP_POSE_OFFSET, target, callback);
    }

    @Override
    public void requestUserToMoveRobot(JointPositions jointPositions, RobotMovementCallback callback) {
        JointPosition[] joints = jointPositions.getAllJointPositions();
        double[] target = new double[joints.length];
        for (int i = 0; i < joints.length; i++) {
            target[i] = joints[i].getPosition(Angle.Unit.RAD);
        }
        move("movej(" + Arrays.toString(target) + ")", JOINTS_OFFSET, target, callback);
    }

    @Override
    public void getUserDefinedRobotPosition(RobotPositionCallback callback) {
        // PolyScope opens its Move screen here so the user can jog the robot to a new position;
        // this stub only asks whether to take the position the robot already has.
        if (JOptionPane.showConfirmDialog(null, "Use the robot's current position?", "Robot position", JOptionPane.OK_CANCEL_OPTION)
                != JOptionPane.OK_OPTION) {
            callback.onCancel();
            return;
        }
        try {
            ByteBuffer state = readRealtimeState();
            double[] p = read(state, TCP_POSE_OFFSET);
            double[] q = read(state, JOINTS_OFFSET);
            callback.onOk(new PoseFactory().createPose(p[0], p[1], p[2], p[3], p[4], p[5], Length.Unit.M, Angle.Unit.RAD),
                    new JointPositionFactory().createJointPositions(q[0], q[1], q[2], q[3], q[4], q[5], Angle.Unit.RAD));
        } catch (IOException ex) {
            LOGGER.error("Cannot read the robot's position", ex);
            callback.onCancel();
        }
    }

    /**
     * Once the user agrees, sends the move and waits on another thread for the realtime values at offset
     * to come within tolerance of target; the callback runs on the event thread.
     */
    private void move(String command, int offset, double[] target, RobotMovementCallback callback) {
        if (JOptionPane.showConfirmDialog(null, "Move the robot?\n" + command, "Move robot", JOptionPane.OK_CANCEL_OPTION)
                != JOptionPane.OK_OPTION) {
            callback.onCancel(new MovementCancelEvent() { });
            return;
        }
        new Thread(() -> {
            boolean reached = false;
            try (Socket socket = new Socket(HOST, SCRIPT_PORT)) {
                socket.getOutputStream().write(("def host_move():\n  " + command + "\nend\n").getBytes(StandardCharsets.UTF_8));
                for (long deadline = System.currentTimeMillis() + MOVE_TIMEOUT_MS; !reached && System.currentTimeMillis() < deadline; ) {
                    Thread.sleep(POLL_MS);
                    double[] actual = read(readRealtimeState(), offset);
                    reached = true;
                    for (int i = 0; i < target.length; i++) {
                        reached &= Math.abs(actual[i] - target[i]) <= TOLERANCE;
                    }
                }
            } catch (IOException ex) {
                LOGGER.error("Cannot move the robot", ex);
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
            }
            boolean done = reached;
            SwingUtilities.invokeLater(() -> {
                if (done) {
                    callback.onComplete(new MovementCompleteEvent() { });
                } else {
                    callback.onError(new MovementErrorEvent() { });
                }
            });
        }, "host-robot-move").start();
    }

    /** One realtime packet, without its length field. */
    private static ByteBuffer readRealtimeState() throws IOException {
        try (Socket socket = new Socket(HOST, REALTIME_PORT)) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            byte[] packet = new byte[in.readInt() - 4];
            in.readFully(packet);
            return ByteBuffer.wrap(packet);
        }
    }

    private static double[] read(ByteBuffer state, int offset) {
        double[] values = new double[6];
        for (int i = 0; i < values.length; i++) {
            values[i] = state.getDouble(offset + 8 * i);
        }
        return values;
    }

    /** A range check, bounds included. */
    private static final class Range<T extends Number & Comparable<T>> implements InputValidator<T> {
        private final T _min;
        private final T _max;

        Range(T min, T max) {
            _min = min;
            _max = max;
        }

        @Override public boolean isValid(T value) { return value != null && value.compareTo(_min) >= 0 && value.compareTo(_max) <= 0; }
        @Override public String getMessage(T value) { return "Value must be between " + _min + " and " + _max; }
    }

    /** An input dialog for a value parsed from text; a positive keypad takes no minus sign. */
    private static class Input<T> {
        private final Function<String, T> _parser;
        private final boolean _positive;
        T _value;
        InputValidator<T> _validator;

        Input(Function<String, T> parser, boolean positive) {
            _parser = parser;
            _positive = positive;
        }

        public void setErrorValidator(InputValidator<T> validator) { _validator = validator; }

        public void show(JComponent component, KeyboardInputCallback<T> callback) {
            String text = _value == null ? "" : _value.toString();
            while (true) {
                text = JOptionPane.showInputDialog(component, "Value", text);
                if (text == null) {
                    callback.onCancel();
                    return;
                }
                String message;
                try {
                    T value = _parser.apply(text);
                    if (_positive && text.contains("-")) {
                        message = "Value must be positive";
                    } else if (_validator == null || _validator.isValid(value)) {
                        callback.onOk(value);
                        return;
                    } else {
                        message = _validator.getMessage(value);
                    }
                } catch (NumberFormatException ex) {
                    message = "Not a number: " + text;
                }
                JOptionPane.showMessageDialog(component, message);
            }
        }
    }

    private static final class TextInput extends Input<String> implements KeyboardTextInput {
        TextInput() { super(text -> text, false); }

        @Override
        public KeyboardTextInput setInitialValue(String value) {
            _value = value;
            return this;
        }
    }

    private static final class NumberInput<T extends Number> extends Input<T> implements KeyboardNumberInput<T> {
        NumberInput(Function<String, T> parser, boolean positive) { super(parser, positive); }

        @Override public void setInitialValue(T value) { _value = value; }
    }
}
