/*
 * Sends palletizer requests as named XML-RPC calls through the injected client. They cover node
 * and layer creation, pallet layout and per-side pallet state, and checks of joint and safety
 * limits. JSON and layout strings are passed through unchanged. List replies, which arrive as
 * Object arrays, are converted with XmlRpcRequestAnswerTypeConverter, and other replies are cast
 * directly, so a reply of an unexpected type fails with a cast or unboxing exception.
 * executeRequest logs each failure with its full stack trace and rethrows it.
 */
package com.albevan.robot.service.xmlrpc.impl;

import com.google.common.collect.Lists;
import com.albevan.robot.service.xmlrpc.XmlRpcRequestAnswerTypeConverter;

import java.util.Arrays;
import java.util.List;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Communicate with the XMLRPC server for palletizer requests
 */
public class PalletizerXmlRpcClient {

    private static final Logger LOGGER = LoggerFactory.getLogger(PalletizerXmlRpcClient.class);

    private final XmlRpcClient _client;

    public PalletizerXmlRpcClient(XmlRpcClient client) {
        _client = client;
    }

    public int createNewPalletizerNode() throws XmlRpcException {
        // The server's integer reply is unboxed, so a null reply throws NullPointerException.
        return (Integer) executeRequest("createnewpalletizer", new Object[] {});
    }

    public boolean configurePalletizerInstallation(String jsonRequest) throws XmlRpcException {
        // The JSON text is sent as one string argument; this class does not parse or check it.
        return (Boolean) executeRequest("configurePalletizerInstallation", new Object[] {jsonRequest});
    }

    public String createAndConfigurePalletizerNode(String jsonRequest) throws XmlRpcException {
        // Unlike configurePalletizerInstallation, this calls the remote setupPalletizing and
        // returns the server's string reply rather than a flag.
        return (String) executeRequest("setupPalletizing", new Object[] {jsonRequest});
    }

    public int createNewPalletizerLayer(String boxPositions) throws XmlRpcException {
        return (Integer) executeRequest("createnewlayer", new Object[] {boxPositions});
    }

    public int setLayerSequence(int nodeId, List<Integer> layerSequence) throws XmlRpcException {
        // The node id and the whole layer list are sent as two arguments.
        return (Integer) executeRequest("setlayersequence", new Object[] {nodeId, layerSequence});
    }

    public String getPalletLayout(int nodeId) throws XmlRpcException {
        return (String) executeRequest("getpalletlayout", new Object[] {nodeId});
    }

    public List<Integer> getNbOfBoxesOnPalletAfterEachLayer(int nodeId) throws XmlRpcException {
        // The reply must be an Object array; any other type throws ClassCastException before
        // conversion.
        Object[] result = (Object[]) executeRequest("getfinalboxesineachlayer", new Object[] {nodeId});
        return XmlRpcRequestAnswerTypeConverter.getIntegerListFromObjectArray(result);
    }

    public String importPattern(double palletLength, double palletWidth, double boxLength, double boxWidth) throws XmlRpcException {
        List<Object> params = Lists.newArrayList();
        // All four dimensions are wrapped in one list, so the server receives a single array
        // argument such as [1.2, 0.8, 0.4, 0.3], not four separate values.
        params.add(Arrays.asList(palletLength, palletWidth, boxLength, boxWidth));
        // toArray yields a one-element array whose only element is that list.
        return (String) executeRequest("getautomaticlayer", params.toArray());
    }

    public boolean isPalletPresent(int nodeId) throws XmlRpcException {
        return (Boolean) executeRequest("ispalletpresent", new Object[] {nodeId});
    }

    public boolean setPalletInProgress(int nodeId) throws XmlRpcException {
        return (Boolean) executeRequest("setpalletinprogress", new Object[] {nodeId});
    }

    public boolean setPalletNumberOfBoxGroups(int nodeId, int boxGroupCount) throws XmlRpcException {
        return (Boolean) executeRequest("setNumberOfBoxGroupsOnPallet", new Object[] {nodeId, boxGroupCount});
    }

    public boolean setPalletCompleted(int nodeId) throws XmlRpcException {
        return (Boolean) executeRequest("setpalletcompleted", new Object[] {nodeId});
    }

    public boolean setIsDepalletizing(int nodeId, boolean isDepalletizing) throws XmlRpcException {
        return (Boolean) executeRequest("setisdepalletizing", new Object[] {nodeId, isDepalletizing});
    }

    public boolean demoFakePalletSwap(boolean isPalletLeft) throws XmlRpcException {
        // Maps onto the remote simulpalletremovedandplaced, sending only the side flag.
        return (Boolean) executeRequest("simulpalletremovedandplaced", new Object[] {isPalletLeft});
    }

    /**
     * Requests a new state for the left or right pallet.
     * @param isPalletLeft true for the left pallet, false for the right one
     * @param state the requested pallet state
     * @return the result reported by the server
     * @throws XmlRpcException if the request fails
     */
    public boolean setPalletState(boolean isPalletLeft, int state) throws XmlRpcException {
        return (Boolean) executeRequest("setPalletState", new Object[] {isPalletLeft, state});
    }

    public int getPalletState(boolean isPalletLeft) throws XmlRpcException {
        // The (int) cast on the Object reply casts to Integer and then unboxes, so a null reply
        // throws NullPointerException.
        return (int) executeRequest("getPalletState", new Object[] {isPalletLeft});
    }

    public List<Integer> getBoxesDrawingOrder(int nodeId) throws XmlRpcException {
        Object[] result = (Object[]) executeRequest("getBoxesDrawingOrder", new Object[] {nodeId});
        // The reply is converted in the order the server sends it.
        return XmlRpcRequestAnswerTypeConverter.getIntegerListFromObjectArray(result);
    }

    public void setPalletHeight(int nodeId, double palletHeight) throws XmlRpcException {
        // The reply is discarded, so a failure reaches the caller only as an exception.
        executeRequest("setPalletHeight", new Object[] {nodeId, palletHeight});
    }

    public List<Double> getVerifiedUserDefinedJointLimits() throws XmlRpcException {
        // The reply is expected as an Object array of numbers, which is converted to a list of
        // doubles.
        Object[] response = (Object[]) executeRequest("verifyUserDefinedJointLimits", new Object[] {});
        return XmlRpcRequestAnswerTypeConverter.getDoubleListFromObjectArray(response);
    }

    public String getVerifiedSafetyLimits() throws XmlRpcException {
        return (String) executeRequest("verifySafetyLimits", new Object[] {});
    }

    private Object executeRequest(String methodName, Object[] params) throws XmlRpcException {
        try {
            return _client.execute(methodName, params);
        } catch (XmlRpcException xmlRpcException) {
            // Logs the full exception with its stack trace but not the remote method name, then
            // rethrows it unchanged.
            LOGGER.error("Palletizer request failed", xmlRpcException);
            throw xmlRpcException;
        }
    }

}
