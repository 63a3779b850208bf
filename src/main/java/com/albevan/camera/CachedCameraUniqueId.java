/*
 * Caches the camera's unique identifier from the vision server status service, with the empty
 * string meaning not yet known. Each read goes through refreshCachedIdIfEmpty, which queries the
 * service only while the cache is empty and then keeps the first non-null answer. A null answer or
 * a caught failure leaves the cache empty, so the next call retries. The methods are synchronized
 * on the instance, so concurrent callers query the service one at a time.
 */
package com.albevan.camera;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.albevan.vision.gui.wizard.service.CameraConnectionException;
import com.albevan.vision.gui.wizard.service.VisionServerStatusService;

import java.io.IOException;
import java.net.URISyntaxException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class CachedCameraUniqueId {

  private static final Logger LOGGER = LoggerFactory.getLogger(CachedCameraUniqueId.class.getName());

  private final VisionServerStatusService _visionServerStatusService;
  private String _uniqueCameraId;

  @Inject
  public CachedCameraUniqueId(VisionServerStatusService visionServerStatusService) {
    _uniqueCameraId = "";
    _visionServerStatusService = visionServerStatusService;
  }

  public void initializeCachedId() {
    refreshCachedIdIfEmpty();
  }

  public synchronized String getUniqueCameraId() {
    refreshCachedIdIfEmpty();
    return _uniqueCameraId;
  }

  public synchronized boolean isEqualsOrNotSet(String cameraId) {
    refreshCachedIdIfEmpty();
    // True while no id is cached or the argument is null, so an unknown id never reports a
    // mismatch.
    return _uniqueCameraId.isEmpty() || cameraId == null || _uniqueCameraId.equals(cameraId);
  }

  private synchronized void refreshCachedIdIfEmpty() {
    if (_uniqueCameraId.isEmpty()) {
      try {
        String cameraId = _visionServerStatusService.getCameraUniqueID();
        if (cameraId != null) {
          _uniqueCameraId = cameraId;
        }
      } catch (IOException exception) {
        LOGGER.warn(exception.getMessage(), exception);
      } catch (URISyntaxException exception) {
        LOGGER.warn(exception.getMessage(), exception);
      } catch (CameraConnectionException exception) {
        LOGGER.warn(exception.getMessage(), exception);
      }
    }
  }
}
