package oracle.jbo.script.debug.common.connect.pipe;

import com.sun.jdi.connect.TransportTimeoutException;
import com.sun.jdi.connect.spi.Connection;
import com.sun.jdi.connect.spi.TransportService;

import java.io.IOException;
import java.nio.channels.Pipe;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicLong;

import oracle.adf.share.ADFContext;
import oracle.javatools.annotations.Concealed;

/**
 * The {@link TransportService} provides a pipe in-memory to connect
 * a target and debugger VM within the same JVM.
 * <p>
 * The mechanism spins on a 100ms sleep interval after requesting the
 * target listener from a routing table.  If a negative timeout is given,
 * it won't timeout.
 * </p>
 * 
 */
public class PipeTransportService extends TransportService {
  /*
   * The registered name assigned in the TransportService
   */
  public static final String NAME = "ramp_script_debugger_pipe";
  public static final String ARG_ADDRESS = "address";
  public static final String ARG_TIMEOUT = "timeout";

  public static final String DEFAULT_ADDRESS = "mySession";
  public static final String DEFAULT_TIMEOUT = "5000"; // millis

  /**
   * Never incremented or read in the shown code.
   */
  private static final AtomicLong mListenerId = new AtomicLong();

  /**
   * Used when a service request is active, in place of the session scope. Concurrent so that
   * attach can iterate it while listeners are added or removed.
   */
  private static Queue<ListenerRef> mRoutingTable =
    new ConcurrentLinkedQueue<ListenerRef>();

/**
 * Creates a new instance. A <tt>TransportService</tt> implementation
 * should provide a public zero argument constructor so that it can be
 * instantiated.
 */
  @Concealed
  public PipeTransportService () {
  }
  /**
   * Returns the registered name of the transport service.
   * <p>
   * The registered name must be a globally unique name. In other words,
   * the name should be the package name of the module corresponding to
   * the default provider.
   */
  public String name() {
    return NAME;
  }
  /**
   * Returns the default address that should be used with the transport
   * service without arguments.
   * <p>
   * For example, "localhost:8000" might be the default address for a simple
   * transport service implementation based on TCP/IP.
   */
  public String defaultAddress() {
    return DEFAULT_ADDRESS;
  }
  /**
   * Returns a description of the transport service.
   */
  public String description() {
    return "Connects by session scoped pipe to other VM";
  }
  /**
   * Returns the capabilities of this transport service.
   * <p>
   * The SDK reference implementation does not provide pluggable transport
   * services so it is reasonable for simple implementations to implement
   * this method to return limited capabilities as follows:
   * <pre>
   *     public Capabilities capabilities() {
   *         return new Capabilities() {
   *             public boolean supportsMultipleConnections() {
   *                 return true;
   *             }
   *             public boolean supportsAttachTimeout() {
   *                 return true;
   *             }
   *             public boolean supportsAcceptTimeout() {
   *                 return true;
   *             }
   *             public boolean supportsHandshakeTimeout() {
   *                 return true;
   *             }
   *         };
   *     };
   * </pre>
   * @return this transport service's capabilities
   */
  public Capabilities capabilities() {
    return new PipeTransportServiceCapabilities();
  }
  /**
   * Attaches to a server and returns a <tt>Connection</tt> to the
   * server.
   * <p>
   * In this implementation, the address associated with the <tt>VirtualMachineManager</tt>
   * is used as a filter 
   * 
   * @param address Address.
   * @param timeoutMS Maximum time to attempt the attach.
   * @param handshakeTimeout Maximum time to complete the the JDWP handshake.
   * @return A <tt>Connection</tt> representing the connection to the server.
   * @see Connection
   * @throws TransportTimeoutException
   *         Timed out waiting for an inbound connection
   * @throws IllegalArgumentException
   *         The address is null or for some other reason invalid.
   * @throws IOException
   *         A network, communication, or initialization error occurred.
   */
  public Connection attach(String         address,
                           long           timeoutMS, 
                           long           handshakeTimeout
                           ) throws IOException {
    if (address == null) {
      throw new IllegalArgumentException("address is null");
    }
    
    TargetListener listener = null;
    ADFContext adfCtx       = ADFContext.findCurrent();
    // A negative timeout means wait indefinitely; otherwise it is consumed in 100 ms steps, so
    // 5000 allows about 50 polls.
    boolean timeout         = (timeoutMS >= 0);
    do {
      if (adfCtx.isInServiceRequest()) {
        Iterator it = mRoutingTable.iterator();
        ListenerRef ref;
        while (it.hasNext()) {
          ref = (ListenerRef)it.next();
          if (address.equals(ref.mAddress)) {
            listener = ref.mListener;
            // The entry is kept but its listener is cleared, so the same target can be attached at
            // most once until restartTargetListener fills it again.
            ref.mListener = null; // set it to null, only allow one use at most
            break;
          }
        }
      }
      else {
        // Removing from the session scope makes the listener single-use in the same way as the
        // routing-table path.
        listener = (TargetListener)adfCtx.getSessionScope().remove(address);
      }
      if (listener != null)
        break;
      try {
        java.lang.Thread.currentThread();
        java.lang.Thread.sleep(100);
      }
      catch (InterruptedException e) {
        // An interrupted wait is reported as a timeout.
        throw new TransportTimeoutException();
      }
      if (!timeout)
        continue;
      timeoutMS -= 100L;
      // With 250 ms requested the polls run at 250, 150, 50 and then throw after the third sleep
      // leaves -50.
      if (timeoutMS < 0L)
        throw new TransportTimeoutException();
    } while (true);
    
    Pipe targetP    = null;
    Pipe debuggerP  = null;
    try {
      // Two one-way pipes form a duplex link: the debugger writes into targetP and reads from
      // debuggerP, the target the reverse.
      targetP   = Pipe.open();
      debuggerP = Pipe.open();
    }
    catch (IOException ioe) {
      throw new RuntimeException(ioe);
    }

    PipeConnection toTarget = 
      new PipeConnection(targetP.sink(), debuggerP.source());
    PipeConnection toDebugger = 
      new PipeConnection(debuggerP.sink(), targetP.source());

    // Accept the connection and invoke the handshake
    listener.accept(toDebugger);
    
    // Invoke the handshake server-side
    toTarget.handshake(handshakeTimeout);
    
    return toTarget;
  }
  /**
   * Starts listening for connections from debuggers at the specified
   * address.
   * <p>
   * An IOException can be thrown for two common cases:
   * <dl compact>
   * <dt> Already listening
   * <dd> <tt>startListening</tt> was invoked with the same address and
   *      has not since been stopped with {@link #stopListening(ListenKey)}.
   *
   * <dt> The address is in use
   * <dd> <tt>startListening</tt> was invoked with the same address by
   *      another application.
   * </dl>
   *
   * @param address
   * @return A <tt>ListenKey</tt> representing the connection to
   *         the server that can later be used to stop listening. 
   * @throws IllegalArgumentException
   *         The address is null or for some other reason invalid.
   * @throws UnsupportedOperationException
   *         The implementation does not support listening on
   *         a specified transport address.
   * @throws IOException
   *         A network, communication, or initialization error occurred.
   *
   * @see #stopListening(ListenKey)
   */
  public ListenKey startListening(String address) throws IOException {
    throw new UnsupportedOperationException();
  }
  /**
   * Starts listening for connections from debuggers on an assigned
   * address.
   * <p>
   * This method is equivalent to:
   * <pre>
   *         return service.startListening(null);
   * </pre>
   *
   * @return A <tt>ListenKey</tt> representing the connection to
   *         the server that can later be used to stop listening.
   * @throws UnsupportedOperationException
   *         The implementation does not support listening for
   *         connections from debuggers at an assigned address.
   * @throws IOException
   *         A network, communication, or initialization error occurred.
   *
   * @see #startListening(String)
   * @see #stopListening(ListenKey)
   */
  public ListenKey startListening() throws IOException {
    return startListening(null);
  }
  /**
   * Stop listening for connections from debuggers.
   * @param listener Listener to stop.
   * @throws IllegalArgumentException
   *         The <tt>ListenKey</tt> does not correspond to a listener
   *         registered by this transport service.
   * @throws UnsupportedOperationException
   *         The implementation does not support listening for
   *         connections from debuggers at an assigned address.
   * @throws IOException
   *         A network or communication error occurred.
   *
   * @see #startListening()
   * @see #startListening(String)
   */
  public void stopListening(ListenKey listener) throws IOException {
    throw new UnsupportedOperationException();
  }
  /**
   * Blocks until a {@link Connection <tt>Connection</tt>} to a debugger is
   * accepted.
   *
   * @param listener Listener key.
   * @param acceptTimeout Maximum timeout for an inbound connection.
   * @param handshakeTimeout Maximum timeout to complete the the JDWP handshake.
   * @return A <tt>Connection</tt> representing the connection to the
   *         debugger.
   * @throws TransportTimeoutException
   *         Timed out waiting for an inbound connection
   * @throws IllegalArgumentException
   *         The <tt>ListenKey</tt> does not correspond to a listener
   *         registered by this transport service.
   * @throws UnsupportedOperationException
   *         The implementation does not support listening for
   *         connections from debuggers at an assigned address.
   * @throws IOException
   *         A network or communication error occurred.
   *
   * @see Connection
   * @see #startListening()
   * @see #startListening(String)
   * @see #stopListening(ListenKey)
   */
  public Connection accept(ListenKey listener,
                           long      acceptTimeout,
                           long      handshakeTimeout
                           ) throws IOException {
    throw new UnsupportedOperationException();
  }

  /**
   * Holds a listener under its address; a null listener marks an entry already consumed by attach
   * and waiting for restart.
   */
  private static class ListenerRef {
    private final String mAddress;
    private volatile TargetListener mListener = null;
    
    private ListenerRef(TargetListener listener) {
      mAddress  = listener.getAddress();
      mListener = listener;
    }
  }
  
  @Concealed
  public static void startTargetListener(TargetListener listener) {
    startTargetListener(listener, false);
  }

  @Concealed
  public static void restartTargetListener(TargetListener listener) {
    startTargetListener(listener, true);
  }
  
  /**
   * A restart fills every consumed entry with the same address; without such an entry it throws
   * rather than adding a new one. Outside a service request a second registration for an address
   * is rejected.
   */
  private static void startTargetListener(TargetListener listener, boolean restart) {
    ADFContext adfContext = ADFContext.findCurrent();
    if (adfContext.isInServiceRequest()) {
      boolean found = false;
      if (restart) {
        // Search the routing table for the address
        Iterator<ListenerRef> it = mRoutingTable.iterator();
        ListenerRef ref;
        while (it.hasNext()) {
          ref = it.next();
          if (ref.mAddress.equals(listener.getAddress()) &&
            ref.mListener == null) {
            ref.mListener = listener;
            found = true;
          }
        }
        if (!found) {
          throw new IllegalStateException("Illegal attempt to restart a target listener");
        }
      }
      if (!found) {
        mRoutingTable.offer(new ListenerRef(listener));
      }
    }
    else {
      if (adfContext.getSessionScope().get(listener.getAddress()) != null) {
        throw new IllegalStateException("Illegal attempt to restart a target");
      }
      adfContext.getSessionScope().put(listener.getAddress(), listener);
    }
  }

  @Concealed
  public static final void stopTargetListener(String address) {
    ADFContext adfContext = ADFContext.findCurrent();
    if (adfContext.isInServiceRequest()) {
      Iterator<ListenerRef> refIterator = mRoutingTable.iterator();
      ListenerRef ref;
      while (refIterator.hasNext()) {
        ref = refIterator.next();
        if (ref.mAddress.equals(address)) {
          // Only the first matching entry is removed, leaving any others with the same address.
          refIterator.remove();
          break;
        }
      }
    }
    else {
      adfContext.getSessionScope().remove(address);
    }
  }
  
}
