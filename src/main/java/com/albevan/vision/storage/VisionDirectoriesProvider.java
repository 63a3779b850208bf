package com.albevan.vision.storage;

public class VisionDirectoriesProvider {
    public String getWorkingDirectory() {
        // With user.home set to /home/user, this yields /home/user/albevan/vision.
        return System.getProperty("user.home") + "/albevan/vision";
    }
}
