/*
 * Color-mask callbacks: one confirms a mask was set, the other delivers a mask image with its
 * white-pixel ratio.
 */
package com.albevan.teaching.service.observer;

import com.albevan.vision.gui.wizard.service.observer.VisionServiceObserver;

import java.awt.image.BufferedImage;

public interface ConfigureColorServiceObserver extends VisionServiceObserver
{
	void onColorMaskSet();

	void onColorMaskReceived(BufferedImage colorMask, double whitePixelRatio);
}
