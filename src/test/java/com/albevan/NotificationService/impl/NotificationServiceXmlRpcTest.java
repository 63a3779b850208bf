/*
 * Runs NotificationServiceXmlRpc against a RobotControllerStandIn end to end: the init and publish
 * lines that DelegateURPPublisher writes inside a URScript function are sent to port 30002, and
 * the test polls until its subscriber records a notification. @AfterEach stops the service, when
 * one was created, and then the robot.
 */
package com.albevan.NotificationService.impl;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.albevan.NotificationService.Subscriber;

import examplehost.HostScriptWriter;

import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.robot.RobotControllerStandIn;

/**
 * The notification service as the Activator starts it (XML-RPC on 4747): the lines a node writes
 * through DelegateURPPublisher, run by the robot controller stand-in, reach a subscriber.
 */
class NotificationServiceXmlRpcTest {

    private final RobotControllerStandIn _robot = new RobotControllerStandIn();
    private NotificationServiceXmlRpc _service;

    @AfterEach
    void stop() {
        // _service stays null when the test fails before creating it, so the guard keeps stop()
        // from throwing and skipping _robot.stop().
        if (_service != null) {
            _service.stop();
        }
        _robot.stop();
    }

    @Test
    void aPublishLineRunByTheRobotReachesTheSubscriber() throws Exception {
        _robot.start();
        _service = new NotificationServiceXmlRpc();
        _service.start();
        List<String> received = new CopyOnWriteArrayList<>();
        _service.addSubscriber(new Subscriber() {
            @Override
            public <T> void notify(String key, T value) {
                received.add(key + "=" + value);
            }
        });

        HostScriptWriter writer = new HostScriptWriter();
        writer.block("def vision_program():");
        DelegateURPPublisher publisher = new DelegateURPPublisher(writer);
        _service.init(publisher);
        _service.publish("FIND_MODEL", 3, publisher);
        writer.end();
        try (Socket socket = new Socket("127.0.0.1", 30002); OutputStream output = socket.getOutputStream()) {
            output.write(writer.getScript().getBytes(StandardCharsets.UTF_8));
        }

        // Polling every 20 ms for up to 5 s ends at the first notification of any key. The check
        // builds key + "=" + value, so the value's toString must read exactly 3: an Integer 3
        // passes, while a Double would print 3.0 and fail.
        long deadline = System.currentTimeMillis() + 5000;
        while (received.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(received.contains("FIND_MODEL=3"), "received " + received);
    }
}
