/*
 * Singleton implementation of the configuration settings, built by Guice injection. Boolean
 * options such as the forced snapshot position and auto pick are read from and written to the
 * installation data model under fixed keys, so their values live in that storage rather than in
 * this object. Server addresses, ports and the calibration seed live only in fields of this
 * instance and are seeded from named injected values. Changing the vision server address also
 * passes it to the vision client and the URI factory. Test mode depends on whether a named feature
 * exists, and the robot type comes from the system API.
 */
package com.albevan.vision.configuration;

import com.google.common.util.concurrent.UncheckedExecutionException;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.albevan.vision.client.VisionClient;
import com.albevan.vision.installation.data.InstallationDataStorage;
import com.albevan.vision.server.VisionServerUriFactory;
import com.albevan.vision.ur.FeatureUtils;
import com.ur.urcap.api.domain.SystemAPI;
import com.ur.urcap.api.domain.robot.RobotModel;

@Singleton
public class DefaultConfigurationManager implements ConfigurationManager {

    private static final String KEY_FORCE_SNAPSHOT_POSITION = "force_snapshot_position";
    private static final String KEY_CONSTANT_ILLUMINATION = "constant_illumination";
    private static final String KEY_SKIP_VISUAL_SERVOING = "skip_visual_servoing";
    private static final String KEY_IGNORE_AUTOPICK_WARNING = "ignore_auto_pick_warning";
    private static final String KEY_AUTO_PICK_ENABLED = "auto_pick_enabled";
    private static final String TEST_MODE_ENABLED_FEATURE_NAME = "rq_vision_test";

    private final FeatureUtils _featureUtils;
    private final SystemAPI _systemAPI;
    private final InstallationDataStorage _installationDataStorage;
    private final VisionClient _visionClient;
    private final VisionServerUriFactory _visionServerUriFactory;

    /**
     * Kept only in this object, not in installation storage; the calibration seed stays null until
     * it is set.
     */
    private String _visionServerAddress;
    private String _xmlRpcServerAddress;
    private int _visionServerPort;
    private int _xmlRpcServerPort;
    private String _calibrationSeed;

    @Inject
    public DefaultConfigurationManager(
            FeatureUtils featureUtils,
            SystemAPI systemAPI,
            InstallationDataStorage modelCalibrationDataStorage,
            @Named("ROBOT_IP_ADDRESS") String robotIpAddress,
            @Named("VISION_SERVER_IP_ADDRESS") String visionServerIpAddress,
            @Named("VISION_SERVER_PORT") int visionServerPort,
            @Named("XML_RPC_SERVER_PORT") int xmlRpcServerPort,
            VisionClient visionClient,
            VisionServerUriFactory visionServerUriFactory) {
        _systemAPI = systemAPI;
        _featureUtils = featureUtils;
        _installationDataStorage = modelCalibrationDataStorage;
        _visionClient = visionClient;
        _visionServerUriFactory = visionServerUriFactory;

        _visionServerAddress = visionServerIpAddress;
        // The XML-RPC server address starts as the robot's own IP address, while its port comes
        // from its own named value.
        _xmlRpcServerAddress = robotIpAddress;
        _visionServerPort = visionServerPort;
        _xmlRpcServerPort = xmlRpcServerPort;
    }

    @Override
    public boolean getForceSnapshotPosition() {
        // Defaults to true when the key was never stored, unlike the other flags here, which
        // default to false.
        return _installationDataStorage.getDataModel().get(KEY_FORCE_SNAPSHOT_POSITION, true);
    }

    @Override
    public void setForceSnapshotPosition(boolean forceSnapshotPosition) {
        _installationDataStorage.getDataModel().set(KEY_FORCE_SNAPSHOT_POSITION, forceSnapshotPosition);
    }

    @Override
    public boolean isTestModeEnabled() {
        try {
            return _featureUtils.doesFeatureExist(TEST_MODE_ENABLED_FEATURE_NAME);
        } catch (UncheckedExecutionException exception) {
            // Only an UncheckedExecutionException whose cause's cause is a NullPointerException is
            // read as the feature being absent and returns false; any other such exception is
            // rethrown to the caller.
            if (exception.getCause().getCause() instanceof NullPointerException) {
                return false;
            }
            throw exception;
        }
    }

    @Override
    public boolean isAutoPickEnabled() {
        // Auto pick stays off until true has been stored for it in the installation data.
        return _installationDataStorage.getDataModel().get(KEY_AUTO_PICK_ENABLED, false);
    }

    @Override
    public void setAutoPickEnabled(boolean autoPickEnabled) {
        _installationDataStorage.getDataModel().set(KEY_AUTO_PICK_ENABLED, autoPickEnabled);
    }

    @Override
    public String getVisionServerAddress() {
        return _visionServerAddress;
    }

    @Override
    public void setVisionServerAddress(String serverAddress) {
        // The address is applied in three places so the field, the client and the URI factory stay
        // in step; updating only the field would leave the client and the factory holding the old
        // address.
        _visionServerAddress = serverAddress;
        _visionClient.setIpAddress(serverAddress);
        _visionServerUriFactory.setIpAddress(serverAddress);
    }

    @Override
    public int getVisionServerPort() {
        return _visionServerPort;
    }

    @Override
    public String getXmlRpcServerAddress() {
        return _xmlRpcServerAddress;
    }

    @Override
    public void setXmlRpcServerAddress(String serverAddress) {
        // Only the field changes here; the new XML-RPC address is passed to nothing else.
        _xmlRpcServerAddress = serverAddress;
    }

    @Override
    public int getXmlRpcServerPort() {
        return _xmlRpcServerPort;
    }

    @Override
    public String getCalibrationSeed() {
        return _calibrationSeed;
    }

    @Override
    public void setCalibrationSeed(String calibrationSeed) {
        _calibrationSeed = calibrationSeed;
    }

    @Override
    public RobotModel.RobotType getRobotType() {
        // Asked of the system API on each call rather than cached.
        return _systemAPI.getRobotModel().getRobotType();
    }

    @Override
    public boolean isConstantIlluminationEnabled() {
        // Each flag getter reads the data model at call time, so a value changed through the data
        // model elsewhere is seen at once.
        return _installationDataStorage.getDataModel().get(KEY_CONSTANT_ILLUMINATION, false);
    }

    @Override
    public void setConstantIlluminationEnabled(boolean enabled) {
        _installationDataStorage.getDataModel().set(KEY_CONSTANT_ILLUMINATION, enabled);
    }

    @Override
    public boolean isSkipVisualServoingEnabled() {
        return _installationDataStorage.getDataModel().get(KEY_SKIP_VISUAL_SERVOING, false);
    }

    @Override
    public void setSkipVisualServoingEnabled(boolean enabled) {
        _installationDataStorage.getDataModel().set(KEY_SKIP_VISUAL_SERVOING, enabled);
    }

    @Override
    public boolean isIgnoreAutoPickWarning() {
        return _installationDataStorage.getDataModel().get(KEY_IGNORE_AUTOPICK_WARNING, false);
    }

    @Override
    public void setIgnoreAutoPickWarning(boolean ignoreAutoPickWarning) {
        // The getter and setter share the same key constant, so a stored value is read back under
        // the same name.
        _installationDataStorage.getDataModel().set(KEY_IGNORE_AUTOPICK_WARNING, ignoreAutoPickWarning);
    }
}
