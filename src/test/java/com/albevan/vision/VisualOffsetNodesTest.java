/*
 * Teaches one tag once for the whole class and then runs the Visual Offset Find and Apply nodes
 * against it. Setup starts the robot controller, the vision server, the framework, notifications,
 * realtime and the injector, as the Scan Code tests do. It also runs an automatic calibration,
 * locates and updates the tag through an observed TagService, and stores the tag through
 * TagManagementService. Each test inserts a Find node, whose contribution createFind builds
 * without a view controller, and checks the rendered URScript. Tests that play the program then
 * poll the stored tag until the visual-offset monitor has updated it. After each test the
 * program's top-level nodes are removed and the scene is set back to zero offsets.
 */
package com.albevan.vision;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.albevan.NotificationService.NotificationService;
import com.albevan.NotificationService.impl.NotificationServiceManagerImpl;
import com.albevan.NotificationService.impl.NotificationServiceXmlRpc;
import com.albevan.robot.core.AlbevanPose;
import com.albevan.robot.ur.realtime.impl.RealtimeClientListenersTracking;
import com.albevan.robot.ur.realtime.impl.UrRealtimeClient;
import com.albevan.robot.ur.realtime.impl.UrRealtimeClientService;
import com.albevan.robot.ur.realtime.impl.factories.RealtimeClientServiceFactory;
import com.albevan.teaching.ur.monitor.UrScriptCamLocateMonitor;
import com.albevan.utils.UniqueRandomNumberProvider;
import com.albevan.vision.calibration.CalibrationStorage;
import com.albevan.vision.calibration.CalibrationsProvider;
import com.albevan.vision.calibration.data.CalibrationData;
import com.albevan.vision.client.VisionClient;
import com.albevan.vision.core.robot.RobotDataProvider;
import com.albevan.vision.daemon.VisionServerDaemonService;
import com.albevan.vision.daemon.XmlRpcServerDaemonService;
import com.albevan.vision.ioc.VisionInstallationNodeContributionIocModule;
import com.albevan.vision.tag.definition.service.TagDetectionData;
import com.albevan.vision.tag.definition.service.TagManagementService;
import com.albevan.vision.tag.definition.service.TagManagementServiceObserver;
import com.albevan.vision.tag.definition.service.TagService;
import com.albevan.vision.tag.definition.service.TagServiceObserver;
import com.albevan.vision.tag.monitor.UrScriptLastVisualOffsetResultMonitor;
import com.albevan.vision.tag.streamer.TagDataStreamer;
import com.albevan.vision.tags.ApplyVisualOffsetData;
import com.albevan.vision.tags.FindVisualOffsetData;
import com.albevan.vision.tags.FindVisualOffsetProgramDataService;
import com.albevan.vision.tags.InstallationTagData;
import com.albevan.vision.tags.InstallationTagDataStorage;
import com.albevan.vision.tags.TagNotFoundException;
import com.albevan.vision.ur.FeatureUtils;
import com.albevan.vision.ur.TreeNodeService;
import com.albevan.vision.ur.features.PoseImpl;
import com.albevan.vision.urcap.impl.VisionInstallationNodeContribution;
import com.albevan.vision.urcap.impl.VisionInstallationNodeService;
import com.albevan.vision.urcap.tag.FindVisualOffsetProgramNodeContribution;
import com.albevan.vision.urcap.tag.FindVisualOffsetProgramNodeContributionIocModule;
import com.albevan.vision.urcap.tag.FindVisualOffsetProgramNodeService;
import com.albevan.vision.urcap.tag.applyNode.ApplyVisualOffsetProgramNodeContribution;
import com.google.common.primitives.Doubles;
import com.google.inject.Injector;
import com.ur.urcap.api.contribution.DaemonContribution;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.contribution.program.CreationContext;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeService;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.program.structure.TreeNode;

import examplehost.HostApi;
import examplehost.HostDataModel;
import examplehost.HostProgramModel;
import examplehost.HostScriptWriter;

import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Proxy;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

import org.apache.felix.framework.Felix;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.Constants;

import standin.robot.RobotControllerStandIn;
import standin.robot.RobotState;
import standin.visionserver.VisionServerStandIn;

/**
 * A tag taught through the tag teaching service on a calibration, stored by the tag management
 * service, then found by the Visual Offset Find node when its script plays on the robot stand-in;
 * the visual-offset monitor keeps the result on the tag when the program stops.
 */
class VisualOffsetNodesTest {

    private static final CreationContext NEW = () -> CreationContext.NodeCreationType.NEW;
    /**
     * Names both the taught tag and its installation feature; the script uses it verbatim as a
     * URScript variable, as the Apply regex shows.
     */
    private static final String TAG = "Tag_1";

    private static Felix framework;
    private static NotificationServiceXmlRpc notifications;
    private static RobotControllerStandIn robot;
    private static VisionServerStandIn visionServer;
    private static UrRealtimeClientService realtime;
    private static Injector injector;
    private static HostApi api;
    private static HostProgramModel program;
    private static VisionInstallationNodeContribution installation;
    /**
     * Raised before each played program so every run has its own name; play waits for that name to
     * stop, so a run that stopped earlier cannot satisfy the wait.
     */
    private static int plays;

    @TempDir
    static Path frameworkStorage;

    @BeforeAll
    static void startTheProgramAndTeachATag() throws Exception {
        robot = new RobotControllerStandIn();
        robot.start();
        visionServer = new VisionServerStandIn();
        visionServer.start();
        framework = new Felix(Map.of(Constants.FRAMEWORK_STORAGE, frameworkStorage.toString()));
        framework.start();
        NotificationServiceManagerImpl.setBundleContext(framework.getBundleContext());
        notifications = new NotificationServiceXmlRpc();
        notifications.start();
        framework.getBundleContext().registerService(NotificationService.class.getName(), notifications, null);
        UrRealtimeClient realtimeClient = new UrRealtimeClient();
        RealtimeClientListenersTracking tracking = new RealtimeClientListenersTracking();
        realtime = new RealtimeClientServiceFactory(realtimeClient, tracking).createRealtimeClientService();
        realtime.start();
        // Uses the application's own modules only, with the client and tracking objects the
        // realtime service was built from.
        injector = new VisionApplication().createApplicationInjector(realtimeClient, tracking);
        DaemonContribution separate = new DaemonContribution() {
            @Override public void installResource(URL resource) { }
            @Override public void start() { }
            @Override public void stop() { }
            @Override public State getState() { return State.RUNNING; }
        };
        injector.getInstance(VisionServerDaemonService.class).init(separate);
        injector.getInstance(XmlRpcServerDaemonService.class).init(separate);

        api = new HostApi();
        program = new HostProgramModel(VisualOffsetNodesTest::createContribution, api.getModels().getBaseFeature());
        api.setProgramModel(program);
        DataModel installationModel = new HostDataModel();
        VisionInstallationNodeService installationService = injector.getInstance(VisionInstallationNodeService.class);
        installation = installationService.createInstallationNode(api, installationService.createView(api), installationModel,
                new com.ur.urcap.api.contribution.installation.CreationContext() { });
        api.setInstallationNode(installation);
        // The installation's own bindings, as the node service makes them for the tag management tab
        teachTag(injector.createChildInjector(new VisionInstallationNodeContributionIocModule(api, installationModel)));
    }

    @AfterAll
    static void stopTheProgram() throws Exception {
        injector.getInstance(UrScriptCamLocateMonitor.class).stop();
        injector.getInstance(UrScriptLastVisualOffsetResultMonitor.class).stop();
        injector.getInstance(VisionClient.class).close();
        realtime.stop(10000);
        notifications.stop();
        NotificationServiceManagerImpl.setBundleContext(null);
        framework.stop();
        framework.waitForStop(10000);
        visionServer.stop();
        robot.stop();
    }

    @AfterEach
    void clearTheProgram() throws Exception {
        for (TreeNode node : program.getProgramRoot().getChildren()) {
            program.getProgramRoot().removeChild(node);
        }
        // Calls CameraLocateNodesTest.scene with x, y and rz all zero, the same call the moved-tag
        // test makes with non-zero values.
        CameraLocateNodesTest.scene("x=0&y=0&rz=0");
    }

    /** A calibration as the calibration wizard leaves it, then the tag wizard's far step and the tab's add. */
    private static void teachTag(Injector tab) throws Exception {
        VisionClient visionClient = injector.getInstance(VisionClient.class);
        // The automatic calibration must report success before the "Cal1" calibration is read back
        // from the server.
        assertTrue(visionClient.beginAutoCalib());
        CalibrationData calibration = new CalibrationData();
        calibration.setFeatureName("Cal1");
        calibration.setData(visionClient.getCalibration("Cal1"));
        // The robot's current TCP pose and joints become the calibration's search poses, and a
        // "Cal1" feature is added at the zero pose.
        calibration.setSearchPoseCartesian(Doubles.asList(robot.getState().getTcpPose()));
        calibration.setSearchPoseJoint(Doubles.asList(robot.getState().getJoints()));
        tab.getInstance(FeatureUtils.class).addFeature("Cal1", new PoseImpl(AlbevanPose.zero()));
        tab.getInstance(CalibrationStorage.class).add(calibration);

        InstallationTagData tag = new InstallationTagData();
        tag.setFeatureName(TAG);
        tag.setMainCalibrationFeatureName("Cal1");
        RobotDataProvider robotData = tab.getInstance(RobotDataProvider.class);
        // The provider is initialized before joint positions are read and terminated once the tag
        // is taught.
        robotData.initialize();
        TagService tagService = tab.getInstance(TagService.class);
        // The observer is registered before initialization starts, so none of the service's
        // callbacks can be missed.
        BlockingQueue<Object[]> events = observe(TagServiceObserver.class, tagService::addObserver);
        tagService.initalizeVisionSystemForTagDefinition(tag);
        // Each step waits for its own callback: initialization, then locate, then update.
        await(events, "onInitializationSucceeded");
        tagService.locateTag(false);
        TagDetectionData located = (TagDetectionData) await(events, "onTagLocated");
        tag.setFarSnapshotJointPosition(robotData.getJointPositions());
        // The located pose serves as the last far pose, the update argument and the tag's feature
        // pose.
        tag.setLastFarTagPose(located.getTagPose());
        tagService.updateTag(located.getTagPose());
        await(events, "onTagUpdated");
        tag.setFeaturePose(located.getTagPose());
        tag.setServerContext(tagService.streamOutContext());
        robotData.terminate();

        TagManagementService management = tab.getInstance(TagManagementService.class);
        BlockingQueue<Object[]> updates = observe(TagManagementServiceObserver.class, management::addObserver);
        // The add runs asynchronously, so setup finishes only after the observer has reported
        // onTagsUpdated.
        management.addTagAsync(tag);
        await(updates, "onTagsUpdated");
    }

    /** An observer that queues each call as {method name, first argument}. */
    private static <T> BlockingQueue<Object[]> observe(Class<T> type, java.util.function.Consumer<T> add) {
        BlockingQueue<Object[]> events = new LinkedBlockingQueue<>();
        // Object methods are answered locally: equals by identity, hashCode as 0 and toString as
        // "observer". Every other call is queued with its name and its first argument, or null
        // when it has no arguments.
        add.accept(type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, arguments) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == arguments[0] : method.getName().equals("hashCode") ? 0 : "observer";
            }
            events.add(new Object[] {method.getName(), arguments == null ? null : arguments[0]});
            return null;
        })));
        return events;
    }

    /** The argument of the next call of that name; live detections are passed over, any other call fails. */
    private static Object await(BlockingQueue<Object[]> events, String name) throws InterruptedException {
        // Each poll waits up to 10 s, so the whole wait can last longer while events keep
        // arriving; it ends with an error once a poll times out.
        for (Object[] event = events.poll(10, TimeUnit.SECONDS); event != null; event = events.poll(10, TimeUnit.SECONDS)) {
            if (event[0].equals(name)) {
                return event[1];
            }
            // Calls whose names start with onTagDetection are skipped; any other call fails the
            // test and shows its name and argument.
            assertTrue(String.valueOf(event[0]).startsWith("onTagDetection"), event[0] + " " + event[1]);
        }
        throw new AssertionError("No " + name);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static ProgramNodeContribution createContribution(Class<?> serviceClass) {
        // Find nodes are built by createFind; every other node comes from its service, as in the
        // Scan Code tests.
        if (serviceClass == FindVisualOffsetProgramNodeService.class) {
            return createFind();
        }
        SwingProgramNodeService service = (SwingProgramNodeService) injector.getInstance(serviceClass);
        return service.createNode(api, service.createView(api), new HostDataModel(), NEW);
    }

    /**
     * The Find node as its service makes it, but without its view controller: that one's
     * move-to-snapshot screen is a window, which a headless test cannot build.
     */
    private static ProgramNodeContribution createFind() {
        // Each Find node gets a child injector with its own data model and the installation's
        // feature utilities and configuration manager.
        Injector node = injector.createChildInjector(new FindVisualOffsetProgramNodeContributionIocModule(api, new HostDataModel(),
                installation.getFeatureUtils(), installation.getConfigManager()));
        // null stands where the view controller would go, so nothing in these tests can open the
        // Find node's screens.
        return new FindVisualOffsetProgramNodeContribution(node.getInstance(FindVisualOffsetProgramDataService.class), null,
                api.getProgramAPI(), NEW, node.getInstance(TagDataStreamer.class), installation.getFeatureUtils(),
                injector.getInstance(UniqueRandomNumberProvider.class), node.getInstance(TreeNodeService.class),
                node.getInstance(CalibrationsProvider.class));
    }

    /** A Find node at the program's end with its If (and Apply) and Else children, the tag selected with those settings. */
    private static FindVisualOffsetProgramNodeContribution insertFind(FindVisualOffsetData settings) throws Exception {
        TreeNode node = program.getProgramRoot().addChild(program.createURCapProgramNode(FindVisualOffsetProgramNodeService.class));
        // Waits for the Swing thread, so the If, Apply and Else children exist before the settings
        // are saved.
        SwingUtilities.invokeAndWait(() -> { });
        FindVisualOffsetProgramNodeContribution find = (FindVisualOffsetProgramNodeContribution) HostProgramModel.contributionOf(node.getProgramNode());
        // The tag name is set on the settings the caller passed, so callers leave the feature name
        // unset.
        settings.setFeatureName(TAG);
        find.saveModel(settings);
        return find;
    }

    private static ApplyVisualOffsetProgramNodeContribution applyUnder(FindVisualOffsetProgramNodeContribution find) {
        // The Find node's child 0 is the If branch, and the If branch's child 0 is the Apply node.
        TreeNode ifNode = program.getRootTreeNode(find).getChildren().get(0);
        return (ApplyVisualOffsetProgramNodeContribution) HostProgramModel.contributionOf(ifNode.getChildren().get(0).getProgramNode());
    }

    private static String script(String name) {
        HostScriptWriter writer = new HostScriptWriter();
        writer.block("def " + name + "():");
        installation.generateScript(writer);
        program.writeNodes(program.getProgramRoot().getChildren(), writer);
        writer.end();
        return writer.getScript();
    }

    /** Plays a program on the robot stand-in's script port and waits until it has stopped. */
    private static void play(String name, String script) throws Exception {
        try (Socket socket = new Socket("127.0.0.1", 30002); Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8)) {
            out.write(script);
        }
        RobotState state = robot.getState();
        // The state object is read again on every poll, so the wait ends when the stopped program
        // has this run's name.
        waitFor(() -> name.equals(state.getProgramName()) && state.getProgramState() == RobotState.PROGRAM_STOPPED);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 50 ms for up to 20 s, then evaluates the condition once more so a timeout
        // fails the test.
        for (long deadline = System.currentTimeMillis() + 20000; !condition.getAsBoolean() && System.currentTimeMillis() < deadline; ) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static InstallationTagData storedTag() {
        try {
            // A missing tag becomes an AssertionError, so lambdas passed to waitFor can call this.
            return injector.getInstance(InstallationTagDataStorage.class).getByName(TAG);
        } catch (TagNotFoundException exception) {
            throw new AssertionError(exception);
        }
    }

    @Test
    void theFindNodeMovesToTheTaughtTagFindsItAndTheMonitorKeepsTheOffsetOnTheTag() throws Exception {
        FindVisualOffsetProgramNodeContribution find = insertFind(new FindVisualOffsetData());
        assertTrue(find.isDefined());
        String name = "find_" + ++plays;
        String script = script(name);
        assertTrue(script.contains("movej(["), script);
        // tool_\1 requires the tool pose elements to carry the same suffix as the result variable,
        // for example vision_system_result_7 with tool_7[0] through tool_7[5].
        assertTrue(script.matches("(?s).*vision_system_result_(-?\\d+) = xmlrpc_server.findtag\\(\"" + TAG
                + "\", tool_\\1\\[0\\].*tool_\\1\\[5\\], 0, True\\).*"), script);
        assertTrue(script.contains("visual_offset_monitor.registerFindSuccessOrFail(\"" + TAG + "\", is_tag_found_"), script);
        // Zeroing the last offset first means the equality below can only hold after this run has
        // written the found pose.
        storedTag().setLastOffsetFeaturePose(AlbevanPose.zero());

        // Moves the tool 0.3 m along its own x axis first, so the Find node's script has to move
        // back before it detects.
        play("away_" + plays, "def away_" + plays + "():\n  movel(pose_trans(get_actual_tcp_pose(), p[0.3, 0, 0, 0, 0, 0]))\nend\n");
        play(name, script);
        waitFor(() -> storedTag().isLastFindSuccessful());
        // With the scene at zero offsets, the found offset pose equals the taught feature pose.
        assertEquals(storedTag().getFeaturePose().toList(), storedTag().getLastOffsetFeaturePose().toList());

        // The tag moved on the table: the offset Find registers, and Apply sets the feature to, is that move
        ApplyVisualOffsetData settings = new ApplyVisualOffsetData();
        settings.setFeatureName(TAG);
        applyUnder(find).saveModel(settings);
        CameraLocateNodesTest.scene("x=0.04&y=-0.03&rz=0.5");
        double[] taught = storedTag().getFeaturePose().toArray();
        String moved = script("moved_" + plays);
        // Collects the poses the program prints after its label while the moved program plays.
        List<double[]> applied = CameraLocateNodesTest.textmsgs("feature after apply visual offset : ", () -> play("moved_" + plays, moved));
        // Waits until x has moved by 0.04 within 1e-9, because the monitor updates the tag after
        // the program has stopped.
        waitFor(() -> Math.abs(storedTag().getLastOffsetFeaturePose().getX() - taught[0] - 0.04) < 1e-9);
        double[] offset = storedTag().getLastOffsetFeaturePose().toArray();
        // Only x, y and z are compared: x is 0.04 higher and y is 0.03 lower, while z is
        // unchanged.
        assertArrayEquals(new double[] {taught[0] + 0.04, taught[1] - 0.03, taught[2]}, Arrays.copyOf(offset, 3), 1e-9);
        // IEEEremainder maps the heading difference into [-π, π], so a difference of 0.5 + 2π also
        // counts as the expected 0.5 rad turn.
        assertEquals(0, Math.IEEEremainder(CameraLocateNodesTest.heading(offset) - CameraLocateNodesTest.heading(taught) - 0.5, 2 * Math.PI), 1e-9);
        // Exactly one pose is printed, and it equals the offset kept on the tag.
        assertEquals(1, applied.size());
        assertArrayEquals(offset, applied.get(0), 1e-9);
    }

    @Test
    void aTagOutOfViewWithoutTheSnapshotChecksIsNotFoundAndSoRecorded() throws Exception {
        FindVisualOffsetData settings = new FindVisualOffsetData();
        settings.setAutomaticMoveEnabled(false);
        settings.setIgnoreSnapshotPositionEnabled(true);
        insertFind(settings);
        String name = "not_found_" + ++plays;
        String script = script(name);
        // With the automatic move and the snapshot check both off, neither a movej call nor the
        // snapshot test is written.
        assertFalse(script.contains("movej("), script);
        assertFalse(script.contains("is_at_snapshot_position"), script);
        // Starting from a successful find means the wait below only passes once this run has
        // recorded the failure.
        storedTag().setLastFindSuccessful(true);

        play("away_" + plays, "def away_" + plays + "():\n  movel(pose_trans(get_actual_tcp_pose(), p[0.3, 0, 0, 0, 0, 0]))\nend\n");
        play(name, script);
        waitFor(() -> !storedTag().isLastFindSuccessful());
    }

    @Test
    void aTagWhoseFeatureIsGoneStopsTheProgramBeforeAnyDetection() throws Exception {
        insertFind(new FindVisualOffsetData());
        FeatureUtils features = installation.getFeatureUtils();
        // Removing the feature makes the Find node's script halt before any tag search.
        features.removeFeature(TAG);
        try {
            String script = script("no_feature");
            assertTrue(script.contains("halt"), script);
            assertFalse(script.contains("findtag("), script);
        } finally {
            // The finally block adds the feature back at the stored pose, so later tests still
            // find it.
            features.addFeature(TAG, new PoseImpl(storedTag().getFeaturePose()));
        }
    }

    @Test
    void theApplyNodeRestoresTheFeatureAfterItsChildrenUnlessAppliedEverywhere() throws Exception {
        ApplyVisualOffsetProgramNodeContribution apply = applyUnder(insertFind(new FindVisualOffsetData()));
        ApplyVisualOffsetData settings = new ApplyVisualOffsetData();
        settings.setFeatureName(TAG);
        apply.saveModel(settings);
        String script = script("apply_here");
        // The offset and restore variables share the suffix \1. The feature is saved into the
        // restore variable before the Apply node's children and assigned back from it afterwards.
        assertTrue(script.matches("(?s).*offset_feature_pose_(-?\\d+) = xmlrpc_server.getlasttagresult\\(\"" + TAG
                + "\", .*\n *feature_to_restore_\\1 = " + TAG + "\n.*\n *" + TAG + " = feature_to_restore_\\1\n.*"), script);

        // When the offset is applied everywhere, the script still reads the last tag result but
        // writes no restore variable.
        settings.setAppliedEverywhere(true);
        apply.saveModel(settings);
        script = script("apply_everywhere");
        assertTrue(script.contains("xmlrpc_server.getlasttagresult(\"" + TAG + "\""), script);
        assertFalse(script.contains("feature_to_restore_"), script);
    }
}
