/*
 * Gives a socket provider bound to the robot address injected under the name ROBOT_IP_ADDRESS and
 * to fixed port 30002, with Guice keeping a single instance.
 */
package com.albevan.net;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.albevan.commons.net.SocketProvider;

import javax.inject.Named;

@Singleton
public class ProgramSenderSocketProvider extends SocketProvider {
    private static final int UR_SECONDARY_PORT = 30002;

    @Inject
    public ProgramSenderSocketProvider(@Named("ROBOT_IP_ADDRESS") String robotIpAddress) {
        super(robotIpAddress, UR_SECONDARY_PORT);
    }
}
