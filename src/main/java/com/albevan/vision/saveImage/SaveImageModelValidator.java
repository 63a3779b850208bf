package com.albevan.vision.saveImage;

import com.albevan.vision.error.model.SaveImageError;

import java.io.File;
import java.util.regex.Pattern;

public class SaveImageModelValidator {
    private SaveImageError _error; // Will contain information of the field with errors

    /**
     * Checks whether the model is valid. If not, updates this.error with the information
     * on the field with error.
     *
     * @param saveLocationModel Model to validate
     * @return False on error, otherwise true
     */
    public boolean validate(SaveImageData saveLocationModel) {
        // Cleared first so that getError describes only this run. It stays null when the model is
        // valid.
        _error = null;

        boolean isValid = true;

        isValid &= validateDirectory(saveLocationModel.getSaveDirectory());

        return isValid;
    }

    /**
     * Returns error last validation
     * @return Validation error
     */
    public SaveImageError getError() {
        return _error;
    }
    
    /**
     * Checks if a file path contains special characters.
     * @param s input filename
     * @return true if contains special characters.
     */
    private boolean isSpecialCharacter(String s)
    {
        //Checks for everything other than A-Za-z0-9./_-
        Pattern p = Pattern.compile("[^A-Za-z0-9./_\\-]");

        return p.matcher(s).find();
    }

    /**
     * Attempts to validate the input directory
     * @param directory - Directory to be validated
     * @return boolean value indicating if the input directory is valid
     */
    public boolean validateDirectory(String directory) {
        // Checks stop at the first failure, so only one error is recorded. The order is: unset,
        // missing, not writable, /media itself, then disallowed characters.
        boolean isValid = true;
        if (directory == null || directory.isEmpty()) {
            _error = SaveImageError.DIRECTORY_NOT_SET;
            isValid = false;
        } else {
            File saveDirectory = new File(directory);
            if (!saveDirectory.exists()) {
                _error = SaveImageError.DIRECTORY_NOT_EXIST;
                isValid = false;
            } else if (!saveDirectory.canWrite()) {
                _error = SaveImageError.DIRECTORY_NOT_WRITABLE;
                isValid = false;
            }
            else if(saveDirectory.getAbsolutePath().contentEquals("/media"))
            {
                _error = SaveImageError.DIRECTORY_NOT_PERMITTED;
                isValid = false;
            }
            else if (isSpecialCharacter(directory))
            {
                _error = SaveImageError.DIRECTORY_SPECIAL_CHARACTER;
                isValid = false;
            }
        }
        return isValid;
    }
}
