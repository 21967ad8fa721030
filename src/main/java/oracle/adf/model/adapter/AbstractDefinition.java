package oracle.adf.model.adapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.binding.DataControl;
import oracle.binding.meta.StructureDefinition;

import org.w3c.dom.Node;

/**
 * The base of adapter data control definitions. A definition is loaded from the metadata of
 * its data control (the source element in the .dcx/.cpx file), gives the structure of the
 * data control and creates the data control at runtime; listeners hear of the child
 * definitions added to it.
 */
public abstract class AbstractDefinition implements AdapterDefinition {
  /** The full name of the definition, or null. */
  protected String mFullName;
  /**
   * Made on first call to getConfiguration; setConfiguration replaces it, and a null value makes
   * the next call create one again.
   */
  private AdapterDCConfiguration mConfiguration;

  private AdapterContext mAdapterContext;
  private String mRootStructureName;
  private int mCachingMode;
  /**
   * Guarded by synchronizing on the list itself. Each listener is held at most once, compared by
   * equals.
   */
  private final List<AdapterDefinitionListener> mListeners = new ArrayList<AdapterDefinitionListener>();

  protected AbstractDefinition() {
  }

  public abstract DataControl createDataControl();

  public abstract Node getMetadata();

  public abstract void loadFromMetadata(Node node, Map params);

  public abstract StructureDefinition getStructure();

  public abstract String getAdapterType();

  /**
   * Returns the unique name of the data control.
   */
  public abstract String getDCName();

  /**
   * Returns the name of the data control (its unique name).
   */
  public String getName() {
    return getDCName();
  }

  /**
   * Returns the full name of the definition, else its name.
   */
  public String getFullName() {
    // Falls back in a chain: the full name, else getName, which is getDCName.
    return mFullName != null ? mFullName : getName();
  }

  public void setFullName(String fullName) {
    mFullName = fullName;
  }

  /**
   * Returns the name of the root structure (the definition's name unless set).
   */
  public String getRootStructureName() {
    // Three-step fallback: the set root name, else the full name, else the data control's name.
    return mRootStructureName != null ? mRootStructureName : getFullName();
  }

  public void setRootStructureName(String rootDefName) {
    mRootStructureName = rootDefName;
  }

  /**
   * Returns the configuration of the data controls made from this definition, made on first
   * use by {@link #createConfiguration()}.
   */
  public AdapterDCConfiguration getConfiguration() {
    // The subclass's createConfiguration decides the configuration's type, and callers may cast to
    // it.
    if (mConfiguration == null) {
      mConfiguration = createConfiguration();
    }
    return mConfiguration;
  }

  public void setConfiguration(AdapterDCConfiguration configuration) {
    mConfiguration = configuration;
  }

  /**
   * Makes the configuration of this kind of definition.
   */
  protected AdapterDCConfiguration createConfiguration() {
    return new AdapterDCConfiguration();
  }

  /**
   * Returns the context the definition works in, or null (design time).
   */
  public AdapterContext getAdapterContext() {
    return mAdapterContext;
  }

  public void setAdapterContext(AdapterContext adapterContext) {
    mAdapterContext = adapterContext;
  }

  /**
   * Returns the caching mode of the structure: 0 uses the persisted structure, 1 builds it
   * again at runtime.
   */
  public int getCachingMode() {
    return mCachingMode;
  }

  public void setCachingMode(int cachingMode) {
    mCachingMode = cachingMode;
  }

  /**
   * Returns true if the structure must be built again (by default, never).
   */
  public boolean isStructureDirty(boolean autoRequery) {
    return false;
  }

  /**
   * Returns true if the data control provides the definitions of its structures itself.
   */
  public boolean useDefinitionProvider() {
    return false;
  }

  /**
   * Returns the class name of the factory that creates the data control at runtime.
   */
  public String getFactoryClassName() {
    return "oracle.adf.model.adapter.DataControlFactoryImpl";
  }

  /**
   * Returns the name of the data control at design time (its name).
   */
  public String getJUDTDataControlName() {
    return getName();
  }

  /**
   * Creates a definition of this class from the source element of a data control.
   * @param sourceNode the source element.
   * @param definitionClass the root structure name ("Definition").
   * @param name the data control's name.
   */
  public AbstractDefinition createAdapterDefFromNode(Node sourceNode, String definitionClass,
                                                     String name) throws Exception {
    // The subclass needs a public constructor taking a String. Without one, getConstructor throws
    // NoSuchMethodException to the caller.
    AbstractDefinition def = getClass().getConstructor(String.class).newInstance(name);
    Map params = new HashMap();
    // The root structure name goes under "Definition", the key loadFromMetadata gets its root name
    // from.
    params.put("Definition", definitionClass);
    // With no source element, the new definition stays as its constructor left it.
    if (sourceNode != null) {
      def.loadFromMetadata(sourceNode, params);
    }
    return def;
  }

  /**
   * Returns true if two data control declarations differ: their root structure, name or
   * source element.
   */
  public boolean hasSourceNodeDiff(Node targetNode, String targetDefName, String targetName,
                                   Node originalNode, String originalDefName, String originalName) {
    // Names are compared first, so a renamed data control counts as different even when the nodes
    // are equal.
    if (!equal(targetDefName, originalDefName) || !equal(targetName, originalName)) {
      return true;
    }
    // Two null nodes are equal; exactly one null node is a difference.
    if (targetNode == null || originalNode == null) {
      return targetNode != originalNode;
    }
    // isEqualNode compares the DOM content (type, names, values, attributes, children), not
    // identity.
    return !targetNode.isEqualNode(originalNode);
  }

  private static boolean equal(Object a, Object b) {
    return a == null ? b == null : a.equals(b);
  }

  public void addAdapterDefinitionListener(AdapterDefinitionListener listener) {
    synchronized (mListeners) {
      // Adding a listener that is already held does nothing, so one remove takes it out.
      if (!mListeners.contains(listener)) {
        mListeners.add(listener);
      }
    }
  }

  public void removeAdapterDefinitionListener(AdapterDefinitionListener listener) {
    synchronized (mListeners) {
      mListeners.remove(listener);
    }
  }

  /**
   * Tells the listeners that child definitions were added.
   */
  protected void fireDefinitionsAdded(List<AdapterDefinition> added) {
    AdapterDefinitionEvent event = new AdapterDefinitionEvent();
    event.setAdapterDefinitionsAdded(added);
    List<AdapterDefinitionListener> listeners;
    synchronized (mListeners) {
      // The listeners are copied under the lock and called outside it. A listener may then add or
      // remove listeners during its callback without a ConcurrentModificationException, and no
      // callback runs while holding the lock.
      listeners = new ArrayList<AdapterDefinitionListener>(mListeners);
    }
    for (AdapterDefinitionListener l : listeners) {
      l.adapterDefinitionChanged(event);
    }
  }
}
