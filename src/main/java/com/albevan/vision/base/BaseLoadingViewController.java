/*
 * Lets a controller show or hide its view's loading panel, by requiring a view type that extends
 * BaseLoadingView and forwarding the call to it.
 */
package com.albevan.vision.base;

/**
 * The Base class of our Controllers.
 */
public abstract class BaseLoadingViewController<TView extends BaseLoadingView, TService extends BaseService> extends ServiceViewController<TView, TService> {

    public BaseLoadingViewController(TView view, TService baseService) {
        super(view, baseService);
    }

    public void setLoadingPanelVisible(boolean isVisible) {
        this.getView().setLoadingPanelVisible(isVisible);
    }
}
