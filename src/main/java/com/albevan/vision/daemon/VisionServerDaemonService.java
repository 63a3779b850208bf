/*
 * Registers the vision server daemon. init wraps the platform contribution with a port and
 * timeout, installs the shared daemon folder, and hands the wrapper once to each registered
 * DaemonInitializedObserver, tagged VISION_SERVER. getExecutable names the script that launches
 * the server.
 */
package com.albevan.vision.daemon;

import com.google.common.collect.Lists;
import com.google.inject.Singleton;
import com.albevan.daemon.DaemonInitializedObserver;
import com.albevan.urcap.api.contribution.DaemonContributionEnhanced;
import com.albevan.urcap.api.contribution.DaemonContributionEnhancedImpl;
import com.ur.urcap.api.contribution.DaemonContribution;
import com.ur.urcap.api.contribution.DaemonService;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class VisionServerDaemonService implements DaemonService {
    public static final int RETURN_CODE_FLASH_DRIVE_NOT_DETECTED = 0x01;
    public static final int RETURN_CODE_DONGLE_NOT_PLUGGED = 0x02;
    public static final int RETURN_CODE_LICENSE_NOT_LOADED = 0x03;
    public static final int RETURN_CODE_CONTROLLER_NOT_CB31 = 0x04;
    
    private final static Logger LOGGER = LoggerFactory.getLogger(VisionServerDaemonService.class.getName());
    /**
     * Passed with TIMEOUT to the wrapper. The XML-RPC daemon uses the next port, 63361.
     */
    private static final int PORT = 63360;
    private static final int TIMEOUT = 35000;
    /**
     * The same folder is installed by XmlRpcServerDaemonService.
     */
    private static final String DAEMON_RESOURCE_URL = "file:com/albevan/urcap/vision/daemon";
    private static final String DAEMON_EXECUTABLE_URL = "file:com/albevan/urcap/vision/daemon/vision_server.sh";
    
    /**
     * The copy-on-write list lets observers be added while a notification loop iterates its
     * snapshot.
     */
    private final CopyOnWriteArrayList<DaemonInitializedObserver> _observers = Lists.newCopyOnWriteArrayList();
    private DaemonContributionEnhanced _daemon;
    
    public DaemonContributionEnhanced getDaemon(){
        return _daemon;
    }
    
    @Override
    public void init(DaemonContribution daemon) {
        LOGGER.info("Initialize vision server's daemon.");
        
        // Wrapped before anything else, so observers and getDaemon always see the enhanced
        // contribution.
        _daemon = new DaemonContributionEnhancedImpl(daemon, PORT, TIMEOUT);
         
        URL url;
        try {
            url = new URL(DAEMON_RESOURCE_URL);
            _daemon.installResource(url);
        } catch (MalformedURLException ex) {
            // A malformed resource URL is only logged; observers are still notified.
            LOGGER.error(ex.getMessage(), ex);
        }
        
        // An observer added after this call returns is never told about this daemon, because the
        // list is emptied here.
        notifyObservers(_daemon);
    }
    
    @Override
    public URL getExecutable() {
        // Returns null after logging when the script URL cannot be parsed.
        URL url = null;
        try {
            url = new URL(DAEMON_EXECUTABLE_URL);
        } catch (MalformedURLException ex) {
            LOGGER.error(ex.getMessage(), ex);
        }

        return url;
    }
    
    public void addObserver(DaemonInitializedObserver observer){
        _observers.add(observer);
    }
    
    private void removeAllObservers(){
        _observers.clear();
    }
    
    private void notifyObservers(DaemonContributionEnhanced daemon){
        for(DaemonInitializedObserver observer : _observers){
            observer.daemonInitialized(daemon, VisionDaemonType.VISION_SERVER);
        }
        //Cleanup observers as a one-time deal
        removeAllObservers();
    }
}
