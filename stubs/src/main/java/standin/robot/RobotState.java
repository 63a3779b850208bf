// Stands in for the robot controller's state (modes, program, joints, TCP, speed slider) and its packets on the state ports.
package standin.robot;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The one robot state that the stand-in's ports read and the commands they receive change. The TCP pose
 * is always the forward kinematics of the joints followed by the TCP offset. Codes are those of the
 * realtime packet: robot mode 7 running, safety mode 1 normal, program state 1 stopped / 2 playing.
 */
public class RobotState {

    public static final int PROGRAM_STOPPED = 1;
    public static final int PROGRAM_PLAYING = 2;

    private static final Logger LOGGER = Logger.getLogger(RobotState.class.getName());
    /** Joint speed at a full speed slider, rad/s. */
    private static final double JOINT_SPEED = 1.05;
    private static final long STEP_MS = 8;
    /** A program stays playing at least this long, so that the state streams show it. */
    private static final long MIN_PROGRAM_MS = 100;
    private static final int REALTIME_LENGTH = 1116;
    private static final int CLIENT_INTERFACE_LENGTH = 106;

    /** A program body; stopping the program interrupts its thread. */
    public interface Program {
        void run() throws InterruptedException;
    }

    private final long _start = System.nanoTime();
    private int _robotMode = 7;
    private int _safetyMode = 1;
    private int _programState = PROGRAM_STOPPED;
    private String _programName = "<unnamed>";
    private Thread _program;
    private double[] _joints = {0, -Math.PI / 2, Math.PI / 2, -Math.PI / 2, -Math.PI / 2, 0};
    private final double[] _velocities = new double[6];
    private double[] _tcpOffset = new double[6];
    private double _speedFraction = 1;

    public synchronized int getRobotMode() {
        return _robotMode;
    }

    public synchronized int getProgramState() {
        return _programState;
    }

    public synchronized String getProgramName() {
        return _programName;
    }

    public synchronized double[] getJoints() {
        return _joints.clone();
    }

    public synchronized double[] getTcpOffset() {
        return _tcpOffset.clone();
    }

    public synchronized void setTcpOffset(double[] tcpOffset) {
        _tcpOffset = tcpOffset.clone();
    }

    public synchronized double[] getTcpPose() {
        return Kinematics.poseTrans(Kinematics.forward(_joints), _tcpOffset);
    }

    public synchronized double[] getFlangePose() {
        return Kinematics.forward(_joints);
    }

    public synchronized double getSpeedFraction() {
        return _speedFraction;
    }

    public synchronized void setSpeedFraction(double speedFraction) {
        _speedFraction = Math.max(0, Math.min(1, speedFraction));
    }

    /** Joints that put the TCP at tcpPose with the current TCP offset, found from near; null if out of reach. */
    public double[] inverseKinematics(double[] tcpPose, double[] near) {
        return Kinematics.inverse(Kinematics.poseTrans(tcpPose, Kinematics.poseInv(getTcpOffset())), near);
    }

    /** Moves the joints to target at the speed slider's pace, on the calling thread; an interrupt stops the arm where it is. */
    public void move(double[] target) throws InterruptedException {
        double[] from = getJoints();
        double span = 0;
        for (int i = 0; i < 6; i++) {
            span = Math.max(span, Math.abs(target[i] - from[i]));
        }
        double seconds = span / (JOINT_SPEED * Math.max(getSpeedFraction(), 0.01));
        long start = System.nanoTime();
        try {
            for (double done = 0; done < 1; ) {
                Thread.sleep(STEP_MS);
                done = Math.min(1, (System.nanoTime() - start) / 1e9 / seconds);
                synchronized (this) {
                    for (int i = 0; i < 6; i++) {
                        _joints[i] = from[i] + done * (target[i] - from[i]);
                        _velocities[i] = done < 1 ? (target[i] - from[i]) / seconds : 0;
                    }
                }
            }
        } finally {
            synchronized (this) {
                Arrays.fill(_velocities, 0);
            }
        }
    }

    /** Stops the running program, then plays this one on its own thread until it ends or is stopped. */
    public void runProgram(String name, Program program) {
        stopProgram();
        Thread thread = new Thread(() -> {
            long start = System.currentTimeMillis();
            try {
                program.run();
                Thread.sleep(Math.max(0, start + MIN_PROGRAM_MS - System.currentTimeMillis()));
            } catch (InterruptedException exception) {
                LOGGER.info("Program " + name + " stopped");
            } catch (RuntimeException exception) {
                LOGGER.log(Level.WARNING, "Program " + name + " failed", exception);
            } finally {
                synchronized (this) {
                    if (_program == Thread.currentThread()) {
                        _program = null;
                        _programState = PROGRAM_STOPPED;
                    }
                }
            }
        }, "Robot program " + name);
        thread.setDaemon(true);
        synchronized (this) {
            _program = thread;
            _programName = name;
            _programState = PROGRAM_PLAYING;
        }
        thread.start();
    }

    public void stopProgram() {
        Thread program;
        synchronized (this) {
            program = _program;
        }
        if (program != null) {
            program.interrupt();
            try {
                program.join(2000);
            } catch (InterruptedException exception) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The packet of the realtime port (30013): big-endian, length first, fields at the offsets the client reads. */
    synchronized byte[] realtimePacket() {
        double time = (System.nanoTime() - _start) / 1e9;
        double[] tcpPose = getTcpPose();
        ByteBuffer packet = ByteBuffer.allocate(REALTIME_LENGTH).putInt(0, REALTIME_LENGTH).putDouble(4, time);
        put(packet, 12, _joints);        // target joint positions
        put(packet, 60, _velocities);    // target joint velocities
        put(packet, 252, _joints);       // actual joint positions
        put(packet, 300, _velocities);   // actual joint velocities
        put(packet, 444, tcpPose);       // actual TCP pose
        put(packet, 588, tcpPose);       // target TCP pose
        put(packet, 764, new double[]{253, 253, 253, 253, 253, 253});   // joint modes: running
        packet.putDouble(740, time).putDouble(756, _robotMode).putDouble(812, _safetyMode).putDouble(940, _speedFraction);
        packet.putDouble(1052, _programState).putDouble(1108, _safetyMode);    // program state, safety status
        return packet.array();
    }

    /** The robot state message of the client interface port (30011) with its cartesian info sub-message (type 4). */
    synchronized byte[] clientInterfacePacket() {
        ByteBuffer packet = ByteBuffer.allocate(CLIENT_INTERFACE_LENGTH).putInt(CLIENT_INTERFACE_LENGTH).put((byte) 16)
                .putInt(CLIENT_INTERFACE_LENGTH - 5).put((byte) 4);
        put(packet, 10, getTcpPose());
        put(packet, 58, _tcpOffset);
        return packet.array();
    }

    private static void put(ByteBuffer packet, int index, double[] values) {
        for (int i = 0; i < values.length; i++) {
            packet.putDouble(index + 8 * i, values[i]);
        }
    }
}
