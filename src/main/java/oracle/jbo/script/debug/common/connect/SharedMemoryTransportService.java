package oracle.jbo.script.debug.common.connect;

import com.sun.jdi.connect.spi.Connection;
import com.sun.jdi.connect.spi.TransportService;

import java.io.IOException;
import java.nio.channels.Pipe;
import java.util.concurrent.atomic.AtomicLong;

import oracle.adf.share.ADFContext;
import oracle.javatools.annotations.Concealed;

/**
 * Connects by session scoped pipe to other VM via 
 * {@link java.nio.channels.Pipe}.
 * 
 * A valid attach address of the transport is simply a Session scoped 
 * name for the identifier of a {@link Pipe}. 
 * 
 *
 */
public class SharedMemoryTransportService extends TransportService {

    /**
     * The name of the transport, {@code adf_sessionpipe}.
     */
    public static final String NAME = "adf_sessionpipe";
    
    /**
     * Session-scope key shared by startServer() and the default attach address.
     */
    private static final String DEFAULT_ADDRESS = "mySession";
    
    /**
     * Counter for listen keys; it starts at 0 and stopListening marks a key dead by setting its id
     * to 0, so issued keys start at 1.
     */
    private static final AtomicLong mListenerId =  new AtomicLong();
    
    /**
     * A no-op identifying listerner. Since the transport implementation
     * does not really provide a connection abstraction any attempt to listen
     * with this transport just gives an identifier for the connections
     * to accept.
     */
    static class SharedMemoryListenKey extends TransportService.ListenKey {
        long mId;
        final String mName;
        
        SharedMemoryListenKey(long id, String name) {
            mId = id; 
            mName = name;
        }
        @Override
        public String address() {
            return mName;
        }
        
        @Override
        public String toString() {
            return address();
        }
    }
    
    @Concealed
    public SharedMemoryTransportService() {
    }
    
    @Override
    public String name() {
        return NAME;
    }
    
    /**
     * Provides the pipe address that a debugger expects to attach to. Any debugger
     * not taking manual address input should use this method or display the value
     * to the debugger.
     * @return this transport's attach address
     */
    public String defaultAddress() {
      return DEFAULT_ADDRESS;
    }

    @Override
    public String description() {
        return "Connects by session scoped pipe to other VM";
    }

    @Override
    public Capabilities capabilities() {
      return new SharedMemoryTransportServiceCapabilities();
    }
      
    @Override
    public Connection attach(String address, long attachTimeout,
                             long handshakeTimeout) throws IOException {
        if (address == null) {
          throw new NullPointerException("address is null");
        }
        Connection debuggee = null;
        ADFContext adfCtx = ADFContext.getCurrent();
        long attachTime = 0;
        
        // Polls the session scope every 2 s; with timeout 0 or -1 it waits forever, and any other value
        // is rounded up to whole 2 s steps (e.g. 5000 ms gives three polls).
        while (debuggee == null && 
               (attachTimeout <= 0 || attachTime < attachTimeout)) {
          debuggee = 
            (Connection) adfCtx.getSessionScope().remove(address);
          if (debuggee != null) {
            break;
          }
          //let the 'debuggee' the opportunity to register, wait for two seconds. 
          try{ 
            Thread.sleep(2000); 
          }
          catch (InterruptedException ex){
            //complete
          }
          attachTime += 2000;
        }
        if (debuggee == null) {
          throw new RuntimeException("failed to connect to debuggee");
        }
        ((SharedMemoryConnection)debuggee).handshake(handshakeTimeout);
        return debuggee;
    }
    
    @Override
    public ListenKey startListening(String address) throws IOException {
        if (address == null || address.length() == 0) {
            address =  defaultAddress();
        }
        return new SharedMemoryListenKey(mListenerId.incrementAndGet(), address);
    }
    
    /**
     * A simple implementation of {@link #startListening(String)} using
     * a null {@code address}. 
     * @throws IOException if call throws an exception
     * @see #defaultAddress()
     */
    @Override
    public ListenKey startListening() throws IOException {
        return startListening(null);
    }
    @Override
    public void stopListening(ListenKey listener) throws IOException {
      if ( !(listener instanceof SharedMemoryListenKey)) {
        throw new IllegalArgumentException("Invalid listener");
      }
      final SharedMemoryListenKey key = (SharedMemoryListenKey)listener;
      synchronized (key) {
        if (key.mId == 0) {
          throw new IllegalArgumentException("Invalid listener");
        }
        key.mId = 0;
      }
    }
    
    @Override
    public Connection accept(ListenKey listener, long acceptTimeout,
                             long handshakeTimeout) throws IOException {
      if ( !(listener instanceof SharedMemoryListenKey)) {
        throw new IllegalArgumentException("Invalid listener");
      }
      final SharedMemoryListenKey key = (SharedMemoryListenKey)listener;
      synchronized (key) {
        if (key.mId == 0) {
          throw new IllegalArgumentException("Invalid listener");
        }
      }
      // Accepting is the same as attaching by the key's name; the id is only checked for a stopped
      // key.
      return attach(key.mName, acceptTimeout, handshakeTimeout);
    }
    
    /**
     * Creates a pair of connected {@link SharedMemoryConnection}s over two pipes.
     * 
     * Stores the debuggee end in the {@link ADFContext}'s session scope under
     * {@link #DEFAULT_ADDRESS}, where {@link #attach(String, long, long)} picks it up.
     * 
     * @return the debugger end of the connection
     */
    @Concealed
    public static Connection startServer() {
      Pipe debuggeeP = null;
      Pipe debuggerP = null;
      try {
        debuggeeP = Pipe.open();
        debuggerP = Pipe.open();
      }
      catch (java.io.IOException ioe) {
        throw new RuntimeException(ioe);
      }
      // Two pipes cross-wired: what one end writes, the other end reads.
      Connection debuggee = 
        new SharedMemoryConnection(debuggeeP.sink(), debuggerP.source());
      Connection debugger =
        new SharedMemoryConnection(debuggerP.sink(), debuggeeP.source());
      ADFContext.getCurrent().getSessionScope().put(DEFAULT_ADDRESS, debuggee);
      return debugger;
    }
}
