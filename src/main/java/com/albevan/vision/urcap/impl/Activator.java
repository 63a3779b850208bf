/*
 * Starts and stops the vision URCap as an OSGi bundle. start() builds a running realtime client
 * service and the Guice root injector, reconfigures logback, and starts and publishes the XML-RPC
 * notification server. It then wires observers onto the daemon services and registers the
 * installation node, program node and daemon services with the bundle context. stop() shuts things
 * down using the fields that start() set, and fetches the remaining long-lived objects again from
 * the same root injector. The realtime client service is the first thing running and the last
 * thing stopped.
 */
package com.albevan.vision.urcap.impl;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;
import ch.qos.logback.core.joran.spi.JoranException;

import com.google.inject.AbstractModule;
import com.google.inject.Injector;
import com.albevan.NotificationService.NotificationService;
import com.albevan.NotificationService.impl.NotificationServiceManagerImpl;
import com.albevan.NotificationService.impl.NotificationServiceXmlRpc;
import com.albevan.daemon.DaemonInitializer;
import com.albevan.daemon.DaemonListener;
import com.albevan.robot.ur.realtime.impl.RealtimeClientListenersTracking;
import com.albevan.robot.ur.realtime.impl.UrRealtimeClient;
import com.albevan.robot.ur.realtime.impl.UrRealtimeClientService;
import com.albevan.robot.ur.realtime.impl.factories.RealtimeClientServiceFactory;
import com.albevan.teaching.ur.monitor.UrScriptCamLocateMonitor;
import com.albevan.vision.VisionApplication;
import com.albevan.vision.barcodes.urcap.elseNode.ScanCodeElseProgramNodeService;
import com.albevan.vision.barcodes.urcap.ifNode.ScanCodeIfProgramNodeService;
import com.albevan.vision.barcodes.urcap.impl.ScanCodeProgramNodeService;
import com.albevan.vision.client.VisionClient;
import com.albevan.vision.daemon.CodeMeterService;
import com.albevan.vision.daemon.DaemonPrimer;
import com.albevan.vision.daemon.VisionDaemonInitializer;
import com.albevan.vision.daemon.VisionDaemonListener;
import com.albevan.vision.daemon.VisionServerDaemonService;
import com.albevan.vision.daemon.XmlRpcServerDaemonService;
import com.albevan.vision.saveImage.SaveImageProgramNodeService;
import com.albevan.vision.saveImage.elseNode.SaveImageElseProgramNodeService;
import com.albevan.vision.saveImage.ifNode.SaveImageIfProgramNodeService;
import com.albevan.vision.server.CloseableHttpClientFactory;
import com.albevan.vision.tag.monitor.UrScriptLastVisualOffsetResultMonitor;
import com.albevan.vision.urcap.impl.ElseNode.VisionLocateElseProgramNodeService;
import com.albevan.vision.urcap.impl.LoopNode.VisionLocateLoopProgramNodeService;
import com.albevan.vision.urcap.tag.FindVisualOffsetProgramNodeService;
import com.albevan.vision.urcap.tag.applyNode.ApplyVisualOffsetProgramNodeService;
import com.albevan.vision.urcap.tag.elseNode.FindVisualOffsetElseProgramNodeService;
import com.albevan.vision.urcap.tag.ifNode.FindVisualOffsetIfProgramNodeService;
import com.albevan.vision.usb.UsbHotplugListener;
import com.albevan.vision.usb.VisionUsbDevice;
import com.albevan.vision.usb.VisionUsbHotplugCallback;
import com.ur.urcap.api.contribution.DaemonService;
import com.ur.urcap.api.contribution.installation.swing.SwingInstallationNodeService;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;

import org.apache.commons.io.FileUtils;
import org.apache.xmlrpc.XmlRpcException;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Generated main activator of the URcap project.
 *
 */
@SuppressWarnings("synthetic-access")
public class Activator implements BundleActivator {

    private static final Logger LOGGER = LoggerFactory.getLogger(Activator.class);

    /**
     * External logback configuration, used when this file exists. Otherwise setupLogging falls
     * back to the classpath resource below.
     */
    private static final String ABSOLUTE_PATH_TO_LOG4J_CONFIG = "/root/.config/Albevan/vision/logback-config.xml";
    private static final String DEFAULT_LOG_RESSOURCE = "/logback-config.xml";

    /**
     * Upper bound in milliseconds passed to every stop() of the realtime client service: 10000 ms
     * is ten seconds.
     */
    private static final int REALTIME_CLIENT_STOP_TIMEOUT_MS = 10000;

    /**
     * Modules handed to VisionApplication before the injector is built. Nothing in this class adds
     * to the set, so it is passed empty.
     */
    private final HashSet<AbstractModule> _modules = new HashSet<>();
    private Injector _rootInjector;
    private VisionClient _visionClient;
    private UsbHotplugListener _usbHotplugListener;
    private UrRealtimeClientService _realtimeClientService;
    private NotificationServiceXmlRpc _notificationService;


    /**
     * Builds the realtime client and its listener tracking once, starts a service around them, and
     * then builds the root injector. The injector receives the same two objects, so injected code
     * and the running service share them.
     */
    @SuppressWarnings("unused")
    private void createApplicationInjector() {
        VisionApplication visionApplication = new VisionApplication();
        visionApplication.addModules(_modules);

        UrRealtimeClient realtimeClient = new UrRealtimeClient();
        RealtimeClientListenersTracking realtimeClientListenersTracking = new RealtimeClientListenersTracking();
        RealtimeClientServiceFactory realtimeClientServiceFactory = new RealtimeClientServiceFactory(realtimeClient, realtimeClientListenersTracking);
        // Kept in a field so that start() can stop it when the notification server fails and
        // stop() can stop it at shutdown.
        _realtimeClientService = realtimeClientServiceFactory.createRealtimeClientService();
        // The realtime client service is started before the injector exists and before logging is
        // configured. If start() throws later, this service is already running, unless the
        // notification server failed, which stops it.
        _realtimeClientService.start();

        _rootInjector = visionApplication.createApplicationInjector(realtimeClient, realtimeClientListenersTracking);
    }

    @Override
    public void start(BundleContext bundleContext) throws Exception {

        // The injector must exist before anything below resolves instances from it. Logging is
        // reconfigured next, before the notification server starts, so later errors go through the
        // loaded configuration.
        createApplicationInjector();
        setupLogging();

        // The bundle context is stored statically on the notification service manager before the
        // notification server is created.
        NotificationServiceManagerImpl.setBundleContext(bundleContext);

        // The server is started before it is registered under the NotificationService interface
        // name. If starting throws, it is never registered.
        try {
            _notificationService = new NotificationServiceXmlRpc();
            _notificationService.start();	// Start the XmlRpcServer

            bundleContext.registerService(
                    NotificationService.class.getName(), _notificationService, null);
        } catch (XmlRpcException ex) {
            // On an XML-RPC failure the error is logged and the already running realtime client
            // service is stopped within the timeout. The exception is then rethrown, so the bundle
            // start fails and nothing after this block runs.
            LOGGER.error(ex.getMessage(), ex);
            _realtimeClientService.stop(Activator.REALTIME_CLIENT_STOP_TIMEOUT_MS);
            throw ex;
        } catch (IOException ex) {
            // Same handling for I/O errors raised while creating or starting the notification
            // server.
            LOGGER.error(ex.getMessage(), ex);
            _realtimeClientService.stop(Activator.REALTIME_CLIENT_STOP_TIMEOUT_MS);
            throw ex;
        }

        // Resolves the daemon listener, the initializer and the three daemon services up front.
        // The listener and initializer are attached as observers below, and the three services are
        // registered at the end of start().
        DaemonListener daemonListener = _rootInjector.getInstance(VisionDaemonListener.class);
        DaemonInitializer daemonInitializer = _rootInjector.getInstance(VisionDaemonInitializer.class);
        VisionServerDaemonService visionServerDaemonService = _rootInjector.getInstance(VisionServerDaemonService.class);
        XmlRpcServerDaemonService xmlRpcServerDaemonService = _rootInjector.getInstance(XmlRpcServerDaemonService.class);
        CodeMeterService codeMeterService = _rootInjector.getInstance(CodeMeterService.class);

        // Hotplug detection is optional: any exception here is only logged as a warning and
        // start() continues. If the failure comes before the listener is assigned,
        // _usbHotplugListener stays null, which stop() checks.
        try {
            VisionUsbHotplugCallback visionUsbHotplugCallback = _rootInjector.getInstance(VisionUsbHotplugCallback.class);
            _usbHotplugListener = _rootInjector.getInstance(UsbHotplugListener.class);
            // The same callback is registered for the license dongle device and also added as an
            // observer of the vision server daemon.
            _usbHotplugListener.addHotplugCallback(VisionUsbDevice.LICENSE_DONGLE, visionUsbHotplugCallback);
            visionServerDaemonService.addObserver(visionUsbHotplugCallback);
        } catch (Exception ex) {
            Activator.LOGGER.warn("Error while initializing the Vision USB Hotplug detection. The vision server may not work properly.", ex);
        }

        // Both daemon services get the same initializer and listener. All observers are attached
        // before the daemon services are registered at the end of start().
        visionServerDaemonService.addObserver(daemonInitializer);
        visionServerDaemonService.addObserver(daemonListener);
        xmlRpcServerDaemonService.addObserver(daemonInitializer);
        xmlRpcServerDaemonService.addObserver(daemonListener);

        // Kept in a field so stop() can close it.
        _visionClient = _rootInjector.getInstance(VisionClient.class);

        // Registers one installation node service, then thirteen program node services. They are
        // grouped by feature (vision locate, scan code, save image, find visual offset), each with
        // its companion nodes, followed by apply visual offset on its own.
        bundleContext.registerService(SwingInstallationNodeService.class, _rootInjector.getInstance(VisionInstallationNodeService.class), null);

        bundleContext.registerService(SwingProgramNodeService.class, _rootInjector.getInstance(VisionLocateProgramNodeService.class), null);
        bundleContext.registerService(SwingProgramNodeService.class, _rootInjector.getInstance(VisionLocateLoopProgramNodeService.class), null);
        bundleContext.registerService(SwingProgramNodeService.class, _rootInjector.getInstance(VisionLocateElseProgramNodeService.class), null);

        bundleContext.registerService(SwingProgramNodeService.class, _rootInjector.getInstance(ScanCodeProgramNodeService.class), null);
        bundleContext.registerService(SwingProgramNodeService.class, _rootInjector.getInstance(ScanCodeIfProgramNodeService.class), null);
        bundleContext.registerService(SwingProgramNodeService.class, _rootInjector.getInstance(ScanCodeElseProgramNodeService.class), null);

        bundleContext.registerService(SwingProgramNodeService.class, _rootInjector.getInstance(SaveImageProgramNodeService.class), null);
        bundleContext.registerService(SwingProgramNodeService.class, _rootInjector.getInstance(SaveImageIfProgramNodeService.class), null);
        bundleContext.registerService(SwingProgramNodeService.class, _rootInjector.getInstance(SaveImageElseProgramNodeService.class), null);

        bundleContext.registerService(SwingProgramNodeService.class, _rootInjector.getInstance(FindVisualOffsetProgramNodeService.class), null);
        bundleContext.registerService(SwingProgramNodeService.class, _rootInjector.getInstance(FindVisualOffsetIfProgramNodeService.class), null);
        bundleContext.registerService(SwingProgramNodeService.class, _rootInjector.getInstance(FindVisualOffsetElseProgramNodeService.class), null);

        bundleContext.registerService(SwingProgramNodeService.class, _rootInjector.getInstance(ApplyVisualOffsetProgramNodeService.class), null);

        // The three daemon services are registered last, once every observer they need is
        // attached.
        bundleContext.registerService(DaemonService.class, visionServerDaemonService, null);
        bundleContext.registerService(DaemonService.class, xmlRpcServerDaemonService, null);
        bundleContext.registerService(DaemonService.class, codeMeterService, null);
    }

    /**
     * Objects not held in fields are fetched again from the root injector to be stopped. The
     * realtime client service is stopped last, bounded by the same timeout used in start().
     */
    @Override
    public void stop(BundleContext bundleContext) throws Exception {
        // The hotplug listener is absent when its initialization failed in start()
        if (_usbHotplugListener != null) {
            _usbHotplugListener.stop();
        }
        _visionClient.close();
        _rootInjector.getInstance(CloseableHttpClientFactory.class).getAsyncHttpClient().close();
        _notificationService.stop();
        _rootInjector.getInstance(UrScriptCamLocateMonitor.class).stop();
        _rootInjector.getInstance(UrScriptLastVisualOffsetResultMonitor.class).stop();
        _rootInjector.getInstance(DaemonPrimer.class).stop();
        _realtimeClientService.stop(Activator.REALTIME_CLIENT_STOP_TIMEOUT_MS);
    }

    /**
     * Uses the external file when it exists and otherwise the bundled resource. The stream is
     * closed in finally even when Joran throws JoranException. The cast needs slf4j to be backed
     * by logback's LoggerContext; any other backend causes a ClassCastException.
     */
    private void setupLogging() throws JoranException, IOException {
        File log4JConfigFile = new File(Activator.ABSOLUTE_PATH_TO_LOG4J_CONFIG);
        InputStream configStream;
        if (log4JConfigFile.exists()) {
            configStream = FileUtils.openInputStream(log4JConfigFile);
        } else {
            configStream = getClass().getResourceAsStream(Activator.DEFAULT_LOG_RESSOURCE);
        }

        final LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();
        // reset() discards the current appenders and logger settings, so the loaded configuration
        // replaces the previous one instead of adding to it.
        loggerContext.reset();
        final JoranConfigurator configurator = new JoranConfigurator();
        configurator.setContext(loggerContext);
        try {
            configurator.doConfigure(configStream);
        } finally {
            configStream.close();
        }
    }
}
