/*
 * Marker interface adding no methods to the base service observer.
 */
package com.albevan.vision.gui.image.observer;

import com.albevan.vision.base.BaseServiceObserver;

public interface GlobalCameraControlServiceObserver extends BaseServiceObserver
{

}
