package oracle.jbo.script.debug.client.model;

import com.sun.jdi.connect.TransportTimeoutException;

import java.util.List;

import oracle.adf.share.logging.ADFLogger;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.common.OwnerType;
import oracle.jbo.script.debug.client.StatelessRESTClient;
import oracle.jbo.script.debug.client.TimeoutException;
import oracle.jbo.script.debug.client.WebClientStack;
import oracle.jbo.script.debug.client.exception.ClientNotInitializedException;
import oracle.jbo.script.debug.client.exception.FailoverException;
import oracle.jbo.script.debug.client.exception.NullClientException;
import oracle.jbo.script.debug.client.tree.ExpressionBrowserTreeNode;
import oracle.jbo.script.debug.client.tree.ExpressionBrowserTreeRoot;
import oracle.jbo.script.debug.client.util.DebugClientFactory;

/**
 * Keeps one REST debugger client per instance; most calls go through getClient and throw
 * ClientNotInitializedException until initializeRESTClient has set it.
 */
public class StatelessDebugClient {
  private static final ADFLogger _logger = ADFLogger.createADFLogger("oracle.adf.model.log.ScriptDebugger");

  private StatelessRESTClient client;
  private String currentClassName;
  private String currentObject;
  private int currentFrameIndex = 0;
  private int currentResponse = 0;
  private String code = null;
  private final String CONNECTION_TIMEOUT = "1000";
  private boolean debuggingEnabled = false;

  public StatelessDebugClient() {
    super();
  }

  public void setCurrentClassName(String currentClass) {

    currentClassName = currentClass;
  }

  public String getCurrentClassName() {
    return currentClassName;
  }

  /**
   * Returns the paused frame's source while the target is interrupted, otherwise the expression
   * last chosen in the tree.
   */
  public String getCurrentCode() {

    // Is a real debugger session pausing source or are we just browsing the tree
    if (isInterrupted()) {
      return getClient().fetchSourceForCurrentFrame();
    }
    return code;
  }

  public void updateSelectedDebugNode() {
     try {
      setCode(code);
    } catch (Exception ex) {
      handleException(ex);
    }
  }

  /**
   * Holds the monitor so the class name, code and frame index change together; returns early,
   * leaving only currentClassName updated, when no tree root or matching node exists.
   */
  public void setDebugPayload(DebugPayload payload) {

    synchronized (this) {
      currentClassName = payload.getExpressionId();
      ExpressionBrowserTreeHandler treeBean = DebugClientFactory.createStatelessDebugClientTree();
      ExpressionBrowserTreeRoot browserTreeRoot = treeBean.getSelectedItem();

      if (browserTreeRoot == null) {
        return;
      }

      ExpressionBrowserTreeNode node = browserTreeRoot.findNodeByExpressionId(currentClassName);
      if (node == null) {
        return;
      }

      code = node.getExpression();
      String model = null;

      OwnerType type = node.getOwnerType();
      String ownerType = null;
      ownerType = type != null ? type.toString() : OwnerType.Expression.toString();
      model = node.getModel();
      // replace full model name with last part
      if (ownerType != OwnerType.Class.toString() && model != null && model.lastIndexOf('.') > 0) {
        // Shortens a dotted name to its last segment, e.g. "a.b.Emp" becomes "Emp"; a name whose
        // only dot is at index 0 is left as is.
        model = model.substring(model.lastIndexOf('.') + 1);
      }

      // A new expression starts at the top frame unless the owner type is Unknown.
      if (ownerType != OwnerType.Unknown.toString()) {
        // Reset the stack information
        currentFrameIndex = 0;
      }
    }
  }

  /**
   * Take a poll of the debugger.
   * @param payload an item of data to poll
   */
  public void statelessPoll(DebugPayload payload) {

    // Check to see if debugging is still enabled
    if (payload.isDebuggingEnabled()) {

      client = getClient();

      // check to see if the target is paused at a breakpoint
      if (client.isInterrupted()) {
        _logger.finest("StatelessDebugclient is at a breakpoint");
        String stackClass = client.fetchSourceNameForCurrentFrame();
        String averetContext = client.fetchClassNameForCurrentFrame();
        // Switches to the paused frame's class only when both source and class name are known, and
        // then resets to the top frame.
        if (stackClass != null && averetContext != null) {
          currentClassName = averetContext;
          currentFrameIndex = 0;
        }

        //Sort of goofy - by definition currentObject should always be the first
        //stack in the list - so this could be optimized
        List<WebClientStack> stack = client.getStack();
        // An empty or null stack leaves currentObject as it was.
        if (stack != null && stack.size() > 0) {
          WebClientStack topOfStack = stack.get(0);
          String ownerName = topOfStack.getOwnerName();
          if (ownerName != null) {
            currentObject = JboNameUtil.getLastPartOfName(ownerName);
          }
        }
      }
    }
  }

  /**
   * Debugging enabled means this call turns it off; otherwise breakpoints are sent to the target.
   */
  public void toggleDebugger(DebugPayload payload) throws FailoverException {
    if (payload.isDebuggingEnabled()) {
      disableDebugging(payload);
    } else {
      establishBreakpoints(payload);
    }
  }

  public void disableDebugging(DebugPayload payload) throws FailoverException {

    if (payload.isDebuggingEnabled()) {
      _logger.finest("Turned off debugging");
    }
  }

  /**
   * Without a live connection nothing is sent and only currentResponse is reset.
   */
  protected void establishBreakpoints(DebugPayload payload) throws FailoverException {
    currentResponse = 0;

    // Check to see if there is an live connection we want to event breakpoint
    if (!getClient().isConnected()) {
      _logger.finest("No active debug session, not setting breakpoints");
      return;
    }
    _logger.finest("Found active debug session, setting breakpoints");

    //Walk through each breakpoint and set it if necessary. The target JVM will do the
    //filtering
    List<BreakpointListItem> breakpointListItems = payload.getBreakpointListItems();
    if (breakpointListItems != null) {
      for (BreakpointListItem breakpoint : breakpointListItems) {
        int line = breakpoint.getLine();
        String className = breakpoint.getClassName();

        boolean enabled = breakpoint.isEnabled();
        if (enabled) {
          // Adding an already present breakpoint is repeated on every call; the target filters
          // duplicates.
          getClient().addBreakpoint(className, line);
          _logger.finest("Added breakpoint " + className + " at line " + line);
        } else {
          // Doing a remove will result in a clear if and only if the breakpoint
          // is resolved - even if the breakpoint isn't resolved, we want to be
          // safe and add any disabled breakpoints in so that if they are resolved
          // later the clean can remove them
          getClient().addBreakpoint(className, line);
          getClient().clearBreakpoint(className, line);
          _logger.finest("Cleared breakpoint " + className + " at line " + line);
        }
      }
    }

    _logger.finest("About to resolve breakpoints");
    // An interrupt while waiting is logged and swallowed, so the method returns normally with
    // breakpoints possibly unresolved.
    try {
      getClient().waitForBreakpointsToResolve();
    } catch (InterruptedException e) {
      _logger.severe(e);
    }

  }

  public String getCode() {
    String returnVal = "";
    try {
      returnVal = code;
    } catch (Exception ex) {
      handleException(ex);
    }
    return returnVal;
  }

  public void setCode(String code) {
    this.code = code;

  }

  /**
   * Unlike getClient this tolerates an uninitialized client and reports false.
   */
  public boolean isInterrupted() throws FailoverException {
    boolean isInterrupted = false;
    if (client != null) {
      isInterrupted = client.isInterrupted();
    }
    return isInterrupted;
  }

  /**
   * Timeouts go to fine level instead of severe; failover and all other exceptions are logged
   * severe.
   */
  public void handleException(Exception exception) {
    if (exception instanceof FailoverException) {
      _logger.severe(exception);
    } else if (exception instanceof TimeoutException) {
      // A timeout exception is expected and unfortunately too chatty when logging severe messages
      // however we don't want to completely lose the message
      _logger.fine(exception);
      try {
        if (exception.getCause() != null) {
          _logger.fine("Timeout exception caused by", exception.getCause());
        } else {
          _logger.finest(exception);
        }
      } catch (Exception ignored) {
        // secondary exception
        _logger.warning(ignored);
      }
    } else {
      _logger.severe(exception);
    }
  }

  /**
   * Returns 0 when not paused, which is never a real source line.
   */
  public int getCurrentLine() {
    if (isInterrupted()) {
      return getClient().fetchCurrentLineForCurrentFrame();
    }
    return 0;
  }

  public void executeCommand(String command) {
    if (!getClient().isConnected()) {
      throw new RuntimeException("client is not connected. Cannot execute command");
    }
    getClient().executeCommand(command);
  }

  /**
   * May be called only once until disconnectClient clears the client; a second call throws.
   */
  public void initializeRESTClient(DebugPayload payload) {    
    if (client != null) {
      throw new IllegalStateException("client has already been initialized");
    }

    client = new StatelessRESTClient(System.out);
    try {
      // The timeout value is in milliseconds, as a string, per the connector argument form.
      client.connect("ramp_script_debugger_pipe", "address", payload.getDebugSessionId(), "timeout",
                     CONNECTION_TIMEOUT);
      _logger.finest("Debugger client connected to target");

    } catch (TransportTimeoutException e) {
      _logger.finest("Unable to connect to target");
      // A failed connect leaves the unconnected client in place, so a later initialize call throws
      // instead of retrying.
      return;
    }

    // Syncs before sending breakpoints so they are set against the target's current state.
    client.sync();
    establishBreakpoints(payload);
  }

  public StatelessRESTClient getClient() {
    if (client == null) {
      throw new ClientNotInitializedException();
    }
    return client;
  }

  /**
   * Throws if never initialized; disconnect failures are logged and the client is still dropped so
   * it can be initialized again.
   */
  public void disconnectClient() {
    if (client == null) {
      throw new NullClientException();
    }
    if (client.isConnected()) {
      try {
        client.disconnectClient();
        _logger.finest("StatelessRESTClient disconnected");
      } catch (Exception ex) {
        _logger.severe(ex);
      }
    }
    client = null;
  }

  public void setDebuggingEnabled(boolean debuggingEnabled) {
    this.debuggingEnabled = debuggingEnabled;
  }

  public boolean isDebuggingEnabled() {
    return debuggingEnabled;
  }

  public void setCurrentObject(String currentObject) {
    this.currentObject = currentObject;
  }

  public String getCurrentObject() {
    return currentObject;
  }

}
