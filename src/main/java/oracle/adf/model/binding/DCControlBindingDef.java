package oracle.adf.model.binding;

import java.util.ArrayList;
import java.util.HashMap;

import oracle.adf.model.events.EventDefinitionImpl;
import oracle.jbo.mom.xml.DefElement;

/**
 * The definition of a control binding. Init values: "id", "IterBinding" (the iterator
 * binding the control works over), "AttrNames".
 */
public abstract class DCControlBindingDef extends DCDefBase {
  protected String mIterBindingName;
  protected String[] mAttrNames;
  private DCBindingContainerDef mBindingContainerDef;
  /** The definitions of the contextual events the binding raises. */
  protected final ArrayList mEventDefs = new ArrayList();

  protected DCControlBindingDef() {
  }

  public void init(HashMap initValues) {
    super.init(initValues);
    // May be null. getIterBinding then returns null without asking the container.
    mIterBindingName = getString(initValues, "IterBinding");
    // Accepts a String[] built from Item children, or a comma-separated string; see
    // getStringArray.
    mAttrNames = getStringArray(initValues, "AttrNames");
  }

  /**
   * Reads the element, and the events of its {@code <events><event name=".."/></events>}
   * child.
   */
  public void loadFromXML(DefElement elem) {
    // super.loadFromXML runs init first, so the init values are set before the events are read.
    // The list is never cleared, so loading a second time appends the events again.
    super.loadFromXML(elem);
    DefElement events = elem.findChildElement("events");
    if (events != null) {
      for (Object o : events.getChildrenList("event")) {
        EventDefinitionImpl eDef = new EventDefinitionImpl();
        eDef.loadFromXML((DefElement)o);
        mEventDefs.add(eDef);
      }
    }
  }

  /**
   * Returns the definitions of the contextual events the binding raises.
   */
  public ArrayList getEventDefinitions() {
    // The live list is returned. Control bindings read it each time they fire, so additions show
    // up at once.
    return mEventDefs;
  }

  /**
   * Returns the name of the iterator binding the control works over, or null.
   */
  public String getIterBindingName() {
    return mIterBindingName;
  }

  /**
   * Returns the attribute names the control shows.
   */
  public String[] getAttrNames() {
    return mAttrNames;
  }

  /**
   * Returns the binding container definition that holds this definition.
   */
  public DCBindingContainerDef getBindingContainerDef() {
    return mBindingContainerDef;
  }

  /**
   * Set by createAndLoadFromXML before loading, so init code can already reach the container
   * definition.
   */
  void setBindingContainerDef(DCBindingContainerDef def) {
    mBindingContainerDef = def;
  }

  /**
   * Returns the iterator binding of a binding container this control works over, or null.
   */
  public DCIteratorBinding getIterBinding(DCBindingContainer formBnd) {
    return mIterBindingName == null ? null : formBnd.findIteratorBinding(mIterBindingName);
  }

  /**
   * Removes this definition from its binding container definition.
   */
  public void removeAndDelete() {
    if (mBindingContainerDef != null) {
      mBindingContainerDef.removeControlDef(this);
      // Cleared after removal, so a second call does nothing.
      mBindingContainerDef = null;
    }
  }

  /**
   * Creates the control binding of a binding container (no control).
   */
  public DCControlBinding createControlBinding(DCBindingContainer formBnd) {
    // No control is passed, so the subclass receives null.
    DCControlBinding binding = createControlBindingInstance(null, formBnd);
    // The definition and name are set only after the instance exists. createControlBindingInstance
    // therefore cannot rely on getDef or getName.
    binding.setDef(this);
    binding.setName(getName());
    return binding;
  }

  /**
   * Creates the binding object for a control.
   */
  protected abstract DCControlBinding createControlBindingInstance(Object control, DCBindingContainer formBnd);
}
