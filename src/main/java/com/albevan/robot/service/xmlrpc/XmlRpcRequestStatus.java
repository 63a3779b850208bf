package com.albevan.robot.service.xmlrpc;

/**
 * Status code returned by the XML-RPC server next to a request value.
 */
public enum XmlRpcRequestStatus {
    UNKNOWN(-1);

    private final int _code;

    XmlRpcRequestStatus(int code) {
        _code = code;
    }

    /**
     * A code that matches no status gives UNKNOWN.
     */
    public static XmlRpcRequestStatus valueOf(int code) {
        for (XmlRpcRequestStatus status : values()) {
            if (status._code == code) {
                return status;
            }
        }
        return UNKNOWN;
    }
}
