/*
 * Reads the camera's firmware revision through a native call, checks version strings against a
 * required one, and holds the camera's fixed offset from the robot flange. The static block must
 * load the native library before firmwareRevision can reach getFirmwareRevision.
 * getFirmwareVersion passes the class's two fixed identifiers into that call. isVersionEqual
 * stands alone and reports only exact equality of the numeric fields.
 */
package com.albevan.camera;

import com.google.common.base.CharMatcher;
import com.google.common.base.Splitter;
import com.google.common.base.StandardSystemProperty;
import com.google.common.collect.Lists;
import com.albevan.robot.core.AlbevanPose;
import com.albevan.utils.NativeUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AlbevanCamera {

  private static final Logger LOGGER = LoggerFactory.getLogger(AlbevanCamera.class.getName());
  private static final short CAMERA_PID = Short.decode("0x16d0");
  private static final short CAMERA_VID = Short.decode("0x0bc3");
  private static final AlbevanPose CAMERA_OFFSET_FROM_FLANGE =
      new AlbevanPose(0, 40e-3, 5e-3, -0.5, 0, 0);

  private static final Double[] LEGACY_WRONG_CAMERA_OFFSET = {0.0, 0.05, 0.05, -0.5, 0.0, 0.0};

  /** @return List of doubles, [x, y, z, rx, ry, rz] */
  public static List<Double> getLegacyCameraOffsetFromFlange() {
    // Arrays.asList returns a fixed-size list backed by this static array, not a copy.
    return Arrays.asList(LEGACY_WRONG_CAMERA_OFFSET);
  }

  /** @return Pose, [x, y, z, rx, ry, rz] */
  public static AlbevanPose getCameraOffsetFromFlange() {
    return CAMERA_OFFSET_FROM_FLANGE;
  }

  private native String getFirmwareRevision(short pid, short vid);

  static {
    try {
      String shared_object = "librobotiqcamera32.so";
      // Any os.arch value containing "64" selects the 64-bit library; every other value keeps the
      // 32-bit one.
      if (System.getProperty(StandardSystemProperty.OS_ARCH.key()).contains("64")) {
        shared_object = "librobotiqcamera64.so";
      }
      NativeUtils.loadLibraryFromJar("/com/albevan/camera/" + shared_object);
    } catch (IOException ex) {
      LoggerFactory.getLogger(AlbevanCamera.class).error(ex.getMessage(), ex);
    }
  }

  public static String firmwareRevision(short _pid, short _vid) {
    // getFirmwareRevision is an instance native method, so a throwaway instance is created just to
    // call it.
    AlbevanCamera camera = new AlbevanCamera();
    return camera.getFirmwareRevision(_pid, _vid);
  }

  public static String getFirmwareVersion() {
    return firmwareRevision(CAMERA_PID, CAMERA_VID);
  }

  public static boolean isVersionEqual(String current, String min) {
    if (current == null) {
      return false;
    }
    if (min == null) {
      return false;
    }

    if (current.equals(min)) {
      LOGGER.info(String.format("Version (%s) matches version (%s)", current, min));
      return true;
    }

    // Splitting on any of C, Q, '-' or '.' and dropping empty pieces turns "C1.2-3" into [1, 2,
    // 3].
    List<String> currentVersion =
        Lists.newArrayList(
            Splitter.on(CharMatcher.anyOf("CQ-.")).omitEmptyStrings().split(current));
    List<String> minVersion =
        Lists.newArrayList(Splitter.on(CharMatcher.anyOf("CQ-.")).omitEmptyStrings().split(min));

    // Different field counts never match, so "1.2" against "1.2.0" is false.
    if (currentVersion.size() != minVersion.size()) {
      return false;
    }

    // Any differing field returns false, whether it is newer or older; for example, "1.3" against
    // "1.2" fails at the second field. A field that does not parse as an integer on either side is
    // skipped, so "1.2a" and "1.2b" compare equal.
    for (int i = 0; i < currentVersion.size(); i++) {
      try {
        Integer currentVersionNumber = Integer.parseInt(currentVersion.get(i));
        Integer minVersionNumber = Integer.parseInt(minVersion.get(i));
        if (currentVersionNumber > minVersionNumber) {
          LOGGER.info(String.format("Version (%s) is newer than version (%s)", current, min));
          return false;
        } else if (currentVersionNumber < minVersionNumber) {
          LOGGER.info(String.format("Version (%s) is older than version (%s)", current, min));
          return false;
        }
      } catch (NumberFormatException ex) {
        // ignore unparsable characters
      }
    }
    // At this point, all numbers on both side are the same
    return true;
  }
}
