/*
 * Holds user preferences that Gson maps to JSON; the help-video flag uses the key
 * HelpVideoAlwaysShown.
 */
package com.albevan.vision.storage;

import com.google.gson.annotations.SerializedName;

public class ApplicationConfiguration {
    private static final boolean HELP_VIDEO_DEFAULT_VALUE = true;

    /**
     * The field initializer makes every new instance start with the help video shown.
     */
    @SerializedName("HelpVideoAlwaysShown")
    private boolean _isHelpVideoAlwaysShown = HELP_VIDEO_DEFAULT_VALUE;

    public boolean isHelpVideoAlwaysShown() {
        return _isHelpVideoAlwaysShown;
    }

    public void setHelpVideoAlwaysShown(boolean helpVideoAlwaysShown) {
        this._isHelpVideoAlwaysShown = helpVideoAlwaysShown;
    }

}
