/*
 * Wraps an Apache XML-RPC client so that each public method sends one named remote call about
 * conveyors and turns the untyped reply into a Java value. Every call passes through the
 * two-argument executeRequest, which logs the remote method name and error message, then rethrows.
 * The three-argument overload also hands the reply to a ResponseExtractor, which may itself throw
 * XmlRpcException. Most replies are cast directly, while status, alarm and software-version
 * replies are reshaped into maps or a ConveyorPlcAlarmsResponse by private converters. The only
 * state is the injected client, fixed at construction.
 */
package com.albevan.robot.service.xmlrpc.impl;

import com.albevan.robot.service.xmlrpc.ConveyorPlcAlarmsResponse;
import com.albevan.robot.service.xmlrpc.XmlRpcRequestAnswerTypeConverter;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client used to execute XmlRpc conveyor commands
 */
public class ConveyorXmlRpcClient {

    /**
     * Keys read from the map that setConveyorSpeedRatio returns: a success flag and the speed the
     * server actually applied.
     */
    private static final String SET_SPEED_RATIO_RESPONSE_SUCCESS_KEY = "isSuccess";
    private static final String SET_SPEED_RATIO_RESPONSE_ACTUAL_SPEED_KEY = "actualSpeed";

    private static final Logger LOGGER = LoggerFactory.getLogger(ConveyorXmlRpcClient.class);

    /**
     * Every request from this instance goes through this client; the constructor stores it without
     * checking it.
     */
    private final XmlRpcClient _client;

    public ConveyorXmlRpcClient(XmlRpcClient client) {
        _client = client;
    }

    public boolean connectToConveyor(int conveyorId) throws XmlRpcException {
        // The cast unboxes the reply, so a null reply throws NullPointerException and a
        // non-Boolean reply throws ClassCastException; the same holds for each boolean wrapper in
        // this class.
        return (Boolean) executeRequest("connectToConveyor", new Object[] {conveyorId});
    }

    public boolean disconnectConveyor(int conveyorId) throws XmlRpcException {
        return (Boolean) executeRequest("disconnectConveyor", new Object[] {conveyorId});
    }

    public boolean isConveyorPlcUpdateRequired(int conveyorId) throws XmlRpcException {
        return (Boolean) executeRequest("isConveyorPlcUpdateRequired", new Object[] {conveyorId});
    }

    public boolean updateConveyorPlc(int conveyorId) throws XmlRpcException {
        return (Boolean) executeRequest("updateConveyorPlc", new Object[] {conveyorId});
    }

    public String getConveyorStatuses() throws XmlRpcException {
        // String.valueOf turns a null reply into the text "null" instead of failing, and any
        // non-String reply into its toString form.
        return String.valueOf(executeRequest("getConveyorStatuses", new Object[] {}));
    }

    public Map<Integer, Integer> getConveyorPlcStatuses() throws XmlRpcException {
        Object response = executeRequest("getConveyorPlcStatuses", new Object[] {});
        // The reply is expected to be a map holding parallel "ids" and "statuses" arrays.
        return convertConveyorStatusesResponseToMap(response);
    }

    public ConveyorPlcAlarmsResponse getConveyorPlcAlarms(int conveyorId) throws XmlRpcException {
        // Goes through the extractor overload, so that a malformed alarm reply is reported as
        // XmlRpcException rather than as a cast exception.
        return executeRequest("getConveyorPlcAlarms", new Object[] {conveyorId}, this::convertAlarmsResponse);
    }

    /**
     * Set the conveyor's speed percentage
     * @param conveyorId conveyor to apply speed
     * @param speedPercentage speed to apply [0;100]
     * @return the actual speed reported by the server
     * @throws XmlRpcException if there was a problem communicating with the conveyor
     */
    public double setConveyorSpeedPercentage(int conveyorId, double speedPercentage) throws XmlRpcException {
        // The server takes a ratio, so the percentage is divided by 100: 75 is sent as 0.75. There
        // is no range check here, so values outside [0;100] are sent as they are.
        Object response = executeRequest("setConveyorSpeedRatio", new Object[] {conveyorId, speedPercentage / 100.0});
        Map<String, Object> resultMap = (Map<String, Object>) response;
        // Unboxing the flag means a missing success key throws NullPointerException rather than
        // being treated as a failure.
        if ((boolean) resultMap.get(SET_SPEED_RATIO_RESPONSE_SUCCESS_KEY)) {
            return (double) resultMap.get(SET_SPEED_RATIO_RESPONSE_ACTUAL_SPEED_KEY);
        }

        // A false flag becomes an exception, so callers receive a speed only when the server
        // reports success.
        throw new XmlRpcException("Speed could not be assigned to conveyor. Check XmlRpcServer logs.");
    }

    public boolean removeConveyor(int conveyorId) throws XmlRpcException {
        return (Boolean) executeRequest("removeConveyor", new Object[] {conveyorId});
    }

    public boolean startConveyorTest(int conveyorId, double singleBoxLength, int numberOfBoxes, @Nullable Double gateJustificationDelay) throws XmlRpcException {
        Object[] params;

        // When no delay is given it is left out entirely, so the server receives three arguments
        // instead of four.
        if (gateJustificationDelay == null) {
            params = new Object[] {conveyorId, singleBoxLength, numberOfBoxes};
        } else {
            params = new Object[] {conveyorId, singleBoxLength, numberOfBoxes, gateJustificationDelay};
        }

        return (Boolean) executeRequest("startConveyorTest", params);
    }

    public boolean stopConveyorTest(int conveyorId) throws XmlRpcException {
        return (Boolean) executeRequest("stopConveyorTest", new Object[] {conveyorId});
    }

    public boolean resetEmergencyStop(int conveyorId) throws XmlRpcException {
        // The remote method name, resetConveyorSafetyStop, differs from the Java method name.
        return (Boolean) executeRequest("resetConveyorSafetyStop", new Object[]{conveyorId});
    }

    public Map<Integer, String> getConveyorPlcSoftwareVersions() throws XmlRpcException {
        Object response = executeRequest("getConveyorPlcSoftwareVersions", new Object[] {});
        // The reply's keys are strings, which the converter parses to integers.
        return convertConveyorPlcSoftwareVersionsResponseToMap(response);
    }

    public boolean isConveyorMotorDirectionMirrored(int conveyorId) throws XmlRpcException {
        return (Boolean) executeRequest("isConveyorMotorDirectionMirrored", new Object[] {conveyorId});
    }

    /****
     * Asks the server for the recommended conveyor speed, based on the upstream conveyor speed
     * and the smallest box length along the conveyor.
     *
     * @return                        The map of recommended speed values returned by the server.
     ****/
    public Map<String, Double> findConveyorRecommendedSpeed(double upstreamConveyorSpeedMetersPerSecond,
                                         double smallestBoxLengthAlongConveyorMeter) throws XmlRpcException {
        // The two values are sent by position, upstream speed first and box length second.
        Object result = executeRequest("findConveyorRecommendedSpeed", new Object[] {upstreamConveyorSpeedMetersPerSecond,
                                                                                         smallestBoxLengthAlongConveyorMeter});
        // The unchecked cast does not inspect the entries, so a non-Double value fails only when
        // the caller reads it.
        return (Map<String, Double>) result;
    }

    private Map<Integer, Integer> convertConveyorStatusesResponseToMap(Object response) {
        Map<String, Object[]> resultMap = (Map<String, Object[]>) response;
        // A missing "ids" key yields null and throws NullPointerException at ids.length.
        Object[] ids = resultMap.get("ids");
        Object[] statuses = resultMap.get("statuses");

        Map<Integer, Integer> convertedMap = new HashMap<>();
        // Pairs ids with statuses by index: ids [3, 5] and statuses [1, 0] give {3=1, 5=0}. A
        // shorter statuses array throws ArrayIndexOutOfBoundsException, extra statuses are
        // ignored, and a repeated id keeps its last status.
        for (int i = 0; i < ids.length; ++i) {
            convertedMap.put((Integer)ids[i], (Integer)statuses[i]);
        }

        return convertedMap;
    }

    private ConveyorPlcAlarmsResponse convertAlarmsResponse(Object response) throws XmlRpcException {
        // The alarm reply must be an array, with error codes at index 0 and warning codes at index
        // 1.
        if (!(response instanceof Object[])) {
            throw new XmlRpcException("Invalid response received from getConveyorPlcAlarms");
        }

        Object[] alarmsArray = (Object[]) response;

        // For the reply [[12, 40], null] this yields errors [12, 40] and no warnings; a
        // one-element reply also yields no warnings.
        List<Integer> errorCodes = extractCodes(alarmsArray, 0);
        List<Integer> warningCodes = extractCodes(alarmsArray, 1);

        return new ConveyorPlcAlarmsResponse(errorCodes, warningCodes);
    }

    private List<Integer> extractCodes(Object[] alarmsArray, int index) throws XmlRpcException {
        // An absent or null slot means no codes of that kind, not an error.
        if (index >= alarmsArray.length || alarmsArray[index] == null) {
            return Collections.emptyList();
        }

        // A slot that is not an array is rejected, and the message names the slot index.
        if (!(alarmsArray[index] instanceof Object[])) {
            throw new XmlRpcException("Invalid alarms entry at index " + index);
        }

        return XmlRpcRequestAnswerTypeConverter.getIntegerListFromObjectArray((Object[]) alarmsArray[index]);
    }

    private Map<Integer, String> convertConveyorPlcSoftwareVersionsResponseToMap(Object response) {
        Map<String, String> resultMap = (Map<String, String>) response;

        // Integer.parseInt throws NumberFormatException on a non-numeric key. Collectors.toMap
        // throws IllegalStateException when two keys parse to the same number, for example "7" and
        // "07".
        return resultMap.entrySet().stream()                                            //Convert map keys to int
                            .collect(Collectors.toMap(entry -> Integer.parseInt(entry.getKey()),
                                                                  Map.Entry::getValue));
    }

    private Object executeRequest(String methodName, Object[] params) throws XmlRpcException {
        try {
            return _client.execute(methodName, params);
        } catch (XmlRpcException xmlRpcException) {
            // Only the method name and the message are logged, without the stack trace; the same
            // exception is then rethrown, so the caller sees the original.
            LOGGER.error("Error while executing request {}: {}", methodName, xmlRpcException.getMessage());
            throw xmlRpcException;
        }
    }

    private <T> T executeRequest(String methodName, Object[] params, ResponseExtractor<T> extractor) throws XmlRpcException {
        // The request runs first and the extractor second, so a transport failure and a bad reply
        // both reach the caller as XmlRpcException.
        Object response = executeRequest(methodName, params);
        return extractor.apply(response);
    }

    /**
     * Unlike java.util.function.Function, this interface lets a converter throw the checked
     * XmlRpcException.
     */
    @FunctionalInterface
    private interface ResponseExtractor<T> {
        T apply(Object response) throws XmlRpcException;
    }
}
