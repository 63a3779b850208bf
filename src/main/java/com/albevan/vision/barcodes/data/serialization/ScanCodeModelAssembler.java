/*
 * Converts barcode settings between the in-memory ScanCodeModelData and its flat serializable
 * form. The server context is handed to ScanCodeServerContextAssembler, and the code type enum is
 * translated to and from its integer code. Both directions copy the same seven values, so the two
 * methods must be changed together.
 */
package com.albevan.vision.barcodes.data.serialization;

import com.albevan.vision.barcodes.data.modelData.ScanCodeModelData;
import com.albevan.vision.barcodes.wizard.selectCodeType.CodeType;

import javax.inject.Inject;

/**
 * <p>
 *     Provides serializable representation of different Scan Code Model datatypes.
 * </p>
 *
 */
public class ScanCodeModelAssembler {
    private final ScanCodeServerContextAssembler _scanCodeServerContextAssembler;

    @Inject
    public ScanCodeModelAssembler(ScanCodeServerContextAssembler scanCodeServerContextAssembler) {
        _scanCodeServerContextAssembler = scanCodeServerContextAssembler;
    }

    /**
     * Builds a fresh model from stored data. The stored context JSON must contain a name key, or
     * ScanCodeServerContext rejects it with IllegalArgumentException.
     */
    public ScanCodeModelData toScanCodeModelData(SerializableScanCodeModelData serializableScanCodeModelData) {
        ScanCodeModelData scanCodeModelData = new ScanCodeModelData();
        scanCodeModelData.setServerContext(_scanCodeServerContextAssembler
                .toServerContext(serializableScanCodeModelData.getServerContext()));
        scanCodeModelData.setCodeType(CodeType.fromIntCode(serializableScanCodeModelData.getCodeType()));
        scanCodeModelData.setCodeStringCommunicationEnabled(serializableScanCodeModelData.isCommunicationEnabled());
        scanCodeModelData.setCodeStringCommunicationServerAddress(serializableScanCodeModelData.getServerAddress());
        scanCodeModelData.setCodeStringCommunicationServerPort(serializableScanCodeModelData.getServerPort());
        scanCodeModelData.setLogBarcodeEnabled(serializableScanCodeModelData.isLogBarcodeEnabled());
        scanCodeModelData.setLogBarcodeDirectory(serializableScanCodeModelData.getLogBarcodeDirectory());
        return scanCodeModelData;
    }

    /**
     * The model's code type and server context are both dereferenced, so they must be set. The
     * serialized snapshot field of the result is never filled here.
     */
    public SerializableScanCodeModelData toSerializableScanCodeModelData(ScanCodeModelData scanCodeModelData) {
        SerializableScanCodeModelData serializableScanCodeModelData = new SerializableScanCodeModelData();
        serializableScanCodeModelData.setServerContext(_scanCodeServerContextAssembler
                .toSerializableServerContext(scanCodeModelData.getServerContext()));
        // Stores the enum's integer code rather than its name, and toScanCodeModelData reverses
        // this through CodeType.fromIntCode.
        serializableScanCodeModelData.setCodeType(
                        scanCodeModelData.getCodeType().getCode()
                );
        serializableScanCodeModelData.setCommunicationEnabled(scanCodeModelData.isCodeStringCommunicationEnabled());
        serializableScanCodeModelData.setServerAddress(scanCodeModelData.getCodeStringCommunicationServerAddress());
        serializableScanCodeModelData.setServerPort(scanCodeModelData.getCodeStringCommunicationServerPort());
        serializableScanCodeModelData.setLogBarcodeEnabled(scanCodeModelData.isLogBarcodeEnabled());
        serializableScanCodeModelData.setLogBarcodeDirectory(scanCodeModelData.getLogBarcodeDirectory());
        return serializableScanCodeModelData;
    }

}
