package oracle.adf.model.binding;

import java.util.ArrayList;

import oracle.adf.model.events.EventProducer;
import oracle.binding.ControlBinding;

/**
 * A control binding of a binding container, usually working over an iterator binding.
 * It produces the contextual events its definition lists.
 */
public abstract class DCControlBinding implements ControlBinding, EventProducer {
  private String mName;
  private DCControlBindingDef mDef;
  private DCBindingContainer mBindingContainer;
  private Object mControl;
  /** The iterator binding the control works over. */
  protected DCIteratorBinding mIterBinding;

  protected DCControlBinding() {
  }

  /**
   * @param control the control, or null
   * @param iterBinding the iterator binding, or null
   */
  protected DCControlBinding(Object control, DCIteratorBinding iterBinding) {
    mControl = control;
    // Going through setIterBinding registers this binding with the iterator binding, not just
    // stores it.
    setIterBinding(iterBinding);
  }

  public String getName() {
    return mName;
  }

  public void setName(String name) {
    mName = name;
  }

  /**
   * Returns the binding's definition, or null for a binding made in code.
   */
  public DCControlBindingDef getDef() {
    return mDef;
  }

  public void setDef(DCControlBindingDef def) {
    mDef = def;
  }

  public DCBindingContainer getBindingContainer() {
    return mBindingContainer;
  }

  public void setBindingContainer(DCBindingContainer bc) {
    mBindingContainer = bc;
  }

  public Object getControl() {
    return mControl;
  }

  public void setControl(Object control) {
    mControl = control;
  }

  /**
   * Returns the iterator binding the control works over: the one set, else the one the
   * definition names in the binding container.
   */
  public DCIteratorBinding getDCIteratorBinding() {
    // Resolved lazily, only once both the definition and the container are set. A null lookup
    // result leaves the field null, so the lookup is retried on the next call.
    if (mIterBinding == null && mDef != null && mBindingContainer != null) {
      setIterBinding(mDef.getIterBinding(mBindingContainer));
    }
    return mIterBinding;
  }

  /**
   * Sets the iterator binding the control works over.
   */
  protected void setIterBinding(DCIteratorBinding iterBinding) {
    // Deregister from the previous iterator binding first, so this binding is never registered
    // with two iterator bindings at once.
    if (mIterBinding != null) {
      mIterBinding.removeValueBinding(this);
    }
    mIterBinding = iterBinding;
    if (iterBinding != null) {
      iterBinding.addValueBinding(this);
    }
  }

  /**
   * Records an exception with the binding container.
   */
  public void reportException(Exception ex) {
    // Without a container the exception is thrown to the caller instead. Checked exceptions are
    // wrapped in a JboException; runtime exceptions are rethrown as they are.
    if (mBindingContainer != null) {
      mBindingContainer.reportException(ex);
    } else if (ex instanceof RuntimeException) {
      throw (RuntimeException)ex;
    } else {
      throw new oracle.jbo.JboException(ex);
    }
  }

  /**
   * Called by the iterator binding when its rows were re-read.
   */
  public void updateValuesFromRows() {
  }

  /**
   * Leaves the iterator binding and the binding container.
   */
  public void release() {
    // Only the iterator binding link is cleared here. The container, definition, control and name
    // stay set.
    if (mIterBinding != null) {
      mIterBinding.removeValueBinding(this);
      mIterBinding = null;
    }
  }

  /**
   * Returns the producer id: the binding's name.
   */
  public String getId() {
    return mName;
  }

  /**
   * Returns the definitions of the contextual events this binding raises.
   */
  public ArrayList getEventDefinitionsList() {
    // A binding made in code has no definition and gets a fresh empty list, so it never raises
    // contextual events.
    return mDef == null ? new ArrayList() : mDef.getEventDefinitions();
  }

  /**
   * Raises this binding's contextual events with a payload, through the binding
   * container's dispatcher.
   */
  protected void fireContextualEvents(Object payload) {
    ArrayList defs = getEventDefinitionsList();
    // The dispatcher comes from the container, so nothing fires without one or without event
    // definitions.
    if (mBindingContainer != null && defs != null && !defs.isEmpty()) {
      java.util.List raisable = oracle.adf.model.binding.events.EventsUtil.getRaisableEventDefinitionList(
        (oracle.adf.model.events.EventDefinition[])defs.toArray(new oracle.adf.model.events.EventDefinition[defs.size()]), this);
      // Only the definitions that EventsUtil reports as raisable for this producer are dispatched.
      // If none are raisable, the dispatcher is not called at all.
      if (!raisable.isEmpty()) {
        mBindingContainer.getEventDispatcher().fireEvent(this, payload,
          (oracle.adf.model.events.EventDefinition[])raisable.toArray(new oracle.adf.model.events.EventDefinition[raisable.size()]));
      }
    }
  }

  public String toString() {
    return getClass().getName() + "[" + mName + "]";
  }
}
