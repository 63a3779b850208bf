/*
 * Builds and launches a URScript program that aligns the camera or flange, and receives the
 * program's progress back over XML-RPC. start reads the script resource and fills in its
 * placeholders: the monitor URI, the state and mode names and, in calibration-plane mode, the grid
 * and camera poses. It then hands the text to the base manager. The same instance is registered as
 * the handler of its URScriptMonitor, so state strings and the alignment pose from the robot
 * arrive through setProgramState and setAlignmentPose. startMonitoring must run before start,
 * because the URI embeds the port the monitor picked. Errors and new poses are pushed to the
 * registered observers.
 */
package com.albevan.vision.calibration.script;

import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.albevan.robot.ur.script.ProgramSender;
import com.albevan.ur.URScriptManagerAbstract;
import com.albevan.ur.URScriptReporter;
import com.albevan.ur.xmlrcp.server.URScriptMonitor;
import com.albevan.vision.calibration.alignment.stateMachine.programState.AlignCameraProgramState;

import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.xmlrpc.XmlRpcException;

import static com.albevan.vision.calibration.alignment.stateMachine.programState.AlignCameraProgramState.ALIGN_CAMERA_TO_CALIBRATION_PLANE;
import static com.albevan.vision.calibration.alignment.stateMachine.programState.AlignCameraProgramState.ALIGN_SNAP_ANGLES_CAMERA;
import static com.albevan.vision.calibration.alignment.stateMachine.programState.AlignCameraProgramState.ALIGN_SNAP_ANGLES_FLANGE;
import static com.albevan.vision.calibration.alignment.stateMachine.programState.AlignCameraProgramState.DONE_ERROR;
import static com.albevan.vision.calibration.alignment.stateMachine.programState.AlignCameraProgramState.DONE_SUCCESS;
import static com.albevan.vision.calibration.alignment.stateMachine.programState.AlignCameraProgramState.DONE_WARNING;
import static com.albevan.vision.calibration.alignment.stateMachine.programState.AlignCameraProgramState.UNKNOWN;

public class URScriptAlignCameraProgram extends URScriptManagerAbstract<AlignCameraProgramState>
                                        implements URScriptReporter {

    private static final String PROGRAM_PATH = "/com/albevan/vision/script/align_camera_to_calibration_plane_program.script";

    private final InetAddress _xmlRpcMonitorAddress;
    /**
     * Copy-on-write, so each notification loop iterates a snapshot; an observer that adds or
     * removes observers inside a callback does not disturb the loop in progress.
     */
    private final CopyOnWriteArrayList<AlignCameraProgramObserver> _observers;

    /**
     * Grid and camera poses are read only in calibration-plane mode, where formatScript takes
     * indices 0 to 5 of each, so both need at least six entries by then.
     */
    private ArrayList<Double> _gridPose = new ArrayList<>();
    private ArrayList<Double> _cameraPose = new ArrayList<>();
    private String _programPath;
    /**
     * Written into the script's current-mode placeholder; the last mode setter called before start
     * decides it.
     */
    private AlignCameraProgramState _alignMode;
    /**
     * Stays 0 until startMonitoring reads the port the monitor listens on, so a script formatted
     * before that carries port 0 in its URI.
     */
    private int _xmlRpcMonitorPort;

    /**
     * Six values in the order x, y, z, then angles x, y, z; the same list object is refilled in
     * place and handed to observers.
     */
    private List<Double> _alignmentPose = new ArrayList<>();
    private URScriptMonitor _urScriptMonitor;

    @Inject
    public URScriptAlignCameraProgram(ProgramSender programSender,
                                      @Named("XML_RPC_MONITOR_ADDRESS") String xmlRpcMonitorAddress)
            throws UnknownHostException, XmlRpcException {
        // The state starts at UNKNOWN, which isProgramStarted reads as not yet sent.
        super(programSender, AlignCameraProgramState.UNKNOWN);

        // The configured host is resolved here, so a bad name fails construction with
        // UnknownHostException.
        _xmlRpcMonitorAddress = Inet4Address.getByName(xmlRpcMonitorAddress);
        _xmlRpcMonitorPort = 0;

        _programPath = PROGRAM_PATH;
        _alignMode = ALIGN_SNAP_ANGLES_CAMERA;

        _observers = Lists.newCopyOnWriteArrayList();
        // The monitor is built here but not started; startMonitoring starts it.
        _urScriptMonitor = createMonitor();
    }

    @Override
    public void start() {
        // The script is formatted from the resource again on every start, so mode, pose and port
        // changes made since the last run take effect.
        InputStream scriptStream = URScriptAlignCameraProgram.class.getResourceAsStream(_programPath);
        String script = formatScript(scriptStream);
        setScript(script);
        super.start();
    }

    /**
     * @return True if script was sent to the UR
     */
    public boolean isProgramStarted() {
        return !getProgramState().equals(UNKNOWN);
    }

    public void stopMonitoring() {
        if(_urScriptMonitor != null)  {
            _urScriptMonitor.stop();
        }
    }

    public void startMonitoring() {
        try {
            // The port is read only after start succeeds; on IOException the field keeps its
            // previous value and the exception goes to observers instead of the caller.
            _urScriptMonitor.start();
            _xmlRpcMonitorPort = _urScriptMonitor.getPort();
        } catch (IOException e) {
            notifyError(e);
        }
    }

    public void addProgramObserver(AlignCameraProgramObserver observer) {
        // An observer already in the list is not added again.
        if (!_observers.contains(observer)) {
            _observers.add(observer);
        }
    }

    public void removeProgramObserver(AlignCameraProgramObserver observer) {
        _observers.remove(observer);
    }

    public void setProgramState(String state) {
        // valueOf needs the exact enum constant name; any other text throws
        // IllegalArgumentException.
        setProgramState(AlignCameraProgramState.valueOf(state));
    }

    public <T> void setProgramState(String state, T comment) {
        // Same name conversion as above, with the comment value passed on to the base manager's
        // two-argument setter.
        setProgramState(AlignCameraProgramState.valueOf(state), comment);
    }

    public String getProgramStateText() {
        return getProgramState().toString();
    }

    public void setAlignmentPose(double positionX, double positionY, double positionZ,
                                 double angleX, double angleY, double angleZ) {
        // Clearing and refilling the same list keeps references held by getAlignmentPose callers
        // and by observers in step with the latest pose.
        _alignmentPose.clear();
        _alignmentPose.add(positionX);
        _alignmentPose.add(positionY);
        _alignmentPose.add(positionZ);
        _alignmentPose.add(angleX);
        _alignmentPose.add(angleY);
        _alignmentPose.add(angleZ);
        notifyAlignmentPoseSet();
    }

    public List<Double> getAlignmentPose() {
        return _alignmentPose;
    }

    /**
     * Creates the class that will monitor messages coming from the ur
     * @throws XmlRpcException
     */
    public URScriptMonitor createMonitor() throws XmlRpcException {
        // Registers this instance as the monitor's handler under its own class, so incoming
        // messages are dispatched to this object.
        _urScriptMonitor = URScriptMonitor
                .builder()
                .addHandler(getClass(), this)
                .build();
        return _urScriptMonitor;
    }

    public void alignCameraToRightAngles() {
        // Snap modes do not read the stored grid and camera poses, so their script placeholders
        // are filled with 0.
        _alignMode = ALIGN_SNAP_ANGLES_CAMERA;
        start();
    }

    public void alignFlangeToRightAngles() {
        _alignMode = ALIGN_SNAP_ANGLES_FLANGE;
        start();
    }

    /**
     * Only records the poses and the mode; unlike the snap methods it does not call start, so the
     * caller starts the program separately.
     */
    public void setAligningPose(ArrayList<Double> gridPose, ArrayList<Double> cameraPose) {
        _alignMode = ALIGN_CAMERA_TO_CALIBRATION_PLANE;
        _gridPose = gridPose;
        _cameraPose = cameraPose;
    }

    private String formatScript(InputStream scriptStream) {

        Scanner scanner = new Scanner(scriptStream);
        StringBuilder script = new StringBuilder();
        String cRz = "0";
        String cRy = "0";
        String cRx = "0";
        String cPz = "0";
        String cPy = "0";
        String cPx = "0";
        // Align camera to calibration plane mode details
        String     gRz = "0";
        String     gRy = "0";
        String     gRx = "0";
        String     gPz = "0";
        String     gPy = "0";
        String     gPx = "0";

        // Every pose placeholder defaults to the string 0 and is overwritten only in this mode.
        if (_alignMode == ALIGN_CAMERA_TO_CALIBRATION_PLANE)
        {
            // Calibration grid pose in base ref
            gPx = _gridPose.get(0).toString();
            gPy = _gridPose.get(1).toString();
            gPz = _gridPose.get(2).toString();
            gRx = _gridPose.get(3).toString();
            gRy = _gridPose.get(4).toString();
            gRz = _gridPose.get(5).toString();
            // Initial guess for the camera EE pose in the base ref
            // Optional for the ALIGN_SNAP_ANGLES programs
            cPx = _cameraPose.get(0).toString();
            cPy = _cameraPose.get(1).toString();
            cPz = _cameraPose.get(2).toString();
            cRx = _cameraPose.get(3).toString();
            cRy = _cameraPose.get(4).toString();
            cRz = _cameraPose.get(5).toString();
        }

        while (scanner.hasNextLine()) {
            String line = scanner.nextLine();
            // Change the placeholders for other values here
            line = line.replaceAll("<%xmlrpc_monitor_uri%>", "\"http:/" + _xmlRpcMonitorAddress
                    + ":" + _xmlRpcMonitorPort + "/xmlrpc\"");
            // The placeholder patterns hold no regex metacharacters, so replaceAll matches them
            // literally. State and mode names are wrapped in double quotes so the script gets
            // string literals, which setProgramState's valueOf can turn back into constants.
            line = line.replaceAll("<%state_done_success_value%>", "\"" + DONE_SUCCESS.toString() + "\"");
            line = line.replaceAll("<%state_done_error_value%>", "\"" + DONE_ERROR.toString() + "\"");
            line = line.replaceAll("<%state_done_warning_value%>", "\"" + DONE_WARNING.toString() + "\"");
            line = line.replaceAll("<%alignment_mode_snap_camera%>",
                    "\"" + ALIGN_SNAP_ANGLES_CAMERA.toString() + "\"");
            line = line.replaceAll("<%alignment_mode_snap_flange%>",
                    "\"" + ALIGN_SNAP_ANGLES_FLANGE.toString() + "\"");
            line = line.replaceAll("<%alignment_mode_camera_to_calibration_plane%>",
                    "\"" + ALIGN_CAMERA_TO_CALIBRATION_PLANE.toString() + "\"");
            line = line.replaceAll("<%alignment_mode_current%>", "\"" + _alignMode.toString() + "\"");
            // Pose values go in unquoted as Double.toString text, such as 0.25 or 1.0E-4, so the
            // script reads them as numbers.
            line = line.replaceAll("<%alignment_gPx%>",gPx);
            line = line.replaceAll("<%alignment_gPy%>",gPy);
            line = line.replaceAll("<%alignment_gPz%>",gPz);
            line = line.replaceAll("<%alignment_gRx%>",gRx);
            line = line.replaceAll("<%alignment_gRy%>",gRy);
            line = line.replaceAll("<%alignment_gRz%>",gRz);
            line = line.replaceAll("<%alignment_cPx%>",cPx);
            line = line.replaceAll("<%alignment_cPy%>",cPy);
            line = line.replaceAll("<%alignment_cPz%>",cPz);
            line = line.replaceAll("<%alignment_cRx%>",cRx);
            line = line.replaceAll("<%alignment_cRy%>",cRy);
            line = line.replaceAll("<%alignment_cRz%>",cRz);
            // Every line, including the last, ends with a newline.
            script.append(line).append("\n");
        }

        // Closing the scanner also closes the resource stream opened in start.
        scanner.close();
        return script.toString();
    }

    private void notifyAlignmentPoseSet() {
        // Observers receive the live pose list, not a copy.
        for (AlignCameraProgramObserver observer : _observers) {
            observer.onAlignmentPoseSet(_alignmentPose);
        }
    }

    private void notifyError(Exception exception) {
        // Used for monitor start failures; observers receive the exception object itself.
        for (AlignCameraProgramObserver observer : _observers) {
            observer.onAlignProgramError(exception);
        }
    }

}
