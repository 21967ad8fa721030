/*
 * Builds the tree of variable views that the web debugger shows for a suspended frame's JDI
 * values. create picks a node kind: arrays by value kind, otherwise by an exact match of the type
 * name against Map, List, RowIterator or Row, falling back to a plain leaf. Each node keeps a
 * memento, a path expression that client.evaluate resolves again in the same frame whenever
 * getValue or getChildren needs the live value. Child nodes extend the parent's memento with a
 * field name and an index. Most remote reads are guarded by client.checkInterrupted, and several
 * client.toString calls hold the client's lock.
 */
package oracle.jbo.script.debug.client;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.Value;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import oracle.javatools.annotations.Concealed;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.common.JboNameUtil;

/**
 * This class contains information about variables which would be
 * useful for the web debugger
 */
@Concealed
public class WebClientVariable implements Comparable {
  /**
   * Child lists stop growing once this many entries are collected, so an array of 40 elements
   * lists only indexes 0 to 24.
   */
  protected static final int MAXCHILDREN = 25;

  /**
   * Path re-evaluated with frameIndex through client.evaluate; for a top-level local it is the
   * variable name itself.
   */
  protected String mementoValue;
  protected WebClient client;
  protected String name;
  /**
   * Returned by getType, while type holds the runtime class name, or "null" for primitives and
   * null values.
   */
  protected String displayType;
  protected String displayValue;
  protected String type;
  protected String shortType;
  protected int frameIndex;
  
  /**
   * displayValue is set here only for String values while checkInterrupted reports true. Otherwise
   * it stays null, so getValue evaluates the memento on demand.
   */
  private WebClientVariable(WebClient client, int frameIndex, String name,
                            String displayType, Value value, String memento) {
    this.client = client;
    this.frameIndex = frameIndex;
    this.name = name;
    this.mementoValue = memento;
    this.displayType = displayType;
    String type = "null";
    if (value instanceof ObjectReference && value != null &&
        ((ObjectReference)value).referenceType() != null) {
      type = ((ObjectReference)value).referenceType().name();
    }
    this.type = type;
    if (type != null) {
      this.shortType = JboNameUtil.getLastPartOfName(type);
    }
    if (client.checkInterrupted() && String.class.getName().equals(type)) {
      this.displayValue = "\"" + client.toString(value) + "\"";
    }
  }

  /**
   * Used when a display value is already known; String types get quotes around it. shortType is
   * not set by this constructor, so getShortType returns null for such nodes.
   */
  private WebClientVariable(WebClient client, int frameIndex, String name,
                            String displayType, String trueType, String displayValue, String memento) {
    this.client = client;
    this.frameIndex = frameIndex;
    this.name = name;
    this.mementoValue = memento;
    this.displayType = displayType;
    this.type = trueType;
    if (String.class.getName().equals(type)) {
      this.displayValue = "\"" + displayValue + "\"";
    } else {
      this.displayValue = displayValue;
    }
  }

  /**
   * Object references take their display text from the client and their type from the runtime
   * class, while holding the client's lock. Primitives and nulls use Value.toString and the
   * declared type. trueType is the same string as displayType, so for locals the dispatch in
   * create depends on the exact runtime class name.
   */
  static WebClientVariable create(WebClient client, int frameIndex, LocalVariable var,
                           Value val) {
    String name = var.name();
    String displayType = "null";
    String displayValue = "null";
    if (val instanceof ObjectReference) {
      synchronized (client) {
        displayValue = client.toString(((ObjectReference)val));
        displayType = ((ObjectReference)val).referenceType().name();
      }
    } else {
      if (val != null) {
        displayValue = val.toString();
      }
      if (var != null) {
        displayType = var.typeName();
      }
    }
    String type = displayType;
    return create(client, frameIndex, name, displayType, type, displayValue, val);
  }

  /**
   * Top-level variables use their own name as the memento.
   */
  private static WebClientVariable create(WebClient client, int frameIndex, String name, String displayType,
                                          String trueType, String displayValue, Value value) {
    return create(client, frameIndex, name, displayType, trueType, displayValue, value, name);
  }
  
     /**
      * Only RowIterator and Row nodes keep the supplied displayValue. Every other kind is built
      * from the Value, and the text computed by the caller is dropped.
      */
     private static WebClientVariable create(WebClient client, int frameIndex, String name, String displayType, 
                                          String trueType, String displayValue, Value val, String memento) {
      if (val instanceof ArrayReference) {
        return new ArrayVariable(client, frameIndex, name, displayType, val, memento);
      } else if (Map.class.getName().equals(trueType)) {
        return new MapVariable(client, frameIndex, name, displayType, val, memento);
      } else if (List.class.getName().equals(trueType)) {
        return new ListVariable(client, frameIndex, name, displayType, val, memento);
      } else if (RowIterator.class.getName().equals(trueType)) {
        return new RowIteratorVariable(client, frameIndex, name, displayType, trueType, displayValue, memento);
      } else if (Row.class.getName().equals(trueType)) {
       return new RowVariable(client, frameIndex, name, displayType, trueType, displayValue, memento);
      } else {
       return new WebClientVariable(client, frameIndex, name, displayType, val, memento);
      }
  }
   

  public String getName() {
    return this.name;
  }

  public String getType() {
    return this.displayType;
  }

  public String getShortType() {
    return this.shortType;
  }

  /**
   * A cached displayValue wins. Otherwise the memento is re-evaluated: null gives "null", object
   * references give the client's text only when checkInterrupted reports true and "" otherwise,
   * and primitives use toString.
   */
  public String getValue() {
    if (displayValue != null) {
      return displayValue;
    }
    Value value = client.evaluate(frameIndex, mementoValue);
    if (value == null) {
      return "null";
    } else if (value instanceof ObjectReference) {
      synchronized(client) {
        if (client.checkInterrupted()) {
          return client.toString(((ObjectReference)value));
        }
        return "";
      }
    } else {
      return value.toString();
    }
  }

  /**
   * Plain nodes are leaves; subclasses override this to expand their contents.
   */
  public List<WebClientVariable> getChildren() {
    return Collections.emptyList();
  }


  /**
   * Reads the remote object's debug_displayType field and renders it through the client. Any
   * exception, such as one raised when the field is absent, yields null.
   */
  protected String getDisplayType(ObjectReference objRef) {
    String displayType;
    try {
      displayType =
          client.toString(objRef.getValue(objRef.referenceType().fieldByName("debug_displayType")));
    } catch (Exception e) {
      displayType = null;
    }
    return displayType;
  }

  /**
   * Same lookup as getDisplayType, but for the debug_displayValue field.
   */
  protected String getDisplayValue(ObjectReference objRef) {
    String displayValue;
    try {
      displayValue =
          client.toString(objRef.getValue(objRef.referenceType().fieldByName("debug_displayValue")));
    } catch (Exception e) {
      displayValue = null;
    }
    return displayValue;
  }

  /**
   * Sorts by name and assumes o is a WebClientVariable and that both names are non-null.
   */
  @Override
  public int compareTo(Object o) {
    WebClientVariable comparable = (WebClientVariable)o;
    return this.name.compareTo(comparable.getName());
  }


  /**
   * Map node whose children are the remote map's stored entries, named by their keys.
   */
  private static class MapVariable extends WebClientVariable {

    MapVariable(WebClient client, int frameIndex, String name,
                String type, Value value,  String memento) {
      super(client, frameIndex, name, type, value, memento);
    }

    /**
     * Entries come from the remote map's entries array; non-object slots are skipped but still
     * advance count, so the memento index matches the raw array slot.
     */
    @Override
    public List<WebClientVariable> getChildren() {
      Value mvalue = client.evaluate(frameIndex, mementoValue);
      ObjectReference map = (ObjectReference)mvalue;

      List<WebClientVariable> children = new ArrayList<WebClientVariable>();

      ArrayReference entries = null;
      // No entries array is read unless checkInterrupted reports true and the memento still
      // resolves to an object; either failure yields no children.
      if (client.checkInterrupted() && map != null) {
        entries =
            (ArrayReference)map.getValue(map.referenceType().fieldByName("entries"));
      }
      if (entries == null) {
        return Collections.emptyList();
      }
      int count = 0;
      for (Value val : entries.getValues()) {
        if (!(val instanceof ObjectReference)) {
          count++;
          continue;
        }
        ObjectReference oval = (ObjectReference)val;
        // Each entry object supplies a key, rendered as the child's name, and a value, whose
        // runtime class becomes the child's type.
        ObjectReference kname = (ObjectReference)oval.getValue(oval.referenceType().fieldByName("key"));
        ObjectReference value = (ObjectReference)oval.getValue(oval.referenceType().fieldByName("value"));
        String nameStr;
        synchronized (client) {
          if (client.checkInterrupted()) {
            nameStr = client.toString(kname);
          } else
           nameStr = "";
        }
        String type = "null";
        if (value != null) {
          type = value.referenceType().name();
        }
        // With memento m and count 2 this gives m.entries[2].value.
        String memento =
           mementoValue + "." +
          "entries" + "[" + count + "]." + "value";
        // A null display value means the child's text is resolved later from its memento, unless
        // the child is a String leaf.
        WebClientVariable var =
          WebClientVariable.create(client, frameIndex, nameStr, type, type, null, value, memento);
        children.add(var);
        count++;
        if (children.size() >= MAXCHILDREN) {
          break;
        }
      }
      return children;
    }
  }
  
  /**
   * Array node whose children are the elements, named "0", "1" and so on.
   */
  private static class ArrayVariable extends WebClientVariable {

    ArrayVariable(WebClient client, int frameIndex, String name, String displayType,
                  String trueType, String displayValue, String memento) {
      super(client, frameIndex, name, displayType, trueType, displayValue, memento);
    }
    
    ArrayVariable(WebClient client, int frameIndex, String name, String type, Value value,  String memento) {
      super(client, frameIndex, name, type, value, memento);
    }

    @Override
    public List<WebClientVariable> getChildren() {
      Value value = client.evaluate(frameIndex, mementoValue);

      return getArrayChildren((ArrayReference)value);
    }
    
    /**
     * Shared by the list and row-iterator subclasses, which pass in their backing arrays; their
     * getMementoValue overrides change only the child paths. Null elements are typed "null". No
     * slot is skipped here, so count always equals the element's position.
     */
    public List<WebClientVariable> getArrayChildren(ArrayReference array) {
      if (array == null) {
        return Collections.emptyList();
      }
      List<WebClientVariable> children = new ArrayList<WebClientVariable>();

      List<Value> vals;
      if (client.checkInterrupted()) {
         vals = array.getValues();
      } else {
         vals = Collections.emptyList();
      }
      int count = 0;
      for (Value val : vals) {
        String type = "null";
        if (val != null && val.type() != null) {
          type = val.type().name();
        }
        String memento =  getMementoValue(count);
        WebClientVariable var =
          WebClientVariable.create(client, frameIndex , Integer.toString(count), type, type, null, val, memento);
        children.add(var);
        count++;
        if (children.size() >= MAXCHILDREN) {
          break;
        }
      }
      return children;
    }
    
    /**
     * For memento arr and count 3 this gives arr[3].
     */
    String getMementoValue(int count) {
       return mementoValue +
          "[" + count + "]";
    }
  }

  /**
   * List node that expands the remote object's values array with the array logic.
   */
  private static class ListVariable extends ArrayVariable {
    ListVariable(WebClient client, int frameIndex, String name, String type,  Value value,  String memento) {
      super(client, frameIndex, name, type, value, memento);
    }
    @Override
    public List<WebClientVariable> getChildren() {
      if (!client.checkInterrupted()) 
          return Collections.emptyList();
      Value value = client.evaluate(frameIndex, mementoValue);
      ObjectReference list = (ObjectReference)value;
      if (list == null)
          return Collections.emptyList();
      ArrayReference values = (ArrayReference)list.getValue(list.referenceType().fieldByName("values"));
      return getArrayChildren(values);
    }
    
    @Override
    String getMementoValue(int count) {
      // For memento lst and count 3 this gives lst.values[3].
      return mementoValue +
         "." + "values" + "[" + count + "]";
   }
    
    
  }

  /**
   * Row-iterator node that expands the remote object's rows array. Because it is built with a
   * known display value, getValue returns that text without re-evaluating.
   */
  private static class RowIteratorVariable extends ArrayVariable {
    
    RowIteratorVariable(WebClient client, int frameIndex, String name, String displayType,
                  String trueType, String displayValue, String memento) {
      super(client, frameIndex, name, displayType, trueType, displayValue, memento);
    }

    @Override
    public List<WebClientVariable> getChildren() {
      if (!client.checkInterrupted())
          return Collections.emptyList();
      Value value = client.evaluate(frameIndex, mementoValue);
      ObjectReference iterator = (ObjectReference)value;
      if (iterator == null)
          return Collections.emptyList();
      ArrayReference rows = (ArrayReference)iterator.getValue(iterator.referenceType().fieldByName("rows"));
      return getArrayChildren(rows);
    }

     @Override
     String getMementoValue(int count) {
        // For memento it and count 0 this gives it.rows[0].
        return mementoValue +
            "." + "rows" + "[" + count + "]";
    }
  }

  /**
   * Row node whose children are the row's attribute objects, each holding a name, debug display
   * fields and a value.
   */
  private static class RowVariable extends WebClientVariable {


    RowVariable(WebClient client, int frameIndex, String name, String displayType,
                  String trueType, String displayValue, String memento) {
      super(client, frameIndex, name, displayType, trueType, displayValue, memento);
    }


    @Override
    public List<WebClientVariable> getChildren() {

      List<WebClientVariable> children = new ArrayList<WebClientVariable>();
      Value rvalue = client.evaluate(frameIndex, mementoValue);

      ObjectReference row = (ObjectReference)rvalue;
      // Both the interruption check and a non-null row are required; otherwise the empty list at
      // the end is returned.
      if (client.checkInterrupted() && row != null) {
      List<Value> vals =
        ((ArrayReference)row.getValue(row.referenceType().fieldByName("attributes"))).getValues();
      int count = 0;
      for (Value val : vals) {
        if (!(val instanceof ObjectReference)) {
          count++;
          continue;
        }
        ObjectReference oval = (ObjectReference)val;
        String displayName, displayType, displayValue;
        // The attribute's name and both debug fields are read together under the client's lock.
        synchronized (client) {
          displayName = client.toString(oval.getValue(oval.referenceType().fieldByName("name")));    
          displayType = getDisplayType(oval);
          displayValue = getDisplayValue(oval);
        }
        ObjectReference value = (ObjectReference)oval.getValue(oval.referenceType().fieldByName("value"));
        // The value's runtime class is passed as trueType, so an attribute holding a Row, Map or
        // similar value becomes an expandable node in turn.
        String trueType = "null";
        if (value != null && value.referenceType() != null) {
          trueType = value.referenceType().name();
        }
        // count advances for every slot, so the memento indexes the attributes array itself, for
        // example memento m with count 1 gives m.attributes[1].value.
        String memento =  mementoValue + "."
                            + "attributes" + "[" + count + "]." + "value";
        WebClientVariable var =
          WebClientVariable.create(client, frameIndex, displayName, displayType, trueType, displayValue, value, memento);
        children.add(var);
        count++;
        if (children.size() >= MAXCHILDREN) {
          break;
        }
      }
     return children;
     }
     return Collections.emptyList();
    }
  }
}
