/*
 * Configure-code page: a wizard image view with translated instructions, with
 * ConfigureCodeSideView supplied as its secondary view.
 */
package com.albevan.vision.barcodes.wizard.configureCode;

import com.albevan.vision.gui.image.view.BaseImageView;
import com.albevan.vision.gui.wizard.view.base.VisionWizardImageView;
import com.albevan.vision.i18n.ScanCodeI18nManager;

public class ConfigureCodeView extends VisionWizardImageView {
    private final ConfigureCodeSideView _sideView = new ConfigureCodeSideView();

    public ConfigureCodeView(BaseImageView baseImageView) {
        super(baseImageView);
        setInstructionText(ScanCodeI18nManager.translate("Wizard.ConfigureCode.Instructions"));
        setupComponents();
        layoutContent();
    }

    /**
     * The base class places whatever this returns beside the image.
     */
    @Override
    protected ConfigureCodeSideView getSecondaryView() {
        return _sideView;
    }

}
