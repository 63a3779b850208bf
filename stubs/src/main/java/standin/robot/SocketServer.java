// Stands in for one of the robot controller's TCP servers: accepts connections on a port and serves each on its own thread.
package standin.robot;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

class SocketServer {

    private static final Logger LOGGER = Logger.getLogger(SocketServer.class.getName());

    interface Handler {
        void serve(Socket socket) throws IOException, InterruptedException;
    }

    private final ServerSocket _server = new ServerSocket();
    private final Set<Socket> _connections = ConcurrentHashMap.newKeySet();

    SocketServer(String host, int port, Handler handler) throws IOException {
        _server.setReuseAddress(true);
        _server.bind(new InetSocketAddress(host, port));
        daemon("accept " + port, () -> {
            while (!_server.isClosed()) {
                try {
                    Socket socket = _server.accept();
                    _connections.add(socket);
                    daemon("serve " + port, () -> {
                        try (socket) {
                            handler.serve(socket);
                        } catch (IOException | InterruptedException exception) {
                            LOGGER.log(Level.FINE, "Connection on port " + port + " ended", exception);
                        } finally {
                            _connections.remove(socket);
                        }
                    });
                } catch (IOException exception) {
                    LOGGER.log(Level.FINE, "Port " + port + " closed", exception);
                }
            }
        });
    }

    void close() {
        try {
            _server.close();
            for (Socket socket : _connections) {
                socket.close();
            }
        } catch (IOException exception) {
            LOGGER.log(Level.WARNING, "Failed to close a connection", exception);
        }
    }

    private static void daemon(String name, Runnable runnable) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(true);
        thread.start();
    }
}
