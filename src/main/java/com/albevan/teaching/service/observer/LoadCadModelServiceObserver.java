/*
 * CAD model loading callbacks: loaded, load failed with an integer error code, and a thumbnail
 * image received.
 */
package com.albevan.teaching.service.observer;

import com.albevan.vision.gui.wizard.service.observer.VisionServiceObserver;

import java.awt.image.BufferedImage;

public interface LoadCadModelServiceObserver extends VisionServiceObserver
{
	void onCadModelLoaded();

	void onCadModelLoadFailed(int errorCode);

	void onThumbnailReceived(BufferedImage thumbnailImage);
}
