/*
 * Runs the vision plug-in's Camera Locate nodes against a RobotControllerStandIn and a
 * VisionServerStandIn. @BeforeAll starts both, a Felix framework holding the
 * NotificationServiceXmlRpc, and the realtime client service. It then builds the application
 * injector, an installation node and a calibration feature named Cal1, which all tests share.
 * HostProgramModel obtains each node's contribution from createContribution, which also stores the
 * newest Camera Locate node's child injector and model service for teachCircle, so insertLocate
 * must run before teachCircle. Scripts made by script() are played on port 30002 and checked
 * through the robot's state and its textmsg log records.
 */
package com.albevan.vision;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.albevan.NotificationService.NotificationService;
import com.albevan.NotificationService.impl.NotificationServiceManagerImpl;
import com.albevan.NotificationService.impl.NotificationServiceXmlRpc;
import com.albevan.robot.core.AlbevanPose;
import com.albevan.robot.ur.realtime.api.RealtimeClient;
import com.albevan.robot.ur.realtime.impl.RealtimeClientListenersTracking;
import com.albevan.robot.ur.realtime.impl.UrRealtimeClient;
import com.albevan.robot.ur.realtime.impl.UrRealtimeClientService;
import com.albevan.robot.ur.realtime.impl.factories.RealtimeClientServiceFactory;
import com.albevan.teaching.client.streamer.CamLocateVisionDataStreamer;
import com.albevan.teaching.service.AutoPickService;
import com.albevan.teaching.service.CreateParametricModelService;
import com.albevan.teaching.service.MaxDetectionCountService;
import com.albevan.teaching.service.SetModelPositionService;
import com.albevan.teaching.service.TeachSelectCalibrationService;
import com.albevan.teaching.service.observer.AutoPickServiceObserver;
import com.albevan.teaching.service.observer.CreateParametricModelServiceObserver;
import com.albevan.teaching.service.observer.SetModelPositionServiceObserver;
import com.albevan.teaching.ur.monitor.UrScriptCamLocateMonitor;
import com.albevan.teaching.wizard.TeachingWizardFlowCoordinator;
import com.albevan.teaching.wizard.choice.view.TeachMethodChoiceView;
import com.albevan.teaching.wizard.common.actionDelegate.TeachCollisionDetectionActionDelegate;
import com.albevan.teaching.wizard.common.actionDelegate.TeachConfigureColorActionDelegate;
import com.albevan.teaching.wizard.common.controller.TeachCollisionDetectionViewController.TeachCollisionDetectionAutomaticViewController;
import com.albevan.teaching.wizard.common.controller.TeachConfigureColorViewController.TeachConfigureColorViewController;
import com.albevan.teaching.wizard.parametric.controller.TeachCollisionDetectionParametricViewController.TeachCollisionDetectionParametricViewController;
import com.albevan.teaching.wizard.parametric.controller.TeachConfigureColorParametricViewController.TeachConfigureColorParametricViewController;
import com.albevan.vision.calibration.CalibrationStorage;
import com.albevan.vision.calibration.data.CalibrationData;
import com.albevan.vision.client.VisionClient;
import com.albevan.vision.client.model.response.LocateModel;
import com.albevan.vision.daemon.VisionServerDaemonService;
import com.albevan.vision.daemon.XmlRpcServerDaemonService;
import com.albevan.vision.gui.image.selection.SelectionBitmap;
import com.albevan.vision.gui.image.selection.SelectionContainer;
import com.albevan.vision.gui.method.TeachMethodTypes;
import com.albevan.vision.gui.method.TeachMethodParametric;
import com.albevan.vision.gui.wizard.WizardContentViewController;
import com.albevan.vision.gui.wizard.WizardNavigationController;
import com.albevan.vision.ioc.VisionProgramNodeContributionIocModule;
import com.albevan.vision.tag.monitor.UrScriptLastVisualOffsetResultMonitor;
import com.albevan.vision.teaching.data.CamLocateModelData;
import com.albevan.vision.ur.TreeNodeService;
import com.albevan.vision.ur.features.PoseImpl;
import com.albevan.vision.urcap.impl.CameraLocateModelDataService;
import com.albevan.vision.urcap.impl.ElseNode.VisionLocateElseProgramNodeInterface;
import com.albevan.vision.urcap.impl.LoopNode.VisionLocateLoopProgramNodeInterface;
import com.albevan.vision.urcap.impl.VisionInstallationNodeContribution;
import com.albevan.vision.urcap.impl.VisionInstallationNodeService;
import com.albevan.vision.urcap.impl.VisionLocateProgramNodeContribution;
import com.albevan.vision.urcap.impl.VisionLocateProgramNodeService;
import com.google.common.primitives.Doubles;
import com.google.gson.Gson;
import com.google.inject.Injector;
import com.google.inject.util.Modules;
import com.ur.urcap.api.contribution.DaemonContribution;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.contribution.program.CreationContext;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeService;
import com.ur.urcap.api.domain.ProgramAPI;
import com.ur.urcap.api.domain.program.nodes.builtin.MoveNode;
import com.ur.urcap.api.domain.program.nodes.contributable.URCapProgramNode;
import com.ur.urcap.api.domain.program.structure.TreeNode;

import examplehost.HostApi;
import examplehost.HostDataModel;
import examplehost.HostProgramModel;
import examplehost.HostScriptWriter;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.apache.felix.framework.Felix;
import org.apache.http.message.BasicNameValuePair;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;
import org.json.JSONObject;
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
 * A circle taught on a calibration through the teaching services, saved in a Camera Locate node
 * whose auto-pick adds its waypoints; the node's script, played on the robot stand-in, finds the
 * circle and loops to it through the cam-locate monitor, wherever it lies and in as many copies as
 * it may find. Also the branches that script rests on and the teaching flow's next step.
 */
class CameraLocateNodesTest {

    /**
     * Each contribution built by createContribution receives this context, whose creation type is
     * NEW.
     */
    private static final CreationContext NEW = () -> CreationContext.NodeCreationType.NEW;
    /** The robot stand-in's interpreter log, where textmsg writes. */
    private static final Logger SCRIPT_LOG = Logger.getLogger("standin.robot.UrScript");

    private static Felix framework;
    private static NotificationServiceXmlRpc notifications;
    private static RobotControllerStandIn robot;
    private static VisionServerStandIn visionServer;
    private static UrRealtimeClientService realtime;
    private static Injector injector;
    private static HostApi api;
    private static HostProgramModel program;
    private static VisionInstallationNodeContribution installation;
    private static Injector node;
    private static CameraLocateModelDataService modelService;

    /**
     * JUnit supplies a fresh temporary directory for the class, which Felix uses as its bundle
     * storage.
     */
    @TempDir
    static Path frameworkStorage;

    @BeforeAll
    static void startTheProgramWithACalibration() throws Exception {
        robot = new RobotControllerStandIn();
        robot.start();
        visionServer = new VisionServerStandIn();
        visionServer.start();
        // The notification service the Activator registers; nodes write its publish calls
        framework = new Felix(Map.of(Constants.FRAMEWORK_STORAGE, frameworkStorage.toString()));
        framework.start();
        // The static bundle context is set before the service is registered, and stopTheProgram
        // clears it again.
        NotificationServiceManagerImpl.setBundleContext(framework.getBundleContext());
        notifications = new NotificationServiceXmlRpc();
        notifications.start();
        // Registered under the NotificationService interface name, with no properties, on the
        // framework's own bundle context.
        framework.getBundleContext().registerService(NotificationService.class.getName(), notifications, null);
        UrRealtimeClient realtimeClient = new UrRealtimeClient();
        RealtimeClientListenersTracking tracking = new RealtimeClientListenersTracking();
        realtime = new RealtimeClientServiceFactory(realtimeClient, tracking).createRealtimeClientService();
        realtime.start();
        // The injector receives the same client and tracking as the running realtime service, so
        // the objects it builds share that service's listeners and readings.
        injector = new VisionApplication().createApplicationInjector(realtimeClient, tracking);
        // Its methods do nothing and getState returns RUNNING. Both daemon services are
        // initialised with it, while the vision server started above answers the requests.
        DaemonContribution separate = new DaemonContribution() {
            @Override public void installResource(URL resource) { }
            @Override public void start() { }
            @Override public void stop() { }
            @Override public State getState() { return State.RUNNING; }
        };
        injector.getInstance(VisionServerDaemonService.class).init(separate);
        injector.getInstance(XmlRpcServerDaemonService.class).init(separate);

        api = new HostApi();
        // HostProgramModel calls createContribution with the service class of each URCap node it
        // creates, and it is given the models' base feature.
        program = new HostProgramModel(CameraLocateNodesTest::createContribution, api.getModels().getBaseFeature());
        api.setProgramModel(program);
        VisionInstallationNodeService installationService = injector.getInstance(VisionInstallationNodeService.class);
        // As VisionInstallationNodeService shows, this also registers the calibration and tag
        // storages on the shared installation storage and builds the shared controller. It also
        // points the shared VisionClient at the configured server address and port before the
        // client is used below.
        installation = installationService.createInstallationNode(api, installationService.createView(api), new HostDataModel(),
                new com.ur.urcap.api.contribution.installation.CreationContext() { });
        api.setInstallationNode(installation);

        // A calibration as the calibration wizard leaves it: the server's calibration at the robot's pose, and its feature
        VisionClient visionClient = injector.getInstance(VisionClient.class);
        // The calibration data is fetched only after beginAutoCalib returns true. The robot's
        // current flange pose and joints become the calibration's search poses.
        assertTrue(visionClient.beginAutoCalib());
        CalibrationData calibration = new CalibrationData();
        calibration.setFeatureName("Cal1");
        calibration.setData(visionClient.getCalibration("Cal1"));
        calibration.setSearchPoseCartesian(Doubles.asList(robot.getState().getFlangePose()));
        calibration.setSearchPoseJoint(Doubles.asList(robot.getState().getJoints()));
        // Cal1 starts at the zero pose, and teachCircle later replaces it with the taught
        // position.
        installation.getFeatureUtils().addFeature("Cal1", new PoseImpl(AlbevanPose.zero()));
        injector.getInstance(CalibrationStorage.class).add(calibration);
    }

    @AfterAll
    static void stopTheProgram() throws Exception {
        // The monitors and the vision client are closed before the realtime service, the
        // notification service and the framework, and the two servers go last.
        injector.getInstance(UrScriptCamLocateMonitor.class).stop();
        injector.getInstance(UrScriptLastVisualOffsetResultMonitor.class).stop();
        injector.getInstance(VisionClient.class).close();
        realtime.stop(10000);
        notifications.stop();
        // Clearing the static bundle context keeps it from pointing at the stopped framework.
        NotificationServiceManagerImpl.setBundleContext(null);
        framework.stop();
        framework.waitForStop(10000);
        visionServer.stop();
        robot.stop();
    }

    @AfterEach
    void clearTheProgram() throws Exception {
        // Emptying the program root and resetting the scene to a single unrotated copy at the
        // origin keeps one test's nodes and moved parts out of the next.
        for (TreeNode child : program.getProgramRoot().getChildren()) {
            program.getProgramRoot().removeChild(child);
        }
        scene("x=0&y=0&rz=0&copies=1");
    }

    /** Sets the vision server stand-in's scene through its own control, as a person moves parts on the table. */
    static JSONObject scene(String query) throws Exception {
        // Sends a GET with the given query to the scene path on port 63360 and parses the reply
        // body as JSON. Callers here ignore the result.
        return new JSONObject(HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:63360/standin/scene?" + query)).build(),
                HttpResponse.BodyHandlers.ofString()).body());
    }

    /**
     * The Camera Locate node as its service makes it, but without its view controller: that one's
     * move-to-snapshot screen is a window, which a headless test cannot build.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static ProgramNodeContribution createContribution(Class<?> serviceClass) {
        // Only the Camera Locate service is built by hand, from a child injector bound to the host
        // API, a new data model, and the installation's FeatureUtils and configuration manager.
        // Any other class goes through its own createView and createNode.
        if (serviceClass == VisionLocateProgramNodeService.class) {
            node = injector.createChildInjector(new VisionProgramNodeContributionIocModule(api, new HostDataModel(),
                    installation.getFeatureUtils(), installation.getConfigManager()));
            modelService = node.getInstance(CameraLocateModelDataService.class);
            return new VisionLocateProgramNodeContribution(node.getInstance(ProgramAPI.class), installation.getFeatureUtils(),
                    node.getProvider(CamLocateVisionDataStreamer.class), null, node.getInstance(TreeNodeService.class),
                    node.getInstance(RealtimeClient.class), NEW, installation.getConfigManager(), modelService);
        }
        // The raw cast lets a Class<?> pick the service, and each node made this way gets its own
        // HostDataModel.
        SwingProgramNodeService service = (SwingProgramNodeService) injector.getInstance(serviceClass);
        return service.createNode(api, service.createView(api), new HostDataModel(), NEW);
    }

    /** A Camera Locate node at the program's end, once its Loop and Else children are added. */
    private static VisionLocateProgramNodeContribution insertLocate() throws Exception {
        // Adding the node makes HostProgramModel call createContribution, which refreshes node and
        // modelService. The empty invokeAndWait returns only after the tasks already queued on the
        // event dispatch thread have run.
        TreeNode treeNode = program.getProgramRoot().addChild(program.createURCapProgramNode(VisionLocateProgramNodeService.class));
        SwingUtilities.invokeAndWait(() -> { });
        return (VisionLocateProgramNodeContribution) HostProgramModel.contributionOf(treeNode.getProgramNode());
    }

    /** The wizard's steps for a parametric circle, through the services its screens use. */
    private static CamLocateModelData teachCircle() throws Exception {
        CamLocateModelData data = new CamLocateModelData();
        node.getInstance(TeachSelectCalibrationService.class).updateModelDataFromCalibrationFeatureName("Cal1", data);
        data.setTeachMethod(TeachMethodTypes.PARAMETRIC);
        CreateParametricModelService create = node.getInstance(CreateParametricModelService.class);
        // Each service reports its result through an observer. observe() is attached before the
        // call that triggers it, and await() takes the next event and checks its name, so each
        // step must report before the next one starts.
        BlockingQueue<Object[]> created = observe(CreateParametricModelServiceObserver.class, create::addObserver);
        create.rejectModel();
        create.beginCreateModel(data);
        // The circle's radius and elevation go to the /createcirclemodel request as name-value
        // pairs.
        create.create2dShapeModel("/createcirclemodel", List.of(new BasicNameValuePair("radius", "0.02"), new BasicNameValuePair("elevation", "-0.003")));
        await(created, "on2dShapeModelCreated");

        SetModelPositionService position = node.getInstance(SetModelPositionService.class);
        BlockingQueue<Object[]> defined = observe(SetModelPositionServiceObserver.class, position::addObserver);
        position.definePosition();
        // The first argument of onPositionDefined is the pose. It becomes both reference frames
        // and the new Cal1 feature.
        AlbevanPose pose = (AlbevanPose) await(defined, "onPositionDefined")[0];
        data.setObjectTeachingReferenceFrame(pose);
        installation.getFeatureUtils().updateFeature("Cal1", new PoseImpl(pose));
        data.setFeatureTeachingReferenceFrame(pose);

        AutoPickService autoPick = node.getInstance(AutoPickService.class);
        BlockingQueue<Object[]> poses = observe(AutoPickServiceObserver.class, autoPick::addObserver);
        autoPick.getAutoPickPoses(data);
        // onAutoPickPosesReceived carries two lists of doubles: the target pick pose first, and
        // the approach and retract pose second.
        Object[] pickAndApproach = await(poses, "onAutoPickPosesReceived");
        data.setTargetPickPose(castList(pickAndApproach[0]));
        data.setApproachRetractPose(castList(pickAndApproach[1]));
        // Up to two objects found at once, as the multi-detection page sets it
        node.getInstance(MaxDetectionCountService.class).setMultiDetectionCount(2);
        data.setVisionContextLearning(position.streamOutModels());
        return data;
    }

    @SuppressWarnings("unchecked")
    private static List<Double> castList(Object list) {
        return (List<Double>) list;
    }

    /** An observer that queues each call's arguments under its method name. */
    private static <T> BlockingQueue<Object[]> observe(Class<T> type, Consumer<T> add) {
        BlockingQueue<Object[]> events = new LinkedBlockingQueue<>();
        // Methods declared by Object are answered in place (equals by identity, hashCode 0,
        // toString "observer"), so the service can store and compare the proxy. Every other call
        // is queued as its name and arguments, with an empty array for a call without arguments.
        // It returns null, which a proxy can only do for void or reference return types.
        add.accept(type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, arguments) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == arguments[0] : method.getName().equals("hashCode") ? 0 : "observer";
            }
            events.add(new Object[] {method.getName(), arguments == null ? new Object[0] : arguments});
            return null;
        })));
        return events;
    }

    private static Object[] await(BlockingQueue<Object[]> events, String name) throws InterruptedException {
        // Waits up to 10 s for one event. A missing event, or one with another name, fails the
        // test, and the message names the event that arrived along with its arguments.
        Object[] event = events.poll(10, TimeUnit.SECONDS);
        assertTrue(event != null && event[0].equals(name), event == null ? "No " + name : event[0] + " " + List.of((Object[]) event[1]));
        return (Object[]) event[1];
    }

    private static String script(String name) {
        // The installation's script comes first and then the program root's nodes, all inside a
        // function named after the program.
        HostScriptWriter writer = new HostScriptWriter();
        writer.block("def " + name + "():");
        installation.generateScript(writer);
        program.writeNodes(program.getProgramRoot().getChildren(), writer);
        writer.end();
        return writer.getScript();
    }

    /** Plays a program on the robot stand-in's script port and waits until it has stopped. */
    private static void play(String name, String script) throws Exception {
        // The socket is closed right after writing. Waiting for this program's name as well as the
        // STOPPED state keeps an earlier program's STOPPED state from ending the wait at once.
        try (Socket socket = new Socket("127.0.0.1", 30002); Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8)) {
            out.write(script);
        }
        RobotState state = robot.getState();
        waitFor(() -> name.equals(state.getProgramName()) && state.getProgramState() == RobotState.PROGRAM_STOPPED);
    }

    /** A program that a test plays. */
    interface Played {
        void play() throws Exception;
    }

    /** The values of each list or pose that the textmsg calls of the program played wrote after that text. */
    static List<double[]> textmsgs(String text, Played played) throws Exception {
        // A handler on the interpreter's logger catches each message that begins with "textmsg: "
        // and the text. It parses the values between the first '[' and the last ']', split on ",
        // ", so "textmsg: f = [2, 0.1]" gives {2.0, 0.1}. The handler is removed in finally, so it
        // never sees a later test's program.
        List<double[]> values = new CopyOnWriteArrayList<>();
        Handler textmsg = new Handler() {
            @Override
            public void publish(LogRecord record) {
                String message = record.getMessage();
                if (message.startsWith("textmsg: " + text)) {
                    values.add(Arrays.stream(message.substring(message.indexOf('[') + 1, message.lastIndexOf(']')).split(", "))
                            .mapToDouble(Double::parseDouble).toArray());
                }
            }
            @Override public void flush() { }
            @Override public void close() { }
        };
        SCRIPT_LOG.addHandler(textmsg);
        try {
            played.play();
        } finally {
            SCRIPT_LOG.removeHandler(textmsg);
        }
        return values;
    }

    /** The heading in the base of a pose's x axis, from its rotation vector. */
    static double heading(double[] pose) {
        // Builds the first column of the rotation matrix from the axis-angle vector and returns
        // atan2 of its y and x entries. For the vector (0, 0, 0.5), a is 0.5 and z is 1, so the
        // result is atan2(sin 0.5, cos 0.5) = 0.5.
        double a = Math.sqrt(pose[3] * pose[3] + pose[4] * pose[4] + pose[5] * pose[5]), x = pose[3] / a, y = pose[4] / a, z = pose[5] / a;
        return Math.atan2((1 - Math.cos(a)) * x * y + Math.sin(a) * z, (1 - Math.cos(a)) * x * x + Math.cos(a));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 50 ms for up to 20 s, then asserts the condition once more.
        for (long deadline = System.currentTimeMillis() + 20000; !condition.getAsBoolean() && System.currentTimeMillis() < deadline; ) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    void aTaughtCircleIsFoundByTheNodesScriptAndItsAutoPickWaypointsAreReached() throws Exception {
        VisionLocateProgramNodeContribution locate = insertLocate();
        CamLocateModelData data = teachCircle();
        // The model is saved after the node exists, and the event queue is flushed before
        // isDefined is read.
        modelService.saveModel(data);
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(locate.isDefined());

        installation.getConfigManager().setIgnoreAutoPickWarning(true);
        locate.generateAutoPick();
        SwingUtilities.invokeAndWait(() -> { });
        // This second empty invokeAndWait also waits for tasks that the first round of tasks
        // queued.
        SwingUtilities.invokeAndWait(() -> { });
        // The node's first child must be the Loop and its second the Else. The Loop's first child
        // is a MoveNode with four children.
        List<TreeNode> children = program.getRootTreeNode(locate).getChildren();
        assertTrue(((URCapProgramNode) children.get(0).getProgramNode()).canGetAs(VisionLocateLoopProgramNodeInterface.class));
        assertTrue(((URCapProgramNode) children.get(1).getProgramNode()).canGetAs(VisionLocateElseProgramNodeInterface.class));
        TreeNode move = children.get(0).getChildren().get(0);
        assertTrue(move.getProgramNode() instanceof MoveNode);
        assertEquals(4, move.getChildren().size());

        String script = script("locate_circle");
        // (?s) lets .* cross lines, and the back-reference \1 ties one node number through the
        // whole script. With 7 it needs f_7 = xmlrpc_server.findmodel("contextName-7",
        // tool_7[0]... and then cam_locate_monitor.setFindModelResult("7", f_7). It also needs a
        // while loop on isCaptureNeeded("7") that calls incrementIndex("7"), and an if on
        // hasFoundObjects("7").
        assertTrue(script.matches("(?s).*\n *f_(-?\\d+) = xmlrpc_server.findmodel\\(\"contextName-\\1\", tool_\\1\\[0\\].*"
                + "\n *cam_locate_monitor.setFindModelResult\\(\"\\1\", f_\\1\\)\n.*"
                + "\n *while not cam_locate_monitor.isCaptureNeeded\\(\"\\1\"\\):\n.*cam_locate_monitor.incrementIndex\\(\"\\1\"\\)\n.*"
                + "\n *if not cam_locate_monitor.hasFoundObjects\\(\"\\1\"\\):\n.*"), script);

        play("locate_circle", script);
        // The loop's last move is the retract waypoint, above the circle where auto-pick put it (millimetres, in the base)
        double[] tcp = robot.getState().getTcpPose();
        // Only the position entries are compared, after dividing by 1000, within 1e-4.
        for (int i = 0; i < 3; i++) {
            assertEquals(data.getApproachRetractPose().get(i) / 1000, tcp[i], 1e-4);
        }

        // The circle moved on the table is found where it lies now: the retract waypoint follows it, turned with it
        scene("x=0.04&y=-0.03&rz=0.5");
        play("locate_moved", script("locate_moved"));
        double[] moved = robot.getState().getTcpPose();
        // The scene moved by 0.04 in x and -0.03 in y, so the retract position must shift by
        // exactly that, with z unchanged.
        assertArrayEquals(new double[] {tcp[0] + 0.04, tcp[1] - 0.03, tcp[2]}, new double[] {moved[0], moved[1], moved[2]}, 1e-4);
        // IEEEremainder folds the heading change minus 0.5 into [-π, π], so a wrap counts as zero.
        // For example, headings 3.0 and then 3.5 - 2π ≈ -2.783 give -5.783 - 0.5 ≈ -2π, whose
        // remainder is about 0.
        assertEquals(0, Math.IEEEremainder(heading(moved) - heading(tcp) - 0.5, 2 * Math.PI), 1e-4);

        // Two copies 6 cm apart along x, the model finding up to two: the loop runs once per copy, f[] shared with
        // the loop's children (a line written in the loop shows it) holding the number found and that copy's place
        scene("x=0&y=0&rz=0&copies=2&spacing=0.06");
        // (?m) anchors each match to a line. Every line assigning f[7] keeps its indent and is
        // followed by a textmsg of f at the same indent, so each pass through that line logs the
        // whole list once.
        String copies = script("locate_copies").replaceAll("(?m)^( *)(f\\[7\\] = .*)$", "$1$2\n$1textmsg(\"f = \", f)");
        List<double[]> f = textmsgs("f = ", () -> play("locate_copies", copies));
        // Two records mean that the assignment ran twice, once per copy.
        assertEquals(2, f.size());
        double x = data.getObjectTeachingReferenceFrame().getX();
        for (int copy = 0; copy < 2; copy++) {
            // For each copy, f[0] is the count 2 and f[1] is its x: the taught x for copy 0, and x
            // + 0.06 for copy 1.
            assertEquals(2, f.get(copy)[0]);
            assertEquals(x + 0.06 * copy, f.get(copy)[1], 1e-4);
        }
        // The final TCP x lies 0.06 past the first run's retract position, at the copy the loop
        // handled second.
        assertEquals(tcp[0] + 0.06, robot.getState().getTcpPose()[0], 1e-4);
    }

    @Test
    void withoutAModelTheNodeIsNotDefinedAndWritesNoScript() throws Exception {
        VisionLocateProgramNodeContribution locate = insertLocate();
        // No model was saved, so the node is undefined and its script holds neither the findmodel
        // call nor the capture loop.
        assertFalse(locate.isDefined());
        String script = script("undefined");
        assertFalse(script.contains("findmodel"), script);
        assertFalse(script.contains("cam_locate_monitor.isCaptureNeeded"), script);
    }

    /** The calls the loop's script makes, as the robot's rpc_factory proxy makes them, over three found objects. */
    @Test
    void theMonitorHandsOverEachFoundObjectInTurnThenAsksForANewCapture() throws Exception {
        XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
        // The client talks straight to the monitor's XML-RPC port, taken from the injector's
        // instance, with Apache XML-RPC extensions enabled.
        config.setServerURL(new URL("http://127.0.0.1:" + injector.getInstance(UrScriptCamLocateMonitor.class).getPort()));
        config.setEnabledForExtensions(true);
        XmlRpcClient monitor = new XmlRpcClient();
        monitor.setConfig(config);
        // As the assertions read it, a leading count of 3.0 is followed by one group of eight
        // values per object. Each group's third value comes back as pose entry 2, and its seventh
        // comes back as the score, turned into an integer (91.0 gives 91).
        Object[] found = {3.0, 0.1, 0.2, 0.3, 0, 0, 1, 91.0, 0, 0.4, 0.5, 0.6, 0, 0, 2, 82.0, 0, 0.7, 0.8, 0.9, 0, 0, 3, 73.0, 0};
        monitor.execute("setFindModelResult", new Object[] {"5", found});
        monitor.execute("setCurrentObjectIndex", new Object[] {"5", 0});
        List<Object> poses = new ArrayList<>();
        List<Object> scores = new ArrayList<>();
        // isCaptureNeeded stays false while an object remains at the current index. Each pass
        // reads that object and then advances, so three objects give three passes.
        while (!(Boolean) monitor.execute("isCaptureNeeded", new Object[] {"5"})) {
            poses.add(((Object[]) monitor.execute("getCurrentObjectPoseAsArray", new Object[] {"5"}))[2]);
            scores.add(monitor.execute("getCurrentObjectDetectionScore", new Object[] {"5"}));
            monitor.execute("incrementIndex", new Object[] {"5"});
        }
        assertEquals(List.of(0.3, 0.6, 0.9), poses);
        assertEquals(List.of(91, 82, 73), scores);
        assertEquals(3, monitor.execute("getNumberOfObjectsFound", new Object[] {"5"}));
        assertTrue((Boolean) monitor.execute("hasFoundObjects", new Object[] {"5"}));

        // A result holding only a zero count leaves nothing to hand over. Right after the index
        // reset, hasFoundObjects is false and a capture is needed at once.
        monitor.execute("setFindModelResult", new Object[] {"5", new Object[] {0.0}});
        monitor.execute("setCurrentObjectIndex", new Object[] {"5", 0});
        assertFalse((Boolean) monitor.execute("hasFoundObjects", new Object[] {"5"}));
        assertTrue((Boolean) monitor.execute("isCaptureNeeded", new Object[] {"5"}));
    }

    /** The select-method page shows each method's name, then its description, then its cue. */
    @Test
    void aTeachMethodChoiceShowsItsDescriptionAboveItsCue() {
        List<String> texts = new ArrayList<>();
        // subList(1, 4) skips the first label found, so the three texts must be the next labels in
        // component order.
        collectLabelTexts(new TeachMethodChoiceView(TeachMethodTypes.PARAMETRIC), texts);
        assertEquals(List.of(TeachMethodParametric.getName(), TeachMethodParametric.getDescription(), TeachMethodParametric.getCue()),
                texts.subList(1, 4));
    }

    /**
     * The JLabel test comes first because JLabel is itself a Container. Checked the other way
     * round, labels would be searched for children instead of recorded.
     */
    private static void collectLabelTexts(Container container, List<String> texts) {
        for (Component component : container.getComponents()) {
            if (component instanceof JLabel) {
                texts.add(((JLabel) component).getText());
            } else if (component instanceof Container) {
                collectLabelTexts((Container) component, texts);
            }
        }
    }

    /** A mask region saved with the other regions is loaded back as the same bitmap at the same place. */
    @Test
    void aBitmapRegionIsLoadedBackAsABitmap() {
        SelectionBitmap mask = new SelectionBitmap();
        // A 20 by 10 image is placed at (30, 40), so the loaded region must report x 30, y 40,
        // width 20 and height 10.
        mask.setBitmap(new BufferedImage(20, 10, BufferedImage.TYPE_INT_ARGB), 30, 40);
        SelectionContainer saved = new SelectionContainer();
        saved.add(mask);

        SelectionContainer loaded = new SelectionContainer();
        // The saved container's JSON is read into a fresh container, so the region's type and
        // place must survive the round trip.
        loaded.fromJson(saved.toJson());

        SelectionBitmap region = (SelectionBitmap) loaded.get(0);
        assertEquals(List.of(30, 40, 20, 10), List.of(region.getX(), region.getY(), region.getBitmap().getWidth(), region.getBitmap().getHeight()));
    }

    /**
     * On the configure page, colour and collision lead to the automatic screens for a CAD model and
     * to the parametric ones for a shape.
     */
    @Test
    void theConfigurePagesColourAndCollisionStepsFollowTheTeachMethod() throws Exception {
        List<WizardContentViewController> pushed = new ArrayList<>();
        // Pushed controllers are recorded instead of shown, and the null argument goes to the
        // superclass constructor.
        WizardNavigationController navigation = new WizardNavigationController(null) {
            @Override
            public WizardContentViewController pushViewController(WizardContentViewController viewController) {
                pushed.add(viewController);
                return viewController;
            }
        };
        // The coordinator as Guice builds it, given only the screens these steps open (the others
        // and its move-to-snapshot window are left out: a headless test cannot build windows)
        TeachingWizardFlowCoordinator[] flow = new TeachingWizardFlowCoordinator[1];
        // Modules.override replaces the node module's bindings of both action delegates with
        // providers that read flow[0]. The one-element array lets them return the coordinator,
        // which is only set further down, whenever a screen asks for its delegate.
        Injector screens = injector.createChildInjector(Modules.override(new VisionProgramNodeContributionIocModule(api, new HostDataModel(),
                installation.getFeatureUtils(), installation.getConfigManager())).with(binder -> {
                    binder.bind(TeachConfigureColorActionDelegate.class).toProvider(() -> flow[0]);
                    binder.bind(TeachCollisionDetectionActionDelegate.class).toProvider(() -> flow[0]);
                }));
        List<Class<?>> opened = List.of(TeachConfigureColorViewController.class, TeachConfigureColorParametricViewController.class,
                TeachCollisionDetectionAutomaticViewController.class, TeachCollisionDetectionParametricViewController.class);
        // The first public constructor is filled by type. The WizardNavigationController parameter
        // gets the navigation controller. Each parameterized parameter whose first type argument
        // is one of the four opened screens gets the child injector's provider. Every other
        // argument stays null.
        Constructor<?> constructor = TeachingWizardFlowCoordinator.class.getConstructors()[0];
        Object[] arguments = new Object[constructor.getParameterCount()];
        for (int i = 0; i < arguments.length; i++) {
            Type type = constructor.getGenericParameterTypes()[i];
            Type screen = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : null;
            if (type == WizardNavigationController.class) {
                arguments[i] = navigation;
            } else if (screen != null && opened.contains(screen)) {
                arguments[i] = screens.getProvider((Class<?>) screen);
            }
        }
        flow[0] = (TeachingWizardFlowCoordinator) constructor.newInstance(arguments);
        // One located result, parsed from JSON, is handed to all four steps.
        LocateModel located = new Gson().fromJson("{undistortedImagePosition:[495,371],worldPosition:[0,0,0.167],worldOrientation:0.1}", LocateModel.class);
        CamLocateModelData cad = new CamLocateModelData();
        cad.setTeachMethod(TeachMethodTypes.CAD);
        CamLocateModelData shape = new CamLocateModelData();
        shape.setTeachMethod(TeachMethodTypes.PARAMETRIC);

        // The calls run in the order of the expected list: colour and then collision for the CAD
        // model, then the same two for the shape.
        flow[0].onConfigureColor(cad, located);
        flow[0].onConfigureCollision(cad, located);
        flow[0].onConfigureColor(shape, located);
        flow[0].onConfigureCollision(shape, located);

        assertArrayEquals(new Class<?>[] {TeachConfigureColorViewController.class, TeachCollisionDetectionAutomaticViewController.class,
                TeachConfigureColorParametricViewController.class, TeachCollisionDetectionParametricViewController.class},
                pushed.stream().map(Object::getClass).toArray());
        // assertSame shows that the parametric collision screen holds the very data object that
        // was passed in.
        assertSame(shape, ((TeachCollisionDetectionParametricViewController) pushed.get(3)).getModelData());
    }
}
