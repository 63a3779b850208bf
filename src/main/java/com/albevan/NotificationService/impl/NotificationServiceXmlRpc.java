/*
 * Backs NotificationService with an XML-RPC server on port 4747, the address that the script from
 * DelegateURPPublisher.init connects to. Its Publisher handler is built with the same receivers
 * list that addSubscriber and deleteSubscriber change. The constructor only builds the server, and
 * start and stop control it.
 */
package com.albevan.NotificationService.impl;

import com.albevan.NotificationService.NotificationService;
import com.albevan.NotificationService.Publisher;
import com.albevan.NotificationService.Subscriber;
import com.albevan.ur.xmlrcp.server.URScriptMonitor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.xmlrpc.XmlRpcException;

public class NotificationServiceXmlRpc implements NotificationService {

    final private URScriptMonitor monitor;
    /**
     * This same list instance is given to URScriptNotificationHandler in the constructor.
     */
    final private List<Subscriber> receivers = new ArrayList<Subscriber>();
    final private Publisher callback_handler;

    public NotificationServiceXmlRpc() throws XmlRpcException {
        callback_handler = new URScriptNotificationHandler(receivers);
        monitor = URScriptMonitor.builder()
                .addHandler(Publisher.class, callback_handler)
                .setPort(4747)
                .build();
    }

    @Override
    public void addSubscriber(Subscriber receiver) {
        receivers.add(receiver);
    }

    @Override
    public void deleteSubscriber(Subscriber receicer) {
        // List.remove drops only the first equal entry, and it does nothing when the subscriber is
        // absent.
        receivers.remove(receicer);
    }

    @Override
    public <T> void publish(final String key, final T value) {
        callback_handler.publish(key, value);
    }

    @Override
    public <T> void publish(final String key, final T value, final Publisher delegate) {
        // Work is handed to the caller's Publisher, such as a DelegateURPPublisher writing script
        // lines.
        delegate.publish(key, value);
    }

    @Override
    public void init() {
    }

    @Override
    public void init(Publisher delegate) {
        delegate.init();
    }

    public void start() throws IOException {
        // Script calls reach the handler only after this runs.
        monitor.start();
    }

    public void stop() {
        monitor.stop();
    }
}
