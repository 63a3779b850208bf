/*
 * Brings up the installation node as the host would and drives it through its Swing UI and its
 * Guice-built services. Before any test runs, startTheProgram starts a RobotControllerStandIn and
 * a VisionServerStandIn, plus a Felix framework with a NotificationServiceXmlRpc registered in it.
 * It also starts a realtime client service and builds the application injector. It then gives both
 * daemon services a ScriptDaemon and builds and opens the installation view inside a JPanel on the
 * event thread. All tests share this static state, and stopTheProgram tears it down in roughly the
 * reverse order. The tests edit the configuration tab, map installer script exit codes to checks,
 * and run a full status refresh and a daemon start.
 */
package com.albevan.vision;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.albevan.NotificationService.NotificationService;
import com.albevan.NotificationService.impl.NotificationServiceManagerImpl;
import com.albevan.NotificationService.impl.NotificationServiceXmlRpc;
import com.albevan.robot.ur.realtime.impl.RealtimeClientListenersTracking;
import com.albevan.robot.ur.realtime.impl.UrRealtimeClient;
import com.albevan.robot.ur.realtime.impl.UrRealtimeClientService;
import com.albevan.robot.ur.realtime.impl.factories.RealtimeClientServiceFactory;
import com.albevan.teaching.ur.monitor.UrScriptCamLocateMonitor;
import com.albevan.vision.client.VisionClient;
import com.albevan.vision.daemon.VisionServerDaemonService;
import com.albevan.vision.daemon.XmlRpcServerDaemonService;
import com.albevan.vision.gui.tab.InstallationTab;
import com.albevan.vision.gui.tab.configuration.InstallationConfigurationView;
import com.albevan.vision.installer.Checks;
import com.albevan.vision.installer.InstallationScripts;
import com.albevan.vision.installer.VisionInstaller;
import com.albevan.vision.scripts.ControllerValidationFeedback;
import com.albevan.vision.scripts.InstallationScriptInterpreter;
import com.albevan.vision.scripts.InstallerFeedback;
import com.albevan.vision.scripts.IsServerRunningScriptProcessingFunction;
import com.albevan.vision.tag.monitor.UrScriptLastVisualOffsetResultMonitor;
import com.albevan.vision.urcap.impl.VisionInstallationNodeContribution;
import com.albevan.vision.urcap.impl.VisionInstallationNodeService;
import com.albevan.vision.urcap.impl.VisionInstallationNodeView;
import com.google.inject.Injector;
import com.ur.urcap.api.contribution.DaemonContribution;
import com.ur.urcap.api.contribution.DaemonService;

import examplehost.HostApi;
import examplehost.HostDataModel;
import examplehost.HostScriptWriter;

import java.awt.Component;
import java.awt.Container;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.apache.felix.framework.Felix;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Constants;

import standin.robot.RobotControllerStandIn;
import standin.visionserver.VisionServerStandIn;

/**
 * The installation node as the Activator registers it, with the example host's API, against the robot
 * controller and vision server stand-ins. No licence dongle is plugged in here.
 */
class InstallationNodeTest {

    /** The host's part for a daemon: runs its executable with bash; RUNNING while it lives, ERROR on a failed exit. */
    static class ScriptDaemon implements DaemonContribution {
        /**
         * _state is volatile because the process's onExit callback writes it from another thread
         * while getState reads it. start and stop are synchronized so that _process is not
         * replaced while it is being stopped.
         */
        private final DaemonService _service;
        private volatile State _state = State.STOPPED;
        private Process _process;

        ScriptDaemon(DaemonService service) {
            _service = service;
        }

        /**
         * Nothing is copied here; start reads the executable straight from the test classpath.
         */
        @Override public void installResource(URL resource) { }
        @Override public State getState() { return _state; }

        @Override
        public synchronized void start() {
            // The executable path is looked up as a classpath resource. If it is missing, the
            // stream is null, readAllBytes throws, and the catch reports ERROR. The whole file is
            // passed to bash -c as one command string.
            try (InputStream script = ScriptDaemon.class.getResourceAsStream("/" + _service.getExecutable().getPath())) {
                _process = new ProcessBuilder("/bin/bash", "-c", new String(script.readAllBytes(), StandardCharsets.UTF_8)).start();
                // RUNNING is set as soon as the process launches. onExit later turns a zero exit
                // into STOPPED and any other exit into ERROR, which is how the last test sees the
                // vision daemon's script refuse to run.
                _state = State.RUNNING;
                _process.onExit().thenAccept(process -> _state = process.exitValue() == 0 ? State.STOPPED : State.ERROR);
            } catch (Exception ex) {
                _state = State.ERROR;
            }
        }

        @Override
        public synchronized void stop() {
            // Calling stop before start leaves _process null, so only the state changes. After
            // destroy, the onExit callback may still run and set the state from the exit value.
            if (_process != null) {
                _process.destroy();
            }
            _state = State.STOPPED;
        }
    }

    /**
     * These fields are set only in startTheProgram and shared by every test, so a change one test
     * makes to the view, such as the language, is seen by the others.
     */
    private static Felix framework;
    private static NotificationServiceXmlRpc notifications;
    private static RobotControllerStandIn robot;
    private static VisionServerStandIn visionServer;
    private static UrRealtimeClientService realtime;
    private static Injector injector;
    private static HostDataModel model;
    private static VisionInstallationNodeContribution installation;
    private static JPanel panel;

    @BeforeAll
    static void startTheProgram() throws Exception {
        robot = new RobotControllerStandIn();
        robot.start();
        visionServer = new VisionServerStandIn();
        visionServer.start();
        // A fresh temporary storage directory keeps the framework from reusing a bundle cache left
        // by earlier runs.
        framework = new Felix(Map.of(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("felix").toString()));
        framework.start();
        // The manager is given this framework's context, which is the one the notification service
        // is then registered in.
        NotificationServiceManagerImpl.setBundleContext(framework.getBundleContext());
        notifications = new NotificationServiceXmlRpc();
        notifications.start();
        framework.getBundleContext().registerService(NotificationService.class.getName(), notifications, null);
        UrRealtimeClient realtimeClient = new UrRealtimeClient();
        RealtimeClientListenersTracking tracking = new RealtimeClientListenersTracking();
        // The same realtimeClient and tracking objects go to both the realtime service and the
        // injector, so the application works with the client the running service drives.
        realtime = new RealtimeClientServiceFactory(realtimeClient, tracking).createRealtimeClientService();
        realtime.start();
        injector = new VisionApplication().createApplicationInjector(realtimeClient, tracking);
        VisionServerDaemonService visionDaemon = injector.getInstance(VisionServerDaemonService.class);
        // Each daemon service gets its ScriptDaemon before the view is built; the last test starts
        // the vision daemon through it.
        visionDaemon.init(new ScriptDaemon(visionDaemon));
        XmlRpcServerDaemonService xmlRpcDaemon = injector.getInstance(XmlRpcServerDaemonService.class);
        xmlRpcDaemon.init(new ScriptDaemon(xmlRpcDaemon));

        // As the host opens the installation screen
        HostApi api = new HostApi();
        VisionInstallationNodeService service = injector.getInstance(VisionInstallationNodeService.class);
        VisionInstallationNodeView view = service.createView(api);
        model = new HostDataModel();
        // The anonymous CreationContext overrides nothing.
        installation = service.createInstallationNode(api, view, model, new com.ur.urcap.api.contribution.installation.CreationContext() { });
        panel = new JPanel();
        // buildUI and openView touch Swing components, so they run on the event dispatch thread.
        // invokeAndWait makes setup finish before any test reads panel.
        SwingUtilities.invokeAndWait(() -> {
            view.buildUI(panel, installation);
            installation.openView();
        });
    }

    @AfterAll
    static void stopTheProgram() throws Exception {
        // The view is closed first, on the event thread; the two StandIn servers stop last, after
        // the clients that talk to them.
        SwingUtilities.invokeAndWait(installation::closeView);
        injector.getInstance(VisionServerDaemonService.class).getDaemon().stop();
        injector.getInstance(UrScriptCamLocateMonitor.class).stop();
        injector.getInstance(UrScriptLastVisualOffsetResultMonitor.class).stop();
        injector.getInstance(VisionClient.class).close();
        realtime.stop(10000);
        notifications.stop();
        framework.stop();
        visionServer.stop();
        robot.stop();
    }

    /**
     * Searches depth first, testing each child before searching inside it. The first match in that
     * order is returned, and null if there is none.
     */
    private static <T extends Component> T find(Container container, Class<T> type) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                return type.cast(component);
            }
            T found = component instanceof Container ? find((Container) component, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Polls up to 100 times with 100 ms pauses, about ten seconds in all, because labels are
     * filled in later by asynchronous work. Each check runs on the event thread. The one-element
     * array carries the result out of the lambda, which cannot assign a local variable.
     */
    private static boolean waitForLabel(String text) throws Exception {
        for (int attempt = 0; attempt < 100; attempt++) {
            boolean[] shown = new boolean[1];
            SwingUtilities.invokeAndWait(() -> shown[0] = hasLabel(panel, text));
            if (shown[0]) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    private static boolean hasLabel(Container container, String text) {
        for (Component component : container.getComponents()) {
            // && binds tighter than ||, so a JLabel with different text still falls through to the
            // recursive search, since a JLabel is itself a Container.
            if (component instanceof JLabel && text.equals(((JLabel) component).getText())
                    || component instanceof Container && hasLabel((Container) component, text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    void theConfigurationTabsServerAddressAndFastCycleReachThePreambleAndTheInstallation() throws Exception {
        JTabbedPane tabs = find(panel, JTabbedPane.class);
        // The configuration view is fetched at the index InstallationTab gives it, so the tab
        // order and that enum must agree.
        InstallationConfigurationView configuration = (InstallationConfigurationView) tabs.getComponentAt(InstallationTab.CONFIGURATION.getIndex());
        SwingUtilities.invokeAndWait(() -> {
            tabs.setSelectedIndex(InstallationTab.CONFIGURATION.getIndex());
            // postActionEvent fires the field's action listeners as pressing Enter would, because
            // setText alone does not notify them; doClick likewise fires the radio button's
            // listeners.
            configuration.getVisionServerAddressTextField().setText("localhost");
            configuration.getVisionServerAddressTextField().postActionEvent();
            configuration.getFixedLightingRadioButton().doClick();
        });

        HostScriptWriter writer = new HostScriptWriter();
        // The script is generated after invokeAndWait has returned, so the edits above are already
        // applied. The expected lines show that the typed address reaches the xmlrpc_server line
        // and that the monitor's URL carries the port the injector's monitor reports.
        installation.generateScript(writer);
        String script = writer.getScript();
        assertTrue(script.contains("logging_service = rpc_factory(\"xmlrpc\",\"http://127.0.0.1:4747\")"), script);
        assertTrue(script.contains("def get_T_in_base_from_flange(T):"), script);
        assertTrue(script.contains("xmlrpc_server=rpc_factory(\"xmlrpc\",\"http://localhost:63360\")"), script);
        assertTrue(script.contains("cam_locate_monitor=rpc_factory(\"xmlrpc\",\"http://127.0.0.1:"
                + injector.getInstance(UrScriptCamLocateMonitor.class).getPort() + "\")"), script);
        // The false default is returned when the key is absent, so the assertion fails unless the
        // radio button wrote true.
        assertTrue(model.get("constant_illumination", false));

        // The language choice: the dashboard's next refresh writes its version line in German
        try {
            SwingUtilities.invokeAndWait(() -> {
                configuration.getLanguageComboBox().setSelectedItem("German");
                tabs.setSelectedIndex(InstallationTab.DASHBOARD.getIndex());
            });
            // The refresh updates the dashboard later rather than before it returns, which is why
            // waitForLabel polls.
            injector.getInstance(VisionInstaller.class).refreshSystemStatus();
            assertTrue(waitForLabel("Plug-in-Version : 1.0.0"));
        } finally {
            // English is restored even when the wait fails, because the view is shared and the
            // other refresh test looks for the English version label.
            SwingUtilities.invokeAndWait(() -> configuration.getLanguageComboBox().setSelectedItem("English"));
        }
    }

    @Test
    void eachScriptExitCodeMapsToItsCheck() {
        // For the dongle script, 0 means the dongle licence is loaded, 1 means the licence server
        // is not running, and 2 means the dongle licence is not loaded. An unmapped code such as 3
        // for the flash drive script throws IllegalArgumentException.
        assertCheck(InstallationScripts.LICENSE_DONGLE_LOADED.interpretResult(0), Checks.USB_DONGLE_LICENSE_LOADED, true);
        assertCheck(InstallationScripts.LICENSE_DONGLE_LOADED.interpretResult(1), Checks.LICENSE_SERVER_RUNNING, false);
        assertCheck(InstallationScripts.LICENSE_DONGLE_LOADED.interpretResult(2), Checks.USB_DONGLE_LICENSE_LOADED, false);
        assertCheck(InstallationScripts.FLASH_DRIVE_INSTALLATION.interpretResult(2), Checks.FLASH_DRIVE_VERSION, false);
        assertThrows(IllegalArgumentException.class, () -> InstallationScripts.FLASH_DRIVE_INSTALLATION.interpretResult(3));
        // The interpreter is built here straight from the ControllerValidationFeedback class; code
        // 1 gives a failed CONTROLLER_VALID check with its own error message.
        InstallerFeedback controller = new InstallationScriptInterpreter<>(ControllerValidationFeedback.class).interpretResult(1);
        assertCheck(controller, Checks.CONTROLLER_VALID, false);
        assertEquals("The robot controller is not supported", controller.getCheck().getErrorMessage());
        // A running server is asked for the barcode licence, which the vision server does not have
        IsServerRunningScriptProcessingFunction serverRunning = injector.getInstance(IsServerRunningScriptProcessingFunction.class);
        // apply turns the raw exit code into the one IS_SERVER_RUNNING interprets. Here 0 ends at
        // a failed barcode licence check and 1 at a failed vision system start.
        assertCheck(InstallationScripts.IS_SERVER_RUNNING.interpretResult(serverRunning.apply(0)), Checks.BARCODE_LICENSE_PRESENT, false);
        assertCheck(InstallationScripts.IS_SERVER_RUNNING.interpretResult(serverRunning.apply(1)), Checks.VISION_SYSTEM_STARTED, false);
    }

    private static void assertCheck(InstallerFeedback feedback, Checks check, boolean successful) {
        assertEquals(check, feedback.getCheck());
        assertEquals(successful, feedback.isCheckSuccessful());
    }

    @Test
    void withoutTheDongleTheRefreshFailsTheLicenceAndTheVisionDaemonFailsThoughItsPortIsServed() throws Exception {
        CompletableFuture<List<InstallerFeedback>> refreshed = new CompletableFuture<>();
        VisionInstaller installer = injector.getInstance(VisionInstaller.class);
        // The observer completes the future with the first result list it receives. Later
        // notifications change nothing, since a CompletableFuture completes only once, and the
        // twenty-second bound covers the whole refresh.
        installer.addObserver(refreshed::complete);
        installer.refreshSystemStatus();
        List<InstallerFeedback> results = refreshed.get(20, TimeUnit.SECONDS);
        // Without a dongle, either the licence server check or the dongle check may be the one
        // that fails, so both are accepted. The dongle check must never succeed.
        assertTrue(results.stream().anyMatch(result -> !result.isCheckSuccessful() && (result.getCheck() == Checks.LICENSE_SERVER_RUNNING
                || result.getCheck() == Checks.USB_DONGLE_LICENSE_LOADED)));
        assertFalse(results.stream().anyMatch(result -> result.isCheckSuccessful() && result.getCheck() == Checks.USB_DONGLE_LICENSE_LOADED));
        assertTrue(results.stream().anyMatch(result -> !result.isCheckSuccessful() && result.getCheck() == Checks.BARCODE_LICENSE_PRESENT));
        // The dashboard lists the plug-in's version once the camera library has been asked for the firmware
        assertTrue(waitForLabel("Plug-in version : 1.0.0"));

        // Start camera: the daemon's script refuses to run, while the vision server stand-in serves its port
        LinkedBlockingQueue<DaemonContribution.State> states = new LinkedBlockingQueue<>();
        // The queue records each reported state and poll takes the first, so ERROR has to be the
        // first state reported, within 40 seconds.
        injector.getInstance(VisionServerDaemonService.class).getDaemon().addObserver((errorCode, state) -> states.add(state));
        injector.getInstance(VisionServerDaemonService.class).getDaemon().startAsync();
        assertEquals(DaemonContribution.State.ERROR, states.poll(40, TimeUnit.SECONDS));
    }
}
