package oracle.jbo.script.debug.common.connect;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sun.jdi.connect.spi.ClosedConnectionException;
import com.sun.jdi.connect.spi.Connection;

import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

/**
 * The session scoped pipe the debug server and its client talk over, in one JVM.
 */
public class SharedMemoryTransportServiceTest {

    /** A JDWP command packet of header only: length 11, id 7, no flags, command set 1, command 1. */
    private static final byte[] VERSION_COMMAND = { 0, 0, 0, 11, 0, 0, 0, 7, 0, 1, 1 };

    @Test
    public void serverEndIsAttachedByAddressAndCarriesPackets() throws Exception {
        Connection server = SharedMemoryTransportService.startServer();
        // Both ends send the handshake and wait for the other's.
        CompletableFuture<Void> serverHandshake = CompletableFuture.runAsync(() -> {
            try {
                ((SharedMemoryConnection)server).handshake(-1L);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // The client's half of the handshake runs on this thread while the server's half runs on
        // the pool.
        Connection client = new SharedMemoryTransportService().attach("mySession", -1, 0);
        // get rethrows any failure of the server's handshake here.
        serverHandshake.get();

        client.writePacket(VERSION_COMMAND);
        assertArrayEquals(VERSION_COMMAND, server.readPacket());

        server.close();
        // After close, a read fails at once rather than blocking.
        assertThrows(ClosedConnectionException.class, () -> server.readPacket());
        // The pipe end was taken from the session scope: a second attach finds nothing.
        assertThrows(RuntimeException.class, () -> new SharedMemoryTransportService().attach("mySession", 1, 0));
    }
}
