/*
 * Sends trail requests through the injected XML-RPC client, where the remote methods call a trail
 * a roadmap, and casts each reply to the Java return type. Recording is started and ended per node
 * id. stopRecordTrail and abortRecordTrail call the same remote method and differ only in a
 * trailing flag. executeRequest logs failures with their stack trace and rethrows them.
 */
package com.albevan.robot.service.xmlrpc.impl;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Communicate with the XMLRPC server for Trail requests
 */
public class TrailXmlRpcClient {

    private static final Logger LOGGER = LoggerFactory.getLogger(TrailXmlRpcClient.class);

    private final XmlRpcClient _client;

    public TrailXmlRpcClient(XmlRpcClient client) {
        _client = client;
    }

    public int createNewTrail() throws XmlRpcException {
        return (Integer) executeRequest("createNewRoadmap", new Object[] {});
    }

    public boolean startRecordTrail(int nodeId) throws XmlRpcException {
        return (Boolean) executeRequest("startRecordRoadmap", new Object[] {nodeId});
    }

    public int stopRecordTrail(int nodeId) throws XmlRpcException {
        // Only the node id is sent; no save flag is passed here.
        return (Integer) executeRequest("stopRecordRoadmap", new Object[] {nodeId});
    }

    public int abortRecordTrail(int nodeId) throws XmlRpcException {
        boolean savePoints = false;
        // Same remote call as stopRecordTrail, with a trailing false savePoints argument as the
        // only difference.
        return (Integer) executeRequest("stopRecordRoadmap", new Object[] {nodeId, savePoints});
    }

    public boolean isTrailAllConnected(int nodeId) throws XmlRpcException {
        return (Boolean) executeRequest("isRoadmapAllConnected", new Object[] {nodeId});
    }

    public boolean fixTrailConnectivity(int nodeId) throws XmlRpcException {
        // The remote name, roadmapFixConnectivity, differs from the Java method name.
        return (Boolean) executeRequest("roadmapFixConnectivity", new Object[] {nodeId});
    }

    private Object executeRequest(String methodName, Object[] params) throws XmlRpcException {
        try {
            return _client.execute(methodName, params);
        } catch (XmlRpcException xmlRpcException) {
            // Logs the full exception without the method name, then rethrows it unchanged.
            LOGGER.error("Trail request failed", xmlRpcException);
            throw xmlRpcException;
        }
    }
}
