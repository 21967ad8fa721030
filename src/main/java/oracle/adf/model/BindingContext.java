package oracle.adf.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCBindingContainerDef;
import oracle.adf.model.binding.DCDataControl;
import oracle.jbo.uicli.mom.JUApplicationDefImpl;
import oracle.jbo.uicli.mom.JUMetaObjectManager;

/**
 * The binding context of a session: a map of the data controls and binding containers in
 * use, by name, and other values of the session's bindings (for example the payload of the
 * contextual event being delivered). The application definition (read from the .cpx file)
 * is held under {@link #APPDEF_KEY}; binding containers of its page definitions are created
 * on first lookup.
 */
public class BindingContext extends HashMap {
  /** The key of the application definition. */
  public static final String APPDEF_KEY = "_def_";

  private static final ThreadLocal<BindingContext> sCurrent = new ThreadLocal<BindingContext>();

  public BindingContext() {
  }

  /**
   * Returns the binding context of the current thread, or null.
   */
  public static BindingContext getCurrent() {
    return sCurrent.get();
  }

  /**
   * Sets (or with null clears) the binding context of the current thread.
   */
  public static void setCurrent(BindingContext ctx) {
    if (ctx == null) {
      sCurrent.remove();
    } else {
      sCurrent.set(ctx);
    }
  }

  /**
   * Puts a value; a data control or binding container put here joins this context.
   */
  public Object put(Object key, Object value) {
    if (value instanceof DCDataControl) {
      ((DCDataControl)value).setBindingContext(this);
    } else if (value instanceof DCBindingContainer) {
      ((DCBindingContainer)value).setBindingContext(this);
    }
    return super.put(key, value);
  }

  /**
   * Returns the value of a name; for a data control the application definition declares,
   * the data control is created on first lookup.
   */
  public Object get(Object key) {
    Object value = super.get(key);
    if (value == null && key instanceof String) {
      JUApplicationDefImpl appDef = getDef();
      if (appDef != null) {
        DCDataControl dc = appDef.createDataControl(this, (String)key);
        if (dc != null) {
          put(key, dc);
          value = dc;
        }
      }
    }
    return value;
  }

  /**
   * Returns the application definition, or null.
   */
  public JUApplicationDefImpl getDef() {
    Object def = super.get(APPDEF_KEY);
    return def instanceof JUApplicationDefImpl ? (JUApplicationDefImpl)def : null;
  }

  /**
   * Returns the data control of a name, or null.
   */
  public DCDataControl findDataControl(String name) {
    Object dc = get(name);
    return dc instanceof DCDataControl ? (DCDataControl)dc : null;
  }

  /**
   * Returns the data control of a name, for a script.
   */
  public DCDataControl findDataControlForScripting(String name) {
    return findDataControl(name);
  }

  /**
   * Returns the binding container of a name (a page definition usage id of the application
   * definition, or a page definition's full name); it is created on first lookup.
   */
  public DCBindingContainer findBindingContainer(String name) {
    Object value = super.get(name);
    if (value instanceof DCBindingContainer) {
      return (DCBindingContainer)value;
    }
    String defName = name;
    JUApplicationDefImpl appDef = getDef();
    if (appDef != null && appDef.getPageDefinitionPath(name) != null) {
      defName = appDef.getPageDefinitionPath(name);
    }
    DCBindingContainerDef def = JUMetaObjectManager.getJUMom().findBindingContainerDef(defName);
    if (def == null) {
      return null;
    }
    DCBindingContainer bc = def.createBindingContainer(this);
    put(name, bc);
    return bc;
  }

  /**
   * Returns the data controls of this context.
   */
  public List<DCDataControl> dataControlsList() {
    List<DCDataControl> list = new ArrayList<DCDataControl>();
    for (Object v : values()) {
      if (v instanceof DCDataControl) {
        list.add((DCDataControl)v);
      }
    }
    return list;
  }

  /**
   * Returns an iterator over the values of this context.
   */
  public Iterator valuesIterator() {
    return new ArrayList(values()).iterator();
  }

  /**
   * Releases the binding containers and data controls of this context.
   */
  public void release() {
    for (Object v : new ArrayList(values())) {
      if (v instanceof DCBindingContainer) {
        ((DCBindingContainer)v).release();
      }
    }
    for (DCDataControl dc : dataControlsList()) {
      dc.release();
    }
    clear();
  }
}
