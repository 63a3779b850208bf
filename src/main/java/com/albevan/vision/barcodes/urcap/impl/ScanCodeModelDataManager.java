/*
 * Gives the view controller read, save and discard access to the current barcode model.
 */
package com.albevan.vision.barcodes.urcap.impl;

import com.albevan.vision.barcodes.data.modelData.ScanCodeModelData;

public interface ScanCodeModelDataManager
{
    ScanCodeModelData getModel();

    void saveModel( ScanCodeModelData modelData );

    void discardModelChanges();
}
