package com.albevan.utils;

/**
 * One license entry as returned by RobotXmlRpcServiceClient.getLicenseInfo().
 */
public class LicenseInfo {
}
