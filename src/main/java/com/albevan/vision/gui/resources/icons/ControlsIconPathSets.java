/*
 * Defines paths for shared UI controls, with one classpath folder and one factory for each kind of
 * resource: buttons, animations, PNG images and checkboxes. Button and checkbox constants wrap
 * their provider in a ButtonIconPathSet or a CheckboxIconPathSet. Animation and image constants
 * keep only the single ResourcePath that their provider returns. Everything is built once, at
 * class initialization.
 */
package com.albevan.vision.gui.resources.icons;

import com.albevan.vision.gui.resources.icons.base.AnimatedGifPathProvider;
import com.albevan.vision.gui.resources.icons.base.BaseButtonIconPathProvider;
import com.albevan.vision.gui.resources.icons.base.BaseCheckboxIconPathProvider;
import com.albevan.vision.gui.resources.icons.base.ButtonIconPathSet;
import com.albevan.vision.gui.resources.icons.base.CheckboxIconPathSet;
import com.albevan.vision.gui.resources.icons.base.PngPathProvider;
import com.albevan.vision.gui.resources.icons.base.ResourcePath;

public class ControlsIconPathSets {

    private static final String BUTTONS_PATH = "/icons/control/buttons/";
    private static final String ANIMATIONS_PATH = "/icons/control/animations/";
    private static final String IMAGES_PATH = "/icons/control/images/";
    private static final String CHECKBOX_PATH = "/icons/control/checkboxes/";

    public static BaseButtonIconPathProvider createButtonIconPathProvider(String name) {
        return new BaseButtonIconPathProvider(BUTTONS_PATH, name);
    }

    public static AnimatedGifPathProvider createAnimationResourcePathProvider(String name) {
        return new AnimatedGifPathProvider(ANIMATIONS_PATH, name);
    }

    public static PngPathProvider createPngPathProvider(String name) {
        return new PngPathProvider(IMAGES_PATH, name);
    }

    /**
     * Unlike the other factories, this one is declared final, which for a static method only stops
     * a subclass from hiding it.
     */
    public static final BaseCheckboxIconPathProvider createCheckboxIconPathProvider(String name) {
        return new BaseCheckboxIconPathProvider(CHECKBOX_PATH, name);
    }

    public static final ButtonIconPathSet HELP = new ButtonIconPathSet(createButtonIconPathProvider("help"));
    public static final ButtonIconPathSet CLOSE = new ButtonIconPathSet(createButtonIconPathProvider("close"));
    /**
     * X is a set of its own with the base name "x", separate from CLOSE.
     */
    public static final ButtonIconPathSet X = new ButtonIconPathSet(createButtonIconPathProvider("x"));

    public static final ButtonIconPathSet PREVIOUS = new ButtonIconPathSet(createButtonIconPathProvider("previous"));
    public static final ButtonIconPathSet NEXT = new ButtonIconPathSet(createButtonIconPathProvider("next"));
    public static final ButtonIconPathSet INFO = new ButtonIconPathSet(createButtonIconPathProvider("info"));

    /**
     * Resolved through the animation provider, so LOADING points into the animations folder, not
     * the images folder.
     */
    public static final ResourcePath LOADING = createAnimationResourcePathProvider("loading").getFullAnimationPath();

    public static final ResourcePath SWITCH_ON = createPngPathProvider("switch_on").getFullPngPath();
    public static final ResourcePath SWITCH_OFF = createPngPathProvider("switch_off").getFullPngPath();

    /**
     * The counter background is a single plain image, while its minus and plus controls are button
     * sets built from the buttons folder.
     */
    public static final ResourcePath COUNTER_BACKGROUND = createPngPathProvider("counter_background").getFullPngPath();
    public static final ButtonIconPathSet COUNTER_MINUS = new ButtonIconPathSet(createButtonIconPathProvider("counter_minus"));
    public static final ButtonIconPathSet COUNTER_PLUS = new ButtonIconPathSet(createButtonIconPathProvider("counter_plus"));

    /**
     * This is the only checkbox set here; its base name "round_radio" is looked up under the
     * checkboxes folder.
     */
    public static final CheckboxIconPathSet RADIO = new CheckboxIconPathSet(createCheckboxIconPathProvider("round_radio"));
}
