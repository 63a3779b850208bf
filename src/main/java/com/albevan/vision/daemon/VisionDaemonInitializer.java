/*
 * Coordinates the vision server start. Both daemon services report through daemonInitialized, and
 * the second report starts a worker thread. That thread waits for an acceptable robot mode and
 * then hands the daemon to DaemonPrimer. The daemon's next state change ends the initializing
 * phase. RUNNING arms the status monitor, whose single answer or failure triggers an installer
 * refresh. Any other state refreshes at once.
 */
package com.albevan.vision.daemon;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.albevan.daemon.DaemonInitializer;
import com.albevan.daemon.DaemonObserver;
import com.albevan.daemon.DaemonType;
import com.albevan.robot.ur.realtime.api.RealtimeClient;
import com.albevan.robot.ur.realtime.api.RealtimeClientException;
import com.albevan.urcap.api.contribution.DaemonContributionEnhanced;
import com.albevan.vision.error.ErrorUtils;
import com.albevan.vision.error.model.BaseError;
import com.albevan.vision.error.model.CameraHomeError;
import com.albevan.vision.installer.VisionInstaller;
import com.ur.urcap.api.contribution.DaemonContribution;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class VisionDaemonInitializer implements DaemonInitializer<VisionDaemonType>, DaemonObserver, VisionServerWatchdogObserver {
    private final static Logger LOGGER = LoggerFactory.getLogger(VisionDaemonInitializer.class.getName());
    
    private final RealtimeClient _realtimeClient;
    private DaemonContributionEnhanced _visionServerDaemon;
    /**
     * Set once the vision server service reports. Together with the XML-RPC flag below, it gates
     * the start.
     */
    private boolean _isVisionServerDaemonInitialized;
    private boolean _isXmlRpcServerDaemonInitialized;
    private VisionInstaller _visionInstaller;
    private final VisionServerStatusMonitor _visionServerStatusMonitor;
    
    /**
     * Volatile because the worker thread and daemon callbacks write it while
     * isADaemonBeingInitialized reads it. It is true from the start attempt until stateChanged, or
     * false when the primer declines or throws.
     */
    private volatile boolean _isInitializing;
    
    private DaemonPrimer _daemonPrimer;
    
    @Inject
    public VisionDaemonInitializer(RealtimeClient realtimeClient, DaemonPrimer daemonPrimer, VisionInstaller installer, VisionServerStatusMonitor visionServerStatusMonitor) {
        _realtimeClient = realtimeClient;
        _daemonPrimer = daemonPrimer;
        _isInitializing = false;
        _visionInstaller = installer;
        _visionServerStatusMonitor = visionServerStatusMonitor;
    }
    
    public boolean isADaemonBeingInitialized(){
        return _isInitializing;
    }

    @Override
    public void daemonInitialized(DaemonContributionEnhanced daemon, DaemonType daemonType) {
        if(daemonType == VisionDaemonType.VISION_SERVER){
            _isVisionServerDaemonInitialized = true;
            _visionServerDaemon = daemon;
            // This registration routes the daemon's state changes to stateChanged.
            _visionServerDaemon.addObserver(this);
        }
        else if(daemonType == VisionDaemonType.XML_RPC_SERVER){
            _isXmlRpcServerDaemonInitialized = true;
        }
        
        // Either report order works; whichever arrives second triggers the start.
        if(_isVisionServerDaemonInitialized && _isXmlRpcServerDaemonInitialized){
            //Start the vision server once both daemons are initialized
            initializeDaemonStart();
        }
    }
    
    protected void initializeDaemonStart(){
        
        //Start camera daemon in non-UI thread
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new Callable<Void>() {
            @Override
            public Void call() {
                startVisionServerDaemon();
                return null;
            }});
        // shutdown does not wait: the submitted task still runs, and the thread ends after it.
        executor.shutdown();
    }

    @Override
    public void stateChanged(int errorCode, DaemonContribution.State state) {
        // Any state change, success or not, ends the initializing phase.
        _isInitializing = false;
        if(state == DaemonContribution.State.RUNNING) {
            // Either monitor callback below unregisters this observer again, so each RUNNING state
            // gets one status result.
            _visionServerStatusMonitor.addObserver(this);
            _visionServerStatusMonitor.monitorServerStatus();
        }
        else {
            // On any non-running state, refresh so the installer checks see the new daemon state.
            _visionInstaller.refreshSystemStatus();
        }
    }
    
    @Override
    public void onServerStatusReceived() {
        _visionInstaller.refreshSystemStatus();
        _visionServerStatusMonitor.removeObserver(this);
    }
    
    @Override
    public void onServerStatusFailed(BaseError error) {
        _visionInstaller.refreshSystemStatus();
        _visionServerStatusMonitor.removeObserver(this);
    }
    
    protected void startVisionServerDaemon(){
        _isInitializing = true;
        // Blocks this worker thread, never the UI, until the robot mode is acceptable.
        waitForRobotToBeReady();
        
        try {
            // True only when the primer actually began the async start. stateChanged clears it
            // later.
            _isInitializing = _daemonPrimer.startDaemon(_visionServerDaemon);
        } catch (Exception exception) {
            _isInitializing = false;
            LOGGER.error(exception.getMessage(), exception);
            // The error dialog must be shown on the Swing event thread.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    ErrorUtils.showErrorMessage(CameraHomeError.UNKNOWN_START_DAEMON_ERROR);
                }
            });
        }
    }
    
    private void waitForRobotToBeReady() {
        
        boolean isRobotReady = false;
        
        while (!isRobotReady) {
            try {
                // Idle, power off, power on and running count as ready. Any other mode, or a
                // failed realtime read, is retried every 500 ms.
                switch (_realtimeClient.getRobotMode()) {
                    case ROBOT_MODE_IDLE:
                    case ROBOT_MODE_POWER_OFF:
                    case ROBOT_MODE_POWER_ON:
                    case ROBOT_MODE_RUNNING:
                        isRobotReady = true;
                        break;
                    default:
                        isRobotReady = false;
                }
            } catch (RealtimeClientException exception) {
                LOGGER.error(exception.getMessage(), exception);
                isRobotReady = false;
            }
            
            if (!isRobotReady) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ex) {
                    // An interrupt ends the wait, and the daemon start goes ahead anyway.
                    break;
                }
            }
        }
    }
}
