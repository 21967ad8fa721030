/*
 * Merges the script operations of global function resources into one OperationDefinitionsImpl
 * flagged as global, held as a single session meta-object. Resource names come from the
 * jbo.expr.global.mutable system property or the adfm config map, plus the resources
 * MetaObjectManager reports. Immutable resources are merged before mutable ones, and each
 * operation is cloned and given a new id. While merging, each resource's full name and MDS key go
 * into globalsCache, which hasScriptChanged later checks against MDS to tell whether any merged
 * definition has been updated.
 */
package oracle.jbo.server;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.adf.model.config.AdfmConfig;
import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.mds.core.MDSSession;
import oracle.mds.core.MOKey;

public class GlobalOperations implements Serializable {

  @SuppressWarnings("compatibility:-1697597999335571577")
  private static final long serialVersionUID = 1170768578465254523L;

  /**
   * Id prefix for operations merged from immutable resources; MERGED_GLOBAL_PREFIX_MUT serves
   * mutable ones, so ids stay distinct even though both counters start from zero.
   */
  private final static String MERGED_GLOBAL_PREFIX_IMM = "ig";
  public final static String MERGED_GLOBAL_PREFIX_MUT = "global";

  private final static ADFLogger GLOBALGROOVY_LOGGER = ADFLogger.createADFLogger("oracle.adf.model.log.GlobalGroovyFunctions");

  private final static String DEFAULT_MUTABLE_NAME = "oracle.adf.businesseditor.Global";
  public static final String GLOBAL_OPERATIONS = "oracle.adf.businesseditor.GlobalOperations";

  /**
   * Maps the full name of each merged OperationDefinitionsImpl to the MDS key of the object it
   * came from; each merge adds or replaces entries, and hasScriptChanged reads them.
   */
  private Map<String, MOKey> globalsCache = new HashMap<String, MOKey>();

  /**
   * Returns the instance registered with MetaObjectManager under GLOBAL_OPERATIONS, creating and
   * registering one on first use so later calls share it and its globalsCache.
   */
  public static GlobalOperations loadGlobalOperations() {
    MetaObjectManager mgr = MetaObjectManager.getSingleton();
    GlobalOperations gos = (GlobalOperations) mgr.findLoadedSessionObject(GLOBAL_OPERATIONS);
    if (gos == null) {
      gos = new GlobalOperations();
      MetaObjectManager.getSingleton().insertSessionMetaObject(GLOBAL_OPERATIONS, gos);
    }
    return gos;
  }

  public OperationDefinitionsImpl getAllOperations() {
    List<String> mutNames = getMutables();
    List<String> immutNames = getImmutables();
    // The first mutable name, taken from the property, the config map or the default, names the
    // merged set.
    if (mutNames.size() > 0) {
      // Immutable resources are merged before mutable ones, so if adding a mutable operation fails
      // because its name is already taken, the predefined operation stays in the set.
      OperationDefinitionsImpl allOpsForGlobalScript = new OperationDefinitionsImpl("ScriptMethods", mutNames.get(0));
      allOpsForGlobalScript.setGlobal(true);
      // operCount is passed by value, so each process method counts from zero on its own: two
      // immutable and three mutable operations become ig1, ig2, global1, global2, global3.
      int operCount = 0;

      // first process all of the immutables
      processAllImmutableResources(allOpsForGlobalScript, immutNames, operCount);
      // second process all of the mutables
      processAllMutableResources(allOpsForGlobalScript, mutNames, operCount);

      return allOpsForGlobalScript;
    }
    return null;
  }

  private void initializeScript() {

    OperationDefinitionsImpl allOpsForGlobalScript = getAllOperations();
    // getAllOperations can return null, in which case no script is built.
    if (allOpsForGlobalScript != null) {
      this.buildScript(allOpsForGlobalScript);
    }  
  }

  /**
   * Returns the mutable resource names with the merged mutable first. The system property wins,
   * then the first entry under the same key in the adfm config map, then DEFAULT_MUTABLE_NAME.
   * Editable resources reported by MetaObjectManager follow, with duplicates skipped. Example: no
   * property, config list [a.G, b.G], and the manager yields a.G and c.G, giving [a.G, c.G].
   */
  private List<String> getMutables() {
    Map map = AdfmConfig.getAdfmConfigMap();
    String mutName = null; // for merged mutable definitions
    try  {
      mutName = System.getProperty("jbo.expr.global.mutable");
    } catch (Exception e) {
      mutName = null;
    }
    if (mutName == null && map != null) {
      List<String> mutables = (List<String>) map.get("jbo.expr.global.mutable");
      if (mutables != null && mutables.size() > 0) {
        mutName = mutables.get(0);
      }
    }

    if (mutName == null) {
      mutName = DEFAULT_MUTABLE_NAME;
    }
    List<String> mutNames = new ArrayList<String>();
    mutNames.add(mutName); // the first one is always used as the merged mutable.
    /* look if there are other mutables
     */
    Iterator<String> mutIter = MetaObjectManager.getSingleton().getEditableGlobalFunctionResourcesIterator();
    if (mutIter != null) {
      while (mutIter.hasNext()) {
        String curEditableGlobalResource = mutIter.next();
        if (!mutNames.contains(curEditableGlobalResource)) {
          mutNames.add(curEditableGlobalResource);
        }
      }
    }
    return mutNames;

  }

  /**
   * Works like getMutables but has no system property and no default, so the list is empty when
   * neither the config map nor MetaObjectManager names an immutable resource.
   */
  private List<String> getImmutables() {
    String immutName = null;
    Map map = AdfmConfig.getAdfmConfigMap();
    List<String> immutables = map == null ? null : (List<String>) map.get("jbo.expr.global.immutable");
    if (immutables != null && immutables.size() > 0) {
      immutName = immutables.get(0);
    }
    List<String> immutNames = new ArrayList<String>();
    if (immutName != null)
      immutNames.add(immutName);

    Iterator<String> immutIter = MetaObjectManager.getSingleton().getImmutableGlobalFunctionResourcesIterator();
    if (immutIter != null) {
      while (immutIter.hasNext()) {
        String curImmutableGlobalResource = immutIter.next();
        if (!immutNames.contains(curImmutableGlobalResource)) {
          immutNames.add(curImmutableGlobalResource);
        }
      }
    }
    return immutNames;
  }

  /**
   * Looks up each immutable resource's ComponentOperations and merges clones of its script
   * operations; resources with no definition or no script ops are skipped.
   */
  private void processAllImmutableResources(OperationDefinitionsImpl allOpsForGlobalScript, List<String> immutNames, int operCount) {
    for (String curImmutableResource : immutNames) {
        /* find immutable component ops def for the name */
      ComponentOperations immutableCompOps = ComponentOperations.findDefObject(curImmutableResource);
      OperationDefinitionsImpl ops = null;
      if (immutableCompOps != null) {
        ops = immutableCompOps.getScriptOps(); 
      }
      if (ops != null) {
        Map<String, OperationDefinitionImpl> opsToAdd = ops.getOperations();
        if (opsToAdd != null) {
          // store resource name and matching MOKey in the map to determine
          // if definition has been updated
          globalsCache.put(ops.getFullName(), (MOKey) immutableCompOps.getMdsKey());
          for (OperationDefinitionImpl op : opsToAdd.values()) {
            operCount++;
            // The clone, not the definition held by the resource, receives the merged id.
            OperationDefinitionImpl cloneOp = op.clone();
            cloneOp.setId(MERGED_GLOBAL_PREFIX_IMM + operCount);
            try {
              // Any RuntimeException from addOperation is logged as a name clash and that
              // operation is left out; merging continues with the next one.
              allOpsForGlobalScript.addOperation(cloneOp);
              if (GLOBALGROOVY_LOGGER.isInfo())
                GLOBALGROOVY_LOGGER.info("Loading predefined global function " + cloneOp.getSignature() + 
                                        " from " + curImmutableResource);
            } catch (RuntimeException rex) {
              if (GLOBALGROOVY_LOGGER.isWarning())
                GLOBALGROOVY_LOGGER.warning("Predefined global function " + cloneOp.getSignature() + 
                                            " from " + curImmutableResource + " clashes with an existing function of the same name.");
            }
          }
        }
      }
    }
  }

  /**
   * Performs the same merge as for immutables, but each definition is fetched as a
   * PDefComponentOperations through findPersDefObject, and ids use the global prefix.
   */
  private void processAllMutableResources(OperationDefinitionsImpl allOpsForGlobalScript, List<String> mutNames, int operCount) {
    for (String curMutableResource : mutNames) {
        /* find mutable component ops def for the name */
      PDefComponentOperations mutablePDefCompOps = (PDefComponentOperations) MetaObjectManager.getSingleton().findPersDefObject(curMutableResource, 
                                  291, PDefComponentOperations.class, true);
      OperationDefinitionsImpl ops = null;
      if (mutablePDefCompOps != null) {
        ops = mutablePDefCompOps.getScriptOps();
      }
      if (ops != null) {
        Map<String, OperationDefinitionImpl> opsToAdd = ops.getOperations();
        if (opsToAdd != null) {
          // store resource name and matching MOKey in the map to determine
          // if definition has been updated
          globalsCache.put(ops.getFullName(), (MOKey) mutablePDefCompOps.getMdsKey());
          for (OperationDefinitionImpl op : opsToAdd.values()) {
            operCount++;
            OperationDefinitionImpl cloneOp = op.clone();
            cloneOp.setId(MERGED_GLOBAL_PREFIX_MUT + operCount);
            try {
              allOpsForGlobalScript.addOperation(cloneOp);
              if (GLOBALGROOVY_LOGGER.isInfo())
                GLOBALGROOVY_LOGGER.info("Loading global function " + cloneOp.getSignature() + 
                                        " from " + curMutableResource);
            } catch (RuntimeException rex) {
              if (GLOBALGROOVY_LOGGER.isWarning())
                GLOBALGROOVY_LOGGER.warning("Global function " + cloneOp.getSignature() + 
                                            " from " + curMutableResource + " clashes with an existing function of the same name.");
            }
          }
        }
      }
    }
  }

  /**
   * The value getScript returns is not kept.
   */
  private void buildScript(OperationDefinitionsImpl allOpsForGlobalScript) {
    /* build the script text */
    allOpsForGlobalScript.getScript();
  }

  /**
   * Returns true as soon as MetaObjectManager reports that any cached definition was updated
   * relative to its stored MOKey in the current ADFContext's MDS session; an empty cache gives
   * false.
   */
  private boolean hasScriptChanged() {
    boolean changed = false;
    MDSSession mdsSession = (MDSSession) ADFContext.getCurrent().getMDSSessionAsObject(); 
    for (String key : globalsCache.keySet()) {
      /* detect if the resource was updated from last time this was checked */
      if (MetaObjectManager.getSingleton().hasDefinitionBeenUpdated(mdsSession, globalsCache.get(key), key)) {
        changed = true;
        break;
      }
    }
    return changed;
  }

}
