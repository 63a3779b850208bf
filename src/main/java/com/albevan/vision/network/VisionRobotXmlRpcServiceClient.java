/*
 * Makes the robot XML-RPC client available to Guice, taking the address and port from named
 * bindings and passing them to the base constructor, which may throw IOException.
 */
package com.albevan.vision.network;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.albevan.robot.service.xmlrpc.impl.RobotXmlRpcServiceClientImpl;

import java.io.IOException;

public class VisionRobotXmlRpcServiceClient extends RobotXmlRpcServiceClientImpl {
    @Inject
    public VisionRobotXmlRpcServiceClient(@Named("ROBOT_IP_ADDRESS") String ipAddress, @Named("XML_RPC_SERVER_PORT") int port)
            throws IOException {
        super(ipAddress, port);
    }
}
