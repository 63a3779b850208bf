/*
 * Connects a realtime client service to a robot controller started in the test. It then builds the
 * installation node with the cam-locate and visual-offset monitors and the shared listener
 * tracking. The test checks that a finished program run drops the stored cam-locate result, so a
 * capture is needed again. A second listener on the same tracking records every program state so
 * the test can wait on them. The monitors, the robot and the realtime service are stopped after
 * each test.
 */
package com.albevan.vision.urcap.impl;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.albevan.robot.ur.realtime.api.ProgramState;
import com.albevan.robot.ur.realtime.api.ProgramStateListener;
import com.albevan.robot.ur.realtime.impl.RealtimeClientListenersTracking;
import com.albevan.robot.ur.realtime.impl.UrRealtimeClient;
import com.albevan.robot.ur.realtime.impl.UrRealtimeClientService;
import com.albevan.robot.ur.realtime.impl.factories.RealtimeClientServiceFactory;
import com.albevan.teaching.ur.monitor.UrScriptCamLocateMonitor;
import com.albevan.ur.xmlrcp.server.URScriptMonitor;
import com.albevan.vision.tag.monitor.UrScriptLastVisualOffsetResultMonitor;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.robot.RobotControllerStandIn;

/**
 * The installation node listens to the realtime client: when a program the robot plays stops, the
 * cam-locate results of that run are dropped.
 */
class ProgramStopClearsMonitorsTest {

    private final RobotControllerStandIn _robot = new RobotControllerStandIn();
    /**
     * Assigned in the test body so that stop() can shut them down.
     */
    private UrRealtimeClientService _realtime;
    private UrScriptCamLocateMonitor _camLocateMonitor;
    private UrScriptLastVisualOffsetResultMonitor _visualOffsetMonitor;

    @AfterEach
    void stop() {
        _camLocateMonitor.stop();
        _visualOffsetMonitor.stop();
        _robot.stop();
        _realtime.stop(1000);
    }

    @Test
    void aStoppedProgramClearsTheCamLocateResults() throws Exception {
        _robot.start();
        RealtimeClientListenersTracking tracking = new RealtimeClientListenersTracking();
        // The same tracking object goes to the factory and to the installation node, so both
        // listeners hear program states from this one client.
        _realtime = new RealtimeClientServiceFactory(new UrRealtimeClient(), tracking).createRealtimeClientService();
        _camLocateMonitor = new UrScriptCamLocateMonitor("127.0.0.1", URScriptMonitor.builder(), new HashMap<>(), new HashMap<>());
        _visualOffsetMonitor = new UrScriptLastVisualOffsetResultMonitor("127.0.0.1", URScriptMonitor.builder(), null);
        // The node is not kept. The test relies on its construction hooking the monitors into
        // tracking.
        new VisionInstallationNodeContribution(null, null, null, null, null, null, null, _camLocateMonitor, _visualOffsetMonitor, tracking);
        List<ProgramState> states = new CopyOnWriteArrayList<>();
        tracking.addListener(new ProgramStateListener() {
            @Override
            public void programStateChanged(ProgramState programState) {
                states.add(programState);
            }
        });
        // The service starts only after both listeners are in place. The first state awaited is
        // STOPPED, meaning no program is running yet.
        _realtime.start();
        waitFor(() -> states.contains(ProgramState.PROGRAM_STATE_STOPPED));

        // Stores a result and an object index for model "7" so that, before any run, no capture is
        // needed.
        _camLocateMonitor.setFindModelResult("7", new Object[]{1, 0, 0, 0, 0, 0, 0, 90, 0});
        _camLocateMonitor.setCurrentObjectIndex("7", 0);
        assertFalse(_camLocateMonitor.isCaptureNeeded("7"));
        // After the initial STOPPED, the 200 ms run adds two more states, so a size of three means
        // the program has started and stopped again.
        _robot.getState().runProgram("cam_locate", () -> Thread.sleep(200));
        waitFor(() -> states.size() == 3);
        assertTrue(_camLocateMonitor.isCaptureNeeded("7"));
    }

    /**
     * Polls every 20 ms for up to 5 s, then asserts the condition once more, so a timeout fails
     * the test instead of hanging it.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
