package oracle.adf.model.binding;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.servlet.jsp.el.VariableResolver;

import oracle.adf.model.BindingContext;
import oracle.adf.model.RegionBinding;
import oracle.adf.model.binding.events.EventDispatcherImpl;
import oracle.adf.model.binding.events.EventMapDef;
import oracle.binding.BindingContainer;
import oracle.binding.ControlBinding;
import oracle.binding.OperationBinding;
import oracle.jbo.LocaleContext;
import oracle.jbo.VariableManager;
import oracle.jbo.VariableValueManager;
import oracle.jbo.common.VariableValueManagerImpl;

/**
 * A binding container: the live bindings of a page definition. As a map it gives, by name,
 * a control binding, an iterator binding or nested region, or a parameter's value; the
 * names "regionContainer", "bindingContext" and "dataControl" give the containing binding
 * container, the binding context and the default data control. Expressions evaluated here
 * ({@link #evaluateParameter}) see "bindings" (this container), "data" (the binding
 * context) and the binding context's other entries (for example "payLoad").
 */
public class DCBindingContainer extends AbstractMap implements BindingContainer, RegionBinding {
  private DCBindingContainerDef mDef;
  private String mName;
  private BindingContext mBindingContext;
  private DCBindingContainer mRegionContainer;
  private DCDataControl mDataControl;
  private final LinkedHashMap<String, DCParameter> mParameters = new LinkedHashMap<String, DCParameter>();
  private final LinkedHashMap<String, Object> mExecutables = new LinkedHashMap<String, Object>();
  private final LinkedHashMap<String, DCControlBinding> mCtrlBindings = new LinkedHashMap<String, DCControlBinding>();
  private EventDispatcherImpl mEventDispatcher;
  private final ArrayList mExceptions = new ArrayList();
  private boolean mReleaseOnEndRequest;
  private boolean mViewable = true;
  private boolean mTokenValidation;
  private String mStateToken;
  private String mDCFrameName;
  private String mAppDefName;
  private VariableValueManager mVariableManager;

  public DCBindingContainer() {
  }

  // ---------------------------------------------------------------- structure

  /**
   * Returns the container's definition.
   */
  public DCBindingContainerDef getDef() {
    return mDef;
  }

  /**
   * Sets the container's definition.
   */
  public void setDef(DCBindingContainerDef def) {
    mDef = def;
  }

  public String getName() {
    return mName;
  }

  /**
   * Sets the container's name.
   */
  public void setName(String name) {
    mName = name;
  }

  /**
   * Returns the full name of the container's definition (or the name).
   */
  public String getFullName() {
    return mDef != null ? mDef.getFullName() : mName;
  }

  /**
   * Returns this container (a container is its own binding container).
   */
  public DCBindingContainer getBindingContainer() {
    return this;
  }

  /**
   * Returns the binding context, the containing container's when none was set.
   */
  public BindingContext getBindingContext() {
    // The context is looked up recursively through the region chain, so a nested container without
    // its own context uses the nearest one above. A context set on the nested container wins.
    if (mBindingContext == null && mRegionContainer != null) {
      return mRegionContainer.getBindingContext();
    }
    return mBindingContext;
  }

  /**
   * Sets the binding context.
   */
  public void setBindingContext(BindingContext ctx) {
    mBindingContext = ctx;
  }

  /**
   * Returns the binding container that holds this one as a region, or null.
   */
  public DCBindingContainer getRegionContainer() {
    return mRegionContainer;
  }

  /**
   * Sets the binding container that holds this one as a region.
   */
  public void setRegionContainer(DCBindingContainer container) {
    mRegionContainer = container;
  }

  /**
   * Returns the outermost containing binding container.
   */
  public DCBindingContainer getRootBindingContainer() {
    DCBindingContainer bc = this;
    // The region containers must not form a cycle, or this loop never ends.
    while (bc.getRegionContainer() != null) {
      bc = bc.getRegionContainer();
    }
    return bc;
  }

  /**
   * Returns the default data control: the one set, else the one the definition names.
   */
  public DCDataControl getDataControl() {
    // The lookup result is cached once it is non-null. A name that resolves to nothing is looked
    // up again on every call.
    if (mDataControl == null && mDef != null && mDef.getDataControlName() != null) {
      mDataControl = findDataControl(mDef.getDataControlName());
    }
    return mDataControl;
  }

  /**
   * Sets the default data control.
   */
  public void setDataControl(DCDataControl dc) {
    mDataControl = dc;
  }

  /**
   * Returns a data control by name (through the binding context) or by expression.
   */
  public DCDataControl findDataControl(String nameOrExpr) {
    // Null means the default data control. getDataControl only passes a non-null name, so the two
    // methods do not recurse into each other.
    if (nameOrExpr == null) {
      return getDataControl();
    }
    if (DCUtil.isElExpr(nameOrExpr)) {
      // With handleNull false, a failing expression throws. A result that is not a data control
      // gives null.
      Object dc = evaluateParameter(nameOrExpr, false);
      return dc instanceof DCDataControl ? (DCDataControl)dc : null;
    }
    BindingContext ctx = getBindingContext();
    return ctx == null ? null : ctx.findDataControl(nameOrExpr);
  }

  /**
   * Returns the locale of the default data control's session, or null.
   */
  public LocaleContext getLocaleContext() {
    DCDataControl dc = getDataControl();
    LocaleContext lc = dc == null ? null : dc.getLocaleContext();
    // If the data control has no locale, or there is no data control, the binding context's locale
    // is used.
    if (lc == null && getBindingContext() != null) {
      lc = getBindingContext().getLocaleContext();
    }
    return lc;
  }

  /**
   * Returns the manager of this container's variable values, creating it on first use; it
   * sees the variables of the definition's manager.
   */
  public VariableValueManager ensureVariableManager() {
    if (mVariableManager == null) {
      VariableManager defMgr = mDef == null ? null : mDef.getVariableManager();
      // The definition's manager is read only once, when this manager is created. A manager the
      // definition creates later is not seen by this container.
      mVariableManager = new VariableValueManagerImpl(null, defMgr == null ? null : new VariableManager[] { defMgr });
    }
    return mVariableManager;
  }

  // ---------------------------------------------------------------- bindings

  /**
   * Adds a parameter.
   */
  public void addParameter(DCParameter param) {
    // A parameter with an existing name replaces the old one but keeps the old position in the
    // order.
    mParameters.put(param.getName(), param);
  }

  /**
   * Returns the parameters by name.
   */
  public Map getParametersMap() {
    return Collections.unmodifiableMap(mParameters);
  }

  /**
   * Replaces the value expression of a parameter.
   */
  public void setParameterExpression(String name, String expression) {
    DCParameter param = mParameters.get(name);
    if (param == null) {
      // An unknown name creates a new parameter, so setting an expression never fails for a
      // missing name.
      param = new DCParameter(new DCParameterDef(name, expression), this);
      mParameters.put(name, param);
    }
    param.setExpression(expression);
  }

  /**
   * Adds an iterator binding.
   */
  public void addIteratorBinding(String name, DCIteratorBinding iter) {
    iter.setName(name);
    iter.setBindingContainer(this);
    // Iterators and regions share one map, so a name used by both keeps only the later one.
    mExecutables.put(name, iter);
  }

  /**
   * Adds an executable binding (an iterator binding or a nested region).
   */
  public void addExecutableBinding(String name, Object binding) {
    if (binding instanceof DCIteratorBinding) {
      addIteratorBinding(name, (DCIteratorBinding)binding);
      return;
    }
    if (binding instanceof DCBindingContainer) {
      DCBindingContainer region = (DCBindingContainer)binding;
      // A region keeps a name it already has. The key here can then differ from the region's own
      // name.
      region.setRegionContainer(this);
      if (region.getName() == null) {
        region.setName(name);
      }
    }
    mExecutables.put(name, binding);
  }

  /**
   * Adds a control binding.
   */
  public void addControlBinding(String name, DCControlBinding binding) {
    binding.setName(name);
    binding.setBindingContainer(this);
    mCtrlBindings.put(name, binding);
  }

  /**
   * Removes a control binding.
   */
  public void removeControlBinding(DCControlBinding binding) {
    // Whatever binding is stored under this binding's current name is removed. If the binding was
    // renamed after it was added, its entry stays.
    mCtrlBindings.remove(binding.getName());
  }

  /**
   * Returns the executable binding (iterator binding or region) of a name, or null.
   */
  public Object findExecutableBinding(String name) {
    return mExecutables.get(name);
  }

  /**
   * Returns the iterator binding of a name, or null.
   */
  public DCIteratorBinding findIteratorBinding(String name) {
    Object o = mExecutables.get(name);
    return o instanceof DCIteratorBinding ? (DCIteratorBinding)o : null;
  }

  /**
   * Returns the control binding of a name, or null.
   */
  public DCControlBinding findCtrlBinding(String name) {
    return mCtrlBindings.get(name);
  }

  public ControlBinding getControlBinding(String key) {
    return findCtrlBinding(key);
  }

  public OperationBinding getOperationBinding(String key) {
    Object b = mCtrlBindings.get(key);
    return b instanceof OperationBinding ? (OperationBinding)b : null;
  }

  /**
   * Returns the nested region of a name, or null.
   */
  public RegionBinding findRegionBinding(String name) {
    Object o = mExecutables.get(name);
    return o instanceof RegionBinding ? (RegionBinding)o : null;
  }

  /**
   * Returns the nested regions, in order.
   */
  public List getRegionBindings() {
    List list = new ArrayList();
    for (Object o : mExecutables.values()) {
      if (o instanceof RegionBinding) {
        list.add(o);
      }
    }
    return list;
  }

  /**
   * Returns the control bindings, in order.
   */
  public ArrayList getCtrlBindingList() {
    return new ArrayList(mCtrlBindings.values());
  }

  /**
   * Returns the iterator bindings, in order.
   */
  public ArrayList getIterBindingList() {
    ArrayList list = new ArrayList();
    for (Object o : mExecutables.values()) {
      if (o instanceof DCIteratorBinding) {
        list.add(o);
      }
    }
    return list;
  }

  public List getControlBindings() {
    return getCtrlBindingList();
  }

  public List getAttributeBindings() {
    List list = new ArrayList();
    for (DCControlBinding b : mCtrlBindings.values()) {
      if (!(b instanceof OperationBinding)) {
        list.add(b);
      }
    }
    return list;
  }

  public List getOperationBindings() {
    List list = new ArrayList();
    for (DCControlBinding b : mCtrlBindings.values()) {
      if (b instanceof OperationBinding) {
        list.add(b);
      }
    }
    return list;
  }

  // ---------------------------------------------------------------- map

  /**
   * Returns a control binding, executable binding or parameter value by name, or one of
   * the container's properties "regionContainer", "bindingContext", "dataControl".
   */
  public Object get(Object key) {
    if (key == null) {
      return null;
    }
    String name = key.toString();
    // Lookup order is control bindings, then executables, then parameters, then the three property
    // names. A binding or parameter named "dataControl" hides the property, and a parameter whose
    // value is null still returns null.
    Object o = mCtrlBindings.get(name);
    if (o == null) {
      o = mExecutables.get(name);
    }
    if (o == null) {
      DCParameter p = mParameters.get(name);
      if (p != null) {
        return p.getValue();
      }
      if ("regionContainer".equals(name)) {
        return mRegionContainer;
      }
      if ("bindingContext".equals(name)) {
        return getBindingContext();
      }
      if ("dataControl".equals(name)) {
        return getDataControl();
      }
    }
    return o;
  }

  public boolean containsKey(Object key) {
    // Parameters count as keys here, but entrySet does not list them. The three property names are
    // not keys.
    return key != null && (mCtrlBindings.containsKey(key) || mExecutables.containsKey(key)
                           || mParameters.containsKey(key));
  }

  public Set entrySet() {
    LinkedHashMap all = new LinkedHashMap();
    // Control bindings are put after executables, so on a shared name the control binding's entry
    // wins, as it does in get.
    all.putAll(mExecutables);
    all.putAll(mCtrlBindings);
    return Collections.unmodifiableMap(all).entrySet();
  }

  // ---------------------------------------------------------------- expressions

  /**
   * Evaluates an expression in this container (see the class comment); text that is no
   * expression is returned as it is.
   *
   * @param handleNull true to give null where evaluation fails, false to throw
   */
  public Object evaluateParameter(String expr, boolean handleNull) {
    return DCUtil.evaluate(expr, createVariableResolver(), handleNull);
  }

  /**
   * Returns the resolver of the first names of expressions evaluated here.
   */
  protected VariableResolver createVariableResolver() {
    return new VariableResolver() {
      public Object resolveVariable(String name) {
        // "bindings" is answered before the context is read, so it resolves even when there is no
        // context. "data" gives the context itself, and any other name is looked up in the
        // context.
        if ("bindings".equals(name)) {
          return DCBindingContainer.this;
        }
        BindingContext ctx = getBindingContext();
        if ("data".equals(name)) {
          return ctx;
        }
        return ctx == null ? null : ctx.get(name);
      }
    };
  }

  // ---------------------------------------------------------------- events

  /**
   * Returns the contextual event dispatcher of this container.
   */
  public EventDispatcherImpl getEventDispatcher() {
    if (mEventDispatcher == null) {
      mEventDispatcher = new EventDispatcherImpl(this);
    }
    return mEventDispatcher;
  }

  /**
   * Returns the event map of the container's definition, or null.
   */
  public EventMapDef getEventMapDef() {
    return mDef == null ? null : mDef.getEventMapDef();
  }

  /**
   * Returns whether the container's region is shown (dynamic events reach shown regions).
   */
  public boolean isViewable() {
    return mViewable;
  }

  /**
   * Sets whether the container's region is shown.
   */
  public void setViewable(boolean viewable) {
    mViewable = viewable;
  }

  // ---------------------------------------------------------------- lifecycle

  /**
   * Executes the iterators (re-running their queries) and the nested regions.
   */
  public void execute() {
    // The values are copied so that executing may add or remove executables without a
    // ConcurrentModificationException.
    for (Object o : new ArrayList(mExecutables.values())) {
      if (o instanceof DCIteratorBinding) {
        ((DCIteratorBinding)o).executeQuery();
      } else if (o instanceof DCBindingContainer) {
        ((DCBindingContainer)o).execute();
      }
    }
  }

  /**
   * Binds the iterators that are not bound yet, and refreshes the nested regions.
   */
  public void refreshIfNeeded() {
    for (Object o : new ArrayList(mExecutables.values())) {
      // The row set iterator is fetched only to bind the iterator. The returned value is not used.
      if (o instanceof DCIteratorBinding) {
        ((DCIteratorBinding)o).getRowSetIterator();
      } else if (o instanceof DCBindingContainer) {
        ((DCBindingContainer)o).refreshIfNeeded();
      }
    }
  }

  public void refresh() {
    refreshIfNeeded();
  }

  /**
   * Releases the control bindings, iterator bindings and regions and leaves the binding
   * context.
   */
  public void release() {
    // Control bindings are released before executables. Both loops run over copies, so a release
    // that removes its binding from this container does not break the iteration.
    for (DCControlBinding b : new ArrayList<DCControlBinding>(mCtrlBindings.values())) {
      b.release();
    }
    for (Object o : new ArrayList(mExecutables.values())) {
      if (o instanceof DCIteratorBinding) {
        ((DCIteratorBinding)o).release();
      } else if (o instanceof DCBindingContainer) {
        ((DCBindingContainer)o).release();
      }
    }
    BindingContext ctx = getBindingContext();
    // Only a top-level container is removed from the context, and every entry holding this very
    // instance goes. Nested regions are reached through their parent and are not entries of the
    // context.
    if (ctx != null && mRegionContainer == null) {
      ctx.values().removeIf(v -> v == this);
    }
  }

  /**
   * Ends a request: iterators that do not cache their results let their rows go, and the
   * container is released when it is to be released on end of request.
   */
  public void endRequest() {
    // This loop runs over the live map, so releasing a row set iterator must not add or remove
    // executables.
    for (Object o : mExecutables.values()) {
      if (o instanceof DCIteratorBinding && !((DCIteratorBinding)o).isCacheResults()) {
        ((DCIteratorBinding)o).releaseRowSetIterator();
      }
    }
    if (mReleaseOnEndRequest) {
      release();
    }
  }

  public boolean isReleaseOnEndRequest() {
    return mReleaseOnEndRequest;
  }

  public void setReleaseOnEndRequest(boolean release) {
    mReleaseOnEndRequest = release;
  }

  public void releaseObsoleteStateFromContext() {
    // The regions are released but stay in this container's map.
    for (Object o : getRegionBindings()) {
      ((DCBindingContainer)o).release();
    }
  }

  // ---------------------------------------------------------------- errors and validation

  /**
   * Records an exception for the page; it goes to the outermost container.
   */
  public void reportException(Exception ex) {
    BindingContext ctx = getBindingContext();
    // An error handler in the context takes precedence and receives this container as the source.
    // Without one, the exception goes up the region chain and is stored only by the outermost
    // container.
    if (ctx != null && ctx.getErrorHandler() != null) {
      ctx.getErrorHandler().reportException(this, ex);
    } else if (mRegionContainer != null) {
      mRegionContainer.reportException(ex);
    } else {
      mExceptions.add(ex);
    }
  }

  /**
   * Returns whether exceptions were reported.
   */
  public boolean hasExceptions() {
    return !mExceptions.isEmpty();
  }

  /**
   * Returns the reported exceptions.
   */
  public ArrayList getExceptionsList() {
    // This is the live list, not a copy, so changes to it change this container's exceptions.
    return mExceptions;
  }

  /**
   * Clears the reported exceptions.
   */
  public void resetExceptions() {
    mExceptions.clear();
  }

  public void validate() {
    DCDataControl dc = getDataControl();
    if (dc != null) {
      dc.validate();
    }
  }

  public boolean isTokenValidationEnabled() {
    return mTokenValidation;
  }

  /**
   * Turns state token validation on or off.
   */
  public void setEnableTokenValidation(boolean enable) {
    mTokenValidation = enable;
  }

  public String getStateToken() {
    // The token is created on first use and kept for the container's lifetime, so every check
    // compares against the same value.
    if (mStateToken == null) {
      mStateToken = UUID.randomUUID().toString();
    }
    return mStateToken;
  }

  public void validateToken(String token) {
    // A null token passes, and so does any token while validation is off.
    if (mTokenValidation && token != null && !token.equals(getStateToken())) {
      throw new IllegalStateException("State token " + token + " does not match " + getStateToken());
    }
  }

  // ---------------------------------------------------------------- frame

  /**
   * Returns the name of the data control frame the container works in.
   */
  public String getDCFrameName() {
    return mDCFrameName;
  }

  public void setDCFrameName(String name) {
    mDCFrameName = name;
  }

  /**
   * Returns the name of the application definition the container's definition comes from.
   */
  public String getAppDefName() {
    return mAppDefName;
  }

  public void setAppDefName(String name) {
    mAppDefName = name;
  }

  public boolean equals(Object o) {
    // Equality is by identity, not by map contents as AbstractMap defines it. Two containers with
    // the same bindings are different, and the hash stays stable while bindings change.
    return o == this;
  }

  public int hashCode() {
    return System.identityHashCode(this);
  }

  public String toString() {
    return "DCBindingContainer[" + getFullName() + "]";
  }
}
