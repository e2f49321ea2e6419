package support;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * A replacement server of stubs/servers for one test class: started on its port (which must be free) and the app
 * pointed at this machine with the app.server setting; stopped, and the setting cleared, when the class ends.
 */
public final class Servers {
    private Servers() {
    }

    /** The IM server's deleted and read conversations, kept from one of its starts to the next: each class starts clean. */
    private static final java.nio.file.Path CHATS = java.nio.file.Paths.get("target/im-server.chats");

    /** @param main the server's main file under stubs/servers, e.g. "api-host/ApiHost.java" */
    public static Process start(String main, int port, String log) throws Exception {
        CHATS.toFile().delete();
        try (ServerSocket free = new ServerSocket(port, 1, InetAddress.getLoopbackAddress())) {
            free.close();
        } catch (IOException inUse) {
            throw new IllegalStateException("port " + port + " is taken: another server runs", inUse);
        }
        Process server = new ProcessBuilder("java", "stubs/servers/" + main, String.valueOf(port))
                .directory(new File(System.getProperty("user.dir"))).redirectErrorStream(true)
                .redirectOutput(new File("target/" + log)).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroyForcibly));
        long until = System.currentTimeMillis() + 30_000;
        while (true) {
            try (Socket probe = new Socket("127.0.0.1", port)) {
                break;
            } catch (IOException notYet) {
                if (System.currentTimeMillis() > until) throw notYet;
                Thread.sleep(200);
            }
        }
        System.setProperty("app.server", "127.0.0.1");
        return server;
    }

    public static void stop(Process server) throws InterruptedException {
        server.destroyForcibly().waitFor();
        CHATS.toFile().delete();
        System.clearProperty("app.server");
    }
}
