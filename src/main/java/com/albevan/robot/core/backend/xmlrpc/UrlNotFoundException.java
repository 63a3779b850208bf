package com.albevan.robot.core.backend.xmlrpc;

import java.io.IOException;

/**
 * An IOException, so callers reading the URL along with other I/O handle it in the same catch.
 */
public class UrlNotFoundException extends IOException {
}
