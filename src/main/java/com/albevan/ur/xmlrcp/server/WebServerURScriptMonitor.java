package com.albevan.ur.xmlrcp.server;

import java.io.IOException;
import java.util.Map;

import org.apache.ws.commons.util.NamespaceContextImpl;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcHandler;
import org.apache.xmlrpc.common.TypeFactoryImpl;
import org.apache.xmlrpc.common.XmlRpcStreamConfig;
import org.apache.xmlrpc.parser.TypeParser;
import org.apache.xmlrpc.serializer.SerializableSerializer;
import org.apache.xmlrpc.serializer.XmlRpcWriter;
import org.apache.xmlrpc.common.TypeConverter;
import org.apache.xmlrpc.common.TypeConverterFactoryImpl;
import org.apache.xmlrpc.server.PropertyHandlerMapping;
import org.apache.xmlrpc.server.XmlRpcServerConfigImpl;
import org.apache.xmlrpc.webserver.WebServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * URScriptMonitor served by the Apache XML-RPC WebServer. A new WebServer is created on each start,
 * since a stopped one cannot listen again.
 */
class WebServerURScriptMonitor implements URScriptMonitor {

    private static final Logger LOGGER = LoggerFactory.getLogger(WebServerURScriptMonitor.class);

    /**
     * Every handler is registered under this key; getHandler adds it to the bare names the scripts
     * call.
     */
    private static final String HANDLER_KEY = "urscript";

    /**
     * Lets an Object parameter take any value (string, number, array...). The default converter
     * given to Object parameters accepts strings only.
     */
    private static final TypeConverter ANY_VALUE_CONVERTER = new TypeConverter() {
        @Override
        public boolean isConvertable(Object value) {
            return true;
        }

        @Override
        public Object convert(Object value) {
            return value;
        }

        @Override
        public Object backConvert(Object value) {
            return value;
        }
    };

    private final int _port;
    private final PropertyHandlerMapping _handlerMapping;
    private WebServer _webServer;

    WebServerURScriptMonitor(int port, final Map<Class<?>, Object> handlers) throws XmlRpcException {
        _port = port;
        _handlerMapping = new PropertyHandlerMapping() {
            @Override
            public XmlRpcHandler getHandler(String handlerName) throws XmlRpcException {
                return super.getHandler(HANDLER_KEY + "." + handlerName);
            }
        };
        _handlerMapping.setTypeConverterFactory(new TypeConverterFactoryImpl() {
            @Override
            public TypeConverter getTypeConverter(Class type) {
                // Handler methods that no script calls (such as Observable's) may take types
                // XML-RPC cannot carry; they are mapped with a converter that passes values on.
                if (Object.class.equals(type)) {
                    return ANY_VALUE_CONVERTER;
                }
                try {
                    return super.getTypeConverter(type);
                } catch (IllegalStateException ex) {
                    return ANY_VALUE_CONVERTER;
                }
            }
        });
        // Calls go to the given instances instead of new ones created per request.
        _handlerMapping.setRequestProcessorFactoryFactory(type -> request -> handlers.get(type));
        // Most handler methods return nothing; they answer nil.
        _handlerMapping.setVoidMethodEnabled(true);
        for (Class<?> type : handlers.keySet()) {
            _handlerMapping.addHandler(HANDLER_KEY, type);
        }
    }

    @Override
    public int getPort() {
        return (_webServer != null) ? _webServer.getPort() : _port;
    }

    /**
     * Does nothing while the server is already running.
     */
    @Override
    public synchronized void start() throws IOException {
        if (_webServer != null) {
            return;
        }
        WebServer webServer = new WebServer(_port);
        XmlRpcServerConfigImpl config = new XmlRpcServerConfigImpl();
        config.setEnabledForExtensions(true);
        webServer.getXmlRpcServer().setConfig(config);
        // Extensions stay on for nil; serialized Java objects are refused as an unknown type.
        webServer.getXmlRpcServer().setTypeFactory(new TypeFactoryImpl(webServer.getXmlRpcServer()) {
            @Override
            public TypeParser getParser(XmlRpcStreamConfig pConfig, NamespaceContextImpl pContext,
                    String pURI, String pLocalName) {
                if (XmlRpcWriter.EXTENSIONS_URI.equals(pURI)
                        && SerializableSerializer.SERIALIZABLE_TAG.equals(pLocalName)) {
                    return null;
                }
                return super.getParser(pConfig, pContext, pURI, pLocalName);
            }
        });
        webServer.getXmlRpcServer().setHandlerMapping(_handlerMapping);
        webServer.start();
        _webServer = webServer;
        LOGGER.info("URScript monitor listening on port {}", webServer.getPort());
    }

    @Override
    public synchronized void stop() {
        if (_webServer != null) {
            _webServer.shutdown();
            _webServer = null;
        }
    }
}
