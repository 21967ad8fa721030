package oracle.jbo.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.jbo.mom.xml.DefElement;

/**
 * The operations of a component definition, kept as a definition of its own
 * (<code>&lt;component&gt;Operations</code>): the Java operations published
 * by the component and its rows, the scripted (Groovy) operations of both,
 * and the code sources the scripts are compiled from.  Global function
 * resources are component operations without an owner.
 */
public class ComponentOperations extends MetaObject implements Cloneable {
  private RemotableCompDef mOwner;
  private String mOwnerName;
  /**
   * Operations start global. Only an owner set here or an OwnerName read from XML clears this.
   */
  private boolean mGlobal = true;
  private OperationDefinitionsImpl mJavaOps;
  private OperationDefinitionsImpl mJavaRowOps;
  private OperationDefinitionsImpl mScriptOps;
  private OperationDefinitionsImpl mScriptRowOps;
  private Map<String, CodeSourceImpl> mCodeSources = new LinkedHashMap<String, CodeSourceImpl>();

  /**
   * Creates empty operations of the static scope.
   */
  public ComponentOperations() {
    super(SCOPE_BASE);
  }

  /**
   * Creates empty operations of the given scope.
   */
  public ComponentOperations(int defScope) {
    super(defScope);
  }

  /**
   * Creates a copy of the given operations (the operation sets are copied).
   */
  public ComponentOperations(ComponentOperations other) {
    super(other.getDefScope());
    copyFrom(other);
  }

  private void copyFrom(ComponentOperations other) {
    setFullNameInternal(other.getFullName());
    mOwner = other.mOwner;
    mOwnerName = other.mOwnerName;
    mGlobal = other.mGlobal;
    // The operation sets are cloned, so changes to the copy leave the original's sets alone. The
    // owner is shared, and the code source map is new but holds the same sources.
    mJavaOps = other.mJavaOps == null ? null : other.mJavaOps.clone();
    mJavaRowOps = other.mJavaRowOps == null ? null : other.mJavaRowOps.clone();
    mScriptOps = other.mScriptOps == null ? null : other.mScriptOps.clone();
    mScriptRowOps = other.mScriptRowOps == null ? null : other.mScriptRowOps.clone();
    mCodeSources = new LinkedHashMap<String, CodeSourceImpl>(other.mCodeSources);
  }

  @Override
  public ComponentOperations clone() {
    return new ComponentOperations(this);
  }

  /**
   * Finds the named operations definition, reading it if needed.
   * @return the operations, or null if there is no such definition
   */
  public static ComponentOperations findDefObject(String name) {
    return (ComponentOperations) MetaObjectManager.getSingleton()
      .findDefinitionObject(name, 291, ComponentOperations.class, true, true, false);
  }

  /**
   * Reads the named operations definition from its document, bypassing and
   * not filling the cache of loaded definitions.
   * @return the operations, or null if there is no document
   */
  public static ComponentOperations findDefObjectNoCache(String name) {
    DefElement root = MetaObjectManager.getSingleton().readRootElement(name, MetaObjectManager.SCOPE_BASE);
    if (root == null) {
      return null;
    }
    ComponentOperations ops = new ComponentOperations();
    ops.loadXMLContents(root, name);
    // A definition just read from its document counts as neither new nor changed.
    ops.setNew(false);
    ops.setDirty(false);
    return ops;
  }

  public String getDefXMLElementTag() {
    return "ComponentOperations";
  }

  /**
   * Returns the definition whose operations these are, or null for global
   * functions.
   */
  public RemotableCompDef getOwner() {
    return mOwner;
  }

  public void setOwner(RemotableCompDef owner) {
    mOwner = owner;
    // A null owner keeps the earlier owner name and global flag.
    if (owner != null) {
      mOwnerName = owner.getFullName();
      mGlobal = false;
    }
  }

  /**
   * Returns the full name of the owner definition (or of these operations for
   * global functions).
   */
  public String getOwnerName() {
    // Global functions have no owner name, so their own full name stands in.
    return mOwnerName != null ? mOwnerName : getFullName();
  }

  public void setOwnerName(String name) {
    mOwnerName = name;
  }

  /**
   * Returns true for a global function resource.
   */
  public boolean isGlobal() {
    return mGlobal;
  }

  public void setGlobal(boolean global) {
    mGlobal = global;
  }

  public void setJavaOps(OperationDefinitionsImpl ops) {
    mJavaOps = ops;
  }

  public void setJavaRowOps(OperationDefinitionsImpl ops) {
    mJavaRowOps = ops;
  }

  public OperationDefinitionsImpl getScriptOps() {
    return mScriptOps;
  }

  public void setScriptOps(OperationDefinitionsImpl ops) {
    mScriptOps = ops;
    if (ops != null) {
      // Only the scripted sets are reparented to these operations; Java sets keep their parent.
      ops.setParent(this);
    }
  }

  public OperationDefinitionsImpl getScriptRowOps() {
    return mScriptRowOps;
  }

  public void setScriptRowOps(OperationDefinitionsImpl ops) {
    mScriptRowOps = ops;
    if (ops != null) {
      ops.setParent(this);
    }
  }

  /**
   * Returns the component's operations: the Java operations and the scripted
   * ones together, or null when there are none.
   */
  public OperationDefinitionsImpl getOperations() {
    return merge(mJavaOps, mScriptOps, "Operations");
  }

  /**
   * Returns the row operations: the Java and the scripted ones together, or
   * null when there are none.
   */
  public OperationDefinitionsImpl getRowOperations() {
    return merge(mJavaRowOps, mScriptRowOps, "RowOperations");
  }

  private OperationDefinitionsImpl merge(OperationDefinitionsImpl java, OperationDefinitionsImpl script, String suffix) {
    // If either side is null, the other stored set itself is returned, not a copy.
    if (java == null) {
      return script;
    }
    if (script == null) {
      return java;
    }
    // With both present, a clone of the Java set takes the scripted ones, so neither stored set
    // changes.
    OperationDefinitionsImpl all = java.clone();
    all.addOperations(script);
    return all;
  }

  /**
   * Returns the operation of the given id, or null.
   */
  public OperationDefinitionImpl lookupOperationDefinition(String id) {
    // Scripted operations are searched first, so one shadows a Java operation with the same id.
    OperationDefinitionImpl op = mScriptOps == null ? null : mScriptOps.lookupOperationDefinition(id);
    if (op == null && mJavaOps != null) {
      op = mJavaOps.lookupOperationDefinition(id);
    }
    return op;
  }

  /**
   * Returns the row operation of the given signature, or null.
   */
  public OperationDefinitionImpl lookupRowOperationDefinition(String name, String returnType, Class[] params) {
    // As for operations: a scripted row operation with the same signature wins over the Java one.
    OperationDefinitionImpl op = mScriptRowOps == null ? null
      : mScriptRowOps.findMatchingSignature(name, returnType, params);
    if (op == null && mJavaRowOps != null) {
      op = mJavaRowOps.findMatchingSignature(name, returnType, params);
    }
    return op;
  }

  /**
   * Returns the named code source, or null.
   */
  public CodeSourceImpl getCodeSource(String name) {
    return mCodeSources.get(name);
  }

  public List<CodeSourceImpl> getCodeSources() {
    // A copy in insertion order; changing it does not touch the operations.
    return new ArrayList<CodeSourceImpl>(mCodeSources.values());
  }

  public void setCodeSources(Map<String, CodeSourceImpl> codeSources) {
    // Copies the map, so later changes to the caller's map do not show here.
    mCodeSources = new LinkedHashMap<String, CodeSourceImpl>(codeSources);
  }

  /**
   * Adds a code source.
   * @return the code sources, by name
   */
  public Map<String, CodeSourceImpl> addCodeSource(CodeSourceImpl codeSource) {
    // A source with an existing name replaces it and keeps its place in the order. The returned
    // map is the live one; changes made through it do not mark the operations dirty.
    mCodeSources.put(codeSource.getName(), codeSource);
    setDirty(true);
    return mCodeSources;
  }

  /**
   * Replaces the code source of the same name.
   */
  public void updateCodeSource(CodeSourceImpl codeSource) {
    mCodeSources.put(codeSource.getName(), codeSource);
    setDirty(true);
  }

  @Override
  public void loadXMLContentsNoResolve(DefElement xmlElement, String fullName) {
    super.loadXMLContentsNoResolve(xmlElement, fullName);
    // Without an OwnerName the global flag keeps whatever it was.
    String owner = xmlElement.readString("OwnerName");
    if (owner != null) {
      mOwnerName = owner;
      mGlobal = false;
    }
    setScriptOps(OperationDefinitionsImpl.loadOperationDefinitionsFromXML("ScriptMethods", xmlElement, fullName));
    setScriptRowOps(OperationDefinitionsImpl.loadOperationDefinitionsFromXML("RowScriptMethods", xmlElement,
                                                                             fullName));
    // Sources read from XML are added to those already held; a later one with the same name
    // replaces the earlier.
    for (Object o : xmlElement.getSimilarChildrenList("ExpressionCodeSource")) {
      CodeSourceImpl cs = CodeSourceImpl.loadFromXML((DefElement) o);
      mCodeSources.put(cs.getName(), cs);
    }
  }
}
