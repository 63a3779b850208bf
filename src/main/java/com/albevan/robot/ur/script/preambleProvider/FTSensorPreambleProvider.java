/*
 * Supplies the preamble named "FTSensor" by asking FTSensorPreamble for the script, passing the
 * injected XML-RPC connection info.
 */
package com.albevan.robot.ur.script.preambleProvider;

import com.google.inject.Inject;
import com.albevan.robot.core.backend.xmlrpc.XmlrpcServerConnectionInfo;

public class FTSensorPreambleProvider implements PreambleProvider {

    private static final String NAME = "FTSensor";

    private final XmlrpcServerConnectionInfo _xmlrpcServerConnectionInfo;
    private final FTSensorPreamble _ftSensorPreamble;

    @Inject
    public FTSensorPreambleProvider(XmlrpcServerConnectionInfo xmlrpcServerConnectionInfo, FTSensorPreamble ftSensorPreamble) {
        _xmlrpcServerConnectionInfo = xmlrpcServerConnectionInfo;
        _ftSensorPreamble = ftSensorPreamble;
    }

    @Override
    public String getScriptPreamble() {
        return _ftSensorPreamble.getScript(_xmlrpcServerConnectionInfo);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
