package com.albevan.NotificationService;

public interface NotificationServiceManager {

    /**
     * @throws Exception when no NotificationService is available
     */
    NotificationService getService() throws Exception;
}
