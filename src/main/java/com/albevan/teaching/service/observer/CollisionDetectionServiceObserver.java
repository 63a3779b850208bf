/*
 * Collision-mask callbacks: one confirms a mask was set, the other delivers a mask image together
 * with an integer id.
 */
package com.albevan.teaching.service.observer;

import com.albevan.vision.gui.wizard.service.observer.VisionServiceObserver;

import java.awt.image.BufferedImage;

public interface CollisionDetectionServiceObserver extends VisionServiceObserver
{
	void onCollisionMaskSet();

	void onCollisionMaskReceived(BufferedImage collisionImage, int id);

}
