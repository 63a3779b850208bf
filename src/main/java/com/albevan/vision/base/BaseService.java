/*
 * Keeps a list of observers and notifies each of them about communication and URCap errors, with
 * shared logging and a sleep helper for subclasses. Observers are registered at most once by
 * identity. Notifications walk a copy-on-write list, so an observer may add or remove observers
 * while being notified without breaking the loop.
 */
package com.albevan.vision.base;

import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.albevan.vision.error.model.BaseError;
import com.albevan.vision.error.model.CommonError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is the base class of our services.
 * This comprise the basic communication between services and their observers.
 */
public class BaseService<TObserver extends BaseServiceObserver> {

    protected final CopyOnWriteArrayList<TObserver> _observers = Lists.newCopyOnWriteArrayList();
    private final Logger _logger = LoggerFactory.getLogger(getClass().getName());

    @Inject
    public BaseService() {
    }

    public void addObserver(TObserver observer) {
        // Duplicates are checked by reference, so two equal but distinct observers are both kept,
        // while removeObserver matches by equals.
        for (TObserver alreadyContainedObserver : _observers) {
            if (alreadyContainedObserver == observer) {
                // there already is this observer, get out!
                return;
            }
        }

        _observers.add(observer);
    }

    public void removeObserver(TObserver observer) {
        _observers.remove(observer);
    }

    protected List<TObserver> getObservers() {
        return _observers;
    }

    /**
     *  Communication errors are common to most Services
     */
    protected void notifyCommunicationError(BaseError error) {
        for (TObserver observer : _observers) {
            observer.onCommunicationError(error);
        }
    }

    /**
     * Same as the one-argument form, with UNABLE_TO_SEND_REQUEST as the error.
     */
    protected void notifyCommunicationError() {
        for (TObserver observer : _observers) {
            observer.onCommunicationError(CommonError.UNABLE_TO_SEND_REQUEST);
        }
    }

    protected void notifyURCapError(BaseError error) {
        for (TObserver observer : _observers) {
            observer.onURCapError(error);
        }
    }

    protected Logger getLogger() {
        return _logger;
    }

    protected void logError(Throwable throwable) {
        _logger.error(throwable.getMessage(), throwable);
    }

    /**
     * Returns false instead of throwing when Thread.sleep fails, for example when the thread is
     * interrupted or the delay is negative.
     */
    protected boolean sleep(int delayInMilliseconds) {
        try {
            Thread.sleep(delayInMilliseconds);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
