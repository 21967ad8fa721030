package oracle.adf.model.adapter;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import oracle.binding.DataControl;
import oracle.binding.OperationBinding;
import oracle.binding.OperationInfo;
import oracle.binding.RowContext;
import oracle.binding.meta.AccessorDefinition;
import oracle.binding.meta.Definition;
import oracle.binding.meta.NamedDefinition;
import oracle.binding.meta.StructureDefinition;

/**
 * The base of the data controls an adapter definition creates: it keeps its definition and
 * name, answers definitions of its structure by full name, and puts operation results into the
 * binding context under the operation's return name.
 */
public abstract class AbstractImpl implements DataControl {
  /** The data control's name. */
  protected String mName;

  /**
   * Null until initialize is called.
   */
  private AbstractDefinition mDefinition;

  protected AbstractImpl() {
  }

  /**
   * Initializes the data control from its definition.
   */
  public void initialize(AbstractDefinition def) {
    mDefinition = def;
    // A name set before initialize is kept; only a null name takes the definition's name.
    if (def != null && mName == null) {
      mName = def.getName();
    }
  }

  /**
   * Returns the definition the data control was made from, or null.
   */
  public AbstractDefinition getDefinition() {
    return mDefinition;
  }

  /**
   * Returns the adapter context of the definition, else the default context.
   */
  public AdapterContext getAdapterContext() {
    AdapterContext ctx = mDefinition != null ? mDefinition.getAdapterContext() : null;
    // Never null: falls back to the default context when there is no definition or it has no
    // context.
    return ctx != null ? ctx : AdapterContext.getDefaultContext();
  }

  /**
   * Returns the structure of the data control, or null.
   */
  public StructureDefinition getStructureDef() {
    return mDefinition != null ? mDefinition.getStructure() : null;
  }

  /**
   * Puts the result of an operation into the binding context under the operation's return
   * name.
   */
  protected void processResult(Object result, Map bindingContext, OperationBinding action) {
    // With no binding context or no operation, the result is dropped without error.
    if (bindingContext == null || action == null) {
      return;
    }
    OperationInfo info = action.getOperationInfo();
    String returnName = info != null ? info.getReturnName() : null;
    // An operation with no return name leaves the binding context unchanged.
    if (returnName != null) {
      bindingContext.put(returnName, result);
    }
  }

  /**
   * Returns the definition of a full name and type among the data control's structure and the
   * structures its accessors reach, or null.
   */
  protected Definition getDefinitionInternal(String name, int type) {
    StructureDefinition root = getStructureDef();
    if (root == null || name == null) {
      return null;
    }
    // The seen set stops the search from looping when an accessor leads back to a structure
    // already visited. It also searches a structure reached by two paths only once.
    return find(root, name, type, new HashSet<StructureDefinition>());
  }

  private static Definition find(StructureDefinition sd, String name, int type,
                                 Set<StructureDefinition> seen) {
    if (sd == null || !seen.add(sd)) {
      return null;
    }
    // A match needs both the type and the full or short name. The search is depth first, so the
    // root wins over its accessors.
    if (matches(sd, name, type)) {
      return sd;
    }
    if (sd.getAccessorDefinitions() == null) {
      return null;
    }
    Iterator iter = sd.getAccessorDefinitions().iterator();
    while (iter.hasNext()) {
      Object o = iter.next();
      // Entries that are not accessor definitions are skipped.
      if (!(o instanceof AccessorDefinition)) {
        continue;
      }
      AccessorDefinition acc = (AccessorDefinition)o;
      if (matches(acc, name, type)) {
        return acc;
      }
      // The accessor's single structure is searched before its collection structure.
      Definition found = find(acc.getStructure(), name, type, seen);
      if (found == null) {
        found = find(acc.getCollectionStructure(), name, type, seen);
      }
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  private static boolean matches(NamedDefinition def, String name, int type) {
    return def.getDefinitionType() == type &&
           (name.equals(def.getFullName()) || name.equals(def.getName()));
  }

  /**
   * Creates an empty row (a map of attribute values) and adds it to the row's collection.
   * @return the new row.
   */
  protected Object createAndAddNewRow(RowContext ctx) {
    Map row = new HashMap();
    Object container = ctx != null ? ctx.getRowDataContainer() : null;
    // The row is added only when the container is a Collection; otherwise it is returned without
    // being held anywhere.
    if (container instanceof Collection) {
      ((Collection)container).add(row);
    }
    return row;
  }

  public boolean invokeOperation(Map bindingContext, OperationBinding action) {
    return false;
  }

  public void release() {
  }
}
