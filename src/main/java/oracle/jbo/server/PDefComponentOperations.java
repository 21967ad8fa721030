package oracle.jbo.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.jbo.mom.DefinitionObject;
import oracle.jbo.mom.PersDefBase;
import oracle.jbo.mom.xml.DefElement;

/**
 * The personalized operations of a component: scripted operations and code
 * sources added to or replacing those of the component, kept as a
 * personalization document of their own.  Editable global function resources
 * are personalized operations without an owner.
 */
public class PDefComponentOperations extends PersDefBase {
  private PDefComponentObjectBase mOwner;
  private String mOwnerName;
  /**
   * Global until an owner is set or an OwnerName is read; nothing sets it back to true.
   */
  private boolean mGlobal = true;
  private OperationDefinitionsImpl mJavaOps;
  private OperationDefinitionsImpl mScriptOps;
  private OperationDefinitionsImpl mScriptRowOps;
  private final Map<String, CodeSourceImpl> mCodeSources = new LinkedHashMap<String, CodeSourceImpl>();

  /**
   * Creates empty personalized operations.
   */
  public PDefComponentOperations() {
    super(MetaObjectManager.getSingleton());
  }

  public String getDefXMLElementTag() {
    return "PDefComponentOperations";
  }

  @Override
  public DefinitionObject findStaticDefinitionObject(String fullName) {
    return ComponentOperations.findDefObject(fullName);
  }

  /**
   * Adds the personalized operations and code sources to the given component
   * operations.
   */
  @Override
  public void applyPersonalization(int apply, Object obj) {
    if (obj instanceof ComponentOperations) {
      personalize((ComponentOperations) obj);
    }
  }

  /**
   * Adds the personalized script operations and code sources to the given
   * component operations.
   * @param compOps the operations of the component
   */
  public void personalize(ComponentOperations compOps) {
    if (mScriptOps != null) {
      OperationDefinitionsImpl ops = compOps.getScriptOps();
      if (ops == null) {
        // The component has no script operations yet, so it gets a clone rather than sharing this
        // object's.
        compOps.setScriptOps(mScriptOps.clone());
      } else {
        // Otherwise the personalized operations are added to the component's existing ones.
        ops.addOperations(mScriptOps);
      }
    }
    if (mScriptRowOps != null) {
      OperationDefinitionsImpl ops = compOps.getScriptRowOps();
      if (ops == null) {
        compOps.setScriptRowOps(mScriptRowOps.clone());
      } else {
        ops.addOperations(mScriptRowOps);
      }
    }
    // Code sources are passed over in the order their names were first added.
    for (CodeSourceImpl cs : mCodeSources.values()) {
      compOps.updateCodeSource(cs);
    }
  }

  public PDefComponentObjectBase getOwner() {
    return mOwner;
  }

  public void setOwner(PDefComponentObjectBase owner) {
    mOwner = owner;
    // A null owner clears the owner but keeps the earlier owner name and the global flag.
    if (owner != null) {
      mOwnerName = owner.getFullName();
      mGlobal = false;
    }
  }

  public String getOwnerName() {
    // Global operations have no owner and go by their own full name.
    return mOwnerName != null ? mOwnerName : getFullName();
  }

  public boolean isGlobal() {
    return mGlobal;
  }

  public void setJavaOps(OperationDefinitionsImpl ops) {
    // Does not mark the personalization dirty.
    mJavaOps = ops;
  }

  public OperationDefinitionsImpl getScriptOps() {
    return mScriptOps;
  }

  /**
   * Adds a scripted operation.
   */
  public void addScriptOp(OperationDefinitionImpl op) {
    if (mScriptOps == null) {
      // Created on first use with this object's full name and scope, and parented here.
      mScriptOps = new OperationDefinitionsImpl("ScriptMethods", getFullName());
      mScriptOps.setDefScope(getDefScope());
      mScriptOps.setParent(this);
    }
    mScriptOps.addOperation(op);
    setDirty(true);
  }

  /**
   * Removes the scripted operation of the given id.
   * @return the removed operation, or null if there was none
   */
  public OperationDefinitionImpl removeScriptOp(String id) {
    // Checked first, so that removing an absent id neither fails nor marks the personalization
    // dirty.
    if (mScriptOps == null || mScriptOps.lookupOperationDefinition(id) == null) {
      return null;
    }
    OperationDefinitionImpl op = mScriptOps.removeOperation(id);
    setDirty(true);
    return op;
  }

  /**
   * Returns the operations: the Java ones and the personalized scripts.
   */
  public OperationDefinitionsImpl getOperations() {
    // May return null when neither set exists; when only one exists, that object itself is
    // returned, not a copy.
    if (mJavaOps == null) {
      return mScriptOps;
    }
    if (mScriptOps == null) {
      return mJavaOps;
    }
    // The scripts are added to a clone, so mJavaOps is left without them.
    OperationDefinitionsImpl all = mJavaOps.clone();
    all.addOperations(mScriptOps);
    return all;
  }

  public OperationDefinitionsImpl getRowOperations() {
    return mScriptRowOps;
  }

  public OperationDefinitionImpl lookupOperationDefinition(String id) {
    // Scripts are searched first, so a script operation shadows a Java one with the same id.
    OperationDefinitionImpl op = mScriptOps == null ? null : mScriptOps.lookupOperationDefinition(id);
    if (op == null && mJavaOps != null) {
      op = mJavaOps.lookupOperationDefinition(id);
    }
    return op;
  }

  public OperationDefinitionImpl lookupRowOperationDefinition(String name, String returnType, Class[] params) {
    return mScriptRowOps == null ? null : mScriptRowOps.findMatchingSignature(name, returnType, params);
  }

  public CodeSourceImpl getCodeSource(String name) {
    return mCodeSources.get(name);
  }

  public List<CodeSourceImpl> getCodeSources() {
    return new ArrayList<CodeSourceImpl>(mCodeSources.values());
  }

  public void addCodeSource(CodeSourceImpl codeSource) {
    // A source with the same name replaces the earlier one and keeps its place in the order.
    mCodeSources.put(codeSource.getName(), codeSource);
    setDirty(true);
  }

  public void updateCodeSource(CodeSourceImpl codeSource) {
    mCodeSources.put(codeSource.getName(), codeSource);
    setDirty(true);
  }

  /**
   * Takes the document key of the current version of the operations.
   */
  public void updateMdsKeyFromTip(PDefComponentOperations tip) {
    setMdsKey(tip.getMdsKey());
  }

  @Override
  public void loadXMLContents(DefElement xmlElement, String fullName) {
    super.loadXMLContents(xmlElement, fullName);
    String owner = xmlElement.readString("OwnerName");
    if (owner != null) {
      mOwnerName = owner;
      mGlobal = false;
    }
    mScriptOps = OperationDefinitionsImpl.loadOperationDefinitionsFromXML("ScriptMethods", xmlElement, fullName);
    if (mScriptOps != null) {
      mScriptOps.setParent(this);
    }
    mScriptRowOps = OperationDefinitionsImpl.loadOperationDefinitionsFromXML("RowScriptMethods", xmlElement,
                                                                             fullName);
    if (mScriptRowOps != null) {
      mScriptRowOps.setParent(this);
    }
    // A later element with the same name replaces an earlier one.
    for (Object o : xmlElement.getSimilarChildrenList("ExpressionCodeSource")) {
      CodeSourceImpl cs = CodeSourceImpl.loadFromXML((DefElement) o);
      mCodeSources.put(cs.getName(), cs);
    }
  }
}
