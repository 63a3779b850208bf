/*
 * Maps each linear-axis operation onto one remote XML-RPC method name, called through the injected
 * client, and casts the reply to the method's Java type. No reply is checked or reshaped here. A
 * reply of the wrong type throws ClassCastException, and a null reply throws NullPointerException
 * when it is unboxed into a primitive return. Server failures are logged with the remote method
 * name and rethrown unchanged by the shared executeRequest.
 */
package com.albevan.robot.service.xmlrpc.impl;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LinearAxisXmlRpcClient {

    private static final Logger LOGGER = LoggerFactory.getLogger(LinearAxisXmlRpcClient.class);

    private final XmlRpcClient _client;

    public LinearAxisXmlRpcClient(XmlRpcClient client) {
        _client = client;
    }

    public boolean scan() throws XmlRpcException {
        return (Boolean) executeRequest("linearaxisscan", new Object[] {});
    }

    public int start() throws XmlRpcException {
        // Returns the server's integer reply as it is, not a success flag; this class gives no
        // meaning to the value.
        return (Integer) executeRequest("linearaxisstart", new Object[] {});
    }

    public boolean home(double timeout) throws XmlRpcException {
        // The timeout is sent as given, with no unit conversion or range check.
        return (Boolean) executeRequest("linearaxishome", new Object[] {timeout});
    }

    public boolean disable() throws XmlRpcException {
        return (Boolean) executeRequest("linearaxisdisable", new Object[] {});
    }

    public boolean disconnect() throws XmlRpcException {
        return (Boolean) executeRequest("linearaxisdisconnect", new Object[] {});
    }

    public boolean stop() throws XmlRpcException {
        return (Boolean) executeRequest("linearaxisstop", new Object[] {});
    }

    public int move(double targetPosition, double speed, double acceleration, double deceleration) throws XmlRpcException {
        // The four values are sent by position in this order, so changing the order changes what
        // the server receives for each one.
        return (Integer) executeRequest("linearaxismove", new Object[] {targetPosition, speed, acceleration, deceleration});
    }

    public int getState() throws XmlRpcException {
        return (Integer) executeRequest("linearaxisgetstate", new Object[] {});
    }

    public boolean jog(int direction, double speed, double acceleration, double deceleration) throws XmlRpcException {
        // The direction is passed as a plain int and is not validated here.
        return (Boolean) executeRequest("linearaxisjog", new Object[] {direction, speed, acceleration, deceleration});
    }

    public double getActualPosition() throws XmlRpcException {
        // The cast to Double needs a floating-point reply; an integer reply throws
        // ClassCastException.
        return (Double) executeRequest("linearaxisgetactualposition", new Object[] {});
    }

    public boolean setControlMode() throws XmlRpcException {
        return (Boolean) executeRequest("linearaxissetcontrolmode", new Object[] {});
    }

    public boolean isAxisHomed() throws XmlRpcException {
        return (Boolean) executeRequest("linearaxishomed", new Object[] {});
    }

    public boolean isConnected() throws XmlRpcException {
        return (Boolean) executeRequest("linearaxisconnected", new Object[] {});
    }

    public String getPlcSoftwareVersion() throws XmlRpcException {
        return (String) executeRequest("linearaxisgetplcversion", new Object[] {});
    }

    public boolean isPlcUpdateRequired() throws XmlRpcException {
        return (Boolean) executeRequest("linearaxisisplcupdaterequired", new Object[] {});
    }

    public Boolean updatePlc() throws XmlRpcException {
        // The boxed Boolean return lets a null reply pass through to the caller, where the
        // primitive-returning methods would throw.
        return (Boolean) executeRequest("linearaxisupdateplc", new Object[] {});
    }

    public boolean isSafetyRelayOk() throws XmlRpcException {
        return (Boolean) executeRequest("linearaxissafetyrelayok", new Object[] {});
    }

    public int getConnectedPlcType() throws XmlRpcException {
        // Unlike most calls here, the remote name has no linear-axis prefix.
        return (Integer) executeRequest("getconnectedplctype", new Object[] {});
    }

    public boolean configureAxisLightsWhenStopped(boolean enableRedLights) throws XmlRpcException {
        // The Java name differs from the remote useRedLightsWhenStopped; the flag is sent as it
        // is.
        return  (Boolean) executeRequest("useRedLightsWhenStopped", new Object[] {enableRedLights});
    }

    /**
     * Asks the server to run the linear axis brake test
     * @return the result reported by the server
     * @throws XmlRpcException if the request fails
     */
    public boolean executeBrakeTest() throws XmlRpcException {
        return (Boolean) executeRequest("linearAxisBrakeTest", new Object[] {});
    }

    public boolean isBrakeTestRequiredAndEnabled() throws XmlRpcException {
        return (Boolean) executeRequest("linearAxisBrakeTestRequiredAndEnabled", new Object[] {});
    }

    public boolean setAutomaticBrakeTestEnable(boolean enable) throws XmlRpcException {
        return (Boolean) executeRequest("linearAxisAutoBrakeTestEnable", new Object[] {enable});
    }

    public boolean isBrakeTestCriticalErrorFound() throws XmlRpcException {
        return (Boolean) executeRequest("brakeTestCriticalErrorFound", new Object[] {});
    }

    public boolean isLinearAxisReady() throws XmlRpcException {
        return (Boolean) executeRequest("isLinearAxisReady", new Object[] {});
    }

    public double getAxisOdometerReadingKm() throws XmlRpcException {
        // The same Double cast rule applies as for the actual position; the unit is taken as the
        // server reports it.
        return (Double) executeRequest("getLinearAxisOdometerReadingKm", new Object[] {});
    }

    private Object executeRequest(String methodName, Object[] params) throws XmlRpcException {
        try {
            return _client.execute(methodName, params);
        } catch (XmlRpcException xmlRpcException) {
            // String.format builds the message even when error logging is turned off, and only the
            // exception message is logged, not its stack trace.
            LOGGER.error(String.format("Error while executing request %s: %s", methodName, xmlRpcException.getMessage()));
            throw xmlRpcException;
        }
    }
}
