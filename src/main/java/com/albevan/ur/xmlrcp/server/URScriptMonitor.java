package com.albevan.ur.xmlrcp.server;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.xmlrpc.XmlRpcException;

/**
 * XML-RPC server on which a URScript program calls back Java handlers, e.g.
 * monitor=rpc_factory("xmlrpc", "http://address:port/xmlrpc") then monitor.setProgramState("DONE").
 * Handler methods are called by their bare names.
 */
public interface URScriptMonitor {

    static Builder builder() {
        return new Builder();
    }

    /**
     * Port the server listens on; with no port given, the free port picked by start.
     */
    int getPort();

    void start() throws IOException;

    void stop();

    class Builder {

        /**
         * 0 lets the system choose a free port when the server starts.
         */
        private int _port = 0;
        private final Map<Class<?>, Object> _handlers = new LinkedHashMap<>();

        /**
         * The public methods of type are served, called on handler.
         */
        public <T> Builder addHandler(Class<? extends T> type, T handler) {
            _handlers.put(type, handler);
            return this;
        }

        public Builder setPort(int port) {
            _port = port;
            return this;
        }

        public URScriptMonitor build() throws XmlRpcException {
            return new WebServerURScriptMonitor(_port, _handlers);
        }
    }
}
