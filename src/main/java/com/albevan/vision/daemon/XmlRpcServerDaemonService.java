/*
 * Registers the XML-RPC server daemon the same way as the vision server. init wraps the
 * contribution on port 63361, installs the shared daemon folder, and notifies each registered
 * observer once with the XML_RPC_SERVER tag. getExecutable names the launch script.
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
public class XmlRpcServerDaemonService implements DaemonService {
    private final static Logger LOGGER = LoggerFactory.getLogger(XmlRpcServerDaemonService.class.getName());
    private static final int TIMEOUT = 35000;
    /**
     * One above the vision server's port, so both daemons can run side by side.
     */
    private static final int PORT = 63361;
    /**
     * Identical to the vision server's resource folder; only the executable script differs.
     */
    private static final String DAEMON_RESOURCE_URL = "file:com/albevan/urcap/vision/daemon";
    private static final String DAEMON_EXECUTABLE_URL = "file:com/albevan/urcap/vision/daemon/xmlrpc_server.sh";
    
    /**
     * Copy-on-write, so registration during notification cannot break the loop.
     */
    private final CopyOnWriteArrayList<DaemonInitializedObserver> _observers = Lists.newCopyOnWriteArrayList();
    private DaemonContributionEnhanced _daemon;
    
    public DaemonContributionEnhanced getDaemon(){
        return _daemon;
    }
    
    @Override
    public void init(DaemonContribution daemon) {
        LOGGER.info("Initialize XMLRPC server's daemon.");
        
        // Wrapped before installing, so observers receive the enhanced contribution.
        _daemon = new DaemonContributionEnhancedImpl(daemon, PORT, TIMEOUT);
        
        URL url;
        try {
            url = new URL(DAEMON_RESOURCE_URL);
            _daemon.installResource(url);
        } catch (MalformedURLException ex) {
            // A malformed resource URL is only logged; observers are still notified.
            LOGGER.error(ex.getMessage(), ex);
        }
        
        // Observers registered after this call are never notified, since the list is cleared.
        notifyObservers(_daemon);
    }
    
    @Override
    public URL getExecutable() {
        // Stays null, after logging, if the script URL cannot be parsed.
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
            // VisionDaemonInitializer needs this tag to set its XML-RPC flag.
            observer.daemonInitialized(daemon, VisionDaemonType.XML_RPC_SERVER);
        }
        //Cleanup observers as a one-time deal
        removeAllObservers();
    }
}
