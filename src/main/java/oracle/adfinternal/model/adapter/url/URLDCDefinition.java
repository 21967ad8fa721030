package oracle.adfinternal.model.adapter.url;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import oracle.adf.model.adapter.AbstractDefinition;
import oracle.adf.model.adapter.AdapterContext;
import oracle.adf.model.adapter.AdapterException;
import oracle.adf.model.adapter.dataformat.MethodDef;
import oracle.adf.model.adapter.dataformat.StructureDef;
import oracle.adf.model.adapter.utils.NodeAttributeHelper;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.perf.Timer;
import oracle.adfinternal.model.adapter.url.resource.URLMessageArb;
import oracle.binding.DataControl;
import oracle.binding.meta.StructureDefinition;
import oracle.javatools.annotations.Concealed;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * URL DataControl class to store the configuration and runtime 
 * service provider implementation details for the DataControl.
 */

public class URLDCDefinition extends AbstractDefinition {

  /**
   * Created lazily by addDefinition; it stays null until the first child definition is added, so
   * every reader checks for null.
   */
  private Map<String, AbstractURLChildDefinition> mDefs;
  private String mRootDefName = null;
  private  String defName = null;
  /**
   * Cached on the first getStructure call and reset to null when building it fails, so the next
   * call rebuilds it.
   */
  private StructureDef mStructDef = null;
  private String implDef = null;
  private String mName;
  private ADFLogger mLogger = AdapterContext.getDefaultContext().getLogger();

   public URLDCDefinition() {
        super();
    }

  public URLDCDefinition(String name) {
    super();
    this.mName = name;
  }

  @Override
  public DataControl createDataControl() {
    URLDataControl urlDC = new URLDataControl();
    urlDC.initialize(this);
    return urlDC;
  }

  private static Timer sGetMetatdataTimer =
    Timer.createTimer(Level.FINER, "/oracle/adf/model/adapter/url", "URLDCDefinition.getMetadata",
                      "Creating the metadata for URL data control");
  
  /**
   * Get the basic meta data information for this definition. 
   * This information is create by the designer and written into the 
   * ADF artifacts. The information is in the structure specific to
   * the adapter implementation.
   * @return the meta data information for the definition.
   */
  @Override
  public Node getMetadata() {
    mLogger.finer("Creating the metadata definitions for URL Data Control.");
    try {
      sGetMetatdataTimer.start();
      XMLDocument xDoc = new XMLDocument();
      // The children appear in HashMap key order, which is not guaranteed to match the order in
      // which they were loaded.
      Element parentMetadata = xDoc.createElementNS(URL_NS, DEFINITIONS);
      if (mDefs != null) {
        for (String defName : mDefs.keySet()) {
          AbstractURLChildDefinition def = mDefs.get(defName);
          Node metadata = def.getMetadata();
          // Each child node is imported because it may belong to another document; appending it
          // without importing would throw.
          metadata = xDoc.importNode(metadata, true);
          parentMetadata.appendChild(metadata);
        }
      }
      // Stop is skipped on an exception, while cleanup in finally always runs.
      sGetMetatdataTimer.stop();
      return parentMetadata;
    } finally {
      sGetMetatdataTimer.cleanup();
    }
  }

  private static Timer sGetStructureTimer =
    Timer.createTimer(Level.FINER, "/oracle/adf/model/adapter/url", "URLDCDefinition.getStructure",
                      "Creating the URL Data Control Structure definition");

  /**
   * Get the structure definition for the definition. The structure
   * definition information is returned in the standard ADF structure. 
   * @return the standard ADF structure definition for the definition.
   * @see oracle.binding.meta.StructureDefinition
   */
  @Override
  public StructureDefinition getStructure() {
    mLogger.finer("Creating the structure definitions from the URL Definition.");
    try {
      sGetStructureTimer.start();
      // The structure is built once; definitions added or removed afterwards are not reflected
      // until mStructDef is cleared.
      if (mStructDef == null) {
        mStructDef = new StructureDef(getRootStructureName());
        if (mDefs != null) {
          for (String defName : mDefs.keySet()) {
            AbstractURLChildDefinition def = mDefs.get(defName);
            MethodDef methodDef =
                def.getMethodDef(mStructDef, this.getAdapterContext(), this.getName());
            mStructDef.addMethod(methodDef);
          }
        }
      }
      sGetStructureTimer.stop();
      return mStructDef;
    } catch (Exception e) {
      mLogger.severe("Failed to load the Data Control structure due to : " + e.getMessage());
      mStructDef = null;
      throw new AdapterException(e);
    } finally {
      sGetStructureTimer.cleanup();
    }
  }

  private static Timer sLoadMetadataTimer =
    Timer.createTimer(Level.FINER, "/oracle/adf/model/adapter/url", "URLDCDefinition.loadFromMetadata",
                      "Loading the data control definition from metadata");
  /**
   * This method is invoked by the data control factory to set the 
   * metadata, parameters and structure definition.  
   * @param node Identifies the node within a defined structure where 
   * the data control object can create its objects.
   * @param map A Map containing configuration information for the current DataControl definition.
   */
  @Override
  public void loadFromMetadata(Node node, Map map) {
    // Reads every child of each Definitions element, creates or reuses the child definition named
    // by its id, and registers it; any failure becomes an AdapterException with message 50005.
    try {
      sLoadMetadataTimer.start();
      NodeList listChld = node.getChildNodes();
      for (int i = 0; i < listChld.getLength(); i++) {
        Node chld = listChld.item(i);
        if (DEFINITIONS.equalsIgnoreCase(chld.getNodeName())) {
          // Read again for every Definitions element; a null map throws and is reported as 50005.
          this.mRootDefName = (String)map.get("Definition");
          NodeList childList = chld.getChildNodes();
          for (int j = 0; j < childList.getLength(); j++) {
            Node defChld = childList.item(j);
            // only the child elements are definitions (not the whitespace between them)
            if (defChld.getNodeType() != Node.ELEMENT_NODE) {
              continue;
            }
            NodeAttributeHelper childAttr = new NodeAttributeHelper(defChld.getAttributes());
            this.implDef = childAttr.getValue(IMPL_DEF);
            // Kept in fields, so after the loop they hold the last child's values.
            this.defName = childAttr.getValue(ID);

            // An explicit "false" for the persisted structure switches the caching mode
            String usePersistStruct = childAttr.getValue(USE_PERSIST_STRUCT);
            // Only a non-blank value that does not parse as true, such as "false", switches to
            // caching mode 1; a missing or blank attribute leaves the mode unchanged.
            if (usePersistStruct != null && usePersistStruct.trim().length() > 0
            && !Boolean.parseBoolean(usePersistStruct))    	
                setCachingMode(1);


            Class defClass = null;
            // An existing definition with this id is reloaded in place, not created again.
            AbstractURLChildDefinition def = getDefinition(defName);
            if (def == null) {
              defClass = Class.forName(this.implDef);
              // The implementation class needs a public no-argument constructor; without one,
              // NoSuchMethodException gives 50005.
              Object obj = defClass.getConstructor().newInstance();
              if (obj instanceof AbstractURLChildDefinition) {
                def = (AbstractURLChildDefinition)obj;
              }
            }

            // A class that is not an AbstractURLChildDefinition leaves def null, so this throws
            // and is reported as 50005.
            def.loadDefinition(defChld, map);
            this.addDefinition(this.defName, def);
            // If any child uses caching mode 1, the whole definition does too; the mode is never
            // set back here.
            if (def.getCachingMode() == 1) {
              this.setCachingMode(1);
            }
          }
        }
      }
      sLoadMetadataTimer.stop();
    } catch (ClassNotFoundException ce) {
      mLogger.warning("Exception loading metadata from URL definition. Cause: " +
            ce.toString());
      throw new AdapterException(URLMessageArb.class, "50005").setCause(ce);
    } catch (NoSuchMethodException me) {
      mLogger.warning("Exception loading metadata from URL definition. Cause: " +
            me.toString());
      throw new AdapterException(URLMessageArb.class, "50005").setCause(me);
    } catch (Exception e) {
      mLogger.warning("Exception loading metadata from URL definition. Cause: " +
            e.toString());
      throw new AdapterException(URLMessageArb.class, "50005").setCause(e);
    } finally {
      sLoadMetadataTimer.cleanup();
    }
  }

  /**
   * Adds a definition to the Definition map to be stored.
   * @param defName the name of the definition of the data structure. 
   * @param def the definition to be tiedto the Definition name
   */
  public void addDefinition(String defName, AbstractURLChildDefinition def) {
    // Any existing entry with the same name is replaced.
    if (mDefs == null)
      mDefs = new HashMap<String, AbstractURLChildDefinition>();
    // set context for the definition to provide common URL DC services.
    def.setAdapterContext(this.getAdapterContext());
    mDefs.put(defName, def);
  }

  /**
   * Retrieve a definition from the Definition map
   * @param defName the name of the definition to retrieve
   * @return the definition for the defName passed in from the definition map
   */
  public AbstractURLChildDefinition getDefinition(String defName) {
    if (mDefs != null)
      return mDefs.get(defName);

    return null;
  }

  /**
   * Removes the definition from the Definition map
   * @param defName the name of the definition to be removed from the Definition map.
   */
  public void removeDefinition(String defName) {
    if (mDefs != null) {
      mDefs.remove(defName);
    }
  }

  /**
   * An untyped Collection of "child" definitions
   * supported by this "parent" Data Control definition
   * @return An untyped Collection of "child" definitions supported by this "parent" Data Control definition
   */
  @Concealed
  public Collection<AbstractURLChildDefinition> getAllChildDefinitions() {
    if (mDefs != null) {
      // This is a live view of the map, so later additions and removals show through it.
      return mDefs.values();
    }
    return Collections.emptyList();
  }

  /**
   * This method returns whatever structure dirty flag you pass in. This implementation of isStructureDirty does not verify if it the structure is dirty
   * @param flag to return as exactly how it was passed in
   * @return The way the flag was passed in
   */
  @Override
  public boolean isStructureDirty(boolean flag) {
    // Returns the flag it is given without checking the structure.
    return flag;
  }

    /**
     * Returns the type of this definition.
     * @return Fully qualified adapter type for this definition
     */
    @Override
    public String getAdapterType()
    {
        return "oracle.adfm.adapter.URLDataControl";
    }


    /**
     * Gets the name of the root structure for the URL Definition.
     * @return the name of the root structure for the URL definition
     */
    @Override
    public String getRootStructureName() {
        if (this.mRootDefName == null) {
            // Falls back to mFullName, then getName(), and caches the result; loadFromMetadata may
            // already have set it from the "Definition" entry.
            this.mRootDefName = this.mFullName != null ? this.mFullName : this.getName();
        }
        return this.mRootDefName;
    }

    /**
     * Get the unique name for the DataControl.
     * @return the name of the Data Control
     */
    @Override
    public String getDCName() {
        return this.mName;
    }

    /**
     *  Set the root structure name. 
     * @param rootDefName the name of the root structure to be set.
     */
    @Override
    public void setRootStructureName(String rootDefName) {
        this.mRootDefName = rootDefName;
    }

 
    public static final String URL_NS = "http://xmlns.oracle.com/adfm/adapter/url";
    public static final String DEFINITIONS = "Definitions";
    public static final String IMPL_DEF = "ImplDef";
    public static final String ID = "id";
    /**
     * Persisted Structure attribute in the definition file
     */
    public static final String USE_PERSIST_STRUCT = "UsePersistedStructure";

 
  
}
