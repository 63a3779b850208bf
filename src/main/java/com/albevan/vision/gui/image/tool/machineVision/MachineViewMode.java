/*
 * Each constant pairs a button icon set with two capture image types, one for the plain image and
 * one for its undistorted form. Declaration order matters because MachineVisionControlView builds
 * its menu buttons in values() order and maps a selected index back through values(). Reordering
 * constants changes which button picks which mode.
 */
package com.albevan.vision.gui.image.tool.machineVision;

import com.albevan.vision.client.ImageCaptureClient;
import com.albevan.vision.gui.resources.icons.MachineViewPathSets;
import com.albevan.vision.gui.resources.icons.base.ButtonIconPathSet;

public enum MachineViewMode {

    COLOR(MachineViewPathSets.CAMERA_VIEW, ImageCaptureClient.ImageType.IMAGE_COLOR, ImageCaptureClient.ImageType.IMAGE_UNDISTORTED),
    PALETTE(MachineViewPathSets.PALETTE_VIEW, ImageCaptureClient.ImageType.IMAGE_PALETTE, ImageCaptureClient.ImageType.IMAGE_UNDISTORTED_PALETTE),
    EDGES(MachineViewPathSets.EDGES_VIEW, ImageCaptureClient.ImageType.IMAGE_EDGES, ImageCaptureClient.ImageType.IMAGE_UNDISTORTED_EDGES),
    INTENSITY(MachineViewPathSets.INTENSITY_VIEW, ImageCaptureClient.ImageType.IMAGE_INTENSITY, ImageCaptureClient.ImageType.IMAGE_UNDISTORTED_INTENSITY);

    private final ButtonIconPathSet _iconPathSet;
    private final ImageCaptureClient.ImageType _imageType;
    private final ImageCaptureClient.ImageType _imageTypeUndistorted;

    MachineViewMode(ButtonIconPathSet iconPathSet, ImageCaptureClient.ImageType imageType, ImageCaptureClient.ImageType imageTypeUndistorted) {
        _iconPathSet = iconPathSet;
        _imageType = imageType;
        _imageTypeUndistorted = imageTypeUndistorted;
    }

    public ButtonIconPathSet getIconPathSet() {
        return _iconPathSet;
    }

    /**
     * Example: EDGES returns IMAGE_UNDISTORTED_EDGES when given true and IMAGE_EDGES when given
     * false.
     */
    public ImageCaptureClient.ImageType getImageType(boolean isUndistorted) {
        if(isUndistorted) {
            return _imageTypeUndistorted;
        }
        return _imageType;
    }

}
