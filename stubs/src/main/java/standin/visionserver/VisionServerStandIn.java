// Stands in for the vision server device: its HTTP API and its XML-RPC server on VISION_SERVER_IP_ADDRESS:VISION_SERVER_PORT.
package standin.visionserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcHandler;
import org.apache.xmlrpc.common.ServerStreamConnection;
import org.apache.xmlrpc.common.XmlRpcHttpRequestConfigImpl;
import org.apache.xmlrpc.server.XmlRpcNoSuchHandlerException;
import org.apache.xmlrpc.server.XmlRpcStreamServer;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One port serves both: XML-RPC calls (POST with an XML body, from the robot scripts) go to the
 * XML-RPC methods, every other request to the HTTP endpoint of its path. All requests work on one
 * shared state, one at a time.
 */
public class VisionServerStandIn {

    private static final Logger LOGGER = LoggerFactory.getLogger(VisionServerStandIn.class);

    private final String _host;
    private final int _port;
    private final VisionServerState _state;
    private final Map<String, Function<Req, Object>> _routes;
    private final XmlRpcStreamServer _xmlRpcServer = new XmlRpcStreamServer() {
    };
    private HttpServer _server;
    private ExecutorService _executor;

    /** Address and port from the plug-in's /com/albevan/config.properties. */
    public VisionServerStandIn() {
        this(properties("/com/albevan/config.properties"));
    }

    private VisionServerStandIn(Properties config) {
        this(config.getProperty("VISION_SERVER_IP_ADDRESS", "127.0.0.1"),
                Integer.parseInt(config.getProperty("VISION_SERVER_PORT", "63360").trim()));
    }

    public VisionServerStandIn(String host, int port) {
        _host = host;
        _port = port;
        _state = new VisionServerState(properties("/version.properties"));
        _routes = HttpRoutes.table(_state);
        final Map<String, XmlRpcHandler> methods = XmlRpcRoutes.table(_state);
        _xmlRpcServer.setHandlerMapping(name -> {
            XmlRpcHandler handler = methods.get(name);
            if (handler == null) {
                throw new XmlRpcNoSuchHandlerException("No such method: " + name);
            }
            return handler;
        });
    }

    public synchronized void start() throws IOException {
        if (_server != null) {
            return;
        }
        _server = HttpServer.create(new InetSocketAddress(_host, _port), 50);
        _executor = Executors.newCachedThreadPool();
        _server.setExecutor(_executor);
        _server.createContext("/", this::handle);
        _server.start();
        LOGGER.info("Vision server stand-in listening on {}:{}", _host, _port);
    }

    public synchronized void stop() {
        if (_server != null) {
            _server.stop(0);
            _executor.shutdownNow();
            _server = null;
        }
    }

    public static void main(String[] args) throws IOException {
        final VisionServerStandIn standIn = new VisionServerStandIn();
        standIn.start();
        Runtime.getRuntime().addShutdownHook(new Thread(standIn::stop));
    }

    static Properties properties(String resource) {
        Properties properties = new Properties();
        try (InputStream stream = VisionServerStandIn.class.getResourceAsStream(resource)) {
            if (stream != null) {
                properties.load(stream);
            }
        } catch (IOException ex) {
            LOGGER.error("Cannot read " + resource, ex);
        }
        return properties;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if ("POST".equals(exchange.getRequestMethod()) && contentType != null && contentType.contains("xml")) {
                handleXmlRpc(exchange);
                return;
            }
            String path = exchange.getRequestURI().getPath();
            Function<Req, Object> route = _routes.get(path);
            Object result;
            try {
                if (route == null) {
                    throw new Fail(2, "Unknown request " + path);
                }
                Req request = new Req(path, exchange.getRequestURI().getRawQuery(), read(exchange.getRequestBody()));
                synchronized (_state) {
                    result = route.apply(request);
                }
            } catch (Fail fail) {
                result = new JSONObject().put("status", "failed").put("code", fail.code).put("error", fail.getMessage())
                        .put("message", fail.getMessage());
            } catch (JSONException | NumberFormatException | IndexOutOfBoundsException ex) {
                result = new JSONObject().put("status", "failed").put("code", 6).put("error", "Invalid parameter value: " + ex.getMessage())
                        .put("message", ex.getMessage());
            }
            if (result instanceof byte[]) {
                send(exchange, 200, "image/jpeg", (byte[]) result);
            } else {
                JSONObject reply = (JSONObject) result;
                if (!reply.has("status")) {
                    reply.put("status", "succeeded").put("message", path.substring(1) + " done");
                }
                send(exchange, route == null ? 404 : 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException ex) {
            LOGGER.error("Request " + exchange.getRequestURI() + " failed", ex);
            send(exchange, 500, "application/json", new JSONObject().put("status", "failed").put("code", 1)
                    .put("error", String.valueOf(ex)).put("message", String.valueOf(ex)).toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void handleXmlRpc(final HttpExchange exchange) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        XmlRpcHttpRequestConfigImpl config = new XmlRpcHttpRequestConfigImpl();
        config.setEncoding("UTF-8");
        try {
            synchronized (_state) {
                _xmlRpcServer.execute(config, new ServerStreamConnection() {
                    @Override
                    public InputStream newInputStream() {
                        return exchange.getRequestBody();
                    }

                    @Override
                    public OutputStream newOutputStream() {
                        return out;
                    }

                    @Override
                    public void close() {
                    }
                });
            }
        } catch (XmlRpcException ex) {
            LOGGER.error("XML-RPC request failed", ex);
        }
        send(exchange, 200, "text/xml", out.toByteArray());
    }

    private static String read(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        stream.transferTo(out);
        return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A refused request: its code and error go into the generic failed reply. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One HTTP request: its path, query parameters (GET style) and JSON body (POST, sent as text). */
    static final class Req {
        final String path;
        final Map<String, String> query = new HashMap<>();
        final JSONObject body;

        Req(String path, String rawQuery, String body) {
            this.path = path;
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                                URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                    }
                }
            }
            this.body = body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
        }

        String s(String key) {
            String value = query.get(key);
            if (value == null) {
                throw new Fail(4, "Missing parameter " + key);
            }
            return value;
        }

        double d(String key) {
            return Double.parseDouble(s(key));
        }

        int i(String key) {
            return (int) Math.round(d(key));
        }

        boolean b(String key) {
            String value = s(key);
            return value.equalsIgnoreCase("true") || value.equalsIgnoreCase("on") || value.equals("1");
        }

        /** The tool pose sent as tx..rz. */
        double[] pose() {
            return Poses.of(d("tx"), d("ty"), d("tz"), d("rx"), d("ry"), d("rz"));
        }

        /** Model index: "idx" on most endpoints, "index" on the refine-view ones; 0 when absent. */
        int idx() {
            return query.containsKey("idx") ? i("idx") : query.containsKey("index") ? i("index") : 0;
        }
    }
}
