package com.albevan.robot.ur.backend.xmlrpc;

import com.albevan.robot.core.backend.xmlrpc.XmlrpcServerConnectionInfo;

import java.net.Inet4Address;
import java.net.UnknownHostException;

public class HostXmlrpcServerConnectionInfo implements XmlrpcServerConnectionInfo {
    private final String _hostname;
    private final int _port;

    public HostXmlrpcServerConnectionInfo(String hostname, int port) {
        _hostname = hostname;
        _port = port;
    }

    @Override
    public String getUrl() {
        String ipAddress;
        try {
            ipAddress = Inet4Address.getByName(_hostname).getHostAddress();
        } catch (UnknownHostException e) {
            // When resolution fails, the raw host name is used unchanged, so a URL is still
            // returned instead of the call failing.
            ipAddress = _hostname;
        }
        return "http://" + ipAddress + ":" + _port;
    }
}
