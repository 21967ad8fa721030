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
 * JDI attaching connector that starts the in-process Debugger listening, then attaches through
 * SharedMemoryTransportService and wraps the connection as a VirtualMachine.
 */
public class SharedMemoryAttachingConnector implements AttachingConnector
{
    // Connector name
    public static final String NAME = "oracle.jbo.script.debug.SharedMemoryAttach";

    // Connector args
    static final String ARG_ADDRESS = "address";
    /**
     * These keys index both defaultArguments and the args map read by attach. Every key must be
     * present in args there.
     */
    static final String ARG_TIMEOUT = "timeout";
    static final String ARG_IDLE_TIMEOUT = "idle_timeout";
    static final String ARG_SUSPEND_ON_STARTUP = "suspend_on_startup";
    public static final String ARG_AUTO_SUSPEND_ON_METHOD_ENTRY = "auto_suspend_on_method_entry";

    /**
     * Values are plain strings and isValid accepts anything, so malformed numbers surface only
     * when attach decodes them.
     */
    class ArgumentImpl implements Argument, Cloneable
    {
        private final String mName;
        private final String mDescription;
        private final boolean mIsRequired;
        private String mValue = null;

        ArgumentImpl (String name, String description, boolean required)
        {
            mName = name;
            mDescription = description;
            mIsRequired = required;
        }

        public String name()
        {
            return mName;
        }

        public String label()
        {
            return mName;
        }

        public String description()
        {
            return mDescription;
        }

        public String value()
        {
            return mValue;
        }

        public void setValue (String s)
        {
            mValue = s;
        }

        public boolean isValid (String s)
        {
            return true;
        }

        public boolean mustSpecify()
        {
            return mIsRequired;
        }

        /**
         * The shallow copy gets its own mValue field, so setValue on a copy leaves the connector's
         * defaults unchanged. Cloneable is implemented, so the catch is not reached.
         */
        public Object clone()
        {
            try {
                return super.clone();
            } catch (CloneNotSupportedException e) {
                return null;
            }
        }
    }

    private final String mName;
    private TransportService mTransportService = new SharedMemoryTransportService (); 

    // This connector's description of the transport mechanism it uses.
    //
    private Transport mTransport = new Transport () {
        // Reports the transport service's own name, so the two always agree.
        public String name()
        {
            return mTransportService.name();
        }
    };

    /**
     * Insertion-ordered, so defaultArguments lists arguments in the order the constructor adds
     * them.
     */
    Map<String, Argument> defaultArguments = new LinkedHashMap<String, Argument> ();

    public SharedMemoryAttachingConnector ()
    {
        this(NAME);
    }

    public SharedMemoryAttachingConnector (String name)
    {
        mName = name;

        ArgumentImpl a = new ArgumentImpl (ARG_ADDRESS, "Debuggee address", true);
        defaultArguments.put (ARG_ADDRESS, a);
        // The cast holds because mTransportService is only ever created as a
        // SharedMemoryTransportService in this class.
        a.setValue (((SharedMemoryTransportService)mTransportService).defaultAddress());

        a = new ArgumentImpl (ARG_TIMEOUT, "Connect timeout", false);
        defaultArguments.put (ARG_TIMEOUT, a);
        // -1 matches the value attach falls back to when the text is null or empty.
        a.setValue ("-1");

        a = new ArgumentImpl (ARG_IDLE_TIMEOUT, "Idle timeout", false);
        defaultArguments.put (ARG_IDLE_TIMEOUT, a);
        a.setValue ("-1");

        a = new ArgumentImpl (ARG_SUSPEND_ON_STARTUP, "Suspend on startup", false);
        defaultArguments.put (ARG_SUSPEND_ON_STARTUP, a);
        a.setValue ("false");

        a = new ArgumentImpl (ARG_AUTO_SUSPEND_ON_METHOD_ENTRY, "Auto suspend on method entry", false);
        defaultArguments.put (ARG_AUTO_SUSPEND_ON_METHOD_ENTRY, a);
        a.setValue ("false");
    }

    public String name()
    {
        return mName;
    }

    public String description()
    {
        return "Attaches by session scoped pipe to running VM";
    }

    public Transport transport()
    {
        return mTransport;
    }

    public Map<String, Argument> defaultArguments()
    { 
        Map<String, Argument> defaults = new LinkedHashMap<String, Argument> ();
        
        Collection values = defaultArguments.values();
        Iterator iter = values.iterator();
        while (iter.hasNext()) {
            ArgumentImpl a = ArgumentImpl.class.cast(iter.next());
            // Callers get copies, so editing the returned arguments cannot alter the stored
            // defaults.
            defaults.put (a.name(), (Argument)a.clone());
        }   
        return defaults;
    } 

    /**
     *  @param address pipe name
     *  @param args connector arguments
     */
    public VirtualMachine attach (String address, Map args) throws IOException, IllegalConnectorArgumentsException
    {
        // Get connect timeout
        //
        String text = ((Argument)args.get (ARG_TIMEOUT)).value();
        // A missing key makes the cast dereference throw NullPointerException. Integer.decode also
        // accepts hex and octal ("0x10" = 16, "010" = 8) and throws NumberFormatException on other
        // text.
        int timeout = -1;
        if (text != null && text.length() > 0)
            timeout = Integer.decode (text);

        // Get idle timeout
        //
        text = ((Argument)args.get (ARG_IDLE_TIMEOUT)).value();
        // The decoded long is narrowed through intValue, so out-of-int values wrap, e.g.
        // "4294967296" becomes 0.
        long idleTimeout = -1;
        if (text != null && text.length() > 0)
            idleTimeout = Long.decode (text).intValue();

        // Get suspend on startup
        //
        text = ((Argument)args.get (ARG_SUSPEND_ON_STARTUP)).value();
        boolean suspendOnStartup = false;
        // parseBoolean is true only for "true", ignoring case. Any other text gives false.
        if (text != null && text.length() > 0)
            suspendOnStartup = Boolean.parseBoolean (text);

        // Get auto suspend on method entry
        //
        text = ((Argument)args.get (ARG_AUTO_SUSPEND_ON_METHOD_ENTRY)).value();
        boolean autoSuspendOnMethodEntry = false;
        if (text != null && text.length() > 0)
            autoSuspendOnMethodEntry = Boolean.parseBoolean (text);

        // Compose debugger option bits: 1 = suspend on startup, 2 = auto suspend on method entry
        //
        int flags = 0;
        // Both options set gives flags 3, only auto suspend gives 2, neither gives 0.
        if (suspendOnStartup)
            flags |= 1;
        if (autoSuspendOnMethodEntry)
            flags |= 2;

        // Start debugger listening
        //
        Debugger.start (flags, idleTimeout);

        // Attach the transport service which blocks until connected to debuggee
        //
        Connection connection = mTransportService.attach (address, timeout, 0L);

        // Return the virtual machine
        // 
        return Bootstrap.virtualMachineManager().createVirtualMachine (connection);
    }

    /**
     * Takes the pipe name from the address argument; the other keys are then read from the same
     * map.
     */
    public VirtualMachine attach (Map<String,? extends Argument> args) throws IOException, IllegalConnectorArgumentsException
    {
        String addr = args.get (ARG_ADDRESS).value();
        return attach (addr, args);
    }

}
