/*
 * Makes the XML-RPC server daemon follow the state of the vision server daemon. When the vision
 * server daemon reports it is initialized, it is stored and an observer is attached to it. That
 * daemon's later state changes then start or stop the XML-RPC daemon, and an ERROR state also
 * stops the vision daemon itself. The two daemon fields are shared between the listener and its
 * inner observer, and the XML-RPC daemon is only driven once its own initialization has been
 * reported.
 */
package com.albevan.vision.daemon;

import com.albevan.daemon.DaemonListener;
import com.albevan.daemon.DaemonObserverAdapter;
import com.albevan.daemon.DaemonType;
import com.albevan.urcap.api.contribution.DaemonContributionEnhanced;
import com.ur.urcap.api.contribution.DaemonContribution;

public class VisionDaemonListener implements DaemonListener<VisionDaemonType>
{
    /**
     * Set before the observer is attached, so it is non-null whenever the observer runs; this is
     * why the ERROR branch uses it without a check.
     */
    private DaemonContributionEnhanced _visionServerDaemon;
    /**
     * Stays null until the XML-RPC daemon is reported, which may happen after the vision daemon,
     * so every use in the observer checks for null first.
     */
    private DaemonContributionEnhanced _xmlRpcServerDaemon;

    @Override
    public void daemonInitialized(DaemonContributionEnhanced daemon, DaemonType daemonType) {
        // Daemon types other than these two fall through both branches and are ignored.
        if ( daemonType == VisionDaemonType.VISION_SERVER)
        {
            _visionServerDaemon = daemon;
            // Only the vision server is observed; the XML-RPC daemon gets no observer and is
            // driven from this one's state changes.
            _visionServerDaemon.addObserver(new DaemonVisionServerObserver());
        }
        else if (daemonType == VisionDaemonType.XML_RPC_SERVER) {
            _xmlRpcServerDaemon = daemon;
        }
    }

    private class DaemonVisionServerObserver extends DaemonObserverAdapter {
        @Override
        public void stateChangedSafe(int code, DaemonContribution.State state) {
            // States other than RUNNING, STOPPED and ERROR reach default and change nothing.
            switch (state) {
                case RUNNING:
                {
                    if ( _xmlRpcServerDaemon != null) _xmlRpcServerDaemon.startAsync();
                    break;
                }
                case STOPPED:
                {
                    if ( _xmlRpcServerDaemon != null) _xmlRpcServerDaemon.stopAsync();
                    break;
                }
                case ERROR:
                {
                    // if the vision server daemon goes to error state, both daemons are stopped
                    _visionServerDaemon.stop();
                    if ( _xmlRpcServerDaemon != null) _xmlRpcServerDaemon.stopAsync();
                    break;
                }
                default:
                {
                    break;
                }
            }
        }
    }
}
