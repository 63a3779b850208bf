/*
 * Holds the barcode settings of one program node: the chosen code type, the context sent to the
 * barcode vision server, optional forwarding of decoded code strings to a host and port, and
 * optional logging of codes to a directory. ScanCodeModelAssembler copies all seven fields to and
 * from SerializableScanCodeModelData, so any field added here must also be handled there.
 */
package com.albevan.vision.barcodes.data.modelData;

import com.albevan.vision.barcodes.data.context.ScanCodeServerContext;
import com.albevan.vision.barcodes.wizard.selectCodeType.CodeType;
import com.albevan.vision.teaching.data.VisionModelData;

import javax.inject.Inject;

/**
 * <p>
 *     Single source point of data used to evaluate the location of an barcode code.
 * </p>
 *
 */
public class ScanCodeModelData implements VisionModelData {
    /**
     * Null until set. ScanCodeModelAssembler.toSerializableScanCodeModelData dereferences both
     * this field and _serverContext, so both must be set before serializing.
     */
    private CodeType _codeType;
    private ScanCodeServerContext _serverContext;
    private boolean _codeStringCommunicationEnabled = false;
    private String _codeStringCommunicationServerAddress = "0.0.0.0";
    private int _codeStringCommunicationServerPort = 0;
    private boolean _logBarcodeEnabled = false;
    /**
     * Has no default, so it stays null even when logging is enabled, until setLogBarcodeDirectory
     * is called.
     */
    private String _logBarcodeDirectory;

    /**
     * This no-argument constructor is marked for injection, so Guice can create an instance that
     * starts with the field defaults above.
     */
    @Inject
    public ScanCodeModelData() { /* Guice boot */ }

    public CodeType getCodeType() {
        return _codeType;
    }

    public void setCodeType(CodeType codeType) {
        _codeType = codeType;
    }

    public ScanCodeServerContext getServerContext() {
        return _serverContext;
    }

    public void setServerContext(ScanCodeServerContext serverContext) {
        _serverContext = serverContext;
    }

    public boolean isCodeStringCommunicationEnabled() {
        return _codeStringCommunicationEnabled;
    }

    public void setCodeStringCommunicationEnabled(boolean codeStringCommunicationEnabled) {
        _codeStringCommunicationEnabled = codeStringCommunicationEnabled;
    }

    public String getCodeStringCommunicationServerAddress() {
        return _codeStringCommunicationServerAddress;
    }

    public void setCodeStringCommunicationServerAddress(String codeStringCommunicationServerAddress) {
        _codeStringCommunicationServerAddress = codeStringCommunicationServerAddress;
    }

    public int getCodeStringCommunicationServerPort() {
        return _codeStringCommunicationServerPort;
    }

    public void setCodeStringCommunicationServerPort(int codeStringCommunicationServerPort) {
        _codeStringCommunicationServerPort = codeStringCommunicationServerPort;
    }

    public boolean isLogBarcodeEnabled() {
        return _logBarcodeEnabled;
    }

    public void setLogBarcodeEnabled(boolean logBarcodeEnabled) {
        this._logBarcodeEnabled = logBarcodeEnabled;
    }

    public String getLogBarcodeDirectory() {
        return _logBarcodeDirectory;
    }

    public void setLogBarcodeDirectory(String logBarcodeDirectory) {
        this._logBarcodeDirectory = logBarcodeDirectory;
    }
    
}
