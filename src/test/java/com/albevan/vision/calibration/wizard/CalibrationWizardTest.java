/*
 * Runs the calibration wizard's steps and the calibration management tab end to end. Setup starts
 * a robot controller and a vision server, starts the realtime client service, and builds three
 * injectors: the application injector, an installation child bound to a host API and data model,
 * and a wizard child beneath that. Tests take step controllers and services from the wizard
 * injector and activate them on the Swing event thread. They drive buttons and tiles with
 * synthetic clicks and mouse events, then check the vision server's reported state, the robot's
 * joints and speed, and the calibrations written to the shared data model. All tests share one set
 * of static objects, so every test but the grid one puts the server back to idle in a finally
 * block.
 */
package com.albevan.vision.calibration.wizard;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.albevan.robot.ur.realtime.impl.RealtimeClientListenersTracking;
import com.albevan.robot.ur.realtime.impl.UrRealtimeClient;
import com.albevan.robot.ur.realtime.impl.UrRealtimeClientService;
import com.albevan.robot.ur.realtime.impl.factories.RealtimeClientServiceFactory;
import com.albevan.teaching.ur.monitor.UrScriptCamLocateMonitor;
import com.albevan.vision.VisionApplication;
import com.albevan.vision.calibration.CalibrationsProvider;
import com.albevan.vision.calibration.data.CalibrationData;
import com.albevan.vision.calibration.data.serialization.CalibrationDataSerializer;
import com.albevan.vision.calibration.wizard.calibratingCamera.CalibratingCameraService;
import com.albevan.vision.calibration.wizard.defineSnapshotPosition.DefineSnapshotPositionViewController;
import com.albevan.vision.calibration.wizard.readyToCalibrateCamera.ReadyToCalibrateCameraService;
import com.albevan.vision.calibration.wizard.selectCalibrationForSP.SelectCalibrationForSPViewController;
import com.albevan.vision.calibration.wizard.selectCalibrationMethod.SelectCalibrationMethodViewController;
import com.albevan.vision.client.VisionClient;
import com.albevan.vision.error.model.BaseError;
import com.albevan.vision.gui.tab.snapshot.CalibrationManagementService;
import com.albevan.vision.gui.tab.snapshot.CalibrationManagementServiceObserver;
import com.albevan.vision.gui.tab.snapshot.CalibrationManagementViewController;
import com.albevan.vision.gui.wizard.snapshotPosition.MoveToSnapshotPositionView;
import com.albevan.vision.installation.data.InstallationDataStorage;
import com.albevan.vision.ioc.VisionInstallationNodeContributionIocModule;
import com.albevan.vision.server.CloseableHttpClientFactory;
import com.albevan.vision.tag.monitor.UrScriptLastVisualOffsetResultMonitor;
import com.google.inject.Injector;
import com.ur.urcap.api.domain.feature.Feature;
import com.ur.urcap.api.domain.robot.RobotModel.RobotType;

import examplehost.HostApi;
import examplehost.HostDataModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.apache.http.NameValuePair;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.robot.RobotControllerStandIn;
import standin.visionserver.VisionServerStandIn;

/**
 * The calibration wizard's steps as the calibration management tab builds them (the installation's
 * child injector, then the wizard's), against the robot controller and vision server stand-ins.
 */
class CalibrationWizardTest {

    /**
     * Set once in startTheProgram and shared by every test, so calibrations stored by one test
     * stay in model for the tests that run after it.
     */
    private static RobotControllerStandIn robot;
    private static VisionServerStandIn visionServer;
    private static UrRealtimeClientService realtime;
    private static Injector root;
    private static HostApi api;
    private static HostDataModel model;
    /**
     * Child of root and parent of wizard, so wizard bindings also resolve against the installation
     * and application bindings.
     */
    private static Injector installation;
    private static Injector wizard;
    private static CalibrationManagementService management;

    @BeforeAll
    static void startTheProgram() throws Exception {
        // The robot starts before the realtime client service, which the wait loop at the end of
        // setup relies on for a TCP pose.
        robot = new RobotControllerStandIn();
        robot.start();
        visionServer = new VisionServerStandIn();
        visionServer.start();
        UrRealtimeClient realtimeClient = new UrRealtimeClient();
        RealtimeClientListenersTracking tracking = new RealtimeClientListenersTracking();
        // The same client and tracking objects go to the application injector below, so the
        // service and the injector's objects share one realtime client.
        realtime = new RealtimeClientServiceFactory(realtimeClient, tracking).createRealtimeClientService();
        realtime.start();
        root = new VisionApplication().createApplicationInjector(realtimeClient, tracking);
        api = new HostApi();
        model = new HostDataModel();
        // As the installation node service joins an installation's data model (without its dashboard and daemons)
        installation = root.createChildInjector(new VisionInstallationNodeContributionIocModule(api, model));
        // The calibration storage is registered as an observer before setDataModel, so it is
        // already in place when the host data model is handed to the storage.
        InstallationDataStorage storage = root.getInstance(InstallationDataStorage.class);
        storage.addObserver(installation.getInstance(CalibrationsProvider.class).getCalibrationStorage());
        storage.setDataModel(model);
        management = installation.getInstance(CalibrationManagementService.class);
        // The wizard injector is built last, once storage and management are wired, so its steps
        // see the installation's calibrations.
        wizard = installation.createChildInjector(new CalibrationWizardIocModule());
        // Polls every 20 ms for up to 5000 ms until the realtime client reports a TCP pose.
        // Nothing is asserted, so setup goes on after the deadline even without a pose.
        long deadline = System.currentTimeMillis() + 5000;
        while (realtimeClient.getActualTcpPose().isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
    }

    @AfterAll
    static void stopTheProgram() throws Exception {
        // Teardown runs roughly in reverse of startup: HTTP clients and script monitors from the
        // application injector first, then the realtime service, and the vision server and robot
        // last.
        root.getInstance(VisionClient.class).close();
        root.getInstance(CloseableHttpClientFactory.class).getAsyncHttpClient().close();
        root.getInstance(UrScriptCamLocateMonitor.class).stop();
        root.getInstance(UrScriptLastVisualOffsetResultMonitor.class).stop();
        realtime.stop(10000);
        visionServer.stop();
        robot.stop();
    }

    /** The calibration the vision server makes from an auto-calibration, as the calibrating step asks for it. */
    private static CalibrationData newCalibration(String name) {
        // Resetting first makes each call start auto-calibration from a fresh server state,
        // whatever an earlier test left behind.
        ReadyToCalibrateCameraService ready = wizard.getInstance(ReadyToCalibrateCameraService.class);
        ready.resetServerState();
        ready.beginAutoCalib();
        // The result holds only the feature name and the server's calibration data, with no
        // snapshot position or search pose set.
        CalibrationData calibration = new CalibrationData();
        calibration.setFeatureName(name);
        calibration.setData(wizard.getInstance(CalibratingCameraService.class).getCalibrationData(name));
        return calibration;
    }

    /** The button inside one of the wizard's text-and-icon buttons, pressed. */
    private static void press(Container textIconButton) {
        // Only direct children are searched, and each AbstractButton found is clicked. doClick
        // runs its action listeners at once, which is why callers wrap this in invokeAndWait.
        for (Component component : textIconButton.getComponents()) {
            if (component instanceof AbstractButton) {
                ((AbstractButton) component).doClick();
            }
        }
    }

    private static void mouse(Component component, int id) {
        // Builds an event at point (1, 1) with no modifiers, a click count of 1, no popup trigger
        // and the left button. dispatchEvent hands it to the component's listeners synchronously.
        component.dispatchEvent(new MouseEvent(component, id, System.currentTimeMillis(), 0, 1, 1, 1, false, MouseEvent.BUTTON1));
    }

    /** A press of the mouse on a tile or a grid item. */
    private static void click(Component component) {
        // No MOUSE_CLICKED follows, so only listeners that react to press or release see this
        // click.
        mouse(component, MouseEvent.MOUSE_PRESSED);
        mouse(component, MouseEvent.MOUSE_RELEASED);
    }

    private static String serverState() throws Exception {
        // Reads the server's status JSON and returns its "current state" string. A missing key or
        // an unreachable server throws.
        try (InputStream status = new URL("http://127.0.0.1:63360/status").openStream()) {
            return new JSONObject(new String(status.readAllBytes(), StandardCharsets.UTF_8)).getString("current state");
        }
    }

    /** Whether the vision server is aligning, as the snapshot position step sets it when it opens. */
    private static boolean aligning() {
        // Any failure counts as not aligning, so waitFor keeps polling while the server is not yet
        // answering.
        try {
            return serverState().equals("Aligning");
        } catch (Exception ex) {
            return false;
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms for up to 10 s. The assertion after the loop re-checks the condition,
        // so a condition still false at the deadline fails the test.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Stores the calibration as the calibration management tab does with a finished one. */
    private static void store(CalibrationData calibration) throws Exception {
        // Only onCalibrationUpdated completes the future; the error callbacks are ignored, so a
        // failure surfaces as a TimeoutException from get after 10 s.
        CompletableFuture<Void> stored = new CompletableFuture<>();
        CalibrationManagementServiceObserver observer = new CalibrationManagementServiceObserver() {
            @Override public void onCalibrationUpdated() { stored.complete(null); }
            @Override public void onCalibrationComplete(CalibrationData calibrationData) { }
            @Override public void onCommunicationError(BaseError error) { }
            @Override public void onURCapError(BaseError error) { }
            @Override public void onVisionServerError(BaseError error) { }
        };
        management.addObserver(observer);
        management.addCalibrationAsync(calibration);
        stored.get(10, TimeUnit.SECONDS);
        management.removeObserver(observer);
    }

    @Test
    void aSavedSnapshotPositionEndsTheWizardAndTheTabStoresTheCalibrationWithItsFeature() throws Exception {
        // Completed by the coordinator's calibration-complete property event, whose new value is
        // the finished CalibrationData.
        CompletableFuture<CalibrationData> completed = new CompletableFuture<>();
        PropertyChangeListener listener = event -> {
            if (event.getPropertyName().equals(CalibrationWizardFlowCoordinator.CALIBRATION_COMPLETE_PROPERTY_NAME)) {
                completed.complete((CalibrationData) event.getNewValue());
            }
        };
        CalibrationWizardFlowCoordinator coordinator = wizard.getInstance(CalibrationWizardFlowCoordinator.class);
        coordinator.addPropertyChangeListener(listener);
        DefineSnapshotPositionViewController snapshotStep = wizard.getInstance(DefineSnapshotPositionViewController.class);
        // Model data must be set before onActivated, since activation works on the calibration it
        // was given.
        snapshotStep.setModelData(new CalibrationModelData(newCalibration("Calib_1")));
        SwingUtilities.invokeAndWait(snapshotStep::onActivated);
        CalibrationData calibration;
        try {
            // Saving is only attempted once the server reports Aligning, the state the step sets
            // on opening.
            waitFor(() -> aligning());
            SwingUtilities.invokeAndWait(() -> press(snapshotStep.getView().getSaveButton()));
            calibration = completed.get(20, TimeUnit.SECONDS);
        } finally {
            // Deactivating and removing the listener in finally keeps this test's step state and
            // listener from leaking into later tests.
            SwingUtilities.invokeAndWait(snapshotStep::onDeactivated);
            coordinator.removePropertyChangeListener(listener);
        }
        // The robot has not moved since the save, so the saved search pose must equal its current
        // joints exactly.
        List<Double> joints = Arrays.stream(robot.getState().getJoints()).boxed().collect(Collectors.toList());
        assertEquals("Calib_1", calibration.getSnapshotPositionFeatureName());
        assertEquals(joints, calibration.getSearchPoseJoint());

        // What the calibration management tab does with the finished calibration
        int before = model.get("calibrations", new String[0]).length;
        store(calibration);

        String[] calibrations = model.get("calibrations", new String[0]);
        assertEquals(before + 1, calibrations.length);
        // Round-trips the stored string through the serializer, so the persisted form, not just
        // the in-memory object, carries the feature name, pose and vision context.
        CalibrationData back = root.getInstance(CalibrationDataSerializer.class).deserialize(calibrations[before]);
        assertEquals("Calib_1", back.getSnapshotPositionFeatureName());
        assertEquals(joints, back.getSearchPoseJoint());
        assertEquals(calibration.getVisionContext().toString(), back.getVisionContext().toString());
        assertTrue(api.getModels().getGeomFeatures().stream().map(Feature::getName).anyMatch("Calib_1"::equals));

        // The tab's Move to snapshot position, the robot away: the slider's speed holds while the move
        // button is held, and the speed read on opening is written back on arrival
        double[] away = robot.getState().getJoints();
        // Shifting the first joint by 0.2 puts the robot away from the saved pose, so the move
        // screen has a real move to make.
        away[0] += 0.2;
        robot.getState().move(away);
        CalibrationManagementViewController tab = installation.getInstance(CalibrationManagementViewController.class);
        SwingUtilities.invokeAndWait(tab::onActivated);
        try {
            // The tab fills its tiles without blocking, so the test waits for a component named
            // Calib_1 before clicking it.
            waitFor(() -> find(tab.getView(), "Calib_1") != null);
            SwingUtilities.invokeAndWait(() -> click(find(tab.getView(), "Calib_1")));
            SwingUtilities.invokeAndWait(() -> tab.getView().getMoveToSnapshotButton().doClick());
            waitFor(() -> moveScreen() != null);
            MoveToSnapshotPositionView screen = moveScreen();
            // Slider value 50 gives a speed fraction of 0.5, as the next assertion shows.
            SwingUtilities.invokeAndWait(() -> screen.getRobotSpeedSlider().setValue(50));
            assertEquals(0.5, robot.getState().getSpeedFraction());
            Component move = screen.getMoveButton();
            // The press is held while the robot moves. The screen closes on arrival, which
            // moveScreen returning null detects, and only then is the button released.
            SwingUtilities.invokeAndWait(() -> mouse(move, MouseEvent.MOUSE_PRESSED));
            waitFor(() -> moveScreen() == null);
            SwingUtilities.invokeAndWait(() -> mouse(move, MouseEvent.MOUSE_RELEASED));
            // Joints must be back at the saved pose within 0.01 each, and the speed back at 1.0,
            // the value read when the screen opened.
            assertArrayEquals(joints.stream().mapToDouble(Double::doubleValue).toArray(), robot.getState().getJoints(), 0.01);
            assertEquals(1.0, robot.getState().getSpeedFraction());
        } finally {
            SwingUtilities.invokeAndWait(tab::onDeactivated);
        }
    }

    @Test
    void theCalibrationGridIsTheSmallOneOnAUR3AndTheStandardOneOnLargerRobots() {
        ReadyToCalibrateCameraService ready = wizard.getInstance(ReadyToCalibrateCameraService.class);
        CalibratingCameraService calibrating = wizard.getInstance(CalibratingCameraService.class);
        // Each robot type starts a fresh auto-calibration, so each grid is read from its own
        // calibration named after the type.
        for (RobotType type : new RobotType[] {RobotType.UR3, RobotType.UR10, RobotType.UR5}) {
            ready.resetServerState();
            ready.beginAutoCalib();
            ready.initializeCalibrationGrid(type);
            List<NameValuePair> grid = calibrating.getCalibrationData("grid " + type).getCalibrationGrid();
            String spacing = type == RobotType.UR3 ? "0.008235" : "0.014";
            // Every type gets a 16 by 22 grid; only the spacing differs, one value for UR3 and
            // another for both larger types. The type name is the failure message.
            assertEquals("[rows=16, cols=22, rowspacing=" + spacing + ", colspacing=" + spacing + "]", grid.toString(), type.toString());
        }
    }

    @Test
    void withoutAnotherCalibrationOnlyANewOneCanBeStartedAndClosingTheWizardDropsIt() throws Exception {
        CalibrationWizardFlowCoordinator coordinator = wizard.getInstance(CalibrationWizardFlowCoordinator.class);
        SelectCalibrationMethodViewController method = wizard.getInstance(SelectCalibrationMethodViewController.class);
        CalibrationData data = new CalibrationData();
        data.setFeatureName("Calib_2");
        // With copying disallowed, clicking the snapshot position and work plane choices leaves
        // the server Idle. Only the camera calibration choice moves it to Calibrating.
        method.allowCopyCalibration(false);
        method.setModelData(new CalibrationModelData(data));
        SwingUtilities.invokeAndWait(method::onActivated);
        try {
            SwingUtilities.invokeAndWait(() -> click(method.getView().getSnapshotPositionChoiceView()));
            SwingUtilities.invokeAndWait(() -> click(method.getView().getWorkPlaneChoiceView()));
            assertEquals("Idle", serverState());
            SwingUtilities.invokeAndWait(() -> click(method.getView().getCameraCalibrationChoiceView()));
            assertEquals("Calibrating", serverState());
        } finally {
            // Deactivating the step and completing the wizard with the same data must bring the
            // server back to Idle, which drops the calibration that was started.
            SwingUtilities.invokeAndWait(() -> {
                method.onDeactivated();
                coordinator.onWizardComplete(data);
            });
        }
        assertEquals("Idle", serverState());
    }

    @Test
    void aRejectedWorkPlaneIsDefinedAgain() throws Exception {
        CalibrationWizardFlowCoordinator coordinator = wizard.getInstance(CalibrationWizardFlowCoordinator.class);
        CalibrationModelData calibration = new CalibrationModelData(newCalibration("Calib_3"));
        try {
            // Choosing a calibration for a work plane puts the server into UpdatingCalibration,
            // and defining the plane returns it to Idle.
            SwingUtilities.invokeAndWait(() -> coordinator.onCalibrationForWorkPlaneSelected(calibration));
            assertEquals("UpdatingCalibration", serverState());
            // The work plane is captured, then rejected on its verification step
            SwingUtilities.invokeAndWait(() -> coordinator.onWorkPlaneDefined(calibration));
            assertEquals("Idle", serverState());
            // Rejecting the plane puts the server back into UpdatingCalibration, so the plane can
            // be captured again.
            SwingUtilities.invokeAndWait(coordinator::onWorkPlaneRejected);
            assertEquals("UpdatingCalibration", serverState());
        } finally {
            SwingUtilities.invokeAndWait(() -> coordinator.onWizardComplete(calibration.getCalibrationData()));
        }
        assertEquals("Idle", serverState());
    }

    @Test
    void reusingAnotherCalibrationsSnapshotPositionCopiesItUnderTheNewName() throws Exception {
        CalibrationData source = newCalibration("Calib_A");
        // The source gets a search pose, joints and a 64 by 48 image, which starts all black, so
        // its snapshot position can be copied. It is stored so it appears in the selection step.
        source.setSearchPoseCartesian(Arrays.stream(robot.getState().getTcpPose()).boxed().collect(Collectors.toList()));
        source.setSearchPoseJoint(Arrays.stream(robot.getState().getJoints()).boxed().collect(Collectors.toList()));
        source.setSearchPositionSnapshot(new ImageIcon(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB)));
        store(source);
        CalibrationWizardFlowCoordinator coordinator = wizard.getInstance(CalibrationWizardFlowCoordinator.class);
        SelectCalibrationForSPViewController select = wizard.getInstance(SelectCalibrationForSPViewController.class);
        CalibrationData data = new CalibrationData();
        data.setFeatureName("Calib_B");
        CalibrationModelData calibration = new CalibrationModelData(data);
        select.setModelData(calibration);
        SwingUtilities.invokeAndWait(select::onActivated);
        try {
            // The selection list is filled without blocking, so the test waits for the Calib_A
            // tile first.
            waitFor(() -> find(select.getView(), "Calib_A") != null);
            SwingUtilities.invokeAndWait(() -> click(find(select.getView(), "Calib_A")));
            CalibrationData copy = calibration.getCalibrationData();
            // The copy takes the new name for its snapshot position feature and records Calib_A as
            // its origin. The source keeps its own name, so the copy did not rename it.
            assertEquals("Calib_B", copy.getSnapshotPositionFeatureName());
            assertEquals("Calib_A", calibration.getNameOfCalibrationCopiedFrom());
            assertEquals(source.getVisionContext().toString(), copy.getVisionContext().toString());
            assertEquals("Calib_A", source.getSnapshotPositionFeatureName());
            // The snapshot position step that follows aligns with the copied calibration
            waitFor(() -> aligning());
        } finally {
            SwingUtilities.invokeAndWait(() -> {
                select.onDeactivated();
                coordinator.onWizardComplete(data);
            });
        }
    }

    @Test
    void holdingAlignWithTheCalibrationBringsTheCameraBackSquareOverTheBoard() throws Exception {
        DefineSnapshotPositionViewController snapshotStep = wizard.getInstance(DefineSnapshotPositionViewController.class);
        snapshotStep.setModelData(new CalibrationModelData(newCalibration("Calib_4")));
        // The pose is recorded before activation, as the square position the align button must
        // return to.
        double[] square = robot.getState().getTcpPose();
        SwingUtilities.invokeAndWait(snapshotStep::onActivated);
        Component align = snapshotStep.getView().getAlignToCalibrationButton();
        try {
            // The align button is only pressed once the step has enabled it.
            waitFor(() -> align.isEnabled());
            double[] tilted = robot.getState().getJoints();
            // Bends the fifth joint by 0.2 through a robot program, then waits for it to arrive.
            // The check after that makes sure the tool's fifth pose component moved by more than
            // 0.1.
            tilted[4] += 0.2;
            robot.getState().runProgram("tilt", () -> robot.getState().move(tilted));
            waitFor(() -> Math.abs(robot.getState().getJoints()[4] - tilted[4]) < 1e-9);
            assertTrue(Math.abs(robot.getState().getTcpPose()[4] - square[4]) > 0.1);

            SwingUtilities.invokeAndWait(() -> mouse(align, MouseEvent.MOUSE_PRESSED));
            // The align button is held until all six pose components are within 1e-4 of the
            // recorded square pose, and only then released.
            waitFor(() -> {
                double[] pose = robot.getState().getTcpPose();
                return IntStream.range(0, 6).allMatch(i -> Math.abs(pose[i] - square[i]) < 1e-4);
            });
            SwingUtilities.invokeAndWait(() -> mouse(align, MouseEvent.MOUSE_RELEASED));
        } finally {
            SwingUtilities.invokeAndWait(snapshotStep::onDeactivated);
        }
    }

    /** The move to snapshot position screen, while its frame shows. */
    private static MoveToSnapshotPositionView moveScreen() {
        // Takes the first component of each visible JFrame's content pane and returns the first
        // one that is a MoveToSnapshotPositionView. It returns null once that frame is hidden,
        // which the move test uses to detect arrival.
        return Arrays.stream(Frame.getFrames()).filter(Frame::isVisible).map(frame -> frame instanceof JFrame ? ((JFrame) frame).getContentPane().getComponent(0) : null)
                .filter(MoveToSnapshotPositionView.class::isInstance).map(MoveToSnapshotPositionView.class::cast).findFirst().orElse(null);
    }

    /** The component of that name in the container's tree. */
    private static Component find(Container container, String name) {
        // Searches depth-first in child order and returns the first component whose name matches,
        // or null if the tree has none.
        for (Component component : container.getComponents()) {
            if (name.equals(component.getName())) {
                return component;
            }
            Component found = component instanceof Container ? find((Container) component, name) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
