package com.albevan.vision.gui.resources.icons.base;

import com.albevan.gui.swing.view.style.AlbevanStyle;
import com.albevan.vision.core.ui.ButtonIconSet;
import com.albevan.vision.gui.resources.imageLoading.UrcapExtImageResourceLoader;
import com.albevan.vision.gui.resources.imageLoading.VisionImageResourceLoader;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

/**
 * Provides static methods for loading PNG icons
 */
public class ResourceManager
{
    /**
     * Builds the set from the standard, pressed and disabled paths, each loaded through the vision
     * image loader.
     */
    public static ButtonIconSet createButtonIconSet(ButtonIconPathSet buttonIconIdSet)
    {
        return new ButtonIconSet(
            getResourceImageIcon(buttonIconIdSet.getStandard()),
            getResourceImageIcon(buttonIconIdSet.getPressed()),
            getResourceImageIcon(buttonIconIdSet.getDisabled())
        );
    }

    /**
     * A state icon is set only when its path is defined, so an undefined state keeps whatever icon
     * the button already had. Text is cleared and the flat style is applied after the icons.
     */
    public static void formatButton(final AbstractButton button,
        final ButtonIconPathSet buttonIconIdSet)
    {
        if (buttonIconIdSet.getStandard().isDefined())
        {
            setButtonsStandardIcon(button, buttonIconIdSet.getStandard());
        }
        if (buttonIconIdSet.getPressed().isDefined())
        {
            setButtonsPressedIcon(button, buttonIconIdSet.getPressed());
        }
        if (buttonIconIdSet.getDisabled().isDefined())
        {
            setButtonsDisabledIcon(button, buttonIconIdSet.getDisabled());
        }
        if (buttonIconIdSet.getSelected().isDefined())
        {
            setButtonsSelectedIcon(button, buttonIconIdSet.getSelected());
        }
        // Cleared so the button shows only its icon.
        button.setText("");
        setButtonFormat(button);
    }

    /**
     * Sets only the standard icon; pressed, disabled and selected icons on the button are left as
     * they were.
     */
    public static void formatButton(final AbstractButton button, ImageIcon imageIcon)
    {
        button.setIcon(imageIcon);
        button.setText("");
        setButtonFormat(button);
    }

    public static JButton createFormattedButton(ButtonIconPathSet buttonIconIdSet)
    {
        final JButton button = new JButton();
        formatButton(button, buttonIconIdSet);
        return button;
    }

    public static JToggleButton createFormattedToggleButton(ButtonIconPathSet buttonIconIdSet)
    {
        final JToggleButton button = new JToggleButton();
        formatButton(button, buttonIconIdSet);
        return button;
    }


    /**
     * Format a JLabel so it will have no text, and its icon will be the image file specified
     *
     * @param label         the JLabel we want the icon to appear on
     * @param labelIconFullPath the path to the icon
     */
    public static void formatLabel(JLabel label, ResourcePath labelIconFullPath)
    {
        formatLabel(label, labelIconFullPath, "");
    }
    
    public static void formatLabel(JLabel label, ExternalResourcePath labelIconFullPath)
    {
        formatLabel(label, labelIconFullPath, "");
    }

    /**
     * Format a JLabel so it will have the requested text, and its icon will be the image file specified
     *
     * @param label         the JLabel we want the icon to appear on
     * @param labelIconFullPath the path to the icon
     */
    public static void formatLabel(JLabel label, ResourcePath labelIconFullPath, String text)
    {
        formatLabel(label, getResourceImageIcon(labelIconFullPath), text);
    }
    
    public static void formatLabel(JLabel label, ExternalResourcePath labelIconFullPath, String text)
    {
    	// External paths are read from the file system, resolved against the working directory,
    	// not through the resource loaders. If the file is missing, ImageIcon gives an icon with
    	// no image rather than throwing.
    	ImageIcon icon = new ImageIcon(new File(labelIconFullPath.toString()).getAbsolutePath());
        formatLabel(label, icon, text);
    }

    /**
     * Format a JLabel with 2 icons to select from
     *
     * @param label         a JLabel to configure
     */
    public static void formatLabel(JLabel label, LabelIconPathSet labelIconPathSet)
    {
        // Only defined states are set; an undefined state keeps the label's current icon.
        if (labelIconPathSet.getStandard().isDefined())
        {
            label.setIcon(getResourceImageIcon(labelIconPathSet.getStandard()));
        }
        if (labelIconPathSet.getDisabled().isDefined())
        {
            label.setDisabledIcon(getResourceImageIcon(labelIconPathSet.getDisabled()));
        }
    }

    /**
     * Format a JLabel with an icon and text
     *
     * @param label         a JLabel to configure
     * @param icon          an icon to be shown
     * @param text          a text
     */
    public static void formatLabel(JLabel label, Icon icon, String text)
    {
        label.setIcon(icon);
        label.setText(text);
        // Centered both ways so the icon and text stay in the middle of a label larger than its
        // content.
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setVerticalAlignment(SwingConstants.CENTER);
    }

    /**
     * Create a JLabel so it will have no text, and its icon will be the image file specified
     *
     * @param labelIconFullPath the path to the icon
     * @return a formatted JLabel
     */
    public static JLabel createFormattedLabel(ResourcePath labelIconFullPath)
    {
        return createFormattedLabel(labelIconFullPath, "");
    }

    /**
     * Create a JLabel so it will have the requested text, and its icon will be the image file specified
     *
     * @param labelIconFullPath the path to the icon
     * @return a formatted JLabel
     */
    public static JLabel createFormattedLabel(ResourcePath labelIconFullPath, String labelText)
    {
        final JLabel label = new JLabel();
        formatLabel(label, labelIconFullPath, labelText);
        return label;
    }

    /**
     * Set Images of all states for the radio button to allow custom icons
     *
     * @param button         the JRadioButton we want the icon to appear on
     * @param checkboxIconIdSet enumerated checkbox button
     */
    public static void formatRadioButton(JRadioButton button, CheckboxIconPathSet checkboxIconIdSet)
    {
        // All five state icons are loaded without checking whether their paths are defined.
        button.setIcon(getResourceImageIcon(checkboxIconIdSet.getStandard()));
        button.setPressedIcon(getResourceImageIcon(checkboxIconIdSet.getPressed()));
        button.setDisabledIcon(getResourceImageIcon(checkboxIconIdSet.getDisabled()));
        button.setSelectedIcon(getResourceImageIcon(checkboxIconIdSet.getSelected()));
        button.setDisabledSelectedIcon(getResourceImageIcon(checkboxIconIdSet.getDisabledSelected()));
        // With rollover off, the custom icons stay shown while the pointer hovers.
        button.setRolloverEnabled(false);
        // Not opaque, so the parent's background shows around the icon.
        button.setOpaque(false);
    }

    /**
     * Format a JCheckbox so its icons of all states will be the image files specified
     *
     * @param checkBox         the JCheckbox we want the icon to appear on
     * @param checkboxIconIdSet enumerated checkbox button
     */
    public static void formatCheckBox(JCheckBox checkBox, CheckboxIconPathSet checkboxIconIdSet)
    {
        checkBox.setForeground(AlbevanStyle.ALBEVAN_BLUE);
        // No focus rectangle is drawn around the text.
        checkBox.setFocusPainted(false);
        checkBox.setIcon(getResourceImageIcon(checkboxIconIdSet.getStandard()));
        checkBox.setPressedIcon(getResourceImageIcon(checkboxIconIdSet.getPressed()));
        checkBox.setDisabledIcon(getResourceImageIcon(checkboxIconIdSet.getDisabled()));
        checkBox.setSelectedIcon(getResourceImageIcon(checkboxIconIdSet.getSelected()));
        checkBox.setDisabledSelectedIcon(getResourceImageIcon(checkboxIconIdSet.getDisabledSelected()));
    }

    /**
     * Load the image file from the resources and return it as an ImageIcon
     *
     * @param fullIconPath a full path to the icon
     * @return an ImageIcon after loading
     */
    public static ImageIcon getResourceImageIcon(ResourcePath fullIconPath)
    {
        // Goes through the vision image loader, which logs a missing resource and returns an empty
        // icon instead of throwing.
        return getResourceImageIcon(fullIconPath.toString());
    }

    /**
     * Load a resource image and return it as a BufferedImage
     *
     * @param fullResourcePath         the full path to the resource
     * @param defaultBufferedImage        image to return if not found
     * @return a BufferedImage after loading
     */
    public static BufferedImage getResourceBufferedImage(ResourcePath fullResourcePath,
        BufferedImage defaultBufferedImage)
    {
    	// Uses the URCap extension loader, not the icon loader. Any exception, including a null
    	// URL, returns the default image. ImageIO.read returns null when no reader can decode the
    	// data, so the result can be null even with a default.
    	try {
    		UrcapExtImageResourceLoader resourceLoader = UrcapExtImageResourceLoader.getInstance();
    		URL url = resourceLoader.getResourceUrl(fullResourcePath.toString());
    		return ImageIO.read(url);
    		
    	} catch(Exception ex)  {
    		return defaultBufferedImage;
    	}
        
    }

    /**
     * Load the image file from the resources and set it as the object's standard icon
     *
     * @param button the button we want the icon to appear on
     * @param buttonIconFullPath the full path to the icon
     */
    private static void setButtonsStandardIcon(AbstractButton button, ResourcePath buttonIconFullPath)
    {
        button.setIcon(getResourceImageIcon(buttonIconFullPath));
    }

    /**
     * Load the image file from the resources and set it as the object's pressed icon
     *
     * @param button the button we want the icon to appear on
     * @param buttonIconFullPath the full path to the icon
     */
    private static void setButtonsPressedIcon(AbstractButton button, ResourcePath buttonIconFullPath)
    {
        button.setPressedIcon(getResourceImageIcon(buttonIconFullPath));
    }

    /**
     * Load the image file from the resources and set it as the object's disabled icon
     *
     * @param button the button we want the icon to appear on
     * @param buttonIconFullPath the full path to the icon
     */
    private static void setButtonsDisabledIcon(AbstractButton button, ResourcePath buttonIconFullPath)
    {
        button.setDisabledIcon(getResourceImageIcon(buttonIconFullPath));
    }

    /**
     * Load the image file from the resources and set it as the object's selected icon
     *
     * @param button the button we want the icon to appear on
     * @param buttonIconFullPath the full path to the icon
     */
    private static void setButtonsSelectedIcon(AbstractButton button, ResourcePath buttonIconFullPath)
    {
        button.setSelectedIcon(getResourceImageIcon(buttonIconFullPath));
    }

    /**
     * Load an icon through the vision image resource loader
     *
     * @param fullPath the full path to the icon
     * @return ImageIcon
     */
    private static ImageIcon getResourceImageIcon(String fullPath)
    {
        // Never throws for a missing resource; the caller gets an empty ImageIcon.
        return VisionImageResourceLoader.getInstance().getResource(fullPath);
    }

    /**
     * Set an AbstractButton's format so that it has no borders, is transparent, 
     * and thus will only be seen if it's image icon is set.
     *
     * @param button the button we want the format to be applied to
     */
    private static void setButtonFormat(AbstractButton button)
    {
        // A 1-pixel empty border keeps a small margin even though no border is painted.
        button.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        button.setBorderPainted(false);
        // No content fill, so only the icon is visible.
        button.setContentAreaFilled(false);
        button.setFocusPainted(false);
    }
}
