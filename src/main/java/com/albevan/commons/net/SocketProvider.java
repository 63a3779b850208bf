package com.albevan.commons.net;

import java.io.IOException;
import java.net.Socket;

/**
 * Opens a new socket to a fixed host and port on every get(); the caller closes it.
 */
public class SocketProvider {

    private final String _host;
    private final int _port;

    public SocketProvider(String host, int port) {
        _host = host;
        _port = port;
    }

    public Socket get() throws IOException {
        return new Socket(_host, _port);
    }
}
