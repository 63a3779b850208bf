/*
 * Defines icon paths for the camera control panel, drawn from two classpath folders. Buttons
 * become ButtonIconPathSet values through a BaseButtonIconPathProvider. Mode images are single
 * ResourcePath values, taken from a PngPathProvider through getFullPngPath. All of them are
 * resolved once, at class initialization.
 */
package com.albevan.vision.gui.resources.icons;

import com.albevan.vision.gui.resources.icons.base.BaseButtonIconPathProvider;
import com.albevan.vision.gui.resources.icons.base.ButtonIconPathSet;
import com.albevan.vision.gui.resources.icons.base.PngPathProvider;
import com.albevan.vision.gui.resources.icons.base.ResourcePath;

public class CameraControlsPathSets {

    /**
     * Buttons and plain images live in separate folders, so the same base name in each would still
     * refer to different files.
     */
    private static final String BUTTONS_PATH = "/icons/camera/buttons/";
    private static final String IMAGES_PATH = "/icons/camera/images/";

    public static BaseButtonIconPathProvider createButtonIconPathProvider(String name) {
        return new BaseButtonIconPathProvider(BUTTONS_PATH, name);
    }

    public static PngPathProvider createPngPathProvider(String name) {
        return new PngPathProvider(IMAGES_PATH, name);
    }

    public static final ButtonIconPathSet CAMERA_CONTROLS = new ButtonIconPathSet(createButtonIconPathProvider("camera_controls"));
    
    public static final ButtonIconPathSet THRESHOLD = new ButtonIconPathSet(createButtonIconPathProvider("threshold"));
    public static final ButtonIconPathSet SLIDER_PLUS = new ButtonIconPathSet(createButtonIconPathProvider("slider_plus"));
    public static final ButtonIconPathSet SLIDER_MINUS = new ButtonIconPathSet(createButtonIconPathProvider("slider_minus"));

    /**
     * Each provider here is created only to call getFullPngPath once and is then dropped; the
     * constant keeps only the resulting path.
     */
    public static final ResourcePath EXPOSURE_AUTO = createPngPathProvider("exposure_auto").getFullPngPath();
    public static final ResourcePath EXPOSURE_MANUAL = createPngPathProvider("exposure_manual").getFullPngPath();

    /**
     * LED has three states (auto, manual and off), while exposure, white balance and focus have
     * two, and trigger has only manual.
     */
    public static final ResourcePath LED_AUTO = createPngPathProvider("led_auto").getFullPngPath();
    public static final ResourcePath LED_MANUAL = createPngPathProvider("led_manual").getFullPngPath();
    public static final ResourcePath LED_OFF = createPngPathProvider("led_off").getFullPngPath();

    public static final ResourcePath WHITEBALANCE_AUTO = createPngPathProvider("whitebalance_auto").getFullPngPath();
    public static final ResourcePath WHITEBALANCE_MANUAL = createPngPathProvider("whitebalance_manual").getFullPngPath();

    public static final ResourcePath FOCUS_AUTO = createPngPathProvider("focus_auto").getFullPngPath();
    public static final ResourcePath FOCUS_MANUAL = createPngPathProvider("focus_manual").getFullPngPath();
    
    public static final ResourcePath TRIGGER_MANUAL = createPngPathProvider("trigger_manual").getFullPngPath();
}
