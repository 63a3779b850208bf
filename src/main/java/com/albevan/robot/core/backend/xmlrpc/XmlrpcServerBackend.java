/*
 * A backend that can be started and may expose a service class.
 */
package com.albevan.robot.core.backend.xmlrpc;

import java.util.Optional;

public interface XmlrpcServerBackend {
    void start();

    Optional<Class<?>> getServiceClass();
}
