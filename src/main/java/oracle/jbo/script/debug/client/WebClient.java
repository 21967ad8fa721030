package oracle.jbo.script.debug.client;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.Field;
import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.Location;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.Value;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.share.logging.ADFLogger;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.script.debug.client.bdi.CurrentFrameChangedEvent;
import oracle.jbo.script.debug.client.bdi.SourceManager;
import oracle.jbo.script.debug.client.bdi.SourceModel;
import oracle.jbo.script.debug.client.event.ExceptionEventSet;
import oracle.jbo.script.debug.client.event.LocationTriggerEventSet;
import oracle.jbo.script.debug.client.event.ThreadDeathEventSet;
import oracle.jbo.script.debug.client.event.ThreadStartEventSet;
import oracle.jbo.script.debug.client.event.VMDeathEventSet;
import oracle.jbo.script.debug.client.event.VMDisconnectEventSet;
import oracle.jbo.script.debug.client.variables.ObjectReferenceVariable;
import oracle.jbo.script.debug.client.variables.VariableFactory;
import oracle.jbo.script.debug.client.variables.WebClientVariable;

@Concealed
public class WebClient
  extends BaseClient
{

  /**
   * No event arrived within the timeout.
   */
  public static final int TIMEOUT_STATE = -1;
  
  /**
   * Thread death event.
   */
  public static final int END_STATE = -2;
  
  /**
   * An exception event.
   */
  public static final int EXCEPTION_STATE = -3;

  /**
   * VM disconnect event.
   */
  public static final int ERROR_STATE = -4;
 
  /**
   * Keyed by frame id; holds the last source fetched for each frame so it can still be returned
   * when the VM is not interrupted or the fetch fails.
   */
  private Map<String, String> sourceCache = new HashMap<String, String>();
  
  /**
   * How long sync() waits for a further event of the attach, in milliseconds.
   */
  private static final long SYNC_WAIT = 200;

  private static final ADFLogger _logger = 
    ADFLogger.createADFLogger("oracle.adf.model.log.ScriptDebugger");
    
  /**
   * Creates a new instance.
   * @param commandOutputBuffer Buffer where command output is to go.
   */
  public WebClient(OutputStream commandOutputBuffer) {
    this(new PrintWriter(commandOutputBuffer, true));
  }

  /**
   * Creates a new instance.
   * @param commandOutputWriter Writer where command output is to go.
   */
  public WebClient(Writer commandOutputWriter) {
    super(commandOutputWriter);
  }

  @Override
  public void executeCommand(String cmd) {
    super.executeCommand(cmd);
    // Flushes after every command so the web caller sees the output at once.
    mEnvironment.getOutputSink().flush();
  }
  
  public void addBreakpoint(String className, int line) {
    String command = "stop at " + className + ":" + line;
    mInterpreter.executeCommand(command);
  }
    
  public String fetchSourceNameForCurrentFrame()
  {
    if (checkInterrupted())
    {
      Location loc;
      try
      {
        loc = currentFrame().location();
        // Throws AbsentInformationException when the class carries no source attribute; that case
        // is logged and null returned.
        return loc.sourceName();
      }
      catch (AbsentInformationException ex)
      {
        _logger.warning(ex);
      }
    }
    return null;
  }
  
  public String fetchClassNameForCurrentFrame()
  {
    if (checkInterrupted())
    {
      Location loc;
      loc = currentFrame().location();
      return loc.declaringType().name();
    }
    return null;
  }

  public String fetchFrameSource(String frameId) {
    if ( checkInterrupted() ) {      
      try
      {
        SourceManager smgr = mEnvironment.getSourceManager();        
        Location loc = currentFrame().location();
        SourceModel sm = smgr.sourceForLocation(loc);
        String source = getSourceStringFromModel(sm);
        // The cache is updated only on success; a failed fetch falls through to the older cached
        // value, which may be null.
        sourceCache.put(frameId, source);
        return source;
      }
      catch (Exception ex)
      {
        _logger.warning("Unexpected exception in fetchFrameSource", ex);
      }
    }
    
    String source = sourceCache.get(frameId);
    return source;
  }

  public String fetchSourceByName(String sourceName) {
      SourceManager smgr = mEnvironment.getSourceManager();        
      SourceModel sm = smgr.sourceForSourceName(sourceName);
      String source = getSourceStringFromModel(sm);
      return source;
  }

  private static String getSourceStringFromModel(SourceModel model) {
      String source = "";
      if ( model != null ) {
        int size = model.getSize();
        // Source lines are numbered from 1 through getSize inclusive; a null model yields an empty
        // string.
        for ( int count = 1; count <= size; ++count ) {
          source += model.sourceLine(count) + "\n";
        }
      }
      return source;
  }
    
  public void clearBreakpoint(String className, int line) {
    String command = "clear " + className + ":" + line;
    mInterpreter.executeCommand(command);    
  }

  /**
   * During a call to executeCommand(cmd), your application may
   * hit a Breakpoint event, for example.  Immediately after
   * executeCommand(cmd) returns, call checkForLocationEvent(long).
   * It will block for the specified timeout interval (i.e. 50ms).
   * If an event has been received, analyze its meaning.
   *  
   * @param timeout ms to wait for an Event
   * @return int
   *   One of TIMEOUT_STATE, END_STATE, EXCEPTION_STATE, ERROR_STATE or an
   *   active line number indicating a breakpoint hit.
   */
  public int checkForLocationEvent(long timeout) {
    // See the state constants; a positive value is the line at which execution stopped, and 0
    // means that line could not be found.
    return waitForLocationEvent(timeout);
  }

  /**
   * This API reaches into the Debugger environment and returns a list of
   * active stack frames.
   * 
   * @see WebClientStack
   * 
   * @return List
   */
  public List<WebClientStack> getStack() {
    if ( !checkInterrupted() ) {
      return Collections.emptyList();
    }

    return parseStack();
  }

  /**
   * This API reaches into the Debugger environment and returns a list of
   * visible variables for the given stack depth.
   * 
   * @param stackframe int
   * @see WebClientVariable
   * 
   * @return List
   */  
  public List<WebClientVariable> getVariables(int stackframe) {
    if ( !checkInterrupted() ) {
      return Collections.emptyList();
    }

    return parseVariables(stackframe);
  }

  /**
   * True while the client is attached: from a successful connect until it is disconnected.
   */
  public boolean isConnected() {
    return mInterpreter != null;
  }

  /**
   * Ends the client's session with the target.
   */
  public void disconnectClient() {
    disconnect();
  }

  /**
   * Drops the events the target sent while the client attached (its start, the threads and
   * classes it already has), so what is polled next is what happens from now on. It waits once,
   * briefly, for them to arrive; a running script's later events are not waited for.
   */
  public void sync() {
    if (dequeueEvent(SYNC_WAIT) != null) {
      clearQueue();
    }
  }

  /**
   * The client's breakpoints are resolved: the breakpoint and class prepare events that led there
   * are dropped, so the next poll reads only what the script does.
   */
  protected void prepared() {
    clearQueue();
  }

  /**
   * True while the target is stopped at a breakpoint or step, whether or not this thread's session
   * runs the debugger.
   */
  public boolean isInterrupted() {
    return mRuntime.isInterrupted();
  }

  /**
   * The source of the class of the current frame, or null when the target is not stopped.
   */
  public String fetchSourceForCurrentFrame() {
    if (!checkInterrupted()) {
      return null;
    }
    return getSourceStringFromModel(mEnvironment.getSourceManager().sourceForLocation(currentFrame().location()));
  }

  /**
   * The line the current frame stops at, or 0 when the target is not stopped.
   */
  public int fetchCurrentLineForCurrentFrame() {
    if (!checkInterrupted()) {
      return 0;
    }
    return parseActiveLine();
  }

  /**
   * Evaluates the expression (a variable name) in the frame of the given depth; null on failure.
   */
  public Value eval(int frameIndex, String expr) {
    return evaluate(frameIndex, expr);
  }

  /**
   * A value as text: a string's own text, an object's toString() run in the target's stopped
   * thread.
   */
  public String convertValueToString(Value value) {
    return toString(value);
  }

  /**
   * The fields of the object whose method the frame of the given depth runs (none for a static
   * frame), without the fields the debugger adds for its own display.
   */
  public List<WebClientVariable> getThis(int stackframe) {
    if ( !checkInterrupted() ) {
      return Collections.emptyList();
    }
    ObjectReference thisObject;
    try {
      thisObject = currentFrame().thread().frame(stackframe).thisObject();
    } catch ( IncompatibleThreadStateException e ) {
      return Collections.emptyList();
    }
    if ( thisObject == null ) {
      return Collections.emptyList();
    }
    String type = thisObject.referenceType().name();
    return new ObjectReferenceVariable(this, stackframe, thisObject, "this", type, type,
                                       null, "this").getChildren();
  }

  @Override
  public boolean checkInterrupted() {
    // When debugging is off the client never counts as interrupted, so every inspection call
    // returns empty or null.
    if ( !isDebuggingEnabled() ) {
      return false;
    }
    return mRuntime.isInterrupted();
  }

  @Override
  protected Value evaluate(int frameIndex, String expr) {
    try {
      // frameIndex counts from the top of the current thread's stack, 0 being the innermost frame.
      return mRuntime.evaluate(currentFrame().thread().frame(frameIndex), expr);
    } catch ( Exception e ) {
      e.printStackTrace(mOutputWriter);
      _logger.warning(e);
      // Failure is written to the command output and the log, and the caller gets null rather than
      // an exception.
      return null;
    }
  }

  String getOwnerNameFromThis(ObjectReference thisObject) {
    if ( !checkInterrupted() ) {
      return null;
    }
    ReferenceType refType = thisObject.referenceType();
    if ( refType == null ) {
      return null;
    }
    Field field = refType.fieldByName("ownerName");
    Value value = thisObject.getValue(field);
    // A null field value, as from an unset field, is reported as an empty string, while null means
    // not interrupted or no type.
    if (value == null)
      return "";
    String ownerName = toString(value);
    return ownerName;
  }

  String getOwnerTypeFromThis(ObjectReference thisObject) {
    if ( !checkInterrupted() ) {
      return null;
    }
    ReferenceType refType = thisObject.referenceType();
    Field field = refType.fieldByName("ownerType");
    Value value = thisObject.getValue(field);
    if (value == null)
      return "";
    String ownerType = toString(value);
    return ownerType;
  }

  String getOwnerAttrNameFromThis(ObjectReference thisObject) {
    if ( !checkInterrupted() ) {
      return null;
    }
    ReferenceType refType = thisObject.referenceType();
    Field field = refType.fieldByName("ownerAttrName");
    Value value = thisObject.getValue(field);
    if (value == null)
      return "";
    String ownerAttrName = toString(value);
    return ownerAttrName;
  }

  String getTriggerNameFromThis(ObjectReference thisObject) {
    if ( !checkInterrupted() ) {
      return null;
    }
    ReferenceType refType = thisObject.referenceType();
    Field field = refType.fieldByName("triggerName");
    Value value = thisObject.getValue(field);
    if (value == null)
      return "";
    String triggerName = toString(value);
    return triggerName;
  }

  private int waitForLocationEvent(long timeout) {
    EventObject ev = null;
    do {
      ev = dequeueEvent(timeout);
      if (ev == null) {
        /*
         * No event arrived within the timeout, so return...
         */
        return TIMEOUT_STATE;
      }
      if (_logger.isFinest()) {
        _logger.finest("Found event of class type: " + ev.getClass().getName());
      }
      // In test mode thread starts are resumed automatically so the wait continues to the next
      // real event.
      if ( ev instanceof ThreadStartEventSet && isTestMode()) {
          // To resume the VM, execute the "resume" command.
          //
          executeCommand("resume");
          continue;
      }     
  
      if ( ev instanceof LocationTriggerEventSet ) {
        return parseActiveLine();
      } else if ( ev instanceof CurrentFrameChangedEvent ) {
        /*
         * Our model tracks stack changes, so just keep waiting...
         * the subsequent getStack() call will pick up the new location
         * info
         */
        continue;
      } else if ( ev instanceof ExceptionEventSet ) {
        return EXCEPTION_STATE;
      } else if ( ev instanceof ThreadDeathEventSet ) {
        return END_STATE;
      } else if ( ev instanceof VMDisconnectEventSet ) {
        return ERROR_STATE;
      } else if ( ev instanceof VMDeathEventSet ) {
        // VM death is reported by throwing a TimeoutException.
        //
        throw new TimeoutException(ev.getClass().getName());
      }
      
    } while ( true );
  }

  private List<WebClientVariable> parseVariables(int stackPosition) {

    try {
      StackFrame frame;
      List<LocalVariable> varList;
      
      try {
        // stackPosition indexes the current thread's frames, 0 being the innermost; a thread that
        // is not suspended lands in the IncompatibleThreadStateException branch.
        frame = currentFrame().thread().frame(stackPosition);
        varList = frame.visibleVariables();
      } catch ( AbsentInformationException e ) {
        if ( _logger.isWarning() ) {
          _logger.warning("Caught unexpected AbsentInformationException "+e.getMessage());
        }
        return Collections.emptyList();
      } catch ( IncompatibleThreadStateException e ) {
        if ( _logger.isWarning() ) {
          _logger.warning("Caught unexpected IncompatibleThreadStateException "+e.getMessage());
        }
        return Collections.emptyList();
      } catch ( Exception ex )
      {
        if ( _logger.isWarning() ) {
          _logger.warning(ex);
        }
        return Collections.emptyList();
      }  

      Map<LocalVariable, Value> varMap = frame.getValues(varList);

      List<WebClientVariable> variables = new ArrayList<WebClientVariable>();
      WebClientVariable source = null;
      
      // Key order is not defined, so the list is sorted below; a variable named "source" is held
      // apart and appended last.
      for ( LocalVariable var : varMap.keySet() ) {
        Value val = varMap.get(var);
        WebClientVariable wvar = VariableFactory.createLocalVariable(this, stackPosition, var, val);
  
        // "source" is a special variable, kept out of the sorted list
        //
        if ( "source".equals(var.name()) ) {
          source = wvar;
        } else {
          variables.add(wvar);
        }
      }
  
      Collections.sort(variables);      
  
      // Add the special "source" object last
      //
      if ( source != null )
        variables.add(source);

      // The returned list is read-only.
      return Collections.unmodifiableList(variables);
    } catch (VMDisconnectedException vmdisex)
    {
      _logger.warning(vmdisex);
      // A lost connection is turned into TimeoutException, the same signal used for VM death.
      throw new TimeoutException(vmdisex);
    }
  }

  private int parseActiveLine() {
    try {
      StackFrame frame = currentFrame();
      if ( frame == null ) {
        return 0;
      }

      Location loc = frame.location();
      if ( loc == null ) {
        return 0;
      }

      return loc.lineNumber();
    } catch ( Exception ex ) {
      if ( _logger.isWarning() ) {
        _logger.warning(ex);
      }
      return 0;
    }
  }

  private List<WebClientStack> parseStack() {
    try {
      List<StackFrame> frames;
      
      try {
        frames = currentFrame().thread().frames();
      } catch ( IncompatibleThreadStateException ex ) {
        return Collections.emptyList();
      } catch ( Exception ex )
      {
        if ( _logger.isWarning() ) {
          _logger.warning(ex);
        }
        return Collections.emptyList();
      }

      // Remove the last (outermost) frame
      //
      frames = new ArrayList<StackFrame>(frames);
      // Assumes at least one frame; an empty stack would make the index -1 and throw.
      frames.remove(frames.size() - 1);

      List<WebClientStack> stacks = new ArrayList<WebClientStack>();
      
      for ( StackFrame frame : frames ) {
        stacks.add(WebClientStack.createStackEntry(this, frame));
      }
      
      return stacks;
    } catch (VMDisconnectedException vmdisex)
    {
      _logger.warning(vmdisex);
      throw new TimeoutException(vmdisex);
    }
  }
}
