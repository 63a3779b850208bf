/*
 * Base class that holds a Swing view with its controller, offers empty activation and deactivation
 * hooks for subclasses to override, and keeps an optional parent controller link.
 */
package com.albevan.gui.swing.controller;

import com.albevan.vision.beans.PropertyChangeable;

import javax.swing.JComponent;

public class ViewController<TView extends JComponent> extends PropertyChangeable {

    private TView _view;
    private ViewController<?> _parentViewController;

    protected ViewController(final TView view) {
        setView(view);
    }

    protected void setView(final TView view) {
        _view = view;
    }

    public TView getView() {
        return _view;
    }

    /**
     * Empty by default, so subclasses override it to give a name.
     */
    public String getName() {
        return "";
    }

    public void onActivated() {
    }

    public void onActivationCompleted() {
    }

    public void onDeactivated() {
    }

    public void setParentViewController(final ViewController<?> parentViewController) {
        _parentViewController = parentViewController;
    }

    protected ViewController<?> getParentViewController() {
        return _parentViewController;
    }
}
