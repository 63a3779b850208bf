/*
 * Mutable holder for the image save directory, which stays null until setSaveDirectory is called.
 */
package com.albevan.vision.saveImage;

public class SaveImageData {
    private String _saveDirectory;

    public SaveImageData() {

    }

    public String getSaveDirectory() {
        return _saveDirectory;
    }

    public void setSaveDirectory(String saveDirectory) {
        this._saveDirectory = saveDirectory;
    }
}
