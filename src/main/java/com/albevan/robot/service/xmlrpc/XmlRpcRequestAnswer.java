/*
 * Wraps a raw XML-RPC reply array that holds a Double value at index 0 and an Integer status code
 * at index 1. Each getter reads its slot, and a wrong element type is logged and replaced by 0.0
 * or UNKNOWN.
 */
package com.albevan.robot.service.xmlrpc;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XmlRpcRequestAnswer {
    private static final Logger LOGGER = LoggerFactory.getLogger(XmlRpcRequestAnswer.class);
    private static final int VALUE_INDEX = 0;
    private static final int STATUS_INDEX = 1;
    private static final double DEFAULT_VALUE = 0;
    private static final XmlRpcRequestStatus DEFAULT_XML_RPC_REQUEST_STATUS = XmlRpcRequestStatus.UNKNOWN;
    private final Object[] _xmlRpcServerAnswer;

    public XmlRpcRequestAnswer(Object[] xmlRpcServerAnswer) {
        _xmlRpcServerAnswer = xmlRpcServerAnswer;
    }

    public double getValue() {
        try {
            // Only ClassCastException is caught here. For example, an Integer 5 in slot 0 is
            // logged and returns 0.0, not 5.0.
            return (Double) _xmlRpcServerAnswer[VALUE_INDEX];
        } catch (ClassCastException ex) {
            LOGGER.error(ex.getMessage());
            return DEFAULT_VALUE;
        }
    }

    public XmlRpcRequestStatus getXmlRpcRequestStatus() {
        try {
            // A Double status such as 1.0 fails this cast and yields UNKNOWN.
            Integer statusCode = (Integer) _xmlRpcServerAnswer[STATUS_INDEX];
            return XmlRpcRequestStatus.valueOf(statusCode.intValue());
        } catch (ClassCastException ex) {
            LOGGER.error(ex.getMessage());
            return DEFAULT_XML_RPC_REQUEST_STATUS;
        }
    }
}
