/*
 * Drives a script debugger session for a GUI and prints the stopped target's state to
 * mOutputWriter. The step, step-up, next and resume calls send a command and then block on the
 * shared event queue until a location, exception, thread-death, VM-disconnect or VM-death event
 * set arrives, but they wait only if some target thread was suspended at call time. The print
 * methods return silently unless checkInterrupted() is true, read fields of the current frame's
 * objects by name over JDI, and write one line per item. The remaining helpers wait for a thread
 * start, a breakpoint spec result or a class prepare, and they drop the other events they take
 * from the queue.
 */
package oracle.jbo.script.debug.client;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.ArrayReference;
import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.Field;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.StackFrame;
import com.sun.jdi.StringReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Value;
import com.sun.jdi.event.ClassPrepareEvent;
import com.sun.jdi.event.Event;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.EventObject;
import java.util.List;
import java.util.Map;

import oracle.javatools.annotations.Concealed;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.script.debug.client.bdi.EventRequestSpec;
import oracle.jbo.script.debug.client.bdi.NoSessionException;
import oracle.jbo.script.debug.client.bdi.SpecErrorEvent;
import oracle.jbo.script.debug.client.bdi.SpecEvent;
import oracle.jbo.script.debug.client.event.ClassPrepareEventSet;
import oracle.jbo.script.debug.client.event.ExceptionEventSet;
import oracle.jbo.script.debug.client.event.LocationTriggerEventSet;
import oracle.jbo.script.debug.client.event.ThreadDeathEventSet;
import oracle.jbo.script.debug.client.event.ThreadStartEventSet;
import oracle.jbo.script.debug.client.event.VMDeathEventSet;
import oracle.jbo.script.debug.client.event.VMDisconnectEventSet;

/**
 * This class represents an API used by a GUI implementation.
 */
public class GUIClient
  extends BaseClient
{
  /**
   * Creates a new instance.
   * @param commandOutputBuffer Buffer where command output is to go.
   */
  public GUIClient(OutputStream commandOutputBuffer) {
    // The PrintWriter is created with autoflush on, so each println reaches the stream at once.
    this(new PrintWriter(commandOutputBuffer, true));
  }

  /**
   * Creates a new instance.
   * @param commandOutputWriter Writer where command output is to go.
   */
  public GUIClient(Writer commandOutputWriter) {
    super(commandOutputWriter);
  }

  public boolean stepAndWait() {
    // With no suspended thread, no step is sent and false tells the caller that nothing happened.
    boolean wait = shouldWait();
    if ( wait ) {
      // Stale events are dropped first, so an event from an earlier stop cannot end the wait for
      // this step.
      clearQueue();
      executeCommand("step");
      waitForLocationEvent();        
    }
    return wait;
  }

  public boolean stepUpAndWait() {
    boolean wait = shouldWait();
    if ( wait ) {
      clearQueue();
      executeCommand("step up");
      waitForLocationEvent();        
    }
    return wait;
  }

  public boolean stepOverAndWait() {
    boolean wait = shouldWait();
    if ( wait ) {
      clearQueue();
      executeCommand("next");
      waitForLocationEvent();
    }
    return wait;
  }

  /**
   * Unlike the step methods, resume is always sent; only the queue clearing and the wait depend on
   * a thread being suspended beforehand.
   */
  public void resumeAndWait() {
    boolean wait = shouldWait();
    if ( wait ) {
      clearQueue();
    }
    executeCommand("resume");
    if ( wait ) {
      waitForLocationEvent();
    }
  }

  public void printThis() {
    if ( !checkInterrupted() ) {
      return;
    }

    // The four named fields of the frame's this object are joined with slashes, e.g. "this:
    // a/b/c/d".
    ObjectReference thisObject = currentFrame().thisObject();
    
    String ownerName = toString(thisObject.getValue(thisObject.referenceType().fieldByName("ownerName")));
    String ownerType = toString(thisObject.getValue(thisObject.referenceType().fieldByName("ownerType")));
    String ownerAttrName = toString(thisObject.getValue(thisObject.referenceType().fieldByName("ownerAttrName")));
    String triggerName = toString(thisObject.getValue(thisObject.referenceType().fieldByName("triggerName")));
    mOutputWriter.println("this:  " + ownerName + "/" + ownerType + "/" + ownerAttrName + "/" + triggerName);
  }

  public void printArgumentsAsString() {
    if ( !checkInterrupted() ) {
      return;
    }
    StackFrame frame = currentFrame();

    mOutputWriter.println("Arguments:");
    try {
      // The arguments come from the method's declared arguments rather than the frame's visible
      // variables; without local variable info only the heading is printed.
      printVariables(frame.location().method().arguments());
    } catch ( AbsentInformationException e ) {}
  }

  public void printLocalsAsString() {
    if ( !checkInterrupted() ) {
      return;
    }
    StackFrame frame = currentFrame();

    mOutputWriter.println("Local variables:");
    try {
      printVariables(frame.visibleVariables());
    } catch ( AbsentInformationException e ) {}
  }

  private void printVariables(List<LocalVariable> vars) {
    // An empty argument list also prints this message.
    if ( vars == null || vars.size() <= 0 ) {
      mOutputWriter.println("No local variables");
    } else {
      for ( LocalVariable var : vars ) {
        // Each value is read from the frame currentFrame() returns at that moment, one variable at
        // a time.
        Value val = currentFrame().getValue(var);
        mOutputWriter.println(var.name() + ":" + displayType(val, var.typeName()) + ":" + displayValue(val));
      }
    }
  }

  public void printMap(String expr) {
    if ( !checkInterrupted() ) {
      return;
    }
    Value mapV = evaluate(expr);
    if ( !(mapV instanceof ObjectReference) ) {
      throw new IllegalArgumentException("Expression does note evaluate to a Map:  " + expr);
    }
    ObjectReference map = (ObjectReference)mapV;
    // The check is exact name equality, so only a type named exactly as the Map interface passes
    // and any other type name is rejected.
    if ( !Map.class.getName().equals(map.referenceType().name()) ) {
      throw new IllegalArgumentException("Expression does note evaluate to a Map:  " + expr);
    }
    printMap(map);
  }

  private void printMap(ObjectReference map) {
    // The map is read through its "entries" array, whose elements carry "key" and "value" fields,
    // printed as "key = value".
    ArrayReference entries = (ArrayReference)map.getValue(map.referenceType().fieldByName("entries"));
    mOutputWriter.println("Map entries:");
    
    int length = entries.length();
    for ( int i = 0; i < length; ++i ) {
      ObjectReference entry = (ObjectReference)entries.getValue(i);
      ObjectReference name = (ObjectReference)entry.getValue(entry.referenceType().fieldByName("key"));
      ObjectReference value = (ObjectReference)entry.getValue(entry.referenceType().fieldByName("value"));
      
      mOutputWriter.println(toString(name) + " = " + toString(value));
    }    
  }

  public void printArray(String expr) {
    if ( !checkInterrupted() ) {
      return;
    }
    Value arrayV = evaluate(expr);
    if ( !(arrayV instanceof ArrayReference) ) {
      throw new IllegalArgumentException("Expression does note evaluate to a Array:  " + expr);
    }
    printArray((ArrayReference)arrayV);
  }

  private void printArray(ArrayReference array) {  
    mOutputWriter.println("Array values:");
    // The length is re-read on every pass, and the indexes start at 0, e.g. "0 = x".
    for ( int i = 0; i < array.length(); ++i ) {
      mOutputWriter.println(i + " = " + toString(array.getValue(i)));
    }
  }

  public void printList(String expr) {
    if ( !checkInterrupted() ) {
      return;
    }
    Value listV = evaluate(expr);
    if ( !(listV instanceof ObjectReference) ) {
      throw new IllegalArgumentException("Expression does note evaluate to a List:  " + expr);
    }
    ObjectReference list = (ObjectReference)listV;
    // As in printMap, the runtime type name must equal the List name exactly.
    if ( !List.class.getName().equals(list.referenceType().name()) ) {
      throw new IllegalArgumentException("Expression does note evaluate to a List:  " + expr);
    }
    printList(list);
  }

  private void printList(ObjectReference list) {
    // The "values" array field is walked in order, printing one element per line without an index.
    ArrayReference values = (ArrayReference)list.getValue(list.referenceType().fieldByName("values"));
    mOutputWriter.println("List values:");
    int length = values.length();
    for ( int i = 0; i < length; ++i ) {
      ObjectReference value = (ObjectReference)values.getValue(i);
      mOutputWriter.println(toString(value));
    }    
  }

  public void printRow(String expr) {
    if ( !checkInterrupted() ) {
      return;
    }
    Value rowV = evaluate(expr);
    if ( !(rowV instanceof ObjectReference) ) {
      throw new IllegalArgumentException("Expression does note evaluate to a row:  " + expr);
    }
    ObjectReference row = (ObjectReference)rowV;
    // The runtime type name must equal the Row name exactly, or the call throws.
    if ( !Row.class.getName().equals(row.referenceType().name()) ) {
      throw new IllegalArgumentException("Expression does note evaluate to a row:  " + expr);
    }
    printRow(row);
  }

  private void printRow(ObjectReference row) {
    ArrayReference attrs = (ArrayReference)row.getValue(row.referenceType().fieldByName("attributes"));
    mOutputWriter.println("Row attributes:");
    
    ObjectReference attr;
    String name;
    Value val;
    Field valueField;
    int length = attrs.length();
    // The index advances only after a line is printed; a ClassNotLoadedException from the field's
    // type is wrapped and ends the loop.
    for ( int i = 0; i < length; ) {
      attr = (ObjectReference)attrs.getValue(i);
      name = toString(attr.getValue(attr.referenceType().fieldByName("name")));
      valueField = attr.referenceType().fieldByName("value");
      val = attr.getValue(valueField);
      try {
        mOutputWriter.println(name + ":" + displayType(val, valueField.type().name()) + ":" + displayValue(val));
        ++i;
      } catch ( ClassNotLoadedException e ) {
        throw new RuntimeException(e);
      }
    }
  }

  public void printRowIterator(String expr) {
    if ( !checkInterrupted() ) {
      return;
    }
    Value iteratorV = evaluate(expr);
    if ( !(iteratorV instanceof ObjectReference) ) {
      throw new IllegalArgumentException("Expression does note evaluate to an iterator:  " + expr);
    }
    ObjectReference iterator = (ObjectReference)iteratorV;
    if ( !RowIterator.class.getName().equals(iterator.referenceType().name()) ) {
      throw new IllegalArgumentException("Expression does note evaluate to an iterator:  " + expr);
    }
    // All field values are fetched in one getValues call, and the loop then picks rows,
    // debug_displayType and debug_displayValue by name and ignores every other field.
    List<Field> fields = iterator.referenceType().fields();
    Map<Field, Value> values = iterator.getValues(fields);
    StringReference type = null;
    StringReference value = null;
    ArrayReference rows = null;
    for ( Field field : fields ) {
      if ( "rows".equals(field.name()) ) {
        rows = (ArrayReference)values.get(field);

      } else if ( "debug_displayType".equals(field.name()) ) {
        type = (StringReference)values.get(field);

      } else if ( "debug_displayValue".equals(field.name()) ) {
        value = (StringReference)values.get(field);
      }
    }
    // The output is the display type, then the display value, then each row's attributes through
    // printRow.
    mOutputWriter.println("Type:  " + type.value());
    mOutputWriter.println("Value:  " + value.value());
    mOutputWriter.println("Rows:");

    int length = rows.length();
    for ( int i = 0; i < length; ++i ) {
      printRow((ObjectReference)rows.getValue(i));
    }
  }

  /**
   * Returns true as soon as one suspended thread is found; a missing session or a null thread list
   * gives false.
   */
  private boolean shouldWait() {
    try {
      List threads = mRuntime.allThreads();
      if ( threads != null ) {
        for ( Object thread : threads ) {
          if ( ((ThreadReference)thread).isSuspended() ) {
            return true;
          }
        }
      }
    } catch ( NoSessionException e ) {}
    return false;
  }

  /**
   * Waits until a thread start event is received.
   */
  @Concealed
  public void waitForThreadStart() {
    // Every event that is not a ThreadStartEventSet, including a null result, is discarded and the
    // loop takes the next one.
    EventObject ev = null;
    do {
      ev = dequeueEvent();
    } while ( !(ev instanceof ThreadStartEventSet) );
  }

  @Concealed
  public void addBreakpointAndWait(String breakpointSpec) {
    // The spec goes to mInterpreter directly, not through executeCommand, and the first SpecEvent
    // to arrive is taken as its outcome.
    mInterpreter.executeCommand(breakpointSpec);
    EventObject ev = null;
    do {
      ev = dequeueEvent();
      // A null event ends the wait with no result and no error.
      if ( ev == null ) {
        return;
      }
    } while ( !(ev instanceof SpecEvent) );
    EventRequestSpec spec = ((SpecEvent)ev).getEventRequestSpec();
    // An erroneous spec is reported as a RuntimeException that carries the reason from the
    // SpecErrorEvent.
    if ( spec.isErroneous() ) {
      throw new RuntimeException(((SpecErrorEvent)ev).getReason());
    }
  }

  /**
   * Returns the first event of the five ending kinds, while any other event or null is dropped and
   * the wait goes on; the callers in this class ignore the returned event.
   */
  private EventObject waitForLocationEvent() {
    EventObject ev = null;
    do {
      ev = dequeueEvent();
      if ( ev instanceof LocationTriggerEventSet ) {
        return ev;
      } else if ( ev instanceof ExceptionEventSet ) {
        return ev;
      } else if ( ev instanceof ThreadDeathEventSet ) {
        return ev;
      } else if ( ev instanceof VMDisconnectEventSet ) {
        return ev;
      } else if ( ev instanceof VMDeathEventSet ) {
        return ev;
      }
    } while ( true );
  }

  /**
   * Waits until the specified class has been loaded.
   * @param name Name of the class.
   */
  public void waitForClassPrepare(String name) {
    EventObject ev = null;
    List classes;
    do {
      classes = null;
      try {
        // Loaded classes are checked before each dequeue, so a class prepared before the call
        // returns at once instead of waiting for an event that has already passed.
        classes = mRuntime.findClassesByName(name);
      } catch ( NoSessionException e ) {}
      if ( classes != null && classes.size() > 0 ) {
        return;
      }

      ev = dequeueEvent();
      if ( ev instanceof ClassPrepareEventSet ) {
        // A ClassPrepareEventSet can hold several events, and a match needs the exact class name.
        for ( Event ev1 : (ClassPrepareEventSet)ev ) {
          if ( name.equals(((ClassPrepareEvent)ev1).referenceType().name()) ) {
            return;
          }
        }
      }
    } while ( true );
  }
}
