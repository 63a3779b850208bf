/*
 * Lets subclasses publish property changes to registered listeners by delegating every call to one
 * PropertyChangeSupport whose event source is this object. Firing notifies the registered
 * listeners, and the two query methods inspect a snapshot array of the currently registered
 * listeners.
 */
package com.albevan.vision.beans;

import com.google.common.collect.Iterables;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Arrays;

/**
 * Use this class if you need property observers.
 * Properties of classes inheriting from this class can then be observed.
 *
 */
public class PropertyChangeable {

    private transient PropertyChangeSupport _propertyChangeSupport = new PropertyChangeSupport(this);

    /**
     * PropertyChangeSupport sends no event when the old and new values are equal and non-null.
     */
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        _propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    public void addPropertyChangeListener(PropertyChangeListener propertyChangeListener) {
        _propertyChangeSupport.addPropertyChangeListener(propertyChangeListener);
    }
    public void removePropertyChangeListener(PropertyChangeListener propertyChangeListener) {
        _propertyChangeSupport.removePropertyChangeListener(propertyChangeListener);
    }
    public boolean hasPropertyChangeListener(PropertyChangeListener propertyChangeListener) {
        PropertyChangeListener[] propertyChangeListeners = _propertyChangeSupport.getPropertyChangeListeners();
        // Iterables.contains compares with equals, so the method is true if any registered
        // listener equals the argument.
        return Iterables.contains(Arrays.asList(propertyChangeListeners), propertyChangeListener);
    }

    public boolean hasPropertyChangeListeners() {
        PropertyChangeListener[] propertyChangeListeners = _propertyChangeSupport.getPropertyChangeListeners();
        return propertyChangeListeners.length > 0;
    }
}
