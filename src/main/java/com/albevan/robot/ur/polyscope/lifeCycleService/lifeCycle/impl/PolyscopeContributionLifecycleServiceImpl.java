/*
 * Polls a Swing program tree on one background task and tells registered listeners when a tracked
 * contribution appears in it or disappears from it. Each run first locates the tree through
 * PolyscopeSwingFinder, retrying on later runs until it is found. It then asks
 * ProgramTreeInspector for the contributions now present and diffs them against
 * _knownContributions. onContributionRemoved and onContributionAdded keep that set in step and
 * call the listeners registered under the same identity. Listeners can be registered from any
 * thread into synchronized maps, while _knownContributions is changed only by the polling task.
 */
package com.albevan.robot.ur.polyscope.lifeCycleService.lifeCycle.impl;

import com.google.inject.Inject;
import com.albevan.commons.threading.SingleThreadedScheduledExecutorServiceFactory;
import com.albevan.robot.ur.polyscope.lifeCycleService.lifeCycle.api.ContributionUuid;
import com.albevan.robot.ur.polyscope.lifeCycleService.lifeCycle.api.LifecycleTrackableContribution;
import com.albevan.robot.ur.polyscope.lifeCycleService.lifeCycle.api.PolyscopeContributionLifecycleListener;
import com.albevan.robot.ur.polyscope.lifeCycleService.lifeCycle.api.PolyscopeContributionLifecycleService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.JRootPane;
import javax.swing.JTree;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PolyscopeContributionLifecycleServiceImpl implements PolyscopeContributionLifecycleService {
    private static final Logger LOGGER = LoggerFactory.getLogger(PolyscopeContributionLifecycleServiceImpl.class);
    private static final int REFRESH_RATE_MS = 250;
    private static final int INITIAL_DELAY_MS = 0;
    private static final String POLYSCOPE_LIFE_CYCLE_THREAD_NAME = "PolyscopeLifeCycleService";
    private static final int STOP_TIMEOUT_MS = 10000;

    /**
     * Listeners per contribution identity. The inner WeakHashMaps act as sets, so a listener is
     * held weakly and stops receiving callbacks once nothing else references it. The Boolean value
     * is only a placeholder.
     */
    private final Map<ContributionUuid, Map<PolyscopeContributionLifecycleListener, Boolean>> _listeners;
    /**
     * Identities seen on the previous poll, the baseline each diff is measured against.
     */
    private final Set<ContributionUuid> _knownContributions;
    private final ScheduledExecutorService _scheduledExecutorService ;
    private final PolyscopeSwingFinder _polyscopeSwingFinder;
    private final ProgramTreeInspector _programTreeInspector;
    /**
     * Set once the tree is found and reused on every later poll. Null means initialization has not
     * yet succeeded.
     */
    private JTree _programTree;

    @Inject
    public PolyscopeContributionLifecycleServiceImpl(
            PolyscopeSwingFinder polyscopeSwingFinder,
            ProgramTreeInspector programTreeInspector,
            SingleThreadedScheduledExecutorServiceFactory singleThreadedScheduledExecutorServiceFactory) {
        _polyscopeSwingFinder = polyscopeSwingFinder;
        _programTreeInspector = programTreeInspector;
        _listeners = Collections.synchronizedMap(new HashMap<ContributionUuid, Map<PolyscopeContributionLifecycleListener,Boolean>>());
        _knownContributions = Collections.synchronizedSet(new HashSet<ContributionUuid>());
        _scheduledExecutorService = singleThreadedScheduledExecutorServiceFactory.createExecutorService(POLYSCOPE_LIFE_CYCLE_THREAD_NAME);
    }

    @Override
    public void addPolyscopeContributionLifecycleListener(LifecycleTrackableContribution contribution, PolyscopeContributionLifecycleListener polyscopeContributionLifecycleListener) {
        // Keyed by the returned ContributionUuid, so listeners of different objects with equal
        // identities share one inner map.
        Map<PolyscopeContributionLifecycleListener, Boolean> contributionListeners = _listeners.get(contribution.getContributionUuid());
        if (contributionListeners == null) {
            contributionListeners = Collections.synchronizedMap(new WeakHashMap<PolyscopeContributionLifecycleListener, Boolean>());
            _listeners.put(contribution.getContributionUuid(), contributionListeners);
        }
        // Registering the same listener twice only overwrites its entry, so it is still called
        // once per event.
        contributionListeners.put(polyscopeContributionLifecycleListener, Boolean.TRUE);
    }

    @Override
    public void removePolyscopeContributionLifecycleListener(LifecycleTrackableContribution contribution, PolyscopeContributionLifecycleListener polyscopeContributionLifecycleListener) {
        Map<PolyscopeContributionLifecycleListener, Boolean> contributionListeners = _listeners.get(contribution.getContributionUuid());
        if (contributionListeners!= null) {
            // Unknown contributions or listeners are ignored, and an emptied inner map stays in
            // _listeners.
            contributionListeners.remove(polyscopeContributionLifecycleListener);
        }
    }

    @Override
    public void start() {
        // With a fixed delay, the 250 ms gap counts from the end of each poll, so a slow poll
        // never overlaps the next one. The first poll runs at once.
        _scheduledExecutorService.scheduleWithFixedDelay(() -> {
            // A fixed-delay task that throws is never run again, so this catch keeps tracking
            // alive after a failed poll. Only the message is logged.
            try {
                detectContributionChanges();
            } catch (Exception exception) {
                LOGGER.error("Polyscope life cycle exception : {}", exception.getMessage());
            }
        }, INITIAL_DELAY_MS, REFRESH_RATE_MS, TimeUnit.MILLISECONDS);
    }

    @Override
    public void stop() throws InterruptedException{
        // shutdown accepts no new tasks. awaitTermination then blocks for up to STOP_TIMEOUT_MS,
        // and its InterruptedException passes to the caller.
        _scheduledExecutorService.shutdown();
        _scheduledExecutorService.awaitTermination(STOP_TIMEOUT_MS,TimeUnit.MILLISECONDS);
    }

    private void onContributionAdded(ContributionUuid contributionUuid) {
        LOGGER.info(String.format("Contribution added: %s: %s",contributionUuid.getName(),contributionUuid.getRuntimeUuid()));
        _knownContributions.add(contributionUuid);
        fireContributionAddedEvent(contributionUuid);
    }

    private void onContributionRemoved(ContributionUuid contributionUuid) {
        LOGGER.info(String.format("Contribution removed: %s: %s",contributionUuid.getName(),contributionUuid.getRuntimeUuid()));
        // Listeners are notified while the identity is still recorded as known, and it is dropped
        // afterwards.
        fireContributionRemovedEvent(contributionUuid);
        _knownContributions.remove(contributionUuid);
    }

    private void fireContributionAddedEvent(ContributionUuid contributionUuid) {
        Map<PolyscopeContributionLifecycleListener, Boolean> contributionListeners = _listeners.get(contributionUuid);
        if (contributionListeners!= null) {
            // Copying the keys first lets a callback add or remove listeners without disturbing
            // this loop.
            List<PolyscopeContributionLifecycleListener> contributionLifecycleListeners = new ArrayList(contributionListeners.keySet());
            for (PolyscopeContributionLifecycleListener polyscopeContributionLifecycleListener : contributionLifecycleListeners) {
                try {
                    polyscopeContributionLifecycleListener.contributionAddedToProgramTree();
                } catch (Exception exception) {
                    LOGGER.error(String.format("Error while notifying listener of contribution \"%s\" with uuid \"%s\" that it has been added to program tree", contributionUuid.getName(), contributionUuid.getRuntimeUuid().toString()), exception);
                }
            }
        }
    }

    private void fireContributionRemovedEvent(ContributionUuid contributionUuid) {
        Map<PolyscopeContributionLifecycleListener, Boolean> contributionListeners = _listeners.get(contributionUuid);
        if (contributionListeners!= null) {
            List<PolyscopeContributionLifecycleListener> contributionLifecycleListeners = new ArrayList(contributionListeners.keySet());
            for (PolyscopeContributionLifecycleListener polyscopeContributionLifecycleListener : contributionLifecycleListeners) {
                try {
                    polyscopeContributionLifecycleListener.contributionRemovedFromProgramTree();
                } catch (Exception exception) {
                    LOGGER.error(String.format("Error while notifying listener of contribution \"%s\" with uuid \"%s\" that it has been removed from program tree", contributionUuid.getName(), contributionUuid.getRuntimeUuid().toString()), exception);
                }
            }
        }
    }

    private void detectContributionChanges() {
        // If the tree is not found yet, initialize is tried, and if that also fails the run ends
        // and the next poll retries. A successful initialize has already reported every present
        // contribution, so this run's diff normally finds nothing new.
        if (!(isInitialized() || initialize())) {
            return ;
        }
        Set<ContributionUuid> currentContributions = _programTreeInspector.getCurrentContributions(_programTree);
        // Example: known {A, B} and current {B, C} give added {C} and removed {A}, and B is
        // untouched. Removals are reported before additions.
        Set<ContributionUuid> addedContributions = new HashSet(currentContributions);
        addedContributions.removeAll(_knownContributions);
        Set<ContributionUuid> removedContributions = new HashSet(_knownContributions);
        removedContributions.removeAll(currentContributions);
        for (ContributionUuid removedContribution : removedContributions) {
            onContributionRemoved(removedContribution);
        }
        for (ContributionUuid addedContribution : addedContributions) {
            onContributionAdded(addedContribution);
        }
    }

    private boolean initialize() {
        JRootPane polyscopeRootPane = _polyscopeSwingFinder.getPolyscopeRootPane();
        if (polyscopeRootPane == null) {
            return false;
        }
        try {
            // A missing tree becomes null, so both failure paths share the check below.
            _programTree = _polyscopeSwingFinder.getProgramTree(polyscopeRootPane);
        } catch (ProgramTreeNotFoundException programTreeNotFoundException) {
            _programTree = null;
        }
        if (_programTree == null) {
            return false;
        }
        // Contributions already in the tree count as added, so listeners hear about nodes that
        // existed before polling began.
        Set<ContributionUuid> currentContributions = _programTreeInspector.getCurrentContributions(_programTree);
        for (ContributionUuid contributionUuid : currentContributions) {
            onContributionAdded(contributionUuid);
        }
        return true;
    }

    private boolean isInitialized() {
        // The tree reference doubles as the initialized flag.
        return _programTree != null;
    }
}
