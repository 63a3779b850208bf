/*
 * Supplies a server URL, or throws UrlNotFoundException when none is found.
 */
package com.albevan.robot.core.backend.xmlrpc;

public interface XmlrpcServerConnectionInfo {
    String getUrl() throws UrlNotFoundException;
}
