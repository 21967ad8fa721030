/*
 * Turns the adfm config XML element into a map of model-layer settings, and gives static getters
 * that read that map back with defaults. parseADFConfiguration walks the element's children and
 * sends each known one to a reader: readDefaults, readStartupParams, readVersions or CacheConfig.
 * The defaults and startup readers also pass their amconfig children to readAMConfig. Each getter
 * goes through getAdfmConfigMap and, when a key is absent, falls back to a constant or to
 * mReleaseDefaults, which is chosen once when the class loads. A lazily created fallback
 * ExprSecurityPolicy in scanner is also shared across calls.
 */
package oracle.adf.model.config;

import java.beans.Beans;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.naming.InitialContext;

import oracle.adf.model.binding.DCUtil;
import oracle.adf.share.ADFContext;
import oracle.adf.share.config.ADFConfigCallback;
import oracle.adf.share.config.ADFConfigParsingContext;
import oracle.adf.share.config.ConfigHelper;
import oracle.adf.share.logging.ADFLogger;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.JboException;
import oracle.jbo.Version;
import oracle.jbo.client.Configuration;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.JBOClass;
import oracle.jbo.common.PropertyMetadata;
import oracle.jbo.script.ExprSecurityPolicy;
import oracle.adf.model.config.caching.CacheConfig;
import oracle.jbo.version.VersionConfig;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Callback class to process the adfm-config.xml file. This file contains configuration
 * parameters for the ADF model layer.
 */

public class AdfmConfig implements ADFConfigCallback {
  /**
   * Logger for failures while loading the configured ExprSecurityPolicy class and while parsing
   * ExprTimeoutMillis in readStartupParams.
   */
  private static final ADFLogger _seclogger = ADFLogger.createADFLogger("oracle.adf.model.log.ApplicationScript");

  /** namespace URI that identifies the adfm config nodes */
    public static final String namespaceURI = "http://xmlns.oracle.com/adfm/config";

  /** name of the defaults attribute that selects runtime class attribute access.*/
  public static final String ATTR_USEGLUECODE = "useRuntimeClassForAttributeAccess";

  /** name of the defaults attribute that sets the iterator row validation flag.
   */
  public static final String ATTR_ROWVALIDATIONFLAG = "iteratorRowValidationFlag";

  /** values of the row validation flag: 'true' maps to initializedAsTrue,
   * 'false' to initializedAsFalse, anything else to falseWhenBundledException.
   */
  public enum RowValidationFlag { falseWhenBundledException, initializedAsFalse, initializedAsTrue };


  /**
   * Attribute names read from the defaults and startup elements. Several are stored under a
   * different map key (rowLimit goes to jbo.row.limit, for example), so a getter must look up the
   * stored key, not the attribute name.
   */
  static final String ATTR_CHANGEEVENTPOLICY = "changeEventPolicy";
  static final String ATTR_ERRORHANDLERCLASS = "errorHandlerClass";
  static final String ATTR_ROWLIMIT = "rowLimit";
  static final String ATTR_DELETE_DEFAULT_FOR_COMPOSITION = "deleteDefaultForComposition";
  static final String ATTR_NARROW_ATTR_UPDATEABLE_FLAG = "narrowAttrUpdateableFlag";
  static final String ATTR_USEBINDVARSFORLITERALS = "useBindVarsForViewCriteriaLiterals";
  static final String ATTR_USEBINDVALSINFINDBYKEY = "useBindValuesInFindByKey";
  static final String ATTR_EXECUTEEMPTYONEXCEPTION = "executeEmptyOnException";
  static final String ATTR_JOINNEWFRAMETRANSACTION = "joinNewFrameTransaction";
  static final String ATTR_CUSTOM_OBJ_UNIQ_ID_FMT = "customObjectUniqueIdFormatter";
  static final String ATTR_RESOURCE = "resource";
  static final String ATTR_USEUSERPERSDEF = "useUserPersDef";
  static final String ATTR_REST_V1_QUERY_CASE_SENSITIVE = "restV1QueryCaseSensitive";
  static final String ATTR_USE_ADAPTIVE_BIND_VALUES = "useAdaptiveBindValues";
  static final String ATTR_ENABLE_EXPR_SCANNING = "EnableExprScanning";
  static final String ATTR_EXPR_SECURITY_POLICY = "ExprSecurityPolicy";
  static final String ATTR_EXPR_TIMEOUT = "ExprTimeoutMillis";
  static final String ATTR_MAPNEGSCALETOINTEGER = "mapNegativeScaleToIntegerTypes";
  public static final String ELEM_MODEL_PROPERTIES = "Properties";
  /** The default expression timeout in ms if one isn't set elsewhere*/
  @Concealed 
  public static final long EXPR_TIMEOUT_DEFAULT = 5*60*1000;
  /**
   * Fallbacks returned by getNewViewMaxInstancesPerExecution and getNewViewMaxContainers when the
   * config map has no parsed value for them.
   */
  public static final int EXPR_NEW_VIEW_MAX_INSTANCES_DEFAULT = 50;
  public static final int EXPR_NEW_VIEW_MAX_CONTAINERS_DEFAULT = 20;





  /**
   * Child element local names matched by parseADFConfiguration, readDefaults and
   * readStartupParams; elements with any other name are skipped without error.
   */
  static final String ELEM_DEFAULTS = "defaults";
  static final String ELEM_STARTUPPARAMETERS = "startup";
  static final String ELEM_AM_CONFIG_DEFAULTS = "amconfig-defaults";
  static final String ELEM_AM_CONFIG_OVERRIDES = "amconfig-overrides";
  static final String ATTR_MAXVIEWINSTANCES = "scriptViewObjectThreshold";
  static final String ATTR_MAXVIEWCONTAINERS = "scriptViewObjectContainerLimit";
  static final String ATTR_VIEWDEF_NAME = "name";
  static final String ATTR_VIEWDEF_FULLNAME = "fullName";
  static final String ELEM_GLOBAL_IMMUTALBE = "PredefinedGlobalFunctionsResource";
  static final String ELEM_GLBOAL_MUTABLE = "EditableGlobalFunctionsResource";

  /** Release-specific defaults, chosen by the running version.*/
  public static ReleaseDefaults mReleaseDefaults;
  static {
	  // The version string's prefix picks the defaults once, at class load, for every getter. For
	  // example "12.2.1" selects Rel12Defaults, while "11.1.1" or any other prefix selects
	  // Rel11Defaults.
	  if (Version.getAsString().startsWith("12"))
		  mReleaseDefaults = new Rel12Defaults();
	  else
		  mReleaseDefaults = new Rel11Defaults();
  }

    /** Signature for the callback invocation */
  @SuppressWarnings("unchecked")
    public Map parseADFConfiguration (Element el, Map storedResult,
                                      ADFConfigParsingContext currentCtx) {
        // for an overall concept,  only need to parse the config once.
        if (storedResult != null) {
            // A non-null stored result means the element was already parsed, so the first map is
            // reused and nothing is read again.
            return storedResult;
        }


        // Hashtable accepts no null keys or values, so every reader must put only non-null
        // entries.
        Map map = new Hashtable(2);
        NodeList childList = el.getChildNodes();
        // Only element nodes are considered, so text and comment nodes are skipped. If an element
        // name appears twice, the later one overwrites the earlier entry.
        for (int i = 0; i < childList.getLength(); i++) {
            Node child = childList.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                String elementName = child.getLocalName();
                if (ELEM_DEFAULTS.equals(elementName)) {
                    readDefaults(map,(Element)child);
                } else if (ELEM_STARTUPPARAMETERS.equals(elementName)) {
                    readStartupParams(map,(Element)child);
                } else if (ELEM_VERSIONS.equals(elementName)) {
                    readVersions(map,(Element)child);
                } else if (ELEM_CACHING.equals(elementName)) {
                    // Stored under the caching key and read back by getCacheConfig.
                    map.put(ELEM_CACHING, CacheConfig.initFromXML((Element)child));
                }
            }
        }
        return map;
    }

    /** Process defaults attributes.
     */
  @SuppressWarnings("unchecked")
    private void readDefaults(Map map,Element defaultsNode) {
        // Each attribute is copied only when DCUtil.isEmptyString rejects it. DOM getAttribute
        // returns an empty string for an absent attribute, so absent attributes leave their key
        // unset and the getters use their defaults.
        String attrValue;
        if (!DCUtil.isEmptyString(attrValue = defaultsNode.getAttribute(ATTR_CHANGEEVENTPOLICY))) {
            map.put("oracle.adfm.DefaultEventPolicy",attrValue);
            if (Diagnostic.isOn()) {
                Diagnostic.println("AdfmConfig created the Default value : "+attrValue+" for "+ATTR_CHANGEEVENTPOLICY+".");
            }


        }
        // Boolean.valueOf gives true only for "true" in any letter case; "yes" gives false. Unlike
        // the other defaults, this key is always set, to FALSE when the attribute is missing.
        if (!DCUtil.isEmptyString(attrValue = defaultsNode.getAttribute(ATTR_USEGLUECODE))) {
            map.put(ATTR_USEGLUECODE, Boolean.valueOf(attrValue));
            if (Diagnostic.isOn()) {
                Diagnostic.println("AdfmConfig created the Default value: "+attrValue+" for "+ATTR_USEGLUECODE+".");
            }
        }
        else {
          map.put(ATTR_USEGLUECODE, Boolean.FALSE);
        if (Diagnostic.isOn()) {
            Diagnostic.println("AdfmConfig created the Default value: "+Boolean.FALSE+" for "+ATTR_USEGLUECODE+".");
        }
      }
      if (!DCUtil.isEmptyString(attrValue = defaultsNode.getAttribute(ATTR_ROWLIMIT))) {
          // Long.valueOf throws NumberFormatException for text such as "100rows". It is not caught
          // here, so it leaves parseADFConfiguration. The value is read back by
          // getRowLimitDefault.
          map.put("jbo.row.limit", Long.valueOf(attrValue));
        if (Diagnostic.isOn()) {
          Diagnostic.println("AdfmConfig created the Default value: "+attrValue+"for row limit.");
          }
        }
        if (!DCUtil.isEmptyString(attrValue = defaultsNode.getAttribute(ATTR_DELETE_DEFAULT_FOR_COMPOSITION))) {
            map.put(ATTR_DELETE_DEFAULT_FOR_COMPOSITION,attrValue);
            if (Diagnostic.isOn()) {
                Diagnostic.println("AdfmConfig created the Default value: "+attrValue+" for "+ATTR_DELETE_DEFAULT_FOR_COMPOSITION+".");
            }
        }
        if (!DCUtil.isEmptyString(attrValue = defaultsNode.getAttribute(ATTR_NARROW_ATTR_UPDATEABLE_FLAG))) {
            map.put(ATTR_NARROW_ATTR_UPDATEABLE_FLAG,Boolean.valueOf(attrValue));
            if (Diagnostic.isOn()) {
                Diagnostic.println("AdfmConfig created the Default value: "+attrValue+" for "+ATTR_NARROW_ATTR_UPDATEABLE_FLAG+".");
            }
        }
        if (!DCUtil.isEmptyString(attrValue = defaultsNode.getAttribute(ATTR_CUSTOM_OBJ_UNIQ_ID_FMT))) {
            // Stored under the key that getCustomObjectUniqueIdFormatter reads.
            map.put("oracle.adfm.businesseditor.custom.object.unique.id.formatter", attrValue);
            if (Diagnostic.isOn()) {
                Diagnostic.println("AdfmConfig created the Default value: "+attrValue+ "for custom object unique id formatter.");
            }
        }
        if (!DCUtil.isEmptyString(attrValue = defaultsNode.getAttribute(ATTR_USEBINDVARSFORLITERALS))) {
            map.put("jbo.vc.useBindVarsForLiterals", Boolean.valueOf(attrValue));
            if (Diagnostic.isOn()) {
                Diagnostic.println("AdfmConfig created the Default value: "+attrValue+" for "+ATTR_USEBINDVARSFORLITERALS+".");
            }
        }
        if (!DCUtil.isEmptyString(attrValue = defaultsNode.getAttribute(ATTR_USEBINDVALSINFINDBYKEY))) {
            map.put(ATTR_USEBINDVALSINFINDBYKEY, Boolean.valueOf(attrValue));
            if (Diagnostic.isOn()) {
                Diagnostic.println("AdfmConfig created the Default value: "+attrValue+" for "+ATTR_USEBINDVALSINFINDBYKEY+".");
            }
        }
      
        if (!DCUtil.isEmptyString(attrValue = defaultsNode.getAttribute(ATTR_MAPNEGSCALETOINTEGER))) {
            map.put("jbo.mapNegScaleToInteger", Boolean.valueOf(attrValue));
            if (Diagnostic.isOn()) {
                Diagnostic.println("AdfmConfig created the Default value: "+attrValue+" for "+ATTR_MAPNEGSCALETOINTEGER+".");
            }
        }
        if (!DCUtil.isEmptyString(attrValue = defaultsNode.getAttribute(ATTR_EXECUTEEMPTYONEXCEPTION))) {
            map.put(ATTR_EXECUTEEMPTYONEXCEPTION, Boolean.valueOf(attrValue));
            if (Diagnostic.isOn()) {
                Diagnostic.println("AdfmConfig created the Default value: "+attrValue+" for "+ATTR_EXECUTEEMPTYONEXCEPTION+".");
            }
        }
        if (!DCUtil.isEmptyString(attrValue = defaultsNode.getAttribute(ATTR_JOINNEWFRAMETRANSACTION))) {
            // Read back by isJoinNewFrameTransaction; when absent, the release default applies.
            map.put("oracle.adfm.joinNewFrameTransaction", Boolean.valueOf(attrValue));
            if (Diagnostic.isOn()) {
                Diagnostic.println("AdfmConfig created the Default value: "+attrValue+" for "+ATTR_JOINNEWFRAMETRANSACTION+".");
            }
        }


        if (!DCUtil.isEmptyString(attrValue = defaultsNode.getAttribute(ATTR_ROWVALIDATIONFLAG))) {
            // The comparison is case-sensitive, unlike the Boolean.valueOf attributes. "true" maps
            // to initializedAsTrue and "false" to initializedAsFalse, but "TRUE" or "no" maps to
            // falseWhenBundledException.
            RowValidationFlag flg = RowValidationFlag.falseWhenBundledException;
            if (attrValue.equals(Boolean.TRUE.toString())) {
                flg = RowValidationFlag.initializedAsTrue;
            } else if (attrValue.equals(Boolean.FALSE.toString())) {
                flg = RowValidationFlag.initializedAsFalse;
            }

            map.put(ATTR_ROWVALIDATIONFLAG, flg);
            if (Diagnostic.isOn())
                Diagnostic.println("AdfmConfig created the Default value: "+attrValue+" for "+ATTR_ROWVALIDATIONFLAG+".");
        }
        // An amconfig-defaults child is stored under its own local name, which
        // getAppModuleConfigDefaults reads.
        NodeList childList = defaultsNode.getChildNodes();
        for (int i = 0; i < childList.getLength(); i++) {
            Node child = childList.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                String elementName = child.getLocalName();
                if (ELEM_AM_CONFIG_DEFAULTS.equals(elementName)) {
                    readAMConfig(map,(Element)child);
                }
            }
        }

      // New view max instances per execution
      attrValue = defaultsNode.getAttribute(ATTR_MAXVIEWINSTANCES);
      // A non-numeric value such as "abc" is logged only when diagnostics are on, and the key
      // stays unset, so the getter returns 50.
      if (!DCUtil.isEmptyString(attrValue))
      {
        try
        {
          int maxInstances = Integer.parseInt(attrValue);
          map.put("jbo.expr.newView.maxInstances",maxInstances);
        } catch (NumberFormatException ex)
        {
          if (Diagnostic.isOn())
            Diagnostic.println("AdfmConfig failed to parse the default value of '" + attrValue + "' for " + ATTR_MAXVIEWINSTANCES);
        }
      }
      // This diagnostic prints whatever text was read, even when it was empty or failed to parse.
      if (Diagnostic.isOn())
        Diagnostic.println("AdfmConfig created the Default value: "+attrValue+" for "+ATTR_MAXVIEWINSTANCES+".");

      // New view max containers
      attrValue = defaultsNode.getAttribute(ATTR_MAXVIEWCONTAINERS);
      // Same handling as for instances: an unparsable value leaves the key unset, so
      // getNewViewMaxContainers returns 20.
      if (!DCUtil.isEmptyString(attrValue))
      {
        try
        {
          int maxContainers = Integer.parseInt(attrValue);
          map.put("jbo.expr.newView.maxContainers",maxContainers);
          
        } catch (NumberFormatException ex)
        {
          if (Diagnostic.isOn())
            Diagnostic.println("AdfmConfig failed to parse the default value of '" + attrValue + "' for " + ATTR_MAXVIEWCONTAINERS);
        }
      }
      if (Diagnostic.isOn())
        Diagnostic.println("AdfmConfig created the Default value: "+attrValue+" for "+ATTR_MAXVIEWCONTAINERS+".");

      // UserPersDef : true only for "always"
      attrValue = defaultsNode.getAttribute(ATTR_USEUSERPERSDEF);
      if (!DCUtil.isEmptyString(attrValue)) {
        // Only the exact text "always" stores true; any other non-empty value, such as "Always",
        // stores false.
        if ("always".equals(attrValue)) {
         map.put(ATTR_USEUSERPERSDEF, true);
        } else {
          map.put(ATTR_USEUSERPERSDEF, false);
        }
        if (Diagnostic.isOn())
          Diagnostic.println("AdfmConfig created the Default value: "+attrValue+" for "+ATTR_USEUSERPERSDEF+".");
      }

        // RestV1QueryCaseSensitive
        attrValue = defaultsNode.getAttribute(ATTR_REST_V1_QUERY_CASE_SENSITIVE);
        if (!DCUtil.isEmptyString(attrValue)) {
            map.put(ATTR_REST_V1_QUERY_CASE_SENSITIVE,  Boolean.valueOf(attrValue));
            if (Diagnostic.isOn()) {
                Diagnostic.println("AdfmConfig created the Default value: "+attrValue+" for "+ATTR_REST_V1_QUERY_CASE_SENSITIVE+".");
            }
        }

        // Adaptive bind values
        attrValue = defaultsNode.getAttribute(ATTR_USE_ADAPTIVE_BIND_VALUES);
        if (!DCUtil.isEmptyString(attrValue)) {
            map.put(ATTR_USE_ADAPTIVE_BIND_VALUES, Boolean.valueOf(attrValue));
            if (Diagnostic.isOn()){
                Diagnostic.println("AdfmConfig created the Default value: "+attrValue+" for "+ATTR_USE_ADAPTIVE_BIND_VALUES+".");
            }
        }
    }

    /** Process startup attributes for the web application
     */
  
    private void readStartupParams(Map map, Element startupNode) {
      // Resource names collect across all startup children; each list is stored only if it gained
      // at least one entry.
      List<String> immutGlobal = new ArrayList<String>(1);
      List<String> mutGlobal = new ArrayList<String>(1);
      // Scanning is switched on whenever a startup element exists; isExprScanningEnabled also
      // treats a missing key as enabled.
      map.put("jbo.expr.scanning", true); // we want expression scanning unless it had been turned off elsewhere
      String securityPolicy = startupNode.getAttribute(ATTR_EXPR_SECURITY_POLICY);
      // The named class is loaded and built through its no-argument constructor. Any failure,
      // including a class that is not an ExprSecurityPolicy (ClassCastException), falls back to a
      // default ExprSecurityPolicy. The failure is logged as a warning at design time and as
      // severe otherwise, so the policy key is always set.
      if(securityPolicy != null && !"".equals(securityPolicy)) {
        try {
          @SuppressWarnings("unchecked")
          Class secclass = JBOClass.forName(securityPolicy);
          ExprSecurityPolicy policy = (ExprSecurityPolicy) secclass.newInstance();
          map.put("jbo.expr.scanning.securitypolicy.class", policy);
        } catch (Exception e) {
          if(Beans.isDesignTime()) {
            _seclogger.warning("Couldn't load security polic at design time, using default");
          } else {
            _seclogger.log(Level.SEVERE,"Exception creating security policy " + securityPolicy,e);
          }
          map.put("jbo.expr.scanning.securitypolicy.class",new ExprSecurityPolicy());
        }
      } else {
        map.put("jbo.expr.scanning.securitypolicy.class",new ExprSecurityPolicy());
      }
      
      String exprTimeoutStr = startupNode.getAttribute(ATTR_EXPR_TIMEOUT);
      // No range check is made here, so 0 or a negative number is stored as given. A text such as
      // "5s" fails Long.parseLong and stores 300000 instead.
      if(exprTimeoutStr != null && exprTimeoutStr.length() > 0) {
        try {
          long timeout = Long.parseLong(exprTimeoutStr);
          map.put("jbo.expr.timeout", timeout);
        } catch (Exception e) {
          _seclogger.log(Level.SEVERE,"Exception setting Expr timeout " + exprTimeoutStr,e);
          map.put("jbo.expr.timeout", AdfmConfig.EXPR_TIMEOUT_DEFAULT);
        }
      } else {
        map.put("jbo.expr.timeout", AdfmConfig.EXPR_TIMEOUT_DEFAULT);
      }

        String attrValue;
        if (!DCUtil.isEmptyString(attrValue = startupNode.getAttribute(ATTR_ERRORHANDLERCLASS))) {
            map.put("ErrorHandlerClass", attrValue);
            if (Diagnostic.isOn()) {
                Diagnostic.println("AdfmConfig created the startup value : "+attrValue+" for errorHandler.");
            }


        }
        // The executor service and the application module of @Async and @Elevated calls, as
        // attributes named by their keys.
        for (String key : new String[] { "jbo.async.executorService", "jbo.async.applicationModuleDef" }) {
            // These strings serve both as attribute names and as map keys, so the values reach the
            // map under the same names.
            if (!DCUtil.isEmptyString(attrValue = startupNode.getAttribute(key))) {
                map.put(key, attrValue);
            }
        }
        NodeList childList = startupNode.getChildNodes();
        for (int i = 0; i < childList.getLength(); i++) {
            Node child = childList.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                String elementName = child.getLocalName();
                if (ELEM_AM_CONFIG_OVERRIDES.equals(elementName)) {
                    // Stored under amconfig-overrides, the key that getAppModuleConfigOverrides
                    // reads.
                    readAMConfig(map,(Element)child);
                } else if (ELEM_GLOBAL_IMMUTALBE.equals(elementName)) {
                    // A missing resource attribute yields an empty string, which still gets added
                    // to the list.
                    String resource = ((Element) child).getAttribute(ATTR_RESOURCE);
                    immutGlobal.add(resource);
                        
                } else if (ELEM_GLBOAL_MUTABLE.equals(elementName)) {
                    String resource = ((Element) child).getAttribute(ATTR_RESOURCE);
                    mutGlobal.add(resource);
                } 
                else if (ELEM_MODEL_PROPERTIES.equals(elementName)) {
                  @SuppressWarnings("unchecked")
                  Map mapp = ConfigHelper.loadADFConfigPropertyElementsInMap((Element)child);
                  if (mapp != null) {
                      map.put(ELEM_MODEL_PROPERTIES, mapp);
                  }

                } 
          }
         // These puts sit inside the child loop, so they run after each child. They store the same
         // list objects each time, so the final entries hold every resource gathered.
         if (immutGlobal.size() > 0)
           map.put("jbo.expr.global.immutable", immutGlobal);
         if (mutGlobal.size() > 0)
           map.put("jbo.expr.global.mutable", mutGlobal);
        }
    }

    /** Process our child property elements from the amconfig-defaults and amconfig-overrides
     * elements.
     */
    @SuppressWarnings("unchecked")
    private void readAMConfig(Map map, Element amConfigNode) {
        // The node's local name is the map key, which lets one method serve both amconfig-defaults
        // and amconfig-overrides.
        Hashtable defaultAMConfig = Configuration.getConfiguration(amConfigNode);
        map.put(amConfigNode.getLocalName(),defaultAMConfig);
    }


    private void readVersions(Map map, Element versionsNode) {
			// Read back by getVersionConfig.
			VersionConfig config = VersionConfig.initFromXML(versionsNode);
			map.put(ELEM_VERSIONS,config);

		}

    public static final String ELEM_VERSIONS = "versions";

    /** The element of the cache definitions (Cache children). */
    public static final String ELEM_CACHING = "caching";

    /**
     * Returns the cache definitions of the adfm config, or null.
     */
    public static CacheConfig getCacheConfig() {
      // Null when there is no adfm config map or it has no caching entry.
      Map adfmMap = getAdfmConfigMap();
      return adfmMap != null ? (CacheConfig)adfmMap.get(ELEM_CACHING) : null;
    }
  
  //------------------------------------------------------------------
  /** Get convenience method used by various methods in this class
   * to get the ADFM-config information out of the ADFContext.
   * @return Map that contains all the settings in the adfm config
   */  
    public static Map getAdfmConfigMap() {
      // Looks up the config object registered under the adfm namespace in the current ADFContext.
      // Every getter below goes through this call and treats null as no configuration.
      return ADFContext.getCurrent().getADFConfig().getConfigObject (namespaceURI);
    }


    /** Get the AppModule configuration defaults.
     * @return a map that contains all AppModule configurations specified by the 
     * defaults element.
     */
  @SuppressWarnings("unchecked")
    public static Map getAppModuleConfigDefaults() {
        Map amMap = null;
        
        Map adfmMap = getAdfmConfigMap();
        
        if ( adfmMap != null )
        {
          // Null when the defaults element had no amconfig-defaults child.
          amMap = (Map)adfmMap.get( ELEM_AM_CONFIG_DEFAULTS );
        }
        
        return amMap;
    }

    /** Get the AppModule configuration overrides.
     * @return a map that contains all AppModule configurations specified by the 
     * override element.
     */
  @SuppressWarnings("unchecked")
    public static Map getAppModuleConfigOverrides() {
        Map amMap = null;

        Map adfmMap = getAdfmConfigMap();

        if ( adfmMap != null )
        {
          amMap=(Map)adfmMap.get(ELEM_AM_CONFIG_OVERRIDES);
        }
        
        return amMap;
    }

  //------------------------------------------------------------------
  /** Get the number of instances that can be retrieved from a single expression execution,
   * as set via the defaults in the adfm-config.xml file.
   * @return maximum number of allowed instances
   */
  @SuppressWarnings({"ConstantConditions", "unchecked"})
  public static long getNewViewMaxInstancesPerExecution()
  {
    // readDefaults autoboxes the parsed int to an Integer; the int result then widens to the long
    // return type.
    Map adfmMap = getAdfmConfigMap();
    
    if (adfmMap != null)
    {
      // max number of instances
      Integer value = (Integer)adfmMap.get("jbo.expr.newView.maxInstances");
      if (value != null)
      {
        return value;
      }
      else
      {
        return EXPR_NEW_VIEW_MAX_INSTANCES_DEFAULT;
      }
    }
    return EXPR_NEW_VIEW_MAX_INSTANCES_DEFAULT;
  }


    /** Get the number of containers in a view structure that are allowed.
     * @return number of containers allowed in a view structure
     */
  @SuppressWarnings({"ConstantConditions", "unchecked"})
    public static int getNewViewMaxContainers()
    {
      Map adfmMap = getAdfmConfigMap();

      if (adfmMap != null)
      {
          // number of containers
          Integer value = (Integer)adfmMap.get("jbo.expr.newView.maxContainers");
          if (value != null)
          {
              return value;
          }
          else
          {
              return EXPR_NEW_VIEW_MAX_CONTAINERS_DEFAULT;
          }
      }
      return EXPR_NEW_VIEW_MAX_CONTAINERS_DEFAULT;
    }

  /** Get the custom object unique id formatter set by the customObjectUniqueIdFormatter
   * attribute in adfm-config.xml. If none is defined, null is returned.
   */
  public static String getCustomObjectUniqueIdFormatter() {
    Map adfmMap = getAdfmConfigMap();

    if (adfmMap != null) {
      // Null when the attribute was empty or absent.
      String value = (String)adfmMap.get("oracle.adfm.businesseditor.custom.object.unique.id.formatter");
      if (value != null) {
        return value;
      }
    }
   return null;
  }

  /**
   * Whether frames use a shared named transaction: a custom property wins, then a
   * non-default system setting, then the release default.
   */
  @Concealed
  public static boolean useSharedNamedTransactionForFrame() {
    // Precedence example: a custom property "false" returns false even when the system property is
    // true. The cast assumes properties hold strings.
    String ret = (String)getCustomProperty("oracle.adfm.useSharedTransactionForFrame");
    if (ret != null)
      return Boolean.valueOf(ret);

    boolean sysJoinNewFrameTransaction = PropertyMetadata.ADFM_USE_SHARED_TRANSACTION_FOR_FRAME.getPropertyAsBoolean();

    // The system property counts only when it differs from its metadata default. For example, with
    // a default of "false", a system value of true is returned, while false falls through to the
    // release default.
    if (sysJoinNewFrameTransaction !=
        Boolean.valueOf(PropertyMetadata.ADFM_USE_SHARED_TRANSACTION_FOR_FRAME.pDefault)
          .booleanValue())
      return sysJoinNewFrameTransaction;

    return mReleaseDefaults.defaultUseSharedTransactionForName();
  }       

    /** Whether a new frame joins the transaction; settable via adfm-config,
     * otherwise the release default.
     * @return flag settable via adfm-config.
     */
  public static boolean isJoinNewFrameTransaction() {
      Map adfmMap = getAdfmConfigMap();

      if (adfmMap != null) {
          Boolean ret = (Boolean)adfmMap.get("oracle.adfm.joinNewFrameTransaction");
          if (ret != null) {
              return ret;
          }
      }
      // With Rel11Defaults this is true.
      return mReleaseDefaults.defaultJoinNewFrameTransaction();
  }

  /**
   * Returns -1 when there is no config map or no rowLimit was parsed.
   */
  public static long getRowLimitDefault() {
    Map adfmMap = getAdfmConfigMap();
    
    if (adfmMap != null) {
      // default row limit
      Long value = (Long)adfmMap.get("jbo.row.limit");
      if (value != null) {
        return value.longValue();
      }
      else {
        return -1;
      }
    }
    return -1;
  }
  

  /**
   * Returns the attribute text unchanged, or null when it was not configured.
   */
  public static String deleteDefaultForComposition() {
    Map adfmMap = getAdfmConfigMap();
    
    if (adfmMap != null) {
      // default for delete of a compositon
      String value = (String)adfmMap.get(ATTR_DELETE_DEFAULT_FOR_COMPOSITION);
      if (value != null) {
        return value;
      }
    }
    return null;
  }
  
  /**
   * Returns true unless narrowAttrUpdateableFlag was configured; a configured "false" or any
   * non-"true" text gives false.
   */
  public static boolean narrowAttrUpdateableFlag () {
    Map adfmMap = getAdfmConfigMap();
    
    if (adfmMap != null) {
     
      Boolean value =(Boolean) adfmMap.get(ATTR_NARROW_ATTR_UPDATEABLE_FLAG);
      if (value != null) {
        return value.booleanValue();
      }
    }
    return true;
  }
  
  /**
   * Returns true when there is no config map or no scanning key.
   */
  public static boolean isExprScanningEnabled() {
    Map adfmMap = getAdfmConfigMap();
   
    if (adfmMap != null) {
      Boolean ret = (Boolean)adfmMap.get("jbo.expr.scanning");
      if(ret == null) {
        return true;
      } else {
        return ret.booleanValue();
      }
    }
    
    return true;
  }
  
  /**
   * When scanning is enabled, a policy always exists and its own timeout wins. The map value is
   * consulted only when scanning is off. A missing value or one below 1, such as 0, becomes
   * 300000.
   */
  public static long getExprTimeout() {
    ExprSecurityPolicy policy = getExprSecurityPolicy();
    if(policy == null) {
        Long timeout = null;
        Map adfmMap = getAdfmConfigMap();
        if (adfmMap != null) {
            timeout = (Long) adfmMap.get("jbo.expr.timeout");
        }
        if (timeout == null || timeout.longValue() < 1) {
            timeout = EXPR_TIMEOUT_DEFAULT;
        }
        return timeout.longValue();
    } else {
      return policy.getTimeout();
    }
  }
  
  /**
   * Fallback policy created on first need and reused by later calls when the config map holds
   * none.
   */
  private static ExprSecurityPolicy scanner = null;
    
  public static ExprSecurityPolicy getExprSecurityPolicy() {
    // Returning null here is what sends getExprTimeout to the map-stored timeout.
    if(!isExprScanningEnabled()) {
      return null;
    }
    
    Map adfmMap = getAdfmConfigMap();
   
    if (adfmMap != null) {
        ExprSecurityPolicy ret = (ExprSecurityPolicy)adfmMap.get("jbo.expr.scanning.securitypolicy.class");
        if(ret != null) {
          return ret;
        }
    }
    
    if(scanner == null) {
      scanner = new ExprSecurityPolicy();
    }
    
    return scanner;
 }
  
  /**
   * Returns null when there is no Properties element or the property is not in it.
   */
  public static Object getCustomProperty(Object property) {
    Map adfmMap = getAdfmConfigMap();
    Map propertiesMap = null;
    if (adfmMap != null) {
      propertiesMap = (Map)adfmMap.get(ELEM_MODEL_PROPERTIES);
      if (propertiesMap != null)
        return propertiesMap.get(property);
    }
    return null;
  }
  
  /**
   * Never hands back null from the map path; a missing versions entry falls back to
   * VersionConfig.getNullVersionConfig().
   */
  public static VersionConfig getVersionConfig() {
    Map adfmMap = getAdfmConfigMap();

    if (adfmMap != null) {
        VersionConfig config = (VersionConfig) adfmMap.get(ELEM_VERSIONS);
        if (config != null) {
            return config;
        }
    }
    return VersionConfig.getNullVersionConfig();
}

	/** Creates an initial context through 'oracle.javatools.jndi.LocalInitialContextFactoryBuilder'
	 * when that class is available, else a plain InitialContext.
	 * @param env Hashtable
	 * @param ldr ClassLoader
	 * @return the created initial context.
   */
  public static InitialContext resolveInitialContext(Hashtable env, ClassLoader ldr) {
		// The outer try wraps any failure from the plain InitialContext constructor in a
		// JboException.
		try {
		
		Class clz = null;
		try {
			// If the builder class cannot be loaded, clz stays null and the code quietly uses a
			// plain InitialContext.
			clz = JBOClass.forName("oracle.javatools.jndi.LocalInitialContextFactoryBuilder");
		} catch (Exception e) {
		}
		if (clz != null) {
			try {
				// The method is invoked with a null target, so it must be static. Any lookup,
				// invocation or cast failure is swallowed and falls through to the plain
				// InitialContext.
				Method mth = clz.getMethod("createInitialContext", Hashtable.class, ClassLoader.class);
				return (InitialContext)mth.invoke(null, env, ldr);

			} catch (Exception e) {
			}
		}

		return new InitialContext(env);
		} catch ( Exception e) {
			throw new JboException(e);
		}
	}


}
