package com.albevan.vision.teaching.data;

/**
 * Marker interface for taught vision model data.
 */
public interface VisionModelData {
}
