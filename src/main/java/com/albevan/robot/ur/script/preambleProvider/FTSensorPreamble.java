/*
 * Reads the ft_sensor_preamble classpath resource line by line, then replaces its URL placeholder
 * with the XML-RPC server URL from the given connection info. Lines are joined with the platform
 * line separator, and the finished script text is returned.
 */
package com.albevan.robot.ur.script.preambleProvider;

import com.albevan.robot.core.backend.xmlrpc.XmlrpcServerConnectionInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FTSensorPreamble {

    private static final Logger LOGGER = LoggerFactory.getLogger(FTSensorPreamble.class);
    private static final int LINE_TAG_LENGTH = 2;

    public String getScript(XmlrpcServerConnectionInfo xmlrpcServerConnectionInfo) {

        String script = "";
        String lineSeparator = System.getProperty("line.separator");

        InputStream inputStream = null;

        try{
            inputStream =
                    FTSensorPreamble.class.getResource("/com/albevan/robot/ur/script/preambleScript/ft_sensor_preamble").openStream();

            Scanner scanner = new Scanner(inputStream);

            while(scanner.hasNextLine()){
                String nextLineString = scanner.nextLine();
                script += nextLineString + lineSeparator;
            }

            // Every occurrence of the placeholder is replaced.
            script = script.replace(
                    "<%xmlrpcServerUrl%>",
                    xmlrpcServerConnectionInfo.getUrl()
            );
        }catch (IOException ex){
            // If the resource cannot be opened, the error is logged and an empty script is
            // returned. A missing resource instead makes getResource return null, which throws an
            // uncaught NullPointerException.
            LOGGER.error(null, ex);
        }finally {
            try{
                if(inputStream != null) {
                    inputStream.close();
                }
            }catch (IOException ex){
                LOGGER.error(null, ex);
            }
        }
        return script;
    }
}
