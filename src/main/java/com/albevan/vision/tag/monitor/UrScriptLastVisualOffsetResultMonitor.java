/*
 * Collects, per offset feature name, the last pose and the last find outcome reported during a
 * program run, and when the program stops writes them into the matching installation tags and
 * saves the tag storage. The constructor registers this object as handler on the URScript monitor
 * builder and keeps the built monitor, which start and stop drive and whose port, with the
 * configured address, is exposed to callers. Results build up across register calls until
 * onProgramStopped copies them into the tags and empties both maps.
 */
package com.albevan.vision.tag.monitor;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.albevan.robot.core.AlbevanPose;
import com.albevan.ur.xmlrcp.server.URScriptMonitor;
import com.albevan.vision.tags.InstallationTagData;
import com.albevan.vision.tags.InstallationTagDataStorage;
import com.albevan.vision.tags.TagNotFoundException;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.apache.xmlrpc.XmlRpcException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stores the result of the last execution of the FIND_VISUAL_OFFSET and the
 * URScript offset feature pose.
 *
 */
@Singleton
public class UrScriptLastVisualOffsetResultMonitor {

    private static final Logger LOGGER =
            LoggerFactory.getLogger(UrScriptLastVisualOffsetResultMonitor.class.getName());

    /**
     * Latest pose per feature name; registering the same name again replaces the earlier pose.
     */
    private final Map<String, AlbevanPose> _lastOffsetFeaturePoses;
    /**
     * Latest find outcome per feature name; only names present here are written to tags.
     */
    private final Map<String, Boolean> _lastOffsetFeatureSuccesses;
    private final InstallationTagDataStorage _installationTagDataStorage;
    private final InetAddress _xmlRpcMonitorAddress;
    private URScriptMonitor _urScriptMonitor;

    @Inject
    public UrScriptLastVisualOffsetResultMonitor(@Named("XML_RPC_MONITOR_ADDRESS") String xmlRpcMonitorAddress,
                                                 URScriptMonitor.Builder builder,
                                                 InstallationTagDataStorage installationTagDataStorage)
            throws XmlRpcException, UnknownHostException {
        buildUrScriptMonitor(builder);
        _lastOffsetFeaturePoses = new HashMap<>();
        _lastOffsetFeatureSuccesses = new HashMap<>();
        _installationTagDataStorage = installationTagDataStorage;
        // Resolved once here; a name that cannot be resolved makes construction fail with
        // UnknownHostException, and getAddress later returns the textual IP of this result.
        _xmlRpcMonitorAddress = Inet4Address.getByName(xmlRpcMonitorAddress);
    }

    public void start() throws IOException {
        _urScriptMonitor.start();
    }

    public void stop() {
        _urScriptMonitor.stop();
    }

    public String getAddress() {
        return _xmlRpcMonitorAddress.getHostAddress();
    }

    public int getPort() {
        return _urScriptMonitor.getPort();
    }

    public void registerNewOffsetFeature(String featureName, double x, double y, double z, double rx, double ry, double rz) {
        AlbevanPose pose = new AlbevanPose(x, y, z, rx, ry, rz);
        _lastOffsetFeaturePoses.put(featureName, pose);
    }

    public void registerFindSuccessOrFail(String featureName, boolean isFindSuccessful) {
        _lastOffsetFeatureSuccesses.put(featureName, isFindSuccessful);
    }

    /**
     * The results of the stopped program are saved to their installation tags, then both maps are
     * emptied so that they do not carry over into the next run.
     */
    public void onProgramStopped() {
        updateTags();
        clearLists();
    }

    private void updateTags() {
        // Iterates the success map, not the pose map, so a pose registered without any success or
        // failure report is never written to a tag.
        Set<Map.Entry<String, Boolean>> successEntries = _lastOffsetFeatureSuccesses.entrySet();
        for (Map.Entry<String, Boolean> successEntry : successEntries) {
            String featureName = successEntry.getKey();
            Boolean isLastFindSuccessful = successEntry.getValue();
            // May be null when only an outcome was reported for this name; updateTag then sets
            // just the success flag and keeps the tag's previous pose.
            AlbevanPose lastOffsetFeaturePose = _lastOffsetFeaturePoses.get(featureName);
            updateTag(featureName, isLastFindSuccessful, lastOffsetFeaturePose);
        }
        // Any recorded outcome counts as a change, even if every tag lookup failed; the save is
        // queued on the Swing event thread instead of running here.
        if(hasAtLeastOneTagChanged()){
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    _installationTagDataStorage.saveTagsData();
                }
            });
        }
    }

    private void updateTag(String featureName, Boolean isLastFindSuccessful, AlbevanPose lastOffsetFeaturePose) {
        try {
            InstallationTagData installationTagData = _installationTagDataStorage.getByName(featureName);
            installationTagData.setLastFindSuccessful(isLastFindSuccessful);
            if(lastOffsetFeaturePose != null){
                installationTagData.setLastOffsetFeaturePose(lastOffsetFeaturePose);
            }
        } catch (TagNotFoundException exception) {
            // A missing tag is logged and skipped so the remaining features are still updated.
            LOGGER.error("Last tag offset feature pose could not be updated : " + featureName, exception);
        }
    }

    private void buildUrScriptMonitor(URScriptMonitor.Builder builder) throws XmlRpcException {
        // This instance is added under its own class before build, so the monitor is created with
        // it as a handler.
        builder.addHandler(UrScriptLastVisualOffsetResultMonitor.class, this);
        _urScriptMonitor = builder.build();
    }

    private boolean hasAtLeastOneTagChanged() {
        return !_lastOffsetFeatureSuccesses.isEmpty();
    }

    private void clearLists() {
        _lastOffsetFeatureSuccesses.clear();
        _lastOffsetFeaturePoses.clear();
    }
}
