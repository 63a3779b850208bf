/*
 * Runs the Scan Code and Save Image program nodes end to end. A single class-wide setup starts the
 * robot controller, the vision server, a Felix framework, the notification service, the realtime
 * client and the application injector, and then builds a host program model whose node
 * contributions come from that injector. Each test inserts nodes at the program's end and renders
 * the installation and all top-level nodes to one URScript program. It asserts on that text and,
 * where the program must run, sends it to port 30002 and waits for a socket connection or a file
 * in the test's directory. The licence flag and the program's top-level nodes are reset after each
 * test, while the injector, program model and installation stay shared by all tests.
 */
package com.albevan.vision;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.albevan.NotificationService.NotificationService;
import com.albevan.NotificationService.impl.NotificationServiceManagerImpl;
import com.albevan.NotificationService.impl.NotificationServiceXmlRpc;
import com.albevan.robot.ur.realtime.impl.RealtimeClientListenersTracking;
import com.albevan.robot.ur.realtime.impl.UrRealtimeClient;
import com.albevan.robot.ur.realtime.impl.UrRealtimeClientService;
import com.albevan.robot.ur.realtime.impl.factories.RealtimeClientServiceFactory;
import com.albevan.teaching.ur.monitor.UrScriptCamLocateMonitor;
import com.albevan.vision.barcodes.data.model.ScanCodeResponse;
import com.albevan.vision.barcodes.data.modelData.ScanCodeModelData;
import com.albevan.vision.barcodes.urcap.impl.ScanCodeProgramNodeContribution;
import com.albevan.vision.barcodes.urcap.impl.ScanCodeProgramNodeService;
import com.albevan.vision.barcodes.wizard.ScanCodeClient;
import com.albevan.vision.barcodes.wizard.configureCode.ConfigureCodeService;
import com.albevan.vision.barcodes.wizard.selectCodeType.CodeType;
import com.albevan.vision.barcodes.wizard.selectCodeType.SelectCodeTypeService;
import com.albevan.vision.client.VisionClient;
import com.albevan.vision.client.VisionServerStatusClient;
import com.albevan.vision.daemon.VisionServerDaemonService;
import com.albevan.vision.daemon.XmlRpcServerDaemonService;
import com.albevan.vision.error.model.ScanCodeError;
import com.albevan.vision.error.model.VisionServerErrorCodeInterpreter;
import com.albevan.vision.gui.wizard.service.VisionServerStatusService;
import com.albevan.vision.saveImage.SaveImageProgramNodeContribution;
import com.albevan.vision.saveImage.SaveImageProgramNodeService;
import com.albevan.vision.saveImage.SaveImageProgramNodeViewController;
import com.albevan.vision.tag.monitor.UrScriptLastVisualOffsetResultMonitor;
import com.albevan.vision.urcap.impl.VisionInstallationNodeContribution;
import com.albevan.vision.urcap.impl.VisionInstallationNodeService;
import com.google.common.util.concurrent.FutureCallback;
import com.google.inject.AbstractModule;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.ur.urcap.api.contribution.DaemonContribution;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.contribution.URCapProgramNodeService;
import com.ur.urcap.api.contribution.program.CreationContext;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeService;
import com.ur.urcap.api.domain.program.nodes.builtin.CommentNode;
import com.ur.urcap.api.domain.program.structure.TreeNode;

import examplehost.HostApi;
import examplehost.HostDataModel;
import examplehost.HostProgramModel;
import examplehost.HostScriptWriter;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

import org.apache.felix.framework.Felix;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.Constants;

import standin.robot.RobotControllerStandIn;
import standin.visionserver.VisionServerStandIn;

/**
 * The Scan Code and Save Image nodes as the Activator registers them, in a program of the example
 * host's API, against the robot controller and vision server stand-ins. The vision server never has
 * the barcode licence; only these tests can make it present, through {@link TestLicence}.
 */
class ScanCodeAndSaveImageNodesTest {

    /** The application's licence check, present when a test sets it, else asked of the server. */
    static class TestLicence extends VisionServerStatusService {
        /**
         * Static and volatile so that a value set on the test thread is seen by whichever thread
         * asks for the licence; clearTheProgram sets it back to false after every test.
         */
        static volatile boolean present;

        /**
         * Guice builds this through the injected constructor, because setup binds
         * VisionServerStatusService to this class.
         */
        @Inject
        TestLicence(VisionServerStatusClient client, VisionServerErrorCodeInterpreter interpreter) {
            super(client, interpreter);
        }

        @Override
        public boolean isScanCodeLicensePresent() {
            // The check short-circuits: when present is true the server is not asked at all; when
            // it is false the answer is the server's own.
            return present || super.isScanCodeLicensePresent();
        }
    }

    /**
     * Every contribution made by createContribution is told it is a newly created node, not a
     * loaded one.
     */
    private static final CreationContext NEW = () -> CreationContext.NodeCreationType.NEW;

    /**
     * Set once in startTheProgram and read by every test and helper; only the program's top-level
     * nodes are cleared between tests, so anything the injector or installation holds carries over
     * from one test to the next.
     */
    private static Felix framework;
    private static NotificationServiceXmlRpc notifications;
    private static RobotControllerStandIn robot;
    private static VisionServerStandIn visionServer;
    private static UrRealtimeClientService realtime;
    private static Injector injector;
    private static HostApi api;
    private static HostProgramModel program;
    private static VisionInstallationNodeContribution installation;

    @TempDir
    static Path frameworkStorage;
    /**
     * A fresh directory for each test, used as the barcode log target, the Save Image export
     * target and the base for the invalid directories.
     */
    @TempDir
    Path directory;

    @BeforeAll
    static void startTheProgram() throws Exception {
        // The robot controller and the vision server are started before the framework, the
        // notification service and the realtime service, and teardown stops them last.
        robot = new RobotControllerStandIn();
        robot.start();
        visionServer = new VisionServerStandIn();
        visionServer.start();
        // As the Activator joins the application, with the OSGi framework's own context
        framework = new Felix(Map.of(Constants.FRAMEWORK_STORAGE, frameworkStorage.toString()));
        framework.start();
        // The manager receives the bundle context through a static setter, which teardown sets
        // back to null after the notification service has stopped.
        NotificationServiceManagerImpl.setBundleContext(framework.getBundleContext());
        notifications = new NotificationServiceXmlRpc();
        notifications.start();
        // Registered under the interface's class name with no properties, so a lookup by
        // NotificationService finds this instance.
        framework.getBundleContext().registerService(NotificationService.class.getName(), notifications, null);
        UrRealtimeClient realtimeClient = new UrRealtimeClient();
        RealtimeClientListenersTracking tracking = new RealtimeClientListenersTracking();
        // The same client and tracking objects are passed to createApplicationInjector below, so
        // the realtime service and the injector share them.
        realtime = new RealtimeClientServiceFactory(realtimeClient, tracking).createRealtimeClientService();
        realtime.start();
        VisionApplication application = new VisionApplication();
        // The extra module binds the licence check to TestLicence, which is how the static present
        // flag reaches the nodes.
        application.addModule(new AbstractModule() {
            @Override
            protected void configure() {
                bind(VisionServerStatusService.class).to(TestLicence.class);
            }
        });
        injector = application.createApplicationInjector(realtimeClient, tracking);
        // The host hands the daemons their contribution; here the stand-ins serve on their own.
        DaemonContribution separate = new DaemonContribution() {
            @Override public void installResource(URL resource) { }
            @Override public void start() { }
            @Override public void stop() { }
            @Override public State getState() { return State.RUNNING; }
        };
        injector.getInstance(VisionServerDaemonService.class).init(separate);
        injector.getInstance(XmlRpcServerDaemonService.class).init(separate);

        api = new HostApi();
        // The program model calls createContribution with a node's service class whenever it needs
        // that node's contribution.
        program = new HostProgramModel(ScanCodeAndSaveImageNodesTest::createContribution, api.getModels().getBaseFeature());
        api.setProgramModel(program);
        VisionInstallationNodeService installationService = injector.getInstance(VisionInstallationNodeService.class);
        // The installation node gets its own empty data model and an empty installation
        // CreationContext. The fully qualified name avoids a clash with the imported program
        // CreationContext.
        installation = installationService.createInstallationNode(api, installationService.createView(api), new HostDataModel(),
                new com.ur.urcap.api.contribution.installation.CreationContext() { });
        // Registered on the API so the nodes can reach the installation, and script() writes its
        // preamble before the nodes.
        api.setInstallationNode(installation);
    }

    @AfterAll
    static void stopTheProgram() throws Exception {
        // Teardown runs roughly in the reverse order of setup: the injector's monitors and vision
        // client first, then the realtime service with a 10 s limit, the notifications, the
        // framework, and finally the two servers.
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
        TestLicence.present = false;
        // Removes every top-level node, so the node a test inserts first is the root's child 0,
        // which the If-branch lookup in the logging test depends on.
        for (TreeNode node : program.getProgramRoot().getChildren()) {
            program.getProgramRoot().removeChild(node);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static ProgramNodeContribution createContribution(Class<?> serviceClass) {
        SwingProgramNodeService service = (SwingProgramNodeService) injector.getInstance(serviceClass);
        // Each node gets a new view and a new HostDataModel, so no settings are shared between
        // nodes.
        return service.createNode(api, service.createView(api), new HostDataModel(), NEW);
    }

    /** Inserts a node at the program's end, as the user does; its If/Else children come on the Swing thread. */
    private static <T> T insert(Class<? extends URCapProgramNodeService> serviceClass, Class<T> contributionClass) throws Exception {
        TreeNode node = program.getProgramRoot().addChild(program.createURCapProgramNode(serviceClass));
        // An empty invokeAndWait returns only after every Swing event queued before it has run, so
        // the If/Else children exist when this method returns.
        SwingUtilities.invokeAndWait(() -> { });
        // The cast throws if the service produced a contribution of another class.
        return contributionClass.cast(HostProgramModel.contributionOf(node.getProgramNode()));
    }

    /** The node's view controller, which the file chooser gives the chosen directory. */
    private static SaveImageProgramNodeViewController controllerOf(SaveImageProgramNodeContribution node) throws Exception {
        // Reads the private field by its name through reflection, so renaming the field breaks
        // every Save Image test.
        Field controller = SaveImageProgramNodeContribution.class.getDeclaredField("_controller");
        controller.setAccessible(true);
        return (SaveImageProgramNodeViewController) controller.get(node);
    }

    private static String script() {
        HostScriptWriter writer = new HostScriptWriter();
        // The program is one def block holding the installation's script followed by each
        // top-level node's script, closed by end().
        writer.block("def program():");
        installation.generateScript(writer);
        program.writeNodes(program.getProgramRoot().getChildren(), writer);
        writer.end();
        return writer.getScript();
    }

    /** Plays the script on the robot stand-in's script port. */
    private static void play(String script) throws Exception {
        // The script is sent as UTF-8, and closing the socket ends the transfer; this method does
        // not wait for the program to run.
        try (Socket socket = new Socket("127.0.0.1", 30002); Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8)) {
            out.write(script);
        }
    }

    /** Whether a file of the directory whose name ends so holds the text, waited for up to 10 s. */
    private static boolean awaitFile(Path directory, String ending, String text) throws Exception {
        // 100 rounds of 100 ms give the 10 s limit. ISO-8859-1 decodes any bytes without error,
        // and an empty text matches any file with that ending.
        for (int i = 0; i < 100; i++) {
            for (File file : directory.toFile().listFiles((dir, name) -> name.endsWith(ending))) {
                if (Files.readString(file.toPath(), StandardCharsets.ISO_8859_1).contains(text)) {
                    return true;
                }
            }
            Thread.sleep(100);
        }
        return false;
    }

    private static String group(String regex, String text) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        // On no match the test fails and prints the regex and the whole script; otherwise the
        // first capture group is returned.
        assertTrue(matcher.find(), regex + " in\n" + text);
        return matcher.group(1);
    }

    /** A QR code model made on the vision server through the wizard's calls. */
    private static ScanCodeModelData teachQrCode() throws Exception {
        // Creates a QR barcode model on the server, then locates through the asynchronous client.
        // The future turns the callback into a blocking get with a 10 s limit, and the first match
        // must be named QR.
        injector.getInstance(SelectCodeTypeService.class).createBarCodeModel(CodeType.QR.getCode());
        CompletableFuture<ScanCodeResponse> located = new CompletableFuture<>();
        injector.getInstance(ScanCodeClient.class).locateBarCode(new FutureCallback<ScanCodeResponse>() {
            @Override public void onSuccess(ScanCodeResponse response) { located.complete(response); }
            @Override public void onFailure(Throwable throwable) { located.completeExceptionally(throwable); }
        });
        assertEquals("QR", located.get(10, TimeUnit.SECONDS).getMatches().get(0).getName());
        ScanCodeModelData model = new ScanCodeModelData();
        model.setCodeType(CodeType.QR);
        // The server context streamed out after the locate becomes the model's context, which the
        // node's script refers to.
        model.setServerContext(injector.getInstance(ConfigureCodeService.class).streamOutContext());
        return model;
    }

    @Test
    void withoutTheLicenceTheScanCodeNodeWritesThePopupAndHaltInsteadOfTheScan() throws Exception {
        // A node taught on a robot with the licence, run here without it
        insert(ScanCodeProgramNodeService.class, ScanCodeProgramNodeContribution.class).saveModel(teachQrCode());

        String script = script();
        // The expected text is the licence error's popup, then halt, then the end of the program,
        // so nothing after the node can run.
        assertTrue(script.contains("popup(\"" + ScanCodeError.NO_SCAN_CODE_LICENSE.getErrorMessage().getText()
                + "\", warning = False, error = True)\n  halt\nend"), script);
        // No barcode search call is written at all.
        assertFalse(script.contains("findbarcode"), script);
    }

    @Test
    void withTheLicenceTheCodeTaughtInTheWizardIsScannedSentAndLoggedWhenTheProgramRuns() throws Exception {
        TestLicence.present = true;
        // Port 0 lets the system choose a free port; the node is configured to send each code
        // there, and the socket closes after the test.
        try (ServerSocket target = new ServerSocket(0)) {
            ScanCodeProgramNodeContribution node = insert(ScanCodeProgramNodeService.class, ScanCodeProgramNodeContribution.class);
            ScanCodeModelData model = teachQrCode();
            // What the settings page saves
            model.setCodeStringCommunicationEnabled(true);
            model.setCodeStringCommunicationServerAddress("127.0.0.1");
            model.setCodeStringCommunicationServerPort(target.getLocalPort());
            model.setLogBarcodeEnabled(true);
            model.setLogBarcodeDirectory(directory.toString());
            node.saveModel(model);
            // A node that the user puts in the If branch, to run for each code found
            CommentNode perCode = program.createCommentNode();
            perCode.setComment("per code");
            // The program was cleared, so child 0 of the root is the Scan Code node, and its child
            // 0 is the If branch.
            program.getProgramRoot().getChildren().get(0).getChildren().get(0).addChild(perCode);

            String script = script();
            // The capture group takes the suffix, which may be negative, and \1 requires
            // socket_enabled to carry the same suffix. For example, rq_find_code_-42 must be
            // paired with socket_enabled_-42. The directory is quoted so its separators match
            // literally.
            String id = group("rq_find_code_(-?\\d+) = xmlrpc_server.findbarcode\\(\"contextName-\\d+\", socket_enabled_\\1, \"127.0.0.1\", "
                    + target.getLocalPort() + ",\"" + Pattern.quote(directory.toString()) + "\"\\)", script);
            // The If branch loops while i_<id> is below the occurrence count. The comment node
            // sits inside that loop, and the Else check on a zero count follows after both blocks
            // close.
            assertTrue(script.contains("if nb_occurence_" + id + " > 0:\n    while i_" + id + " < nb_occurence_" + id + ":"), script);
            assertTrue(script.contains("if nb_occurence_" + id + " == 0:"), script);
            assertTrue(script.contains("\n      # per code\n    end\n  end\n  if nb_occurence_" + id + " == 0:"), script);

            play(script);
            target.setSoTimeout(10000);
            // accept waits at most the 10 s set above, and readAllBytes returns once the program
            // closes its connection.
            try (Socket sent = target.accept(); InputStream in = sent.getInputStream()) {
                String code = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
                assertTrue(code.startsWith("STAND-IN QR"), code);
                // The same code text must also appear in a file whose name ends in barcodes.log in
                // the chosen directory.
                assertTrue(awaitFile(directory, "barcodes.log", code));
            }
        }
    }

    @Test
    void saveImageExportsTheLastCaptureToTheChosenDirectoryWhenTheProgramRuns() throws Exception {
        TestLicence.present = true;
        // A Scan Code node goes first, so the program runs a scan before Save Image exports the
        // last capture.
        insert(ScanCodeProgramNodeService.class, ScanCodeProgramNodeContribution.class).saveModel(teachQrCode());
        SaveImageProgramNodeContribution saveImage = insert(SaveImageProgramNodeService.class, SaveImageProgramNodeContribution.class);
        // The controller is read between openView and closeView, with the directory set as the
        // chooser's approval sets it.
        saveImage.openView();
        // What the file chooser's approval does
        controllerOf(saveImage).setSaveDirectory(directory.toString());
        saveImage.closeView();
        assertTrue(saveImage.isDefined());

        String script = script();
        // Matches the export call inside the canSaveImage block, one line below the if, with the
        // flag cleared right after. The captured result variable is then checked in both the True
        // and the False branches.
        String saved = group("if canSaveImage:\n.*\n *(rq_is_image_saved_-?\\d+) = +xmlrpc_server.exportlastcapture\\(\""
                + Pattern.quote(directory.toString()) + "\"\\)\n *canSaveImage = False", script);
        assertTrue(script.contains("if " + saved + " == True:"), script);
        assertTrue(script.contains("if " + saved + " == False:"), script);

        play(script);
        // The empty text makes any .png file count, so this only shows that an image was written
        // within 10 s.
        assertTrue(awaitFile(directory, ".png", ""));
    }

    @Test
    void saveImageIsDefinedOnlyForAnExistingWritableDirectoryWithAPlainName() throws Exception {
        SaveImageProgramNodeContribution saveImage = insert(SaveImageProgramNodeService.class, SaveImageProgramNodeContribution.class);
        assertFalse(saveImage.isDefined());
        saveImage.openView();
        SaveImageProgramNodeViewController controller = controllerOf(saveImage);
        // The node stays undefined for a directory that does not exist, then for an existing one
        // whose name contains a space, and becomes defined only for the plain, existing test
        // directory.
        controller.setSaveDirectory(directory.resolve("missing").toString());
        assertFalse(saveImage.isDefined());
        Path spaced = Files.createDirectory(directory.resolve("two words"));
        controller.setSaveDirectory(spaced.toString());
        assertFalse(saveImage.isDefined());
        controller.setSaveDirectory(directory.toString());
        assertTrue(saveImage.isDefined());
        saveImage.closeView();
    }
}
