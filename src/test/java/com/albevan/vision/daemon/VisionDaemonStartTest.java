/*
 * Drives DaemonPrimer and VisionDaemonListener with a local Installer that answers each
 * refreshSystemStatus with a fixed list of check results, and a Daemon that records its start and
 * stop calls in order. Results reach the primer only through observers added to the installer. A
 * stop on the primer ends or prevents a start. The listener tests fire state changes through the
 * observer each Daemon captured in addObserver.
 */
package com.albevan.vision.daemon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.albevan.daemon.DaemonObserver;
import com.albevan.urcap.api.contribution.DaemonContributionEnhanced;
import com.albevan.vision.installer.Checks;
import com.albevan.vision.installer.Feedback;
import com.albevan.vision.installer.VisionInstaller;
import com.albevan.vision.scripts.InstallerFeedback;
import com.ur.urcap.api.contribution.DaemonContribution;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The vision server daemon starts only when the installer checks pass (a failed "server started" or
 * barcode licence check does not hold it back), and the XML-RPC daemon follows its state.
 */
class VisionDaemonStartTest {

    /** The installer's checks answer these results. */
    private static class Installer extends VisionInstaller {
        /**
         * Observers get results only when refreshSystemStatus runs; addObserver sends nothing by
         * itself.
         */
        private final List<Feedback<InstallerFeedback>> _observers = new ArrayList<>();
        private final List<InstallerFeedback> _results;

        Installer(InstallerFeedback... results) {
            // All five constructor arguments are null; none of the overrides below touch them.
            super(null, null, null, null, null);
            _results = Arrays.asList(results);
        }

        @Override
        public void refreshSystemStatus() {
            // Iterating a copy lets an observer remove itself inside onResult without a
            // ConcurrentModificationException on _observers.
            new ArrayList<>(_observers).forEach(observer -> observer.onResult(_results));
        }

        @Override
        public void addObserver(Feedback<InstallerFeedback> observer) {
            _observers.add(observer);
        }

        @Override
        public void removeObserver(Feedback<InstallerFeedback> observer) {
            _observers.remove(observer);
        }
    }

    /**
     * stop and stopAsync both record "stop", so assertions hold whichever one the code calls.
     * addObserver keeps only the latest observer.
     */
    private static class Daemon implements DaemonContributionEnhanced {
        final List<String> calls = new ArrayList<>();
        DaemonObserver observer;

        @Override public void addObserver(DaemonObserver daemonObserver) { observer = daemonObserver; }
        @Override public DaemonContribution.State getState() { return DaemonContribution.State.STOPPED; }
        @Override public void installResource(URL url) { }
        @Override public void startAsync() { calls.add("start"); }
        @Override public void stop() { calls.add("stop"); }
        @Override public void stopAsync() { calls.add("stop"); }
    }

    @Test
    void onlyTheServerStartedAndBarcodeLicenceChecksMayFail() throws Exception {
        Daemon started = new Daemon();
        // The dongle licence passes while the vision-started and barcode checks fail, and
        // startDaemon still returns true and starts the daemon exactly once.
        assertTrue(new DaemonPrimer(new Installer(new InstallerFeedback(Checks.USB_DONGLE_LICENSE_LOADED, true),
                new InstallerFeedback(Checks.VISION_SYSTEM_STARTED, false),
                new InstallerFeedback(Checks.BARCODE_LICENSE_PRESENT, false))).startDaemon(started));
        assertEquals(List.of("start"), started.calls);

        Daemon refused = new Daemon();
        DaemonPrimer primer = new DaemonPrimer(new Installer(new InstallerFeedback(Checks.USB_DONGLE_LICENSE_LOADED, false)));
        // When the dongle check fails, the primer.stop scheduled 300 ms later on a common-pool
        // thread is what lets startDaemon return. The test expects false and no daemon call.
        CompletableFuture.runAsync(primer::stop, CompletableFuture.delayedExecutor(300, TimeUnit.MILLISECONDS));
        assertFalse(primer.startDaemon(refused));
        assertEquals(List.of(), refused.calls);
    }

    @Test
    void aStopBeforeTheStartHoldsItBackUntilTheNextRun() throws Exception {
        InstallerFeedback passed = new InstallerFeedback(Checks.USB_DONGLE_LICENSE_LOADED, true);
        DaemonPrimer primer = new DaemonPrimer(new Installer(passed));
        // A stop before startDaemon makes this primer refuse even though every check passes.
        primer.stop();
        Daemon held = new Daemon();
        assertFalse(primer.startDaemon(held));
        assertEquals(List.of(), held.calls);

        // A stop on one primer does not block a primer built afterwards, which starts its daemon
        // normally.
        new DaemonPrimer(new Installer(passed)).stop();
        Daemon nextRun = new Daemon();
        assertTrue(new DaemonPrimer(new Installer(passed)).startDaemon(nextRun));
        assertEquals(List.of("start"), nextRun.calls);
    }

    @Test
    void theXmlRpcDaemonFollowsTheVisionServerDaemon() throws Exception {
        Daemon visionServer = new Daemon();
        Daemon xmlRpcServer = new Daemon();
        VisionDaemonListener listener = new VisionDaemonListener();
        listener.daemonInitialized(visionServer, VisionDaemonType.VISION_SERVER);
        listener.daemonInitialized(xmlRpcServer, VisionDaemonType.XML_RPC_SERVER);

        // A RUNNING state from the vision server daemon is expected to make the listener start the
        // XML-RPC daemon.
        visionServer.observer.stateChanged(0, DaemonContribution.State.RUNNING);
        // invokeAndWait returns only after tasks queued earlier on the event dispatch thread have
        // run, so any reaction the listener posted there is done before the assertion.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(List.of("start"), xmlRpcServer.calls);

        // An ERROR state is expected to stop the vision server daemon itself and then the XML-RPC
        // daemon, which keeps its earlier "start" entry.
        visionServer.observer.stateChanged(0, DaemonContribution.State.ERROR);
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(List.of("stop"), visionServer.calls);
        assertEquals(List.of("start", "stop"), xmlRpcServer.calls);
    }
}
