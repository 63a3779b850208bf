package com.albevan.robot.ur.realtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.albevan.robot.ur.realtime.api.ProgramState;
import com.albevan.robot.ur.realtime.api.ProgramStateListener;
import com.albevan.robot.ur.realtime.api.RealtimeClientException;
import com.albevan.robot.ur.realtime.api.RobotMode;
import com.albevan.robot.ur.realtime.impl.RealtimeClientListenersTracking;
import com.albevan.robot.ur.realtime.impl.UrRealtimeClient;
import com.albevan.robot.ur.realtime.impl.UrRealtimeClientService;
import com.albevan.robot.ur.realtime.impl.factories.RealtimeClientServiceFactory;
import com.albevan.ur.DashboardClient;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import javax.net.SocketFactory;
import org.junit.jupiter.api.Test;
import standin.robot.RobotControllerStandIn;

/**
 * The plug-in's realtime client, started as the Activator starts it, reads the robot controller stand-in's
 * state, before and after a move that the plug-in's dashboard client asks for.
 */
class RealtimeClientStandInTest {

    @Test
    void realtimeClientReadsTheStandInStateAndItsChanges() throws Exception {
        RobotControllerStandIn standIn = new RobotControllerStandIn();
        standIn.start();
        UrRealtimeClient realtimeClient = new UrRealtimeClient();
        RealtimeClientListenersTracking realtimeClientListenersTracking = new RealtimeClientListenersTracking();
        List<ProgramState> programStates = new CopyOnWriteArrayList<>();
        // The listener is added before the service exists or starts, so program states are
        // recorded from the first one reported.
        realtimeClientListenersTracking.addListener(new ProgramStateListener() {
            @Override
            public void programStateChanged(ProgramState programState) {
                programStates.add(programState);
            }
        });
        RealtimeClientServiceFactory realtimeClientServiceFactory = new RealtimeClientServiceFactory(realtimeClient, realtimeClientListenersTracking);
        UrRealtimeClientService realtimeClientService = realtimeClientServiceFactory.createRealtimeClientService();
        realtimeClientService.start();
        try {
            // Waiting for a STOPPED state first means the robot mode and joint assertions run only
            // after the client has reported a program state.
            waitFor(() -> programStates.contains(ProgramState.PROGRAM_STATE_STOPPED));
            assertEquals(RobotMode.ROBOT_MODE_RUNNING, realtimeClient.getRobotMode());
            assertClose(standIn.getState().getJoints(), realtimeClient.getActualJointPositions());

            List<Double> target = Arrays.asList(0.3, -1.3, 1.4, -1.7, -1.4, 0.2);
            new DashboardClient(SocketFactory.getDefault(), "127.0.0.1").moveToPositionJoint(target);
            // PLAYING anywhere in the list, together with STOPPED as the latest entry, shows that
            // the move's program ran and ended. The joints are then awaited separately rather than
            // read once.
            waitFor(() -> programStates.contains(ProgramState.PROGRAM_STATE_PLAYING)
                    && programStates.get(programStates.size() - 1) == ProgramState.PROGRAM_STATE_STOPPED);
            waitFor(() -> isClose(target, realtimeClient));
            assertClose(standIn.getState().getTcpPose(), realtimeClient.getActualTcpPose());
        } finally {
            realtimeClientService.stop(1000);
            standIn.stop();
        }
    }

    @Test
    void aStoppedRealtimeClientServiceStartsAgainAndReadsTheMovesAfterIt() throws Exception {
        RobotControllerStandIn standIn = new RobotControllerStandIn();
        standIn.start();
        UrRealtimeClient realtimeClient = new UrRealtimeClient();
        UrRealtimeClientService realtimeClientService = new RealtimeClientServiceFactory(realtimeClient,
                new RealtimeClientListenersTracking()).createRealtimeClientService();
        try {
            realtimeClientService.start();
            // Starting, stopping and starting again before the move means the positions read below
            // come from the restarted service.
            realtimeClientService.stop(1000);
            realtimeClientService.start();
            try {
                List<Double> target = Arrays.asList(0.2, -1.2, 1.3, -1.6, -1.3, 0.1);
                new DashboardClient(SocketFactory.getDefault(), "127.0.0.1").moveToPositionJoint(target);
                waitFor(() -> isClose(target, realtimeClient));
            } finally {
                realtimeClientService.stop(1000);
            }
        } finally {
            standIn.stop();
        }
    }

    /**
     * Compares the first six joints within 1e-9. A RealtimeClientException yields false instead of
     * failing, so waitFor keeps polling while the read throws.
     */
    private static boolean isClose(List<Double> joints, UrRealtimeClient realtimeClient) {
        try {
            List<Double> actual = realtimeClient.getActualJointPositions();
            for (int i = 0; i < 6; i++) {
                if (Math.abs(joints.get(i) - actual.get(i)) > 1e-9) {
                    return false;
                }
            }
            return true;
        } catch (RealtimeClientException exception) {
            return false;
        }
    }

    private static void assertClose(double[] expected, List<Double> actual) {
        for (int i = 0; i < 6; i++) {
            assertEquals(expected[i], actual.get(i), 1e-9);
        }
    }

    /**
     * Polls every 20 ms for up to 10 s, then evaluates the condition once more inside assertTrue.
     * A timeout therefore fails the test, while a condition that turned true at the deadline still
     * passes.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
