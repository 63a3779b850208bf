/*
 * Holds back the vision server daemon's start until the installer reports that its start
 * conditions are met, then starts it asynchronously. startDaemon registers itself as an installer
 * observer and refreshes the system status every two seconds. Each refresh can call onResult,
 * which recomputes the readiness flag. stop cancels a wait in progress through the static retry
 * counter.
 */
package com.albevan.vision.daemon;

import com.google.inject.Inject;
import com.albevan.urcap.api.contribution.DaemonContributionEnhanced;
import com.albevan.vision.installer.Checks;
import com.albevan.vision.installer.Feedback;
import com.albevan.vision.installer.VisionInstaller;
import com.albevan.vision.scripts.InstallerFeedback;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DaemonPrimer implements Feedback<InstallerFeedback> {
    
    private final static Logger LOGGER = LoggerFactory.getLogger(DaemonPrimer.class.getName());
    /**
     * At 2000 ms per retry, 45 retries bound the wait to about 90 seconds.
     */
    private final static int TOTAL_START_RETRIES = 45;
    private final VisionInstaller _visionInstaller;
    /**
     * Static, so stop on any instance affects every wait. -1 marks a stop, 0 idle, and a positive
     * value the retries left.
     */
    private static int startRetries = 0;
    private boolean _startConditionsMet = false;
    
    @Inject
    public DaemonPrimer(VisionInstaller installer) {
        _visionInstaller = installer;
        // A stop left over from an earlier bundle run must not block this run's start.
        startRetries = 0;
    }
    
    private boolean areStartConditionsMet() {
        return _startConditionsMet;
    }
    
    public boolean startDaemon(DaemonContributionEnhanced daemon) throws Exception {
        // A stop that came before the wait began is consumed here: the counter is reset and
        // nothing starts.
        if (startRetries < 0) {
            startRetries = 0;
            return false;
        }
        _visionInstaller.addObserver(this);
        _visionInstaller.refreshSystemStatus();
        
        startRetries = TOTAL_START_RETRIES;
        
        while (!areStartConditionsMet()) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException ex) {}
            
            LOGGER.info(String.format("DAEMON PRIMER START CAMERA RETRY #%s...", String.valueOf(startRetries)));
            _visionInstaller.refreshSystemStatus();
            
            if (--startRetries <= 0)
                break;
        }
        
         _visionInstaller.removeObserver(this);
        // After stop sets -1, the loop's decrement makes it -2 and breaks, so a negative count
        // means cancelled. Running out of retries leaves 0, which is not a stop, so a late success
        // still starts the daemon.
        boolean stopped = startRetries < 0;
        startRetries = 0;
        
        if (areStartConditionsMet() && !stopped) {
            LOGGER.info("DAEMON PRIMER START CAMERA...");
            daemon.startAsync();
            return true;
        }
        else {
            return false;
        }
    }
    
    public void stop() {
        startRetries = -1;
        LOGGER.info("Daemon Primer stopped...");
    }

    @Override
    public void onResult(List<InstallerFeedback> results) {
        // Any failing check other than the two excluded below clears the flag. An empty list
        // leaves it set.
        _startConditionsMet = true;
        for (InstallerFeedback result : results) {
            if (!result.isCheckSuccessful() && result.getCheck() != Checks.VISION_SYSTEM_STARTED && result.getCheck() != Checks.BARCODE_LICENSE_PRESENT)
                _startConditionsMet = false;
        }
    }
}
