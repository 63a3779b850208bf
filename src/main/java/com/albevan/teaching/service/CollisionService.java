/*
 * Switches collision checking on the vision server on or off and reads its current state through
 * client calls that return the result directly. I/O and URI errors become communication-error
 * notifications and a false result.
 */
package com.albevan.teaching.service;

import com.albevan.teaching.client.CollisionDetectionClient;
import com.albevan.vision.error.model.VisionServerErrorCodeInterpreter;
import com.albevan.vision.gui.wizard.service.VisionService;
import com.albevan.vision.gui.wizard.service.observer.VisionServiceObserver;

import java.io.IOException;
import java.net.URISyntaxException;

import javax.inject.Inject;

public class CollisionService extends VisionService<VisionServiceObserver> {
    
    private final CollisionDetectionClient _collisionDetectionClient;

    @Inject
    public CollisionService(CollisionDetectionClient collisionDetectionClient,
                                    VisionServerErrorCodeInterpreter errorCodeInterpreter) {
        super(errorCodeInterpreter);
        _collisionDetectionClient = collisionDetectionClient;
    }
    
    /**
     * Returns the client's answer, or false after a communication error, so a false result alone
     * does not distinguish a refusal from a failed call.
     */
    public boolean setCollisionEnabled(boolean enabled) {
        boolean succeeded = false;
        try {
            succeeded = _collisionDetectionClient.setCollisionEnabled(enabled);
        } catch (IOException ex) {
            logAndNotifyCommunicationError(ex);
        } catch (URISyntaxException ex) {
            logAndNotifyCommunicationError(ex);
        }
        return succeeded;
    }
    
    public boolean getCollisionEnabled() {
        // Defaults to false, which is also what is returned when reading the state fails.
        boolean enabled = false;
        try {
            enabled = _collisionDetectionClient.getCollisionEnabled();
        } catch (IOException ex) {
            logAndNotifyCommunicationError(ex);
        } catch (URISyntaxException ex) {
            logAndNotifyCommunicationError(ex);
        }
        return enabled;
    }
}
