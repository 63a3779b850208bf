/*
 * Exchanges collision masks with the vision server for a model at a given image position and
 * angle, and passes collision on/off switching to CollisionService. Each mask call hands its
 * result to a callback. A successful response becomes an observer notification, while an
 * unsuccessful one is logged with its code and reported as a fixed CamLocateError. Transport
 * failures and URI errors become communication errors. getCollisionMask and createCollisionMask
 * share one result path: onCollisionMaskReceived with the mask and its clearance.
 */
package com.albevan.teaching.service;

import com.google.common.util.concurrent.FutureCallback;
import com.google.inject.Inject;
import com.albevan.teaching.client.CollisionDetectionClient;
import com.albevan.teaching.client.model.response.CollisionMaskServerResponse;
import com.albevan.teaching.service.observer.CollisionDetectionServiceObserver;
import com.albevan.vision.client.model.response.BasicVisionServerResponse;
import com.albevan.vision.error.model.CamLocateError;
import com.albevan.vision.error.model.VisionServerErrorCodeInterpreter;
import com.albevan.vision.gui.wizard.service.VisionService;
import com.albevan.vision.serialization.ImageSerializer;

import java.awt.image.BufferedImage;
import java.net.URISyntaxException;

public class CollisionDetectionService extends VisionService<CollisionDetectionServiceObserver> {
    
    private final CollisionDetectionClient _collisionDetectionClient;
    private final CollisionService _collisionService;

    @Inject
    public CollisionDetectionService(CollisionDetectionClient collisionDetectionClient,
                                     CollisionService collisionService,
                                     VisionServerErrorCodeInterpreter errorCodeInterpreter) {
        super(errorCodeInterpreter);
        _collisionDetectionClient = collisionDetectionClient;
        _collisionService = collisionService;
    }
    
    /**
     * The mask image is serialized to PNG before sending, and a successful response triggers only
     * onCollisionMaskSet, with no image coming back.
     */
    public void setCollisionMask(BufferedImage mask, double modelPositionX, double modelPositionY, double modelImageAngle, int clearance) {
        try {
            String serializedMask = ImageSerializer.serialize(mask, ImageSerializer.ImageFormat.IMAGE_FORMAT_PNG);
            _collisionDetectionClient.setCollisionMask(modelPositionX, modelPositionY, modelImageAngle, clearance, serializedMask,
                new FutureCallback<BasicVisionServerResponse>() {
                    @Override
                    public void onSuccess(BasicVisionServerResponse result) {
                        if (result.isSuccessful()) {
                            notifyCollisionMaskSet();
                        } else {
                            logError(result.getErrorMessage(), result.getCode());
                            // A rejected mask is always reported as
                            // SET_CURRENT_USER_REGION_FAILED, whatever code the server returned;
                            // that code only reaches the log.
                            notifyVisionServerError(CamLocateError.SET_CURRENT_USER_REGION_FAILED);
                        }
                    }
                    @Override
                    public void onFailure(Throwable throwable) {
                        logAndNotifyCommunicationError(throwable);
                    }
                });
        } catch (URISyntaxException ex) {
            logAndNotifyCommunicationError(ex);
        }
    }
    
    /**
     * Requests the mask stored for the given image position and angle; a successful response
     * delivers the mask image and its clearance to observers.
     */
    public void getCollisionMask(double modelPositionX, double modelPositionY, double modelImageAngle) {
        try {
            _collisionDetectionClient.getCollisionMask(modelPositionX, modelPositionY, modelImageAngle,
                new FutureCallback<CollisionMaskServerResponse>() {
                    
                    @Override
                    public void onSuccess(CollisionMaskServerResponse result) {
                        if (result.isSuccessful()) {
                            notifyCollisionMaskReceived(result.getCollisionMask(), result.getClearance());
                        } else {
                            logError(result.getErrorMessage(), result.getCode());
                            // Any unsuccessful response, whatever its code, is reported as
                            // CURRENT_USER_REGION_EMPTY.
                            notifyVisionServerError(CamLocateError.CURRENT_USER_REGION_EMPTY);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        logAndNotifyCommunicationError(throwable);
                    }
            });
        } catch (URISyntaxException ex) {
            logAndNotifyCommunicationError(ex);
        }
    }
    
    /**
     * Unlike getCollisionMask, this takes a world position including z, plus a clearance, and has
     * the server build the mask. Observers receive the result through the same
     * onCollisionMaskReceived path.
     */
    public void createCollisionMask(double modelWorldPositionX, double modelWorldPositionY, double modelWorldPositionZ, double modelImageAngle, int clearance) {
        try {
            _collisionDetectionClient.createCollisionMask(modelWorldPositionX, modelWorldPositionY, modelWorldPositionZ, modelImageAngle, clearance,
                new FutureCallback<CollisionMaskServerResponse>() {
                    
                    @Override
                    public void onSuccess(CollisionMaskServerResponse result) {
                        if (result.isSuccessful()) {
                            notifyCollisionMaskReceived(result.getCollisionMask(), result.getClearance());
                        } else {
                            logError(result.getErrorMessage(), result.getCode());
                            // The same error mapping as getCollisionMask applies: every
                            // unsuccessful response becomes CURRENT_USER_REGION_EMPTY.
                            notifyVisionServerError(CamLocateError.CURRENT_USER_REGION_EMPTY);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        logAndNotifyCommunicationError(throwable);
                    }
            });
        } catch (URISyntaxException ex) {
            logAndNotifyCommunicationError(ex);
        }
    }
    
    /**
     * Both switches pass straight through to CollisionService. That service returns false after a
     * communication failure and reports the failure through its own notification methods, not
     * through this service's.
     */
    public boolean setCollisionEnabled(boolean enabled) {
        return _collisionService.setCollisionEnabled(enabled);
    }
    
    public boolean getCollisionEnabled() {
        return _collisionService.getCollisionEnabled();
    }
    
    /**
     * Called only from the set-mask callback, and only after a successful response.
     */
    private void notifyCollisionMaskSet() {
        for(CollisionDetectionServiceObserver observer : getObservers())
            observer.onCollisionMaskSet();
    }
    
    /**
     * Shared by the get and create callbacks; it passes on the mask image and clearance read from
     * the server response.
     */
    private void notifyCollisionMaskReceived(BufferedImage colorMask, int clearance) {
        for(CollisionDetectionServiceObserver observer : getObservers())
            observer.onCollisionMaskReceived(colorMask, clearance);
    }
}
