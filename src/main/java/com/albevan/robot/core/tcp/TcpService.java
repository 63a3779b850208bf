/*
 * Declares operations to list, add, look up and remove TCP entries, keyed by name or matched by
 * offset pose; lookups may throw TcpNotFoundException.
 */
package com.albevan.robot.core.tcp;

import com.albevan.robot.core.AlbevanPose;

import java.util.List;

public interface TcpService {


    List<AlbevanTcp> getAllTcps();

    /**
     * Registration is checked separately for provided and custom entries.
     */
    boolean isProvidedTcpRegistered(AlbevanTcp tcp);
    boolean isCustomTcpRegistered(AlbevanTcp tcp);

    void addTcp(String name, AlbevanTcp tcp);

    AlbevanTcp getTcp(String name) throws TcpNotFoundException;


    AlbevanTcp getTcpAccordingToName(String name) throws TcpNotFoundException;

    AlbevanTcp getTcpAccordingToOffset(AlbevanPose offset) throws TcpNotFoundException;

    void removeTcp(String tcpName);
}
