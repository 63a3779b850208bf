/*
 * Declares no methods; implementers receive only the locate callbacks inherited from
 * LocateModelServiceObserver.
 */
package com.albevan.teaching.service.observer;

public interface ConfigureModelServiceObserver extends LocateModelServiceObserver
{

}
