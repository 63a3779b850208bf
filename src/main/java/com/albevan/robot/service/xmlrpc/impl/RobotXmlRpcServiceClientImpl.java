package com.albevan.robot.service.xmlrpc.impl;

import com.albevan.robot.core.AlbevanPose;
import com.albevan.robot.core.Vector6D;
import com.albevan.robot.service.xmlrpc.ConveyorPlcAlarmsResponse;
import com.albevan.robot.service.xmlrpc.RobotXmlRpcServiceClient;
import com.albevan.robot.service.xmlrpc.XmlRpcRequestAnswer;
import com.albevan.robot.service.xmlrpc.XmlRpcRequestAnswerTypeConverter;
import com.albevan.utils.LicenseInfo;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Talks to the robot-side XML-RPC server at http://host:port/RPC2. Each method sends the request of
 * the same name; linear axis, conveyor, palletizer and trail requests go through their own clients,
 * which share this connection. Array replies are converted to typed lists.
 */
public class RobotXmlRpcServiceClientImpl implements RobotXmlRpcServiceClient {

    private static final Logger LOGGER = LoggerFactory.getLogger(RobotXmlRpcServiceClientImpl.class);
    private static final String SERVER_PATH = "/RPC2";
    /**
     * Returned by getSpeed when the request fails.
     */
    private static final int UNKNOWN_SPEED = -1;

    /**
     * One client serves every request. Its config is set once in the constructor, and each helper
     * client is built from this same object.
     */
    private final XmlRpcClient _client;
    /**
     * Each helper holds the named requests of one subsystem. Since these fields are private,
     * callers reach the helpers only through the forwarding methods below.
     */
    private final LinearAxisXmlRpcClient _linearAxisClient;
    private final ConveyorXmlRpcClient _conveyorClient;
    private final PalletizerXmlRpcClient _palletizerClient;
    private final TrailXmlRpcClient _trailClient;

    /**
     * new URL throws MalformedURLException, which is an IOException, for a port below -1. Nothing
     * is sent yet, so an unreachable host surfaces only on the first request.
     */
    public RobotXmlRpcServiceClientImpl(String host, int port) throws IOException {
        XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
        config.setServerURL(new URL("http", host, port, SERVER_PATH));
        _client = new XmlRpcClient();
        // The config is attached before the helpers are built, so the client is fully set up by
        // the time any of them can send a request.
        _client.setConfig(config);
        _linearAxisClient = new LinearAxisXmlRpcClient(_client);
        _conveyorClient = new ConveyorXmlRpcClient(_client);
        _palletizerClient = new PalletizerXmlRpcClient(_client);
        _trailClient = new TrailXmlRpcClient(_client);
    }

    @Override
    public String getVersion() throws XmlRpcException {
        return (String) executeRequest("getVersion");
    }

    @Override
    public boolean setLanguage(String inputLanguage) throws XmlRpcException {
        // The one String argument becomes a single-element params array through executeRequest's
        // varargs. A null reply fails on unboxing, and a non-boolean reply fails the cast.
        return (Boolean) executeRequest("setLanguage", inputLanguage);
    }

    /**
     * A failed request gives an empty list.
     */
    @Override
    public List<LicenseInfo> getLicenseInfo() {
        // Created before the request, so a failure that executeRequest has already logged yields
        // this empty list rather than null.
        List<LicenseInfo> licenses = new ArrayList<>();
        try {
            // Only XmlRpcException is caught below; a reply that is not an array throws
            // ClassCastException out of this method.
            Object[] result = (Object[]) executeRequest("getLicenseInfo");
            for (int i = 0; i < result.length; i++) {
                licenses.add(new LicenseInfo());
            }
        } catch (XmlRpcException exception) {
            // Already logged by executeRequest.
        }
        return licenses;
    }

    @Override
    public List<String> getAvailableNodes() throws XmlRpcException {
        List<String> nodes = new ArrayList<>();
        // Each element becomes its text through String.valueOf, so a number 3 becomes "3" and a
        // null element becomes "null". The reply itself must be an array.
        for (Object node : (Object[]) executeRequest("getAvailableNodes")) {
            nodes.add(String.valueOf(node));
        }
        return nodes;
    }

    @Override
    public boolean isProtected() throws XmlRpcException {
        return (Boolean) executeRequest("isProtected");
    }

    /**
     * A failed request gives UNKNOWN_SPEED.
     */
    @Override
    public int getSpeed() {
        try {
            // Only XmlRpcException maps to UNKNOWN_SPEED. A null reply throws NullPointerException
            // on unboxing and a non-Integer reply throws ClassCastException; neither is caught.
            return (Integer) executeRequest("getSpeed");
        } catch (XmlRpcException exception) {
            // Already logged by executeRequest.
            return UNKNOWN_SPEED;
        }
    }

    /**
     * A failed request gives false.
     */
    @Override
    public boolean setSpeed(int speedSlider) {
        try {
            // A false result can mean either a failed request or a server answer of false, and
            // callers cannot tell the two apart from the value.
            return (Boolean) executeRequest("setSpeed", speedSlider);
        } catch (XmlRpcException exception) {
            // Already logged by executeRequest.
            return false;
        }
    }

    @Override
    public void setParentId(int nodeId, int parentId) throws XmlRpcException {
        // The reply is discarded, so the only failure signal is a thrown XmlRpcException. The same
        // holds for deleteNode, clearPath and the other void methods that call executeRequest
        // directly.
        executeRequest("setParentId", nodeId, parentId);
    }

    @Override
    public int getParentId(int nodeId) throws XmlRpcException {
        return (Integer) executeRequest("getParentId", nodeId);
    }

    /**
     * Each validity check is a fresh round trip with one id argument. Nothing is cached here, so a
     * result can change between calls.
     */
    @Override
    public boolean isMoveJIdValid(int nodeId) throws XmlRpcException {
        return (Boolean) executeRequest("isMoveJIdValid", nodeId);
    }

    @Override
    public boolean isPathIdValid(int pathId) throws XmlRpcException {
        return (Boolean) executeRequest("isPathIdValid", pathId);
    }

    @Override
    public boolean isServoJIdValid(int servoJId) throws XmlRpcException {
        return (Boolean) executeRequest("isServoJIdValid", servoJId);
    }

    @Override
    public boolean isForceNodeIdValid(int forceNodeId) throws XmlRpcException {
        return (Boolean) executeRequest("isForceNodeIdValid", forceNodeId);
    }

    @Override
    public boolean isAlbevanMoveIdValid(int nodeId) throws XmlRpcException {
        return (Boolean) executeRequest("isAlbevanMoveIdValid", nodeId);
    }

    @Override
    public boolean isWaypointIdValid(int waypointId) throws XmlRpcException {
        return (Boolean) executeRequest("isWaypointIdValid", waypointId);
    }

    @Override
    public int createNode(String typeId) throws XmlRpcException {
        // typeId is sent as a string. The reply is cast to Integer, so an id sent back as a string
        // or a double fails the cast.
        return (Integer) executeRequest("createNode", typeId);
    }

    @Override
    public int createNewMoveJNode() throws XmlRpcException {
        return (Integer) executeRequest("createNewMoveJNode");
    }

    @Override
    public int createNewServoJNode() throws XmlRpcException {
        return (Integer) executeRequest("createNewServoJNode");
    }

    @Override
    public int createNewPath() throws XmlRpcException {
        return (Integer) executeRequest("createNewPath");
    }

    @Override
    public int createNewForceNode() throws XmlRpcException {
        return (Integer) executeRequest("createNewForceNode");
    }

    @Override
    public int createNewAlbevanMoveNode() throws XmlRpcException {
        return (Integer) executeRequest("createNewAlbevanMoveNode");
    }

    @Override
    public int createNewWaypointNode() throws XmlRpcException {
        return (Integer) executeRequest("createNewWaypointNode");
    }

    @Override
    public int createNewPathGeneratorNode(double distanceBetween_X_Layers, double distanceBetween_Y_Layers, int nb_layersX,
                                          int nb_layersY, int nb_layersZ, List<List<Double>> pickPoint,
                                          List<List<Double>> placePoint, List<Double> tcpToFrame1,
                                          List<Double> trail1PlaceToTcp) throws XmlRpcException {
        // The nine parameters are positional: the two spacings, the three layer counts, then the
        // pick and place point lists and the two pose lists. Nested List<List<Double>> values
        // travel as arrays of arrays, and reordering the arguments changes what the server reads.
        return (Integer) executeRequest("createNewPathGeneratorNode", distanceBetween_X_Layers, distanceBetween_Y_Layers,
                nb_layersX, nb_layersY, nb_layersZ, pickPoint, placePoint, tcpToFrame1, trail1PlaceToTcp);
    }

    @Override
    public int createPathGeneratorNodeFromJson(String joJson) throws XmlRpcException {
        return (Integer) executeRequest("createPathGeneratorNodeFromJson", joJson);
    }

    @Override
    public void deletePalletizerNode(int pathGeneratorId) throws XmlRpcException {
        executeRequest("deletePalletizerNode", pathGeneratorId);
    }

    @Override
    public void deleteNode(int nodeId) throws XmlRpcException {
        executeRequest("deleteNode", nodeId);
    }

    @Override
    public void deleteAllNodes() throws XmlRpcException {
        executeRequest("deleteAllNodes");
    }

    @Override
    public void setSoftResumeForSafeguard(boolean softResumeForSafeguard) throws XmlRpcException {
        executeRequest("setSoftResumeForSafeguard", softResumeForSafeguard);
    }

    @Override
    public List<Double> applyTransformationBetweenFrame1AndFrame2ToPose(List<Double> frame1, List<Double> frame2,
                                                                        List<Double> input_tcp_pose) throws XmlRpcException {
        return toDoubleList(executeRequest("applyTransformationBetweenFrame1AndFrame2ToPose", frame1, frame2, input_tcp_pose));
    }

    @Override
    public String applyForwardTransformationToPathJson(String inputPathJsonFormat) throws XmlRpcException {
        // The path JSON passes through as plain text both ways; this class neither parses nor
        // checks it.
        return (String) executeRequest("applyForwardTransformationToPathJson", inputPathJsonFormat);
    }

    @Override
    public String nodeToJson(int pathId) throws XmlRpcException {
        return (String) executeRequest("nodeToJson", pathId);
    }

    @Override
    public int nodeFromJson(int pathId, String jsonPathRepresentation) throws XmlRpcException {
        return (Integer) executeRequest("nodeFromJson", pathId, jsonPathRepresentation);
    }

    @Override
    public void clearPath(int pathId) throws XmlRpcException {
        executeRequest("clearPath", pathId);
    }

    @Override
    public void startPathRecording(int pathId) throws XmlRpcException {
        executeRequest("startPathRecording", pathId);
    }

    @Override
    public int stopPathRecording(int pathId) throws XmlRpcException {
        // Recording is started and stopped by separate requests on the same pathId. This class
        // keeps no record of which paths are recording, so the caller must keep the calls in
        // order.
        return (Integer) executeRequest("stopPathRecording", pathId);
    }

    @Override
    public XmlRpcRequestAnswer initPath(int pathId) throws XmlRpcException {
        // The whole array reply goes to XmlRpcRequestAnswer instead of a single cast value. A
        // non-array reply fails the Object[] cast first.
        return new XmlRpcRequestAnswer((Object[]) executeRequest("initPath", pathId));
    }

    @Override
    public void setPathToolSpeed(int pathId, double toolSpeedMmPerSecond) throws XmlRpcException {
        // Tool speed is in millimetres per second, unlike AlbevanPose, which uses meters. The
        // value is sent without conversion.
        executeRequest("setPathToolSpeed", pathId, toolSpeedMmPerSecond);
    }

    @Override
    public void setPathSpeedFactor(int pathId, double speedFactor) throws XmlRpcException {
        executeRequest("setPathSpeedFactor", pathId, speedFactor);
    }

    @Override
    public void setPathDirection(int pathId, String cycleStratedMode) throws XmlRpcException {
        // The mode string is sent unchanged; it is not checked against any allowed values here.
        executeRequest("setPathDirection", pathId, cycleStratedMode);
    }

    @Override
    public void setPathRelative(int pathId, boolean isRelative) throws XmlRpcException {
        executeRequest("setPathRelative", pathId, isRelative);
    }

    @Override
    public List<Double> getPathJointPositionAt(int pathId, int jointId) throws XmlRpcException {
        return toDoubleList(executeRequest("getPathJointPositionAt", pathId, jointId));
    }

    @Override
    public void setAlbevanMoveToolSpeed(int nodeId, double toolSpeedMmPerSecond) throws XmlRpcException {
        executeRequest("setAlbevanMoveToolSpeed", nodeId, toolSpeedMmPerSecond);
    }

    @Override
    public void setAlbevanMoveOffsetType(int nodeId, int offsetType, List<Double> feature, List<Double> baseFrame) throws XmlRpcException {
        // The feature and baseFrame lists are sent as arrays after the two ints; their lengths are
        // not checked here.
        executeRequest("setAlbevanMoveOffsetType", nodeId, offsetType, feature, baseFrame);
    }

    @Override
    public void albevanMoveAddWaypoint(int nodeId, int newWaypointId) throws XmlRpcException {
        executeRequest("albevanMoveAddWaypoint", nodeId, newWaypointId);
    }

    @Override
    public List<Double> getTcpOffsetPose() throws XmlRpcException {
        // Returns raw doubles rather than an AlbevanPose. Passing the list to AlbevanPose's list
        // constructor works only when it holds exactly six values; otherwise it throws
        // IllegalArgumentException.
        return toDoubleList(executeRequest("getTcpOffsetPose"));
    }

    @Override
    public List<Double> getActualTcpPoseInFloorFrame() throws XmlRpcException {
        return toDoubleList(executeRequest("getActualTcpPoseInFloorFrame"));
    }

    @Override
    public String getPalletLayout(int nodeId) throws XmlRpcException {
        // No cast or logging happens at this level; the helper alone shapes the result.
        return _palletizerClient.getPalletLayout(nodeId);
    }

    @Override
    public List<Integer> getNbOfBoxesOnPalletAfterEachLayer(int nodeId) throws XmlRpcException {
        return _palletizerClient.getNbOfBoxesOnPalletAfterEachLayer(nodeId);
    }

    @Override
    public String importPattern(double rotationZ, double offsetX, double offsetY, double heightOffset) throws XmlRpcException {
        // Four doubles are sent in the order rotation, x offset, y offset, height offset, and the
        // string reply is passed back unchanged.
        return (String) executeRequest("importPattern", rotationZ, offsetX, offsetY, heightOffset);
    }

    @Override
    public boolean linearAxisScan() throws XmlRpcException {
        return _linearAxisClient.scan();
    }

    @Override
    public int linearAxisStart() throws XmlRpcException {
        return _linearAxisClient.start();
    }

    /**
     * homeVelocity arrives in the helper as its timeout parameter and is sent unchanged as the
     * single argument of linearaxishome.
     */
    @Override
    public boolean linearAxisHome(double homeVelocity) throws XmlRpcException {
        return _linearAxisClient.home(homeVelocity);
    }

    @Override
    public boolean linearAxisDisable() throws XmlRpcException {
        return _linearAxisClient.disable();
    }

    @Override
    public boolean linearAxisDisconnect() throws XmlRpcException {
        return _linearAxisClient.disconnect();
    }

    @Override
    public boolean linearAxisStop() throws XmlRpcException {
        return _linearAxisClient.stop();
    }

    @Override
    public int linearAxisMove(double targetPosition, double velocity, double acceleration, double deceleration) throws XmlRpcException {
        // velocity fills the helper's speed slot. The four values keep their order, which the
        // server reads by position.
        return _linearAxisClient.move(targetPosition, velocity, acceleration, deceleration);
    }

    @Override
    public int linearAxisGetState() throws XmlRpcException {
        // The state comes back as a plain int code; no mapping to a status enum is made here.
        return _linearAxisClient.getState();
    }

    @Override
    public boolean linearAxisJog(int direction, double velocity, double acceleration, double deceleration) throws XmlRpcException {
        // direction is an int passed through as given; its sign and range are not checked here.
        return _linearAxisClient.jog(direction, velocity, acceleration, deceleration);
    }

    @Override
    public double linearAxisGetActualPosition() throws XmlRpcException {
        return _linearAxisClient.getActualPosition();
    }

    @Override
    public boolean linearAxisSetControlMode() throws XmlRpcException {
        return _linearAxisClient.setControlMode();
    }

    @Override
    public boolean linearAxisHomed() throws XmlRpcException {
        return _linearAxisClient.isAxisHomed();
    }

    @Override
    public boolean linearAxisIsConnected() throws XmlRpcException {
        return _linearAxisClient.isConnected();
    }

    @Override
    public boolean linearAxisExecuteBrakeTest() throws XmlRpcException {
        // Runs the test once on request. This differs from linearAxisAutomaticBrakeTest, which
        // only sends an enable flag.
        return _linearAxisClient.executeBrakeTest();
    }

    @Override
    public boolean linearAxisAutomaticBrakeTest(boolean state) throws XmlRpcException {
        return _linearAxisClient.setAutomaticBrakeTestEnable(state);
    }

    @Override
    public boolean isBrakeTestCriticalErrorFound() throws XmlRpcException {
        // Forwards to the server request brakeTestCriticalErrorFound, which has no linearAxis
        // prefix.
        return _linearAxisClient.isBrakeTestCriticalErrorFound();
    }

    @Override
    public String linearAxisGetPlcSoftwareVersion() throws XmlRpcException {
        return _linearAxisClient.getPlcSoftwareVersion();
    }

    @Override
    public List<Double> getInverseKin(Map<String, Double> jointPositions, List<Double> toolFlangePose) throws XmlRpcException {
        // The map goes out as an XML-RPC struct with String keys and the list as an array. The
        // array reply becomes a List<Double>.
        return toDoubleList(executeRequest("getInverseKin", jointPositions, toolFlangePose));
    }

    @Override
    public Vector6D getInverseKin(AlbevanPose pose, Vector6D startConfig) throws XmlRpcException {
        // pose.toMap() supplies the keys x, y, z, rx, ry, rz as the first argument and
        // startConfig.toList() as the second. The reply list then builds the Vector6D.
        return new Vector6D(getInverseKin(pose.toMap(), startConfig.toList()));
    }

    @Override
    public boolean linearAxisSafetyRelayOk() throws XmlRpcException {
        return _linearAxisClient.isSafetyRelayOk();
    }

    @Override
    public boolean isLinearAxisReady() throws XmlRpcException {
        return _linearAxisClient.isLinearAxisReady();
    }

    @Override
    public int getConnectedPlcType() throws XmlRpcException {
        return _linearAxisClient.getConnectedPlcType();
    }

    @Override
    public boolean isPalletPresent(int palletLocation) throws XmlRpcException {
        return _palletizerClient.isPalletPresent(palletLocation);
    }

    @Override
    public boolean setPalletInProgress(int palletLocation) throws XmlRpcException {
        return _palletizerClient.setPalletInProgress(palletLocation);
    }

    @Override
    public boolean setPalletNumberOfBoxGroups(int palletLocation, int numberOfBoxGroups) throws XmlRpcException {
        return _palletizerClient.setPalletNumberOfBoxGroups(palletLocation, numberOfBoxGroups);
    }

    @Override
    public boolean setPalletCompleted(int palletLocation) throws XmlRpcException {
        return _palletizerClient.setPalletCompleted(palletLocation);
    }

    @Override
    public boolean setIsDepalletizing(int palletizerId, boolean isDepalletizing) throws XmlRpcException {
        // Takes a palletizer id, unlike the neighbouring methods, which take a pallet location.
        return _palletizerClient.setIsDepalletizing(palletizerId, isDepalletizing);
    }

    @Override
    public boolean linearAxisIsPlcUpdateRequired() throws XmlRpcException {
        return _linearAxisClient.isPlcUpdateRequired();
    }

    @Override
    public boolean linearAxisBrakeTestRequiredAndEnabled() throws XmlRpcException {
        return _linearAxisClient.isBrakeTestRequiredAndEnabled();
    }

    @Override
    public Boolean linearAxisUpdatePlc() throws XmlRpcException {
        // Keeps the helper's boxed Boolean, so a null reply is returned as null rather than
        // failing on unboxing here.
        return _linearAxisClient.updatePlc();
    }

    @Override
    public boolean demoFakePalletSwap(boolean isActive) throws XmlRpcException {
        return _palletizerClient.demoFakePalletSwap(isActive);
    }

    @Override
    public void setPalletState(boolean isSecondPallet, int state) throws XmlRpcException {
        // The pallet is chosen by a boolean, with true selecting the second one; state is an int
        // code passed unchanged.
        _palletizerClient.setPalletState(isSecondPallet, state);
    }

    @Override
    public int getPalletState(boolean isSecondPallet) throws XmlRpcException {
        return _palletizerClient.getPalletState(isSecondPallet);
    }

    @Override
    public int createNewTrail() throws XmlRpcException {
        // Trail methods pass trailId unchanged to the trail helper and return its result without
        // conversion.
        return _trailClient.createNewTrail();
    }

    @Override
    public boolean startRecordTrail(int trailId) throws XmlRpcException {
        return _trailClient.startRecordTrail(trailId);
    }

    @Override
    public int stopRecordTrail(int trailId) throws XmlRpcException {
        return _trailClient.stopRecordTrail(trailId);
    }

    @Override
    public int abortRecordTrail(int trailId) throws XmlRpcException {
        return _trailClient.abortRecordTrail(trailId);
    }

    @Override
    public boolean isTrailAllConnected(int trailId) throws XmlRpcException {
        return _trailClient.isTrailAllConnected(trailId);
    }

    @Override
    public boolean fixTrailConnectivity(int trailId) throws XmlRpcException {
        return _trailClient.fixTrailConnectivity(trailId);
    }

    @Override
    public boolean configurePalletizerInstallation(String palletizerConfigurationJson) throws XmlRpcException {
        return _palletizerClient.configurePalletizerInstallation(palletizerConfigurationJson);
    }

    @Override
    public boolean configureAxisLightsWhenStopped(boolean isAxisLightsWhenStopped) throws XmlRpcException {
        // The flag reaches the helper as enableRedLights and goes out as the server request
        // useRedLightsWhenStopped.
        return _linearAxisClient.configureAxisLightsWhenStopped(isAxisLightsWhenStopped);
    }

    @Override
    public String createAndConfigurePalletizerNode(String nodeConfigurationJson) throws XmlRpcException {
        // The configuration goes in as JSON text, and the helper's string reply is returned
        // unchanged.
        return _palletizerClient.createAndConfigurePalletizerNode(nodeConfigurationJson);
    }

    @Override
    public List<Integer> getBoxesDrawingOrder(int nodeId) throws XmlRpcException {
        return _palletizerClient.getBoxesDrawingOrder(nodeId);
    }

    @Override
    public void setPalletHeight(int simulatorId, double palletHeight) throws XmlRpcException {
        // simulatorId is forwarded as given together with the height; nothing is returned.
        _palletizerClient.setPalletHeight(simulatorId, palletHeight);
    }

    @Override
    public List<Double> getVerifiedUserDefinedJointLimits() throws XmlRpcException {
        return _palletizerClient.getVerifiedUserDefinedJointLimits();
    }

    @Override
    public String getVerifiedSafetyLimits() throws XmlRpcException {
        return _palletizerClient.getVerifiedSafetyLimits();
    }

    @Override
    public void runUserCustomCode() throws XmlRpcException {
        // The reply is ignored; the running state can be read separately with
        // isUserCustomCodeRunning.
        executeRequest("runUserCustomCode");
    }

    @Override
    public void stopUserCustomCode() throws XmlRpcException {
        executeRequest("stopUserCustomCode");
    }

    @Override
    public boolean isUserCustomCodeRunning() throws XmlRpcException {
        return (Boolean) executeRequest("isUserCustomCodeRunning");
    }

    @Override
    public double getRobotTotalRunningTimeInHours() throws XmlRpcException {
        // The Double cast needs an XML-RPC double reply. An integer such as 12 instead of 12.0
        // arrives as Integer and throws ClassCastException.
        return (Double) executeRequest("getRobotTotalRunningTimeInHours");
    }

    @Override
    public double getAxisOdometerReadingKm() throws XmlRpcException {
        return _linearAxisClient.getAxisOdometerReadingKm();
    }

    @Override
    public boolean connectToConveyor(int conveyorId) throws XmlRpcException {
        return _conveyorClient.connectToConveyor(conveyorId);
    }

    @Override
    public boolean removeConveyor(int conveyorId) throws XmlRpcException {
        return _conveyorClient.removeConveyor(conveyorId);
    }

    @Override
    public boolean disconnectConveyor(int conveyorId) throws XmlRpcException {
        return _conveyorClient.disconnectConveyor(conveyorId);
    }

    @Override
    public boolean isConveyorPlcUpdateRequired(int conveyorId) throws XmlRpcException {
        return _conveyorClient.isConveyorPlcUpdateRequired(conveyorId);
    }

    @Override
    public boolean updateConveyorPlc(int conveyorId) throws XmlRpcException {
        return _conveyorClient.updateConveyorPlc(conveyorId);
    }

    @Override
    public String getConveyorStatuses() throws XmlRpcException {
        return _conveyorClient.getConveyorStatuses();
    }

    @Override
    public Map<Integer, Integer> getConveyorPlcStatuses() throws XmlRpcException {
        return _conveyorClient.getConveyorPlcStatuses();
    }

    @Override
    public double setConveyorSpeedPercentage(int conveyorId, double conveyorSpeedPercentage) throws XmlRpcException {
        // Returns a double from the helper, not a boolean like the other conveyor setters.
        return _conveyorClient.setConveyorSpeedPercentage(conveyorId, conveyorSpeedPercentage);
    }

    @Override
    public ConveyorPlcAlarmsResponse getConveyorPlcAlarms(int conveyorId) throws XmlRpcException {
        return _conveyorClient.getConveyorPlcAlarms(conveyorId);
    }

    @Override
    public boolean startConveyorTest(int conveyorId, double speed, int delayMs, @Nullable Double distance) throws XmlRpcException {
        // distance may be null, as the annotation allows. It is forwarded unchanged, and the
        // conveyor helper decides what null means.
        return _conveyorClient.startConveyorTest(conveyorId, speed, delayMs, distance);
    }

    @Override
    public boolean stopConveyorTest(int conveyorId) throws XmlRpcException {
        return _conveyorClient.stopConveyorTest(conveyorId);
    }

    @Override
    public boolean resetEmergencyStop(int conveyorId) throws XmlRpcException {
        return _conveyorClient.resetEmergencyStop(conveyorId);
    }

    @Override
    public Map<Integer, String> getConveyorPlcSoftwareVersions() throws XmlRpcException {
        return _conveyorClient.getConveyorPlcSoftwareVersions();
    }

    @Override
    public boolean isConveyorMotorDirectionMirrored(int conveyorId) throws XmlRpcException {
        return _conveyorClient.isConveyorMotorDirectionMirrored(conveyorId);
    }

    @Override
    public Map<String, Double> findConveyorRecommendedSpeed(double boxHeight, double boxWidth) throws XmlRpcException {
        // Box height and width go to the helper in that order, and the map it returns is handed
        // back without change.
        return _conveyorClient.findConveyorRecommendedSpeed(boxHeight, boxWidth);
    }

    /**
     * Array replies arrive as Object[]; each element is read as a number.
     */
    private static List<Double> toDoubleList(Object result) {
        // A reply that is not an array, such as a single number, fails this cast with
        // ClassCastException before any conversion.
        return XmlRpcRequestAnswerTypeConverter.getDoubleListFromObjectArray((Object[]) result);
    }

    /**
     * Logs the message, then rethrows the same exception unchanged.
     */
    private Object executeRequest(String methodName, Object... params) throws XmlRpcException {
        try {
            // Through varargs, executeRequest("getSpeed") sends an empty params array and
            // executeRequest("setSpeed", 50) sends a one-element array. Primitives are autoboxed
            // to Integer, Double or Boolean, which XML-RPC sends as i4, double and boolean.
            return _client.execute(methodName, params);
        } catch (XmlRpcException xmlRpcException) {
            // Only the message is logged, not the stack trace. Because logging happens here,
            // callers that catch the exception, such as getSpeed, need not log it again.
            LOGGER.error(String.format("Error while executing request %s: %s", methodName, xmlRpcException.getMessage()));
            throw xmlRpcException;
        }
    }
}
