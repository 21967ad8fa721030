package oracle.jbo.script.debug.client.connect;

import com.sun.jdi.Bootstrap;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.AttachingConnector;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.connect.IllegalConnectorArgumentsException;
import com.sun.jdi.connect.Transport;
import com.sun.jdi.connect.spi.Connection;
import com.sun.jdi.connect.spi.TransportService;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.jbo.script.debug.common.connect.SharedMemoryTransportService;
import oracle.jbo.script.debug.server.Debugger;

/**
 * JDI Specification for a connection between two VMs.
 * 
 * <p>This specification is for using an AttachingConnector. An attaching connector is a transport specific
 * connection between a debug client and a debugee. The attaching connector attaches to a debugee that
 * has registered itself under the given address.</p>
 * 
 * <p>The transport implemented here is a Pipe between two VMs per ADF Session, effectively a 
 * shared memory pipe. The pipe is transport agnostic, and is capable of forwarding data
 * without regard to the packet format. Thus debugger state is maintained on each side of the
 * transport.</p>
 * 
 */
public class SharedMemoryAttachingConnector implements AttachingConnector {
    /**
     * Default name of the connector
     */
    public static final String NAME = "oracle.jbo.script.debug.SharedMemoryAttach";

    /**
     * Keys of the argument map; attach looks each one up in the map it is given, so a map without
     * any of these keys fails with a NullPointerException before connecting.
     */
    static final String ARG_ADDRESS = "address";
    static final String ARG_TIMEOUT = "timeout";
    static final String ARG_IDLE_TIMEOUT = "idle_timeout";
    static final String ARG_SUSPEND_ON_STARTUP = "suspend_on_startup";  

    /**
     * Suspend all threads at method entry for each method executed after the debugger connects.
     */
    public static final String ARG_AUTO_SUSPEND_ON_METHOD_ENTRY = "auto_suspend_on_method_entry";
    
    private final String mName;
    private TransportService mTransportService = 
      new SharedMemoryTransportService();

    private Transport mTransport =
        new Transport() {
            public String name() {
                return mTransportService.name();
            }      
        };
    
    /**
     * Template arguments keyed by name in insertion order; callers only ever get clones from
     * defaultArguments(), so edits to those never change these defaults.
     */
    Map<String, Connector.Argument> defaultArguments =
            new LinkedHashMap<String, Connector.Argument>();

    /**
     * Construct a SharedMemoryAttachingConnector using the given name
     * @param name
     */
    public SharedMemoryAttachingConnector(String name) {
        mName = name;
        ArgumentImpl argument;
        argument = new ArgumentImpl(ARG_ADDRESS, "Debuggee address", true);
        defaultArguments.put(ARG_ADDRESS, argument);
        // The address default is taken from the transport so that it matches the session-scope key
        // that SharedMemoryTransportService.startServer() registers under.
        argument.setValue(((SharedMemoryTransportService)mTransportService).defaultAddress());
        argument = new ArgumentImpl(ARG_TIMEOUT, "Connect timeout", false);
        defaultArguments.put(ARG_TIMEOUT, argument); 
        //Default to no connect timeout
        argument.setValue("-1");
        argument = new ArgumentImpl(ARG_IDLE_TIMEOUT, "Idle timeout", false);
        defaultArguments.put(ARG_IDLE_TIMEOUT, argument); 
        //Default to no connection idle timeout
        argument.setValue("-1");
        argument = new ArgumentImpl(ARG_SUSPEND_ON_STARTUP, "Suspend on startup", false);
        defaultArguments.put(ARG_SUSPEND_ON_STARTUP, argument);
        //Default to not suspending on startup
        argument.setValue("false");
        argument = new ArgumentImpl(ARG_AUTO_SUSPEND_ON_METHOD_ENTRY, "Auto suspend on method entry", false);
        defaultArguments.put(ARG_AUTO_SUSPEND_ON_METHOD_ENTRY, argument);
        //Default to not suspending on auto breakpoint
        argument.setValue("false");
    }

    /**
     * Construct a SharedMemoryAttachingConnector with the default name of 
     * {@link #NAME}
     */
    public SharedMemoryAttachingConnector() {
      this(NAME);
    }
    
    public String name() {
        return mName;
    }

    public String description() {
        return "Attaches by session scoped pipe to running VM";
    }

    public Transport transport() {
        return mTransport;
    }

    /**
     * Returns a fresh map of clones so that a caller setting values cannot change the defaults of
     * this connector or of later callers.
     */
    public Map<String, Connector.Argument> defaultArguments() {
        Map<String, Connector.Argument> defaults =
                new LinkedHashMap<String, Connector.Argument>();
        Collection values = defaultArguments.values();
        Iterator iter = values.iterator();
        while (iter.hasNext()) {
            ArgumentImpl argument = (ArgumentImpl) iter.next();
            // ArgumentImpl.clone() is shallow, which is enough here because every field is an
            // immutable String or a boolean.
            defaults.put(argument.name(), (Connector.Argument) argument.clone());
        }
        return defaults;
    }

    
    /**
     * The address parameter is used as given; the address entry in args is not read again here.
     */
    public VirtualMachine attach(String address, Map args)
    throws IOException, IllegalConnectorArgumentsException {
      int timeout = -1;
      String argValue = ((Connector.Argument)args.get(ARG_TIMEOUT)).value();
      if (argValue != null && argValue.length() > 0) {
        // Integer.decode accepts decimal, hex ("0x10") and octal ("010"), so "0x10" gives a 16 ms
        // timeout; text that is not a number throws NumberFormatException.
        timeout = Integer.decode(argValue);
      }
      
      long idleTimeout = -1;
      argValue = ((Connector.Argument)args.get(ARG_IDLE_TIMEOUT)).value();
      if (argValue != null && argValue.length() > 0) {
        // Decoded as a long and then cut to int, so values beyond the int range wrap before being
        // widened back into idleTimeout.
        idleTimeout = Long.decode(argValue).intValue();
      }
      
      boolean suspendOnStartup = false;
      argValue = ((Connector.Argument)args.get(ARG_SUSPEND_ON_STARTUP)).value();
      if (argValue != null && argValue.length() > 0) {
        // Any text other than "true" (case ignored) yields false.
        suspendOnStartup = Boolean.parseBoolean(argValue);
      }

      boolean autoSuspendOnMethodEntry = false;
      argValue = ((Connector.Argument)args.get(ARG_AUTO_SUSPEND_ON_METHOD_ENTRY)).value();   
      if (argValue != null && argValue.length() > 0) {
        autoSuspendOnMethodEntry = Boolean.parseBoolean(argValue);
      }
      
      // Flag bits passed to Debugger.start: bit 1 for suspend on startup, bit 2 for suspend on
      // method entry, so both give 3.
      int options = 0;
      if (suspendOnStartup) {
        // suspend on startup flag
        options |= 1;
      }
      if (autoSuspendOnMethodEntry) {
        // suspend on method entry flag
        options |= 2;
      }
      
      // Debugger.start runs before the transport attach, which may block polling for the session
      // entry until the timeout runs out.
      Debugger.start(options, idleTimeout);
      // A handshake timeout of 0 is passed, and the transport's handshake does not use that value.
      Connection connection = mTransportService.attach(address, timeout, 0);
      return Bootstrap.virtualMachineManager().createVirtualMachine(connection);
    }
  
    /**
     * Returns the VirtualMachine associated with the arguments given to the connector 
     * using the following arguments:
     * 
     * <dl>
     * <dt>ARG_ADDRESS</dt><dd>Takes the name of the pipe to connect to. Essentially a session name</dd>
     * <dt>ARG_TIMEOUT</dt><dd>how long it will take to connect before cancelling the debugger</dd>
     * <dt>ARG_IDLE_TIMEOUT</dt><dd>how long a connection can remain idle before closed</dd>
     * <dt>ARG_SUSPEND_ON_STARTUP</dt><dd>whether or not all threads are immediately suspended
     * upon the VM device being started. </dd>
     * <dt>ARG_AUTO_SUSPEND_ON_METHOD_ENTRY</dt><dd>whether or not all threads are immediately 
     * suspended when entering a dynamically compiled method</dd>
     * </dl>
     * 
     * The optional arguments may be set to the empty string.
     */
    @Override
    public VirtualMachine attach(Map<String, ? extends Connector.Argument> args)
      throws IOException, IllegalConnectorArgumentsException {
      // The address must be present in args; a missing entry throws NullPointerException.
      String address = 
        ((Connector.Argument)args.get(ARG_ADDRESS)).value();
      return attach(address, args);
    }
  
    /**
     * Simple string argument; isValid accepts every value, so a bad number only shows up when
     * attach parses it.
     */
    class ArgumentImpl implements Connector.Argument, Cloneable {
        private final String mName;
        private final String mDescription;
        private final boolean mIsRequired;
        private String mValue = null;

        ArgumentImpl(String name, String description,
                     boolean required) {
            this.mName = name;
            this.mDescription = description;
            this.mIsRequired = required;
        }

        public String name() {
            return mName;
        }

        /**
         * The label is the argument name itself, not the description.
         */
        public String label() {
            return mName;
        }

        public String description() {
            return mDescription;
        }

        public String value() {
            return mValue;
        }

        public void setValue(String value) {
            this.mValue = value;
        }

        public boolean isValid(String s) {
            return true;
        }

        public boolean mustSpecify() {
            return mIsRequired;
        }

        public Object clone() {
            try {
                return super.clone();
            } catch (CloneNotSupportedException e) {
                // Cannot happen because the class implements Cloneable; null is returned only to
                // satisfy the checked exception.
                return null;
            }
        }
    }
}
