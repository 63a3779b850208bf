/*
 * Builds the resource paths for the scan-code icons used by the barcode screens. Each public
 * getter passes one fixed PNG file name through a single private helper. That helper pairs the
 * name with the shared scan-code image folder and lets the base provider's getFullResourcePath
 * form the ResourcePath. The class keeps no state, so the getters can be called in any order.
 */
package com.albevan.vision.barcodes.ressources;

import com.albevan.vision.gui.resources.icons.base.BaseResourcePathProvider;
import com.albevan.vision.gui.resources.icons.base.ResourcePath;

public class ScanCodeIconPathProvider extends BaseResourcePathProvider {

    /**
     * Folder part shared by every icon; the file names passed in carry no leading slash, because
     * this prefix already ends with one.
     */
    private static final String SCAN_CODE_ICON_COMMON_PATH = "/image/scanCode/";

    public static ResourcePath getCode128IconPath() {
        return getFullTeachingButtonIconPath("code_128.png");
    }

    public static ResourcePath getQRCodeIconPath() {
        return getFullTeachingButtonIconPath("qr_code.png");
    }

    public static ResourcePath getDataMatrixIconPath() {
        return getFullTeachingButtonIconPath("data_matrix.png");
    }

    public static ResourcePath getAztecIconPath() {
        return getFullTeachingButtonIconPath("aztec.png");
    }

    public static ResourcePath getCode39IconPath() {
        return getFullTeachingButtonIconPath("code39.png");
    }

    public static ResourcePath getEAN13IconPath() {
        return getFullTeachingButtonIconPath("ean13.png");
    }

    public static ResourcePath getI25IconPath() {
        return getFullTeachingButtonIconPath("i25.png");
    }

    public static ResourcePath getUPCAIconPath() {
        return getFullTeachingButtonIconPath("upca.png");
    }

    public static ResourcePath getUPCEIconPath() {
        return getFullTeachingButtonIconPath("upce.png");
    }

    public static ResourcePath getCode93IconPath() {
        return getFullTeachingButtonIconPath("code93.png");
    }

    public static ResourcePath getPDF417IconPath() {
        return getFullTeachingButtonIconPath("pdf417.png");
    }

    public static ResourcePath getSetupCodeIconPath() {
        return getFullTeachingButtonIconPath("setup_code.png");
    }

    /**
     * Single place that joins the scan-code folder with a file name, so moving the icons only
     * needs SCAN_CODE_ICON_COMMON_PATH changed; for example "qr_code.png" is passed as
     * "/image/scanCode/" and "qr_code.png".
     */
    private static ResourcePath getFullTeachingButtonIconPath(String filename) {
        return getFullResourcePath(SCAN_CODE_ICON_COMMON_PATH ,filename);
    }

}
