package com.albevan.robot.service.xmlrpc;

import com.albevan.robot.core.AlbevanPose;
import com.albevan.robot.core.Vector6D;
import com.albevan.utils.LicenseInfo;

import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import org.apache.xmlrpc.XmlRpcException;

/**
 * Every call declares XmlRpcException except getLicenseInfo, getSpeed and setSpeed. Callers of
 * those three get no checked signal of a failed request.
 */
public interface RobotXmlRpcServiceClient {
    /**
     * Get UR version
     * @return The UR version property string.
     */
    String getVersion()throws XmlRpcException;

    /**
     * Set language of the client
     * @param inputLanguage Current system language.
     * @return true if successful.
     */
    boolean setLanguage(String inputLanguage)throws XmlRpcException;

    /**
     * Return license information
     * @return List of licenses
     */
    List<LicenseInfo> getLicenseInfo();

    /**
     * Return the list of available nodes.
     * @return The list of available nodes.
     */
    List<String> getAvailableNodes()throws XmlRpcException;

    /**
     * Check if robot is in PROTECTED mode
     */
    boolean isProtected() throws XmlRpcException;

    /**
     * Get the UI Speed slider value.
     * @return The speed slider value.
     */
    int getSpeed();

    /**
     * Set UI Speed slider value.
     * @param speedSlider the value of the speed slider.
     * @return true if successful.
     */
    boolean setSpeed(int speedSlider);

    /**
     * Both arguments are node ids. getParentId reads back the value set here.
     */
    void setParentId(int nodeId, int parentId)throws XmlRpcException;

    /**
     * Return parent id of the given node.
     * @param nodeId The id of the node to return parent id for.
     * @return The parent id of the node.
     */
    int getParentId(int nodeId) throws XmlRpcException;

    /**
     * Companion check for ids from createNewMoveJNode.
     */
    boolean isMoveJIdValid(int nodeId)throws XmlRpcException;

    /**
     * Check if a path node with the specified id is valid.
     * @param pathId The id of a path node.
     * @return false if the path id has not been used in the current program.
     */
    boolean isPathIdValid(int pathId) throws XmlRpcException;

    /**
     * Companion check for ids from createNewServoJNode.
     */
    boolean isServoJIdValid(int servoJId) throws XmlRpcException;

    /**
     * Check if a forceNodeId is valid to be selected by the current program.
     */
    boolean isForceNodeIdValid(int forceNodeId) throws XmlRpcException;

    /**
     * Companion check for ids from createNewAlbevanMoveNode.
     */
    boolean isAlbevanMoveIdValid(int nodeId)throws XmlRpcException;

    /**
     * Companion check for ids from createNewWaypointNode.
     */
    boolean isWaypointIdValid(int waypointId)throws XmlRpcException;

    /**
     * The returned int is a node id of the kind the id-taking methods in this interface accept,
     * such as deleteNode and the is...IdValid checks.
     */
    int createNode(String typeId)throws XmlRpcException;

    /**
     * Each createNew... call returns the new node's id. Pass it back to the matching is...IdValid
     * method to check it against the current program.
     */
    int createNewMoveJNode() throws XmlRpcException;

    int createNewServoJNode()throws XmlRpcException;

    int createNewPath()throws XmlRpcException;

    int createNewForceNode()throws XmlRpcException;

    int createNewAlbevanMoveNode()throws XmlRpcException;

    int createNewWaypointNode()throws XmlRpcException;

    /**
     * Create a new pathGenerator node.
     * Note: tcpToFrame1 coordinates should not be in UR Format: It should be expressed
     * in meters and rotation in vector3d.
     * @param tcpToFrame1 coordinates of the tcp relative to the 1st picked box.
     * @return The id of the created node.
     */
    int createNewPathGeneratorNode(double distanceBetween_X_Layers, double distanceBetween_Y_Layers, int nb_layersX,
                                   int nb_layersY, int nb_layersZ ,  List<List<Double>> pickPoint,
                                   List<List<Double>> placePoint, List<Double> tcpToFrame1,
                                   List<Double> trail1PlaceToTcp ) throws XmlRpcException;

    /**
     * Create and configure a plaletizer node by importing the json representation of an exported node.
     * @return An id for the created node.
     */
    int createPathGeneratorNodeFromJson(String joJson) throws XmlRpcException;

    /**
     * Takes the id of a pathGenerator node, as returned by createNewPathGeneratorNode or
     * createPathGeneratorNodeFromJson.
     */
    void deletePalletizerNode(int pathGeneratorId)throws XmlRpcException;

    /**
     * Delete a node of the tree.
     * @param nodeId The id of the node to delete.
     */
    void deleteNode(int nodeId)throws XmlRpcException;

    /**
     * Clear the whole tree.
     */
    void deleteAllNodes()throws XmlRpcException;

    void setSoftResumeForSafeguard( boolean softResumeForSafeguard)throws XmlRpcException;

    /**
     * Apply the transformation between Frame1 and frame2 to the input pose.
     * (The assumption is that there exist a transformation between both frames).
     */
    List<Double> applyTransformationBetweenFrame1AndFrame2ToPose(List<Double> frame1, List<Double> frame2, List<Double> input_tcp_pose)throws XmlRpcException;

    /**
     * Apply the forward transformation to the input
     * path in json format and return a path in json format.
     */
    String applyForwardTransformationToPathJson(String inputPathJsonFormat) throws XmlRpcException;

    /**
     * Gives the JSON form of a node. nodeFromJson takes the same kind of string back for a given
     * id.
     */
    String nodeToJson(int pathId)throws XmlRpcException;

    /**
     * Returns an int id alongside loading the JSON into the given path id.
     */
    int nodeFromJson(int pathId, String jsonPathRepresentation)throws  XmlRpcException;

    void clearPath(int pathId)throws XmlRpcException;

    void startPathRecording(int pathId)throws XmlRpcException;

    /**
     * Unlike startPathRecording, stopping a recording returns an int.
     */
    int stopPathRecording(int pathId)throws XmlRpcException;

    /**
     * Callers read the reply through XmlRpcRequestAnswer. A reply of the wrong type comes back as
     * value 0.0 or status UNKNOWN rather than an exception.
     */
    XmlRpcRequestAnswer initPath(int pathId)throws XmlRpcException;

    /**
     * Set the moving speed (mm/sec) of the tool for the given path.
     * @param pathId The id of the path to set the tool speed
     * @param toolSpeedMmPerSecond Value of the tool speed
     */
    void setPathToolSpeed(int pathId, double toolSpeedMmPerSecond)throws XmlRpcException;

    /**
     * The speed factor is a double, separate from the mm/sec tool speed set by setPathToolSpeed.
     */
    void setPathSpeedFactor(int pathId, double speedFactor)throws XmlRpcException;

    void setPathDirection(int pathId, String cycleStratedMode)throws XmlRpcException;

    void setPathRelative(int pathId, boolean isRelative)throws XmlRpcException;

    /**
     * Returns a list of doubles for one joint index of the given path.
     */
    List<Double> getPathJointPositionAt(int pathId, int jointId)throws XmlRpcException;

    /**
     * Set the moving speed (mm/sec) of the tool for a albevanMove node.
     * @param nodeId The id of the albevanMove node
     * @param toolSpeedMmPerSecond Value of the tool speed
     */
    void setAlbevanMoveToolSpeed(int nodeId ,double toolSpeedMmPerSecond)throws XmlRpcException;

    /**
     * offsetType is a plain int, and feature and baseFrame are pose lists given alongside it.
     */
    void setAlbevanMoveOffsetType(int nodeId, int offsetType, List<Double> feature, List<Double> baseFrame)throws XmlRpcException;

    /**
     * Links an existing waypoint id, typically one from createNewWaypointNode, to a albevanMove
     * node.
     */
    void albevanMoveAddWaypoint(int nodeId, int newWaypointId)throws XmlRpcException;

    /**
     * Retrieve the current tool center point pose.
     * (Gripper Fingertip Center Pose)
     */
    List<Double> getTcpOffsetPose() throws XmlRpcException;

    /**
     * The pose comes back as a plain list of doubles, as with getTcpOffsetPose.
     */
    List<Double> getActualTcpPoseInFloorFrame()throws  XmlRpcException;

    /**
     * Getter for the GUI's pallet of the given program node.
     *
     * @param nodeId id of the program node
     * @return the pallet layout
     */
    String getPalletLayout(int nodeId)throws XmlRpcException;

    /**
     * One count per layer, giving the running total of boxes on the pallet after that layer.
     */
    List<Integer> getNbOfBoxesOnPalletAfterEachLayer(int nodeId) throws XmlRpcException;

    /**
     * Create a pallet with a given rotation and offsets from the variables in a user program.
     * @param rotationZ Rotation in Z
     * @param offsetX Offset in X
     * @param offsetY Offset in Y
     * @param heightOffset Offset in height
     * @return the Json of the new pallet
     */
    String importPattern(double rotationZ, double offsetX, double offsetY, double heightOffset) throws XmlRpcException;

    /**
     * Command to launch Linear Axis Scan
     */
    boolean linearAxisScan() throws XmlRpcException;

    /**
     * Sends command to robot driver to start the scanbus.
     *
     * @return receipt of success of transaction.
     */
    int linearAxisStart() throws  XmlRpcException;

    /**
     * homeVelocity is the only argument. Success is reported as a boolean, while start and move
     * report an int.
     */
    boolean linearAxisHome(double homeVelocity) throws  XmlRpcException;

    boolean linearAxisDisable()throws XmlRpcException;

    boolean linearAxisDisconnect() throws  XmlRpcException;
    boolean linearAxisStop()throws XmlRpcException;

    /**
     * Returns an int like linearAxisStart, whereas jog, home and stop return booleans.
     */
    int linearAxisMove(double targetPosition,double velocity, double acceleration, double deceleration)throws XmlRpcException;

    int linearAxisGetState()throws XmlRpcException;

    /**
     * direction is an int, and the speed profile is given as velocity, acceleration and
     * deceleration, as in linearAxisMove.
     */
    boolean linearAxisJog(int direction, double velocity, double acceleration, double deceleration)throws  XmlRpcException;

    double linearAxisGetActualPosition()throws XmlRpcException;

    boolean linearAxisSetControlMode() throws XmlRpcException;

    boolean linearAxisHomed()throws XmlRpcException;

    boolean linearAxisIsConnected()throws XmlRpcException;

    boolean linearAxisExecuteBrakeTest()throws XmlRpcException;

    /**
     * state turns the automatic brake test on or off, and the return reports whether the request
     * succeeded.
     */
    boolean linearAxisAutomaticBrakeTest(boolean state)throws XmlRpcException;

    boolean isBrakeTestCriticalErrorFound()throws XmlRpcException;

    String linearAxisGetPlcSoftwareVersion()throws  XmlRpcException;

    /**
     * Get inverse kinematic request
     * @param jointPositions map of current robot joint positions
     * @param toolFlangePose List of Double [x,y,z,rx,ry,rz]
     * @return list of joint positions
     * @throws XmlRpcException error while connecting to urcap
     */
    List<Double> getInverseKin(Map<String, Double> jointPositions, List<Double> toolFlangePose)throws XmlRpcException;

    /**
     * Get inverse kinematic request for a pose and a start configuration.
     */
    Vector6D getInverseKin(AlbevanPose pose, Vector6D startConfig)throws XmlRpcException;

    /**
     * @return true if the RailSafetyRelay is true, false otherwise.
     */
    boolean linearAxisSafetyRelayOk() throws XmlRpcException;

    /**
     * @return true if the linearAxis is ready to be homed and safety is enabled.
     */
    boolean isLinearAxisReady() throws XmlRpcException;

    /**
     * @return the number of the plc connected, -1 if no plc is connected.
     */
    int getConnectedPlcType() throws XmlRpcException ;
    /**
     * Allows to know if there is a pallet present at the given location
     * @param palletLocation Pallet Location in the palletizer (1 or 2).
     * @return true if pallet is present, false if not.
     */
    boolean isPalletPresent(int palletLocation) throws XmlRpcException;

    /**
     * Updates the plc about the status of the pallet
     * @param palletLocation Pallet location in the palletizer (1 or 2).
     * @return True is successful.
     */
    boolean setPalletInProgress(int palletLocation) throws XmlRpcException;

    /**
     * palletLocation takes the same 1 or 2 values as the neighbouring pallet calls.
     */
    boolean setPalletNumberOfBoxGroups(int palletLocation, int numberOfBoxGroups) throws XmlRpcException;

    /**
     * Pallet software status is set to completed.
     *
     * @param palletLocation Pallet location in the palletizer (1 or 2).
     * @return true if successful.
     */
    boolean setPalletCompleted(int palletLocation) throws XmlRpcException;

    /**
     * Identified by palletizerId rather than the palletLocation used by the other pallet calls.
     */
    boolean setIsDepalletizing(int palletizerId, boolean isDepalletizing) throws XmlRpcException;

    boolean linearAxisIsPlcUpdateRequired() throws XmlRpcException;

    boolean linearAxisBrakeTestRequiredAndEnabled()throws  XmlRpcException;

    /**
     * Update the plc with the embedded version.
     * @return true for success.
     */
    Boolean linearAxisUpdatePlc() throws XmlRpcException;

    boolean demoFakePalletSwap(boolean isActive) throws XmlRpcException;

    /**
     * Set the value of 'this_palletSwapSignal.ok' for the given pallet and
     * the signal 'robot_to_plc_plcPallet(2|3)Ok'
     *
     * @param isSecondPallet transforms the function into a setter for the ok signals of a secondary pallet.
     */
    void setPalletState(boolean isSecondPallet, int state)throws XmlRpcException;

    /**
     * Getter for the 'this_palletSwapSignal.state' or 'this_palletSwapSignal.state2' depending if you wish to access
     * the primary or the secondary pallet respectively.
     *
     * @param isSecondPallet transforms the function into a getter for the state of a secondary pallet.
     */
    int getPalletState(boolean isSecondPallet)throws XmlRpcException;

    /**
     * Returns the new trail id, which the other trail calls take as trailId.
     */
    int createNewTrail()throws XmlRpcException;

    boolean startRecordTrail(int trailId) throws  XmlRpcException;

    /**
     * Stopping and aborting a recording both return an int, while starting one returns a boolean.
     */
    int stopRecordTrail(int trailId)throws XmlRpcException;

    int abortRecordTrail(int trailId)throws XmlRpcException;

    boolean isTrailAllConnected(int trailId) throws XmlRpcException;

    /**
     * Pairs with isTrailAllConnected, which reports the same connectivity for a trail.
     */
    boolean fixTrailConnectivity(int trailId) throws XmlRpcException;

    boolean configurePalletizerInstallation(String palletizerConfigurationJson) throws XmlRpcException;

    boolean configureAxisLightsWhenStopped(boolean isAxisLightsWhenStopped)throws XmlRpcException;

    /**
     * Create a new node with a configured type of job specific to the last install.
     * Parameters are: Drop distance when two boxes are too far above the pallet, safe boundary so that the robot
     * can go between drop point and pick point without crashing and speed for the tool joint when the robot is going to a pick or a drop location.
     * @param nodeConfigurationJson Json to configure the node. Should have the format {"vacuumGripperActive":true,
     * "fastBoxDropEnabled":false, "fastBoxDropDepth":0.0, "borderOffset":0.1, "toolJointSpeed":0.2}
     * @return the result as a String
     */
    String createAndConfigurePalletizerNode(String nodeConfigurationJson) throws XmlRpcException;

    /**
     * Return a List of Numbers representing the order in which boxes have to be put from the simulator.
     * The list is a list of N elements that represent the box id of the layer and offset in that layer.
     * The number of maximum size layer (true, false) that the palletizer is able to manage is 5 minus the current layer.
     * List contains (number_of_maximum_size_layer)(2) + number_of_special_layer(3) elements.
     * Elements will be:
     * [FirstLayer.Offset1, FirstLayer.Offset1Operation, Layer1.Offset2, Layer1.Offset2Operation, Layer1.Offset3,
     * Layer1.Offset4, SecondLayer.Offset1, SecondLayer.Offset1Operation, Layer2.Offset2, Layer2.Offset2Operation,
     * Layer2.Offset3, LayerThree.Offset1, LayerThree.Offset1Operation, Layer3.Offset2, Layer3.Offset2Operation,
     * LayerFour.Offset1, LayerFour.Offset1Operation, Layer4.Offset2, Layer4.Offset2Operation].
     * For number_of_maximum_size elements, the operation to do in the between offsets will always be 0 (zig-zag).
     * All other operations must be disabled (-1).
     * Note that Offset3 may not exist if the boxes are placed on each other (specified through boxHasLipOverRibs).
     * @param nodeId is required to know which node is currently selected because a palletizer node's interface
     *               knows several layer configurations, so the node's interface must be known.
     *               The node does not have to be selected though.
     * @return list of boxes order
     */
    List<Integer> getBoxesDrawingOrder(int nodeId) throws XmlRpcException;

    /**
     * Set pallet height.
     * Set On Pallet 1 or 2 with simulator.Main(jsonRequest).
     * @param simulatorId The id of the simulator to use (0 is 1 and 1 is 2). Any other number will be considered as unknown.
     * @param palletHeight The height to set for the pallet.
     */
    void setPalletHeight(int simulatorId, double palletHeight) throws XmlRpcException;

    /**
     * Return the list of joint limits that were verified
     * and saved by storing the last robot install.
     * @return The verified joint list
     */
    List<Double> getVerifiedUserDefinedJointLimits() throws XmlRpcException;

    /**
     * Gets the safety limits that were verified and validated during the last robot installation
     *  @return json containing the verified robot safety limits params.
     */
    String getVerifiedSafetyLimits() throws XmlRpcException;

    void runUserCustomCode() throws XmlRpcException;

    void stopUserCustomCode() throws XmlRpcException;

    boolean isUserCustomCodeRunning() throws XmlRpcException;

    /**
     * Running time is reported in hours.
     */
    double getRobotTotalRunningTimeInHours() throws XmlRpcException;

    /**
     * Odometer distance is reported in kilometres.
     */
    double getAxisOdometerReadingKm() throws XmlRpcException;

    boolean connectToConveyor(int conveyorId) throws XmlRpcException;

    boolean removeConveyor(int conveyorId) throws XmlRpcException;

    boolean disconnectConveyor(int conveyorId) throws XmlRpcException;

    boolean isConveyorPlcUpdateRequired(int conveyorId) throws XmlRpcException;

    boolean updateConveyorPlc(int conveyorId) throws XmlRpcException;

    String getConveyorStatuses() throws XmlRpcException;

    /**
     * Statuses are keyed by integer, like the conveyorId parameters of the single-conveyor calls.
     */
    Map<Integer, Integer> getConveyorPlcStatuses() throws XmlRpcException;

    /**
     * Returns a double alongside setting the conveyor speed percentage.
     */
    double setConveyorSpeedPercentage(int conveyorId, double conveyorSpeedPercentage) throws XmlRpcException;

    /**
     * The returned error and warning code lists are read-only copies and cannot be changed by the
     * caller.
     */
    ConveyorPlcAlarmsResponse getConveyorPlcAlarms(int conveyorId) throws XmlRpcException;

    /**
     * distance is the only nullable argument here. Implementations must accept null for it, while
     * speed and delayMs are always supplied.
     */
    boolean startConveyorTest(int conveyorId, double speed, int delayMs, @Nullable Double distance) throws XmlRpcException;

    boolean stopConveyorTest(int conveyorId)throws XmlRpcException;

    boolean resetEmergencyStop(int conveyorId) throws XmlRpcException;

    /**
     * Software versions are keyed by integer and returned as strings, unlike
     * linearAxisGetPlcSoftwareVersion, which returns a single string.
     */
    Map<Integer, String> getConveyorPlcSoftwareVersions() throws XmlRpcException;

    boolean isConveyorMotorDirectionMirrored(int conveyorId) throws XmlRpcException;

    /**
     * Recommended speeds are keyed by name and are derived only from box height and width.
     */
    Map<String, Double> findConveyorRecommendedSpeed(double boxHeight, double boxWidth) throws XmlRpcException;
}
