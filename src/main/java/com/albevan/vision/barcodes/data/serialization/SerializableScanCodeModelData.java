/*
 * Flat holder of the barcode settings as plain values. ScanCodeModelAssembler fills and reads it,
 * and ScanCodeModelSerializer passes it through JsonSerializer. The code type is kept as the
 * integer code of CodeType, and the server context as its JSON wrapper.
 */
package com.albevan.vision.barcodes.data.serialization;

/**
 * <p>
 *     Contains all the Scan Code Model Data represented by a set of serializable multi type members
 * </p>
 *
 */
public class SerializableScanCodeModelData {
    /**
     * Wrapper holding the server context's JSON text; it stays null until setServerContext is
     * called.
     */
    private SerializableScanCodeServerContext _visionServerContext;
    private String _serializedModelSnapshot;
    /**
     * Integer code of the CodeType enum; it stays 0 until setCodeType is called.
     */
    private int _codeType;
    private boolean _isCommunicationEnabled;
    /**
     * Port and address for forwarding decoded code strings. The port stays 0 and the address stays
     * null until their setters are called.
     */
    private int _serverPort;
    private String _serverAddress;
    private boolean _isLogBarcodeEnabled;
    /**
     * Paired with _isLogBarcodeEnabled and copied separately by the assembler, so it can be null
     * while logging is enabled.
     */
    private String _logBarcodeDirectory;

    public int getCodeType() {
        return _codeType;
    }

    public void setCodeType(int codeType) {
        this._codeType = codeType;
    }

    public String getSerializedModelSnapshot() {
        return _serializedModelSnapshot;
    }

    public void setSerializedModelSnapshot(String serializedModelSnapshot) {
        _serializedModelSnapshot = serializedModelSnapshot;
    }

    public SerializableScanCodeServerContext getServerContext() {
        return _visionServerContext;
    }

    public void setServerContext(SerializableScanCodeServerContext visionServerContext) {
        _visionServerContext = visionServerContext;
    }

    public boolean isCommunicationEnabled() {
        return _isCommunicationEnabled;
    }

    public void setCommunicationEnabled(boolean communicationEnabled) {
        this._isCommunicationEnabled = communicationEnabled;
    }
    
    public boolean isLogBarcodeEnabled() {
        return _isLogBarcodeEnabled;
    }

    public void setLogBarcodeEnabled(boolean logBarcodeEnabled) {
        this._isLogBarcodeEnabled = logBarcodeEnabled;
    }

    public String getServerAddress() {
        return _serverAddress;
    }

    public void setServerAddress(String serverAddress) {
        this._serverAddress = serverAddress;
    }

    public int getServerPort() {
        return _serverPort;
    }

    public void setServerPort(int serverPort) {
        this._serverPort = serverPort;
    }

    public String getLogBarcodeDirectory() {
        return _logBarcodeDirectory;
    }

    public void setLogBarcodeDirectory(String logBarcodeDirectory) {
        this._logBarcodeDirectory = logBarcodeDirectory;
    }
}
