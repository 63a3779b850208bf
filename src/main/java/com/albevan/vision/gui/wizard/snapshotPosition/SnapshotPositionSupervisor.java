/*
 * Watches whether the robot is at its snapshot position and passes changes on to observers. It
 * runs the monitor on a single background thread, with 5 ms between runs, and listens for the
 * monitor's lost and gain property events, forwarding them as outside and at callbacks. Monitoring
 * starts when an observer is added and stops when the last one is removed.
 */
package com.albevan.vision.gui.wizard.snapshotPosition;

import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.albevan.vision.snapshotPosition.SnapshotPositionMonitor;
import com.albevan.vision.snapshotPosition.SnapshotPositionSupervisorObserver;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@Singleton
public class SnapshotPositionSupervisor implements SnapshotPositionSupervisorInterface, PropertyChangeListener {
    private static final int INITIAL_DELAY_FOR_LOOP_START_MS = 0;
    /**
     * Delay between the end of one monitor run and the start of the next, because
     * scheduleWithFixedDelay is used.
     */
    private static final int SNAPSHOT_MONITOR_REFRESH_RATE_MS = 5;

    private final SnapshotPositionMonitor _snapshotPositionMonitor;
    private final CopyOnWriteArrayList<SnapshotPositionSupervisorObserver> _observers;
    /**
     * Replaced with a new executor on each start that finds the monitor idle; stop shuts down the
     * current one.
     */
    private ScheduledExecutorService _executor;

    @Inject
    public SnapshotPositionSupervisor(SnapshotPositionMonitor snapshotPositionMonitor){
        _snapshotPositionMonitor = snapshotPositionMonitor;
        _observers = Lists.newCopyOnWriteArrayList();
    }

    public boolean isRobotAtSnapshotPosition(){
        return _snapshotPositionMonitor.isRobotAtSnapshotPosition();
    }

    /**
     * Property names are matched exactly, and any other event is ignored.
     */
    @Override
    public void propertyChange(PropertyChangeEvent event) {
        if(event.getPropertyName().equals("RobotLostSnapshotPosition")){
            onRobotLostSnapshotPosition();
        } else if(event.getPropertyName().equals("RobotGainSnapshotPosition")){
            onRobotGainSnapshotPosition();
        }
    }

    /**
     * A new observer is told the current state at once, so it need not wait for a change event.
     * start is attempted even for a duplicate, and it does nothing while the monitor reports that
     * it is monitoring.
     */
    public void addObserver(SnapshotPositionSupervisorObserver observer){
        if(!_observers.contains(observer)){
            _observers.add(observer);

            if(!isRobotAtSnapshotPosition()){
                observer.onRobotOutsideSnapshotPosition();
            } else {
                observer.onRobotAtSnapshotPosition();
            }
        }

        start();
    }

    public void removeObserver(SnapshotPositionSupervisorObserver observer){
        _observers.remove(observer);

        if(_observers.isEmpty()){
            stop();
        }
    }

    @Override
    public void start(){
        if(!_snapshotPositionMonitor.isMonitoring()){
            _snapshotPositionMonitor.addPropertyChangeListener(this);

            _executor = Executors.newSingleThreadScheduledExecutor();
            // The monitor itself is the scheduled task: it runs immediately, then again 5 ms after
            // each run finishes.
            _executor.scheduleWithFixedDelay(_snapshotPositionMonitor,
                    INITIAL_DELAY_FOR_LOOP_START_MS,
                    SNAPSHOT_MONITOR_REFRESH_RATE_MS,
                    TimeUnit.MILLISECONDS);
        }
    }

    /**
     * The listener is removed first, so no lost or gain events reach observers during shutdown.
     * shutdown lets a run already in progress finish.
     */
    @Override
    public void stop(){
        if(_snapshotPositionMonitor.isMonitoring()){
            _snapshotPositionMonitor.removePropertyChangeListener(this);

            _snapshotPositionMonitor.stopMonitoring();
            _executor.shutdown();
        }
    }

    private void onRobotLostSnapshotPosition(){
        for(SnapshotPositionSupervisorObserver observer : _observers){
            observer.onRobotOutsideSnapshotPosition();
        }
    }

    private void onRobotGainSnapshotPosition(){
        for(SnapshotPositionSupervisorObserver observer : _observers){
            observer.onRobotAtSnapshotPosition();
        }
    }
}
