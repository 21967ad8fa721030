/*
 * Base class for one data-control operation that reads XML or JSON over an HTTP REST connection or
 * a URL connection. Definition settings such as connection name, URL query, HTTP method, schema
 * locations and parameters are written to a Definition DOM element by getMetadata and read back by
 * loadDefinition. invokeOperation clears the previous response state and hands the binding's
 * parameters to the subclass's invokeOperationInternal. makeServerCall and its helpers build the
 * query string and headers, send the request, record status code, response headers and any error
 * body, and pass the response stream to a HandleInputStream callback. Subclasses supply the
 * media-specific parts: request body bytes, Accept and Content-Type values, method definitions,
 * extra metadata and the media-type marker.
 */
package oracle.adfinternal.model.adapter;

import HTTPClient.HTTPConnection;
import HTTPClient.HTTPResponse;
import HTTPClient.NVPair;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;

import javax.naming.Context;

import oracle.adf.model.adapter.AdapterContext;
import oracle.adf.model.adapter.AdapterException;
import oracle.adf.model.adapter.dataformat.AccessorDef;
import oracle.adf.model.adapter.dataformat.FormatHelper;
import oracle.adf.model.adapter.dataformat.FormatStructureHandler;
import oracle.adf.model.adapter.dataformat.MethodDef;
import oracle.adf.model.adapter.dataformat.ParamDef;
import oracle.adf.model.adapter.dataformat.StructureDef;
import oracle.adf.model.adapter.dataformat.XSDHandler;
import oracle.adf.model.adapter.dataformat.json.JSONSchemaHandler;
import oracle.adf.model.adapter.utils.NodeAttributeHelper;
import oracle.adf.model.connection.rest.HttpRestResponse;
import oracle.adf.model.connection.rest.RestConnection;
import oracle.adf.model.connection.rest.RestResponse;
import oracle.adf.model.connection.rest.exception.RestConnectionException;
import oracle.adf.model.connection.rest.header.ContentType;
import oracle.adf.model.connection.url.AuthenticationScheme;
import oracle.adf.model.connection.url.FileInteraction;
import oracle.adf.model.connection.url.URLConnection;
import oracle.adf.model.rest.RestDCUtils;
import oracle.adf.model.utils.SimpleStringBuffer;
import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.perf.Timer;
import oracle.adfinternal.model.adapter.url.resource.URLMessageArb;
import oracle.adfinternal.model.adapter.utils.Utility;
import oracle.binding.OperationBinding;
import oracle.binding.meta.DefaultDefinitionContext;
import oracle.binding.meta.DefinitionContainer;
import oracle.binding.meta.NamedDefinition;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.JboException;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The static factories return XMLChildOperation or JSONChildOperation instances, and each concrete
 * subclass must implement every abstract hook declared near the end.
 */
public abstract class ChildOperation
{
  /**
   * Passed as the source class name when getAuthenticationScheme logs a warning.
   */
  private static final String __THISCLASS__ = "oracle.adfinternal.model.adapter.ChildOperation";

  
  /**
   * These names are the element and attribute names that getMetadata writes and loadDefinition
   * looks up, so renaming one stops earlier Definition nodes from being read back.
   */
  public static final String DEFINITION = "Definition";
  public static final String SOURCE_LOC =  "SourceLocation";
  public static final String CONNECTION_NAME =  "ConnectionName";
  public static final String URL_QUERY =  "Source";
  public static final String HTTP_METHOD =  "HttpMethod";
  public static final String ID = "id";
  public static final String IMPL_DEF = "ImplDef"; 
  public static final String METHOD_REF = "MethodRef";
  public static final String METHOD_REF_XSD = "XSD";
  public static final String METHOD_REF_JSON = "JSON";
  public static final String METHOD_REF_DESCRIBE = "DESCRIBE";
  public static final String METHOD_REF_WADL = "WADL";
  public static final String SCHEMA_LOC = "SchemaLocation";
  public static final String TRANSFORMER_LOC = "TransformerLocation";
  public static final String USE_PERSIST_STRUCT = "UsePersistedStructure";
  public static final String INPUT_SCHEMA_LOC = "InputSchemaLocation";
  public static final String XML_ROOT_ELEMENT = "RootElement";
  public static final String PARAMETERS = "Parameters";
  public static final String PARAMETER = "Parameter";
  public static final String PARAMETER_NAME = "Name";
  public static final String PARAMETER_VALUE = "Value";
  
  /**
   * loadDefinition turns header support on whenever a child element with this name is present.
   */
  public static final String  HTTP_HEADERS = "httpHeaders";  //To prefix HTTP headers for use in the method call
  public static final String  PARAM_NAME = "paramName";      //Attribute for HTTP_HEADERS node
  /**
   * getMetadata writes this as the header element's paramName and also stores it in
   * mHttpHeaderParamName, so addSimpleParameters exposes it as a Map parameter.
   */
  private static final String DEFAULT_PARAM_NAME = "HttpHeader";    //Param Name default for rest service @Header params

  
  public static final String ENSURE_KEY_ATTRIBUTE = "ensureKeyAttribute";
  /**
   * Written as "2" when mEnsureStructureV2 is set; loadDefinition turns it on for any parsed value
   * of at least 2, so "3" gives true and "1" gives false.
   */
  private static final String DCSTRUCTURE_VERSION = "dcStructureVersion";
  private static final int groovyCompatibleStructureVersion = 2;
  /**
   * Canonical type names given to generated parameters: "java.lang.Object", "java.util.Map" and
   * "java.lang.String".
   */
  private static final String Object_PARAMETER_TYPE = Object.class.getCanonicalName();
  private static final String Map_PARAMETER_TYPE = Map.class.getCanonicalName();
  private static final String String_PARAMETER_TYPE = String.class.getCanonicalName();
  /**
   * Taken from the Definition entry of the params map given to loadDefinition, not from the node
   * itself.
   */
  private String mRootDefName = null;
  /**
   * Written as SourceLocation only when no connection name is set.
   */
  private String mXMLLoc; 
  protected String mConnectionName = null;
  protected String mUrlQuery = null;
  protected String mHttpMethod = null;
  protected String mID =  null;
  protected String mSchemaLoc;
  protected String mXSLLoc; 
  protected String mInputSchemaLoc;
  /**
   * Parameter name to value; getMetadata casts each value to String, so entries must hold strings.
   */
  private Map mParamsMap = new HashMap();
  
  //used by Groovy Data Controls
  private Map<String, String> mUserParamsMap = new HashMap<String,String>(6);
  /**
   * Request headers used by makeServerCall only when no header parameter name is set and this map
   * is non-empty.
   */
  private Map<String, String> mUserRequestHTTPHeadersParamMap = new HashMap<String,String>(6);

  protected String mRootElement = null;
 
  //Supports Define Default Connection Scope (preference) SHARED - APP
  protected boolean mUseSharedLayerConn = false;

  protected boolean mIncludeHttpHeaders;
  protected  String mHttpHeaderParamName = null;  //To allow user to define the suggested default for rest service @Header params
  
   /**
    * Zero means the persisted structure is used; any other value makes getMetadata write
    * UsePersistedStructure="false".
    */
   private int mCachingMode = 0;
   protected boolean mEnsureKeyAttribute;
   private boolean mEnsureStructureV2;

   // RawErrorResponse Enhancement
   private String errorResponse;
   private Map<String, List<Object>> responseHttpHeaders;
   private int statusCode; 
    
  //Logger for the class
   protected ADFLogger mLogger = AdapterContext.getDefaultContext().getLogger();
   /**
    * Namespace given to every element that getMetadata creates.
    */
   private String mXMLNS = null;
   /**
    * When non-empty, getMetadata writes it as ImplDef instead of letting the subclass write its
    * media type.
    */
   private String mImplDef;
         
   protected ChildOperation(String xmlns)
   {
      mXMLNS = xmlns;
   }
   
   protected ChildOperation( String xmlns, String implDef) {
       this( xmlns );
       mImplDef = implDef;
    }
  
   
  
  /**
   * Builds an XML-media operation; the overload below also records the ImplDef value.
   */
  public static ChildOperation createXMLMediaChildOperation(
    String xmlns)
  {
    return new XMLChildOperation(xmlns);
  }
  
   public static ChildOperation createXMLMediaChildOperation(String xmlns, String implDef) {
        return new XMLChildOperation(xmlns, implDef);
    }

    /**
     * Builds a JSON-media operation; the overload below also records the ImplDef value.
     */
    public static ChildOperation createJSONMediaChildOperation(String xmlns) {
        return new JSONChildOperation(xmlns);
    }

    public static ChildOperation createJSONMediaChildOperation(String xmlns, String implDef) {
        return new JSONChildOperation(xmlns, implDef);
    }
   
  
  /**
   * Stores the handler on the subclass that matches getChildMediaType: "XSD" goes to the XML
   * subclass and "JSON" to the JSON subclass, any other type leaves everything unchanged, and a
   * handler of the wrong class fails with ClassCastException.
   */
  @Deprecated
  @Concealed
  public void setSchemaHandler(Object schemaHandler)
  {
    if ( "XSD".equals(getChildMediaType()))
    {
        ((XMLChildOperation)this).mXsdHandler = (XSDHandler)schemaHandler;
    }
    else if ("JSON".equals(getChildMediaType()))
    {
        ((JSONChildOperation)this).mSchemaHandler = (JSONSchemaHandler)schemaHandler;
    }
  }


  /**
   * Same dispatch as setSchemaHandler, but stores the handler used for the input (request) schema.
   */
  @Deprecated
  @Concealed
  public void setInputSchemaHandler(Object schemaHandler)
  {
    if ( "XSD".equals(getChildMediaType()))
    {
        ((XMLChildOperation)this).inpXsdHandler = (XSDHandler)schemaHandler;
    }
    else if ("JSON".equals(getChildMediaType()))
    {
        ((JSONChildOperation)this).inputJsonSchemaHandler = (JSONSchemaHandler)schemaHandler;
    }
  }

  
  /**
   * Same result as createXMLMediaChildOperation with the same arguments.
   */
  @Deprecated
  public static ChildOperation createMLMediaChildOperation(
    String xmlns)
  {
    return new XMLChildOperation(xmlns);
  }
  
  @Deprecated
  public static ChildOperation createMLMediaChildOperation(
    String xmlns, 
    String implDef) 
  {
    return new XMLChildOperation(xmlns, implDef);
  }
  
  public Node getMetadata(AdapterContext adapterContext, 
                            String name)
  {
    if ( mLogger.isFiner() )
      mLogger.finer("Creating the metadata definitions in ChildOperation.");
    
    try
    {     
      // stop is reached only on success, while cleanup in the finally block always runs, so a
      // failure midway still releases the timer.
      sGetMetatdataTimer.start();
      XMLDocument xDoc = new XMLDocument();
      //Create the Definition node
      Element metadata = xDoc.createElementNS(mXMLNS, DEFINITION);
      // Declares mXMLNS as the default namespace so the serialized Definition element carries its
      // own xmlns.
      metadata.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns", mXMLNS);

      //let implementation class to set their media specific metadata
      prepareMetadataInternal(adapterContext, name, mParamsMap);

      // ConnectionName and SourceLocation are exclusive: the source location is written only when
      // there is no connection.
      if (mConnectionName != null)
      {
        metadata.setAttribute(CONNECTION_NAME, mConnectionName);
      }
      else
      {
        metadata.setAttribute(SOURCE_LOC, mXMLLoc);
      }
      if ( mUrlQuery != null )
      {
        metadata.setAttribute(URL_QUERY, mUrlQuery);
      }
      if ( mHttpMethod != null )
      {
          metadata.setAttribute(HTTP_METHOD, mHttpMethod);
      }
      if ( mID != null)
      {
        metadata.setAttribute(ID, mID);
      }
      // A non-empty ImplDef takes the place of the subclass's media-type marker; only one of the
      // two is written.
      if( mImplDef != null && !mImplDef.isEmpty() ){
          metadata.setAttribute( IMPL_DEF, mImplDef );
      }else{
          setChildMediaType( metadata );
      }
      if ( mSchemaLoc !=null && mSchemaLoc.length() >0)
      {
        metadata.setAttribute(SCHEMA_LOC, mSchemaLoc);
      }
      if ( mXSLLoc!=null && mXSLLoc.length() >0)
      {
        metadata.setAttribute(TRANSFORMER_LOC, mXSLLoc);
      }
      
      // Only the non-default value is written; a missing attribute means the persisted structure
      // is used.
      if ( ! usePersistedStructure() )
      {
        metadata.setAttribute(USE_PERSIST_STRUCT, "false");
      }

      if ( mInputSchemaLoc !=null && mInputSchemaLoc.length() >0)
      {
        metadata.setAttribute(INPUT_SCHEMA_LOC, mInputSchemaLoc);
      }

      // Written every time, including "false", unlike the optional attributes around it.
      metadata.setAttribute(ENSURE_KEY_ATTRIBUTE, Boolean.toString(mEnsureKeyAttribute));
      
      // A missing attribute reads back as false, because Boolean.parseBoolean returns false for
      // null in loadDefinition.
      if (mUseSharedLayerConn)
      {
        //Set this attribute only when the value is true 
        metadata.setAttribute(USE_SHARED_LAYER_CONNECTION,
                              Boolean.toString(mUseSharedLayerConn));          
      }
      if (mEnsureStructureV2)
      {
        metadata.setAttribute(DCSTRUCTURE_VERSION,
                              Integer.toString(groovyCompatibleStructureVersion));          
      }
      
      if ( mRootElement !=null && mRootElement.length() >0)
      {
        metadata.setAttribute(XML_ROOT_ELEMENT, mRootElement);
      }
      
      // One Parameter child per map entry, in the order of the map's key set.
      if ( mParamsMap.size() >0)
      {
        Element paramsElem = xDoc.createElementNS(mXMLNS, PARAMETERS);
        
        List paramNames = new ArrayList(mParamsMap.keySet());
        Iterator names = paramNames.iterator();
        while ( names.hasNext() )
        {
          String paramName = (String)names.next();
          Element paramElem = xDoc.createElementNS(mXMLNS, PARAMETER);
          paramElem.setAttribute(PARAMETER_NAME, paramName);
          paramElem.setAttribute(PARAMETER_VALUE, 
                                 (String)mParamsMap.get(paramName));
          paramsElem.appendChild(paramElem);
        }
        metadata.appendChild(paramsElem);
      }
      //Add the HTTP header element to be included on the client side
      if(mIncludeHttpHeaders) {
        Element httpHeadersElem = xDoc.createElementNS(mXMLNS, HTTP_HEADERS);
        //Set default param name to be sent to server gen
        httpHeadersElem.setAttribute(PARAM_NAME, DEFAULT_PARAM_NAME);
        metadata.appendChild(httpHeadersElem);
        mHttpHeaderParamName = DEFAULT_PARAM_NAME;
      }
       
      sGetMetatdataTimer.stop();
      return metadata;
    }
    finally
    {
      sGetMetatdataTimer.cleanup();
    }
  }

  /**
   * Reverses getMetadata, but only when the node is named Definition (any case); any other node
   * leaves the object unchanged. params must not be null.
   */
  public void loadDefinition(Node node, Map params)
  {
    if (DEFINITION.equalsIgnoreCase(node.getNodeName()))
    {
      NodeAttributeHelper attribs =
        new NodeAttributeHelper(node.getAttributes());
      mConnectionName = attribs.getValue(CONNECTION_NAME);
      mUrlQuery = attribs.getValue(URL_QUERY);
      mHttpMethod = attribs.getValue(HTTP_METHOD);
      mID = attribs.getValue(ID);
      mSchemaLoc = attribs.getValue(SCHEMA_LOC);
      mXSLLoc = attribs.getValue(TRANSFORMER_LOC);
      mInputSchemaLoc = attribs.getValue(INPUT_SCHEMA_LOC);
      mRootElement = attribs.getValue(XML_ROOT_ELEMENT);
      mRootDefName = (String)params.get(DEFINITION);
      mUseSharedLayerConn =
        Boolean.parseBoolean(attribs.getValue(USE_SHARED_LAYER_CONNECTION));
      mEnsureKeyAttribute =
        Boolean.parseBoolean(attribs.getValue(ENSURE_KEY_ATTRIBUTE));
      try
      {
        // Integer.parseInt throws NumberFormatException for a missing (null) or non-numeric value,
        // and both cases end as false.
        mEnsureStructureV2 =
            Integer.parseInt(attribs.getValue(DCSTRUCTURE_VERSION)) >=
            groovyCompatibleStructureVersion;
      } catch (NumberFormatException ex)
      {
        mEnsureStructureV2 = false;
      }

      // Scans direct children only; each Parameters element clears the map before filling it, so
      // with several of them only the last one's entries remain.
      NodeList childList = node.getChildNodes();
      int chldcnt = childList.getLength();
      for (int j = 0; j < chldcnt; j++)
      {
        Node paramschld = childList.item(j);
        if (PARAMETERS.equalsIgnoreCase(paramschld.getNodeName()))
        {
          new NodeAttributeHelper(paramschld.getAttributes());
          NodeList paramsList = paramschld.getChildNodes();

          int paramscnt = paramsList.getLength();
          mParamsMap.clear();
          for (int k = 0; k < paramscnt; k++)
          {
            Node paramchld = paramsList.item(k);
            if (PARAMETER.equalsIgnoreCase(paramchld.getNodeName()))
            {
              NodeAttributeHelper paramAttrs =
                new NodeAttributeHelper(paramchld.getAttributes());
              String paramName = paramAttrs.getValue(PARAMETER_NAME);
              String paramValue = paramAttrs.getValue(PARAMETER_VALUE);
              // A Parameter without a Name attribute is stored under a null key.
              mParamsMap.put(paramName, paramValue);
            }
          }
         } else if (HTTP_HEADERS.equalsIgnoreCase(paramschld.getNodeName())) {
            NodeAttributeHelper attrs =
                new NodeAttributeHelper(paramschld.getAttributes());
            mIncludeHttpHeaders = true; 
            // If paramName is missing the name becomes null, and addSimpleParameters then adds no
            // header parameter.
            mHttpHeaderParamName = attrs.getValue(PARAM_NAME);
          }
      }
    }
  }
  public MethodDef getMethodDef(StructureDef structDef,
                                              AdapterContext adapterCtx ,
                                              String dcName)
  {
    // The subclass builds the method definition from the shared structure definition.
    return getMethodDefInternal(structDef,adapterCtx, dcName);
  }
  
  public Object invokeOperation(OperationBinding action,
                                AdapterContext adapterCtx)
  {
    // Clearing first keeps status, headers and error body from an earlier call from showing
    // through when this call fails before a response arrives.
    resetServerResponse(); //If re-invoking, say via UI refresh, the data has to be re-initialized
    return invokeOperationInternal(action.getParamsMap(), 
                                      adapterCtx);  
    
  }
  
  //RawErrorResponse
  private void resetServerResponse() {
      errorResponse = null;
      responseHttpHeaders = null;
      statusCode = -1;
  }
  
  /**
   * Non-null only when a REST error response had an XML, JSON or plain-text content type.
   */
  @Concealed
  public String getErrorResponse() {
      return errorResponse;
  }
  
  private void setErrorResponse(String restResponse) {
      errorResponse = restResponse;
  }
  
  @Concealed
  public int getStatusCode() {
      return statusCode;
  }
  
  private void setStatusCode(int status) {
      statusCode = status;
  }
  
  @Concealed
  public Map<String, List<Object>> getResponseHTTPHeaders() {
      return responseHttpHeaders;
  }
  
  private void setResponseHTTPHeaders(Map<String, List<Object>> responseHeaders) {
        responseHttpHeaders = responseHeaders;
  }
  
  protected abstract Object invokeOperationInternal(Map params,
                                  AdapterContext adapterCtx);  
  
  public void setID(String id)
  {
    mID = id;
  }
  
  public void setSourceLocation(String loc)
  {    
    mXMLLoc = loc;
  }
  
  public String getSourceLocation(  )
  {
    return mXMLLoc;
  }
  
  public void setUrlQuery(String query)
  {
    mUrlQuery = query;
  }
  
  public void setXSLLocation(String xslLoc)
  {
    mXSLLoc = xslLoc;
  }
  
  public String getXSLLocation(  )
  {
    return mXSLLoc;
  }
  
  public void setRootElement(String rootElement)
  {
    mRootElement = rootElement;
  }
  
  public String getRootElement(  )
  {
    return mRootElement;
  }
  
  /**
   * Replaces the map reference; loadDefinition later clears and refills whichever map is set here.
   */
  public void setParamsMap(Map paramsMap)
  {
    mParamsMap = paramsMap;
  }
  
  public Map getParamsMap(  )
  {
    return mParamsMap;
  }
  
  public void setIncludeHttpHeaders(boolean mIncludeHttpHeaders) {
        this.mIncludeHttpHeaders = mIncludeHttpHeaders;
    }

  public boolean isIncludeHttpHeaders() {
        return mIncludeHttpHeaders;
    }

    public void setHttpHeaderParamName(String mHttpHeaderParamName) {
        this.mHttpHeaderParamName = mHttpHeaderParamName;
    }

    public String getHttpHeaderParamName() {
        return mHttpHeaderParamName;
    }
    
    
  @Deprecated
  @Concealed
  public void setEnsureKeyAttribute(boolean ensureKeyAttribute)
  {
    mEnsureKeyAttribute = ensureKeyAttribute;
  }

  @Deprecated
  @Concealed
  public void setEnsureStructureV2(boolean ensureStructureV2)
  {
    mEnsureStructureV2 = ensureStructureV2;
  }

  protected boolean getEnsureStructureV2()
  {
    return mEnsureStructureV2;
  }

  public String getConnectionName(  )
  {
    return mConnectionName;  
  }
  
  public String getUrlQuery(  )
  {
    return mUrlQuery;  
  }
  
  public String getHttpMethod(  )
  {
    return mHttpMethod;  
  }
  public void setHttpMethod(String methodName)
  {
    mHttpMethod = methodName;
}

  /**
   * Returns the first key, in key-set order, whose value is a Map; for {id="5", order={...}} that
   * is "order". Returns null for an empty map or when no value is a Map. The key found names the
   * parameter whose content becomes the request body.
   */
  protected Object getHttpComplexParamName(Map params) {
    Object pName = null;
    if (!params.isEmpty()) {
      Iterator it = params.keySet().iterator();
      while (it.hasNext()) {
        pName = it.next();
        if (params.get(pName) instanceof Map)
          return pName;
      }
    }
    return null;
  }
  
  /**
   * The authentication scheme comes from the named connection and is null if that lookup failed; a
   * null stream is logged and returned to the caller.
   */
  protected InputStream getXSDStream(AdapterContext adapterCtx)
  {
    InputStream data = null;
    AuthenticationScheme authScheme = getAuthenticationScheme(adapterCtx);
    data = adapterCtx.getResourceStream(mSchemaLoc, authScheme);
    if (data == null)
    {
      mLogger.warning("Failed to load Schema located at " + mSchemaLoc);
    }
    return data;
  }


  public String getID()
  {
    return mID;
  }

  public void setConnectionName(String connName)
  {
    mConnectionName = connName;
  }
    
  public void setXSDLocation(String xsdLoc)
  {
    mSchemaLoc = xsdLoc;
  }
  
  public String getXSDLocation(  )
  {
    return mSchemaLoc;
  }

  public void setInputXSDLoc( String XSDLoc )
  {
    this.mInputSchemaLoc = XSDLoc;
  }

  public String getInputXSDLoc( )
  {
    return mInputSchemaLoc;
  }
  
  private int getCachingMode()
  {
    return mCachingMode;
  }
    
  public void setCachingMode(int cachingMode)
  {
    mCachingMode = cachingMode ;
  }
    
  private boolean usePersistedStructure()
  {
    return getCachingMode() == 0;
  }
  
  /**
   * Looks the connection name up in the adapter's connection context; any failure, including a
   * bound object that is not a URLConnection, is logged and yields null.
   */
  protected AuthenticationScheme getAuthenticationScheme(AdapterContext adapterCtx)
  {
    AuthenticationScheme authenticationScheme = null;
    try
    {
      Context ctx = adapterCtx.getConnectionContext();
      URLConnection urlConn = (URLConnection)ctx.lookup(mConnectionName);
      authenticationScheme = urlConn.getAuthenticationScheme();
      return authenticationScheme;
    }
    catch (Exception e)
    {
      mLogger.warning(__THISCLASS__, "getAuthenticationScheme", "Error while trying to get credentials from connection");
      return null;
    }
  }  
  
  
  /**
   * Make a call on Utility.java to retrieve the location 
   * for a given resource
   * @param adapterCtx - adapter context
   * @param loc - String
   * @return InputStream or null
   */
  protected InputStream callGetLocationStream(AdapterContext adapterCtx, String loc)
  {
   try
    {
       return Utility.getLocationStream(adapterCtx, mConnectionName, loc);
    } 
    catch (Exception e)
    {
        // Every exception from the lookup becomes a warning and a null result, so callers test for
        // null rather than catching.
        if(mLogger.isWarning()){
            mLogger.warning("Failed to load Schema located at " + loc);
        }
        return null;        
  }
}

  /**
   * Only null and "" count as empty; a string of spaces counts as present.
   */
  protected static boolean isNotEmptyOrNull(String value) {
        return null != value && value.length() > 0;}

  // HTTP actions.
    
    interface HandleInputStream 
    {
      /**
       * The callback contract used by makeServerCall: validateAndProceed decides whether the body
       * is read, handleStream consumes it, and getResult returns what was built from it.
       */
      boolean validateAndProceed(RestResponse response);
      void handleStream(InputStream data);
      Object getResult();
    }
    
  /**
   * With no connection name this returns at once and never calls the callback. Otherwise it
   * resolves the connection, merges header and user parameters, substitutes parameters into the
   * URL query, sends the request through the REST or URL connection, and closes the response, the
   * connection and the naming context. It may modify the caller's params map and the mUrlQuery
   * field.
   */
  void makeServerCall(Map params, AdapterContext adapterCtx, String httpMethod,
                      HandleInputStream handleInputStream, boolean operationInvokation) {
    if (mConnectionName == null) { // no connection defined
      return;
    }
    Context ctx = null;
    Object connectionObject = null;    
      try {
        // The shared-layer flag decides whether the connection name is resolved in the
        // application-wide shared context or in the adapter's own context.
        ctx = mUseSharedLayerConn ? ADFContext.getCurrent().
            getSharedConnectionsContext() : adapterCtx.getConnectionContext();
              connectionObject = ctx.lookup(mConnectionName);      
        
        String requestParameterString = "";
        
        //Lookup and store any params passed for @Header params (if any)                
        Map httpHeadersParam = null;                
        // A named header parameter must carry a Map in params; the user header map is used only
        // when no name is set and the map has entries.
        if(isNotEmptyOrNull(mHttpHeaderParamName)) {
            httpHeadersParam = (Map)params.get(mHttpHeaderParamName);
        } else if (mUserRequestHTTPHeadersParamMap != null) {
            //Check if Http header params are defined in groovy
            if (!mUserRequestHTTPHeadersParamMap.isEmpty()) {                
                httpHeadersParam = mUserRequestHTTPHeadersParamMap;
            }
        }
        
        //Ensure @Header params still work w/ @URLPArams
        if (mUrlQuery != null && mUrlQuery.trim().length() != 0 && 
            httpHeadersParam != null) { //params.remove(X) is idempotent
           // This changes the caller's params map, so the header map is gone from it after the
           // call.
           params.remove(mHttpHeaderParamName);
        }
        
        //Handle any user-defined userParams, that are not defined in the @URLParams set
        //and append them to the default @URLParams
        if(null != mUserParamsMap && mUserParamsMap.size() >0) {
            //Append (or simulate) user-defined '?param=value&' ... to URL
            List<String> urlParams = Utility.getParamList(mUrlQuery);
            // Example, if getParamList("?q=##q##") yields [q]: with user params {q="a", lang="en"}
            // and empty call params, both values are copied in, but only "&lang=##lang##" is
            // appended because q is already in the query.
            StringBuilder sb = new StringBuilder();
            Set<String> paramNames = mUserParamsMap.keySet();            
            for (String s : paramNames) {
                if (!params.containsKey(s)) {
                    if (!urlParams.contains(s)) {
                        //This is a user-defined 'rest of params' that are not defined in @URLParam
                        //Append a ##name## placeholder to be substituted with the user param value
                        sb.append('&').append(s).append('=').append("##").append(s).append("##");
                    }
                    // Call-supplied values always win; user defaults only fill names the caller
                    // left out.
                    params.put(s, (Object)mUserParamsMap.get(s));
                }
            }
            if (sb.toString().length() > 0) {
                //Append to existing URL query string
                mUrlQuery = mUrlQuery == null ? "?".concat(sb.substring(1)) : !mUrlQuery.contains("?") ? mUrlQuery.concat("?").concat(sb.substring(1)) : mUrlQuery.concat(sb.toString());
            }
        }
        
        //Continue processing 'classic' URL/param args
        if (mUrlQuery != null && mUrlQuery.trim().length() != 0) {
            // Left empty when there is no query, so the request goes to the bare connection URL
            // path.
            requestParameterString = Utility.substituteParamValue(mUrlQuery, params);
        }       
        if (connectionObject instanceof RestConnection) {
          RestConnection restConn = (RestConnection)connectionObject;          
          RestResponse cresp = null;

          try {
              // The request path is the connection URL's path followed by the substituted query
              // string.
              cresp = getJerseyResponse(restConn, 
                                        restConn.getURL().getPath() +
                                        requestParameterString, 
                                        params, httpHeadersParam, httpMethod);
              // Status and headers are stored before validation, so they remain visible even when
              // the body is skipped.
              setResponseHTTPHeaders(cresp.getHeaders()); // RawErrorResponse - Populate the HTTP headers
              setStatusCode(cresp.getStatusCode());       // RawErrorResponse - Populate the HTTP Status code
              if (handleInputStream.validateAndProceed(cresp)) {
                  handleInputStream.handleStream(RestDCUtils.getResponse(cresp));
              }              
          } catch (RestConnectionException ex) {
              // Status, headers and a readable error body are recorded before the exception is
              // rethrown unchanged.
              handleRestConnectionException(ex, true);  // RawErrorResponse - Populate the error response
              throw ex;
          } catch (JboException jboEx) {
              throw jboEx;
          } catch (Exception ex) {
            if (mLogger.isWarning())
              mLogger.warning("Exception in invoking the HTTP method" +
                              httpMethod + " for Data Control", ex);
            // Any other failure is logged and wrapped in AdapterException.
            throw new AdapterException(ex);
          } finally {
              // The response is closed once the handler returns, so handleStream must finish
              // reading the stream before it returns.
              if ( cresp != null){
                  cresp.close();
            }
          }
        } else if (connectionObject instanceof URLConnection) {
          URLConnection urlConn = (URLConnection)connectionObject;
          InputStream is = null;
          try {              
              is = invokeURLConnection(urlConn, requestParameterString,
                                      params, httpHeadersParam, httpMethod, handleInputStream);
              // Unlike the REST path, handleStream is called here even when the stream is null,
              // for example when validation declined the body.
              handleInputStream.handleStream(is);              
          } finally {
              if (urlConn != null){
                urlConn.close();
          }
        }
	  } else {
	      // Any other bound object, including null from the lookup, ends up wrapped by the catch
	      // below as AdapterException 50006.
	      throw new Exception("A wrong connection type is used for Data Control. Please check the type of the connection: " + mConnectionName);
	  }
      } catch (JboException ae) {
          // JboExceptions are passed on unchanged apart from this added property; every other
          // exception is logged and wrapped.
          ae.setProperty("__%SHOW_IN_GROOVY_COMPOSER%__", Boolean.TRUE);
          throw ae;        
      } catch (Exception e) {
          if (mLogger.isWarning())            
              mLogger.warning("Exception invoking connection for datacontrol with id:" + getID() + 
                               ". Cause: " + e.toString());
          throw new AdapterException(URLMessageArb.class, "50006").setCause(e);
      } finally {        
        // Close failures are only logged, so they never replace the exception or result of the
        // call.
        if (ctx != null) {
          try {
            ctx.close();
            ctx = null;
          } catch (Exception e) {
            if (mLogger.isWarning()) {
              mLogger.warning("Failed to close the connection context due to:" +
                            e.getMessage());
          }
        }
       }
    }
  }

    /**
     * With setAll false only the error body is taken, because the URL-connection path has already
     * recorded status and headers from the response. Any exception thrown here is swallowed, so
     * the caller can still throw the original error.
     */
    private void handleRestConnectionException(RestConnectionException restEx, boolean setAll) {
         try {
             if (setAll) {               
                 setStatusCode(restEx.getStatusCode());
                 setResponseHTTPHeaders(restEx.getHeaders());             
             }
             if (isXmlOrJsonOrText(restEx.getContentType())) {
                 setErrorResponse(restEx.getServerResponse());
             }
         } catch (Exception ex) {
             // ignored
         }
    }

    /**
     * A missing content type counts as unreadable, so no error body is kept.
     */
    private static boolean isXmlOrJsonOrText(ContentType ct) {    
        if (null == ct) { 
            return false;
        }        
        return ct.isJSONSubtype() || ct.isXMLSubtype() || ct.isTextPlainContentType();
    }
  
     /**
      * Opens the connection and branches on its interaction. HTTPClient requests record status and
      * headers, turn status 400 or higher into a RestConnectionException carrying the error body,
      * and return the body only when the callback accepts it. File interactions return the file
      * stream without status or validation, and any other interaction returns null.
      */
     private InputStream invokeURLConnection(URLConnection urlConn,
                                          String requestParameterString,
                                          Map params,
                                          Map httpHeadersParam, 
                                          String httpMethod,
                                          HandleInputStream handleInputStream
                                         ) throws Exception 
    {
        urlConn.open();
        URL connUrl = urlConn.getURL();
        Object interaction = urlConn.getInteraction();
        if (interaction instanceof HTTPConnection) 
        {
            String pathAndQuery = connUrl.getPath() + requestParameterString;
            HTTPConnection httpInteraction = (HTTPConnection) interaction;
            RestResponse restResponse = new HttpRestResponse( getHTTPResponse(httpInteraction, pathAndQuery, 
                                                              params, httpHeadersParam, httpMethod));
            setResponseHTTPHeaders(restResponse.getHeaders());
            setStatusCode(restResponse.getStatusCode()); 
            if( restResponse.getStatusCode() >= 400 ) 
            {
                if ( mLogger.isWarning() )
                {
                   mLogger.warning( "Server returned an error condition for path:" + 
                                    pathAndQuery + ", with status code: " + 
                                    restResponse.getStatusCode() );
                }              
                RestConnectionException rEx = new RestConnectionException( restResponse );
                 handleRestConnectionException(rEx, false);
                 throw rEx;
            } 
            if( handleInputStream.validateAndProceed(restResponse) ) 
            {
                return RestDCUtils.getResponse( restResponse );
            } 
            return null; 
        } else if (interaction instanceof FileInteraction) 
        {
            FileInteraction fileInteraction = (FileInteraction) interaction;
            return fileInteraction.getInputStream();
        }
        return null;
    }    

    // Sends the request through the REST connection.
    protected RestResponse getJerseyResponse( RestConnection restConnection,
                                              String path, Map params,
                                              Map httpHeadersParam,
                                              String httpMethod ) throws Exception
    {      
        // httpHeadersParam is passed here as null and handed to getResponse separately, so these
        // headers hold only Accept, Accept-Language and, for PUT or POST with a Map parameter,
        // Content-Type.
        Map<String, Object> headers = getHttpHeadersMap( params, null, httpMethod );
        byte[] requestBody = null;
        if( null == httpMethod ) 
        {
            // Defaulting happens after the headers are built; a null method matches neither PUT
            // nor POST there, so the outcome is the same.
            httpMethod = "GET";
        } 
        if( httpMethod.equalsIgnoreCase("POST") || httpMethod.equalsIgnoreCase("PUT") || httpMethod.equalsIgnoreCase("PATCH"))
        {
            Object pName = getHttpComplexParamName( params ); // Only complex types can stream.            
            // PUT needs a Map-valued parameter for its body and otherwise fails with message
            // 50007; POST and PATCH without one are sent with no body.
            if ( null == pName && httpMethod.equalsIgnoreCase("PUT") ) 
            {
                if( mLogger.isWarning() ) 
                {
                    mLogger.warning( new StringBuilder()
                                         .append( "Error invoking Http PUT for method with id: <" ).append( mID )
                                         .append( "> in data control - " )
                                         .append("No complex input data available for Http PUT" )
                                         .toString());
                }
                throw new AdapterException( URLMessageArb.class, "50007" );
            }
            if( null != pName ) 
            {
                requestBody = fetchBodyStream( pName, params );
            }          
        }
        // The subclass's content type is passed on every call, including requests that have no
        // body.
        return restConnection.getResponse( httpMethod, path, ( String ) null, headers, httpHeadersParam, requestBody, getContentTypeHeader());
    }
  
  /**
   * Sends the request through an HTTPClient connection. A null method means GET, POST sends a body
   * only when a Map-valued parameter exists, PUT requires one, and DELETE sends none. Any other
   * method, such as PATCH, returns null.
   */
  protected HTTPResponse getHTTPResponse(
                                     HTTPConnection httpInteraction,
                                     String pathAndQuery, Map params, 
                                    Map httpHeadersParam,
                                     String httpMethod
                                    )
  {
    HTTPResponse resp = null;
    NVPair[] headers = addHttpHeaders(params, httpHeadersParam, httpMethod);
    
    try
    {
      if (httpMethod == null || httpMethod.equalsIgnoreCase("GET"))
      {
          resp = httpInteraction.Get(pathAndQuery, "", headers);
      }
      else if (httpMethod.equalsIgnoreCase("POST"))
      {
        Object pName = getHttpComplexParamName(params);
        if (pName == null)
          resp = httpInteraction.Post(pathAndQuery, "", headers);
        else
          resp = httpInteraction.Post(pathAndQuery, fetchBodyStream(pName,
                                                                   params),
                                     headers);
      }
      else if (httpMethod.equalsIgnoreCase("PUT"))
      {
        Object pName = getHttpComplexParamName(params);
        if (pName == null)
        {
          if (mLogger.isWarning())
          {
            mLogger.warning(new StringBuilder().
                              append("Error invoking Http PUT for method with id: <").
                              append(mID).
                              append("> in data control - ").
                              append("No complex input data available for Http PUT").
                              toString());
          }
           
          throw new AdapterException(URLMessageArb.class, "50007");
        }
        resp = httpInteraction.Put(pathAndQuery, fetchBodyStream(pName, params), 
                                headers);
      }
      else if (httpMethod.equalsIgnoreCase("DELETE"))
      {
          resp = httpInteraction.Delete(pathAndQuery, headers);
      }
      return resp;
      
    }
    catch (Exception e)
    {
      if (mLogger.isWarning())
      {
        mLogger.warning("Exception invoking method with id: <" + mID + 
                        ">XML data control. Cause: " + e.toString());
      }   
      // This also catches the 50007 AdapterException thrown for PUT, so callers see it as the
      // cause of a 50006 error.
      throw new AdapterException(URLMessageArb.class, "50006").setCause(e);
    }
  }
    
  /**
   * Converts the merged header map to an HTTPClient array, one pair per entry, with null values
   * sent as empty strings.
   */
  private NVPair[] addHttpHeaders(Map params, Map httpHeadersParam, String httpMethod)        
  {
    
    Map httpParams = getHttpHeadersMap(params, httpHeadersParam, httpMethod);
    final NVPair[] headers = new NVPair[httpParams.size()];
    Set entries = httpParams.entrySet();
    int index = 0; 
    for (Object mapObject : entries) {
        Map.Entry mapEntry = (Map.Entry)mapObject;
        Object value = mapEntry.getValue();
        headers[index]  = new NVPair(mapEntry.getKey().toString(),(value==null)?"":value.toString());
        index++;
    } 
    return headers;
  }
    
    /**
     * Defaults go in first and the caller's headers are added last with putAll, so a caller entry
     * under the same key, such as "Accept", replaces the default. Keys compare case-sensitively,
     * so "accept" would be added as a second header.
     */
    private Map<String,Object> getHttpHeadersMap( Map params,
                                                  Map httpHeadersParam,
                                                  String httpMethod )
    {
        Map<String,Object> httpParams = new HashMap<String, Object>();
        httpParams.put("Accept", getAcceptheader());
        //Set the content type header only for those operations with input payload
        if ("PUT".equalsIgnoreCase(httpMethod) ||
            ("POST".equalsIgnoreCase(httpMethod) && getHttpComplexParamName(params) != null))
        {            
            httpParams.put("Content-Type", getContentTypeHeader());
        }        
        String langHeader = Utility.getAcceptLanguageString(ADFContext.getCurrent().getLocale());
        if (null != langHeader) 
        {
            httpParams.put("Accept-Language", langHeader);        
        }
        if (httpHeadersParam != null)
        {            
            httpParams.putAll(httpHeadersParam);
        }
        return httpParams;
    }

  /**
   * The subclass serializes the named complex parameter from params into the request body.
   */
  protected abstract byte[] fetchBodyStream(Object paramName, Map params) throws IOException;
  protected abstract String getAcceptheader();
  protected abstract String getContentTypeHeader();
  protected abstract MethodDef getMethodDefInternal(StructureDef structDef,
                                                    AdapterContext adapterCtx,
                                                    String dcName);
  protected abstract void prepareMetadataInternal(AdapterContext adapterContext,
                                                  String name,
                                                  Map paramsMap);
  /**
   * Called from getMetadata only when no ImplDef is set, to mark the element with the subclass's
   * media type.
   */
  protected abstract void setChildMediaType(Element metadata);
  
  public abstract String getChildMediaType();
  
  /**
   * Adds the Map-typed header parameter first, when enabled and named, then one String parameter
   * per name that Utility.getParamList finds in the URL query, in list order.
   */
  static void addSimpleParameters(MethodDef method,
                                  ChildOperation operation)
  {    
        if ( operation.isIncludeHttpHeaders() && isNotEmptyOrNull(operation.mHttpHeaderParamName) )
        {
            method.addParameter(operation.mHttpHeaderParamName, Map_PARAMETER_TYPE);
        }
        if ( operation.mUrlQuery != null && operation.mUrlQuery.trim().length() != 0 )
        {
            List paramList = Utility.getParamList( operation.mUrlQuery );
            if ( !paramList.isEmpty() )
            {
                for ( int i=0; i<paramList.size(); i++ )
                {
                    method.addParameter((String)paramList.get( i ), String_PARAMETER_TYPE);
                }
            }
        }        
  }

    public static JSONSchemaHandler createJsonSchemaHandler(InputStream jsonSchemaData,
                                                            String rootName,
                                                            AdapterContext adapterContext,
                                                            String connectionName,
                                                            String defaultRootName) 
    {
        // The root name found in the schema wins; defaultRootName is used only when the schema
        // gives none.
        JSONSchemaHandler handler = new JSONSchemaHandler(rootName, adapterContext, connectionName);
        handler.setJsonSchema( jsonSchemaData );
        String inpRootElement = handler.getRootNameFromSchema();
        if (inpRootElement == null){
            inpRootElement = defaultRootName; // <root_type_name> default.
        }
        handler.setRootElementName(inpRootElement);
        return handler;
    }
  
  /**
   * Compares names exactly and throws on the first repeat; for example, a URL query name equal to
   * the header parameter name "HttpHeader" fails. A method with no parameter container or iterator
   * passes.
   */
  static void checkParamDuplicates(MethodDef method) 
  {
    
    DefinitionContainer paramsContainer = method.getOperationParameters();    
    if (paramsContainer == null)
    {
      return;
    }
    Iterator paramContainerIterator = paramsContainer.iterator();
    
    if (paramContainerIterator == null)
    {
      return;
    }
    
    TreeSet paramsSet = new TreeSet();
    while (paramContainerIterator.hasNext())
    {
      NamedDefinition namedDef = (NamedDefinition)paramContainerIterator.next();
      String paramName = namedDef.getName();
      if (paramsSet.add(paramName) == false )
      {
        throw new JboException(URLMessageArb.format("PARAM_NAME_DUPLICATE",
                                                    method.getName(), 
                                                    paramName));
      } 
    }
  }
  
  /**
   * Adds one Object parameter named after the input root element, marked for an initial value, and
   * an updateable accessor on structDef for the request structure. Example: structure "dc.Root"
   * with method "create" gives structure "dc.Root.parameters.create" and accessor
   * "create_parameters".
   */
  static void addComplexParameters(MethodDef method, 
                                    StructureDef structDef,
                                    String inpRootElement, 
                                    FormatStructureHandler inputHandler) 
  {
        String inpName = method.getName();
        ParamDef param = new ParamDef(inpRootElement, ChildOperation.Object_PARAMETER_TYPE, method, false);
        param.setProperty("__SET_INITIAL_VALUE", Boolean.TRUE.toString());
        method.addParameter(param);

         String inpStructFullName =  
          new SimpleStringBuffer(50).append(structDef.getFullName()).
                                     append(".parameters.").
                                      append(inpName).toString();
         
          // The XPath root node of the request.
          StructureDef inpStructDef = new StructureDef(inpStructFullName);
          inpStructDef.setParent(structDef);

          FormatHelper.StructureHelper inpsh = FormatHelper.getStructureHelper(inputHandler);
          String accName = 
              new StringBuilder(100).append( inpName ).append( "_parameters" ).toString();
          DefaultDefinitionContext ctx = new DefaultDefinitionContext();
          ctx.put("Updateable", Boolean.TRUE);
          AccessorDef inpAcc =
            inpsh.getRootAccessor(inpStructDef, false, ctx);
          inpAcc.setName(accName);
          structDef.addAccessor(inpAcc);
    }

  /**
   * Static and shared by all instances, timing every getMetadata call.
   */
  private static Timer sGetMetatdataTimer =
          Timer.createTimer(Level.FINER, 
                    "/oracle/adf/model/adapter/",
                    "XMLDCDef.getMetadata",
                    "Creating the metadata for XML Child operation/definition");

    /**
     * Attribute written only when the shared-layer flag is true.
     */
    public static final String USE_SHARED_LAYER_CONNECTION =
        "useSharedLayerConnection";

    @Concealed
  public void setUseSharedLayerConn(boolean mUseSharedLayerConn) {
        this.mUseSharedLayerConn = mUseSharedLayerConn;
    }

    public boolean isUseSharedLayerConn() {
        return mUseSharedLayerConn;
    }

    /**
     * Replaces the map reference; null is allowed because makeServerCall checks for it.
     */
    public void setUserParamsMap(Map<String,String> mUserParamsMap) {
        this.mUserParamsMap = mUserParamsMap;
    }

    public Map<String,String> getUserParamsMap() {
        return mUserParamsMap;
    }

    @Concealed
    public void setUserRequestHTTPHeadersParam( Map<String, String> userRequestHTTPHeadersParamMap ) {
        mUserRequestHTTPHeadersParamMap = userRequestHTTPHeadersParamMap;        
    }
    
    // Used for evaluating mSchemaLocation.  
    boolean isSchemaNull() 
    {
        // Whitespace-only locations count as no schema.
        if (null == mSchemaLoc || mSchemaLoc.trim().length() == 0) 
        {
            return true;
        }
        return false;
    }    

  // Check the response for JSON/XML assumption.
  // Look up in header field, if not there, make assumption only if actually content exists.
  boolean validateAndProceedInternal(RestResponse response, String type) 
  {
    // Returns true when the body should be read. Null responses, operations without a schema and
    // 204 or 205 replies are rejected before the content type is examined.
    if (null == response) 
    {
      return false;
    }
    if( isSchemaNull() ) //If no schema is defined, no assumption on there should be a response body
    {
      return false;
    }          
    final int statusCode = response.getStatusCode();
    if( isStatusNoContent(statusCode) ) 
    {
      return false;
    }
    // Statuses outside 2xx other than 204 and 205, for example 302 or 500, fall through to the
    // final return and are read.
    if (statusCode >= 200 && statusCode < 300) 
    { // Only if success.
      ContentType contentType = null;
      // -1 when the header is absent, so a missing Content-Type still lets the body be read but
      // produces no log entry.
      int contentLength = contentLength(response.getHeader("Content-Length"));
      try 
      {
        contentType =  response.getContentType();
        if (null == contentType) 
        { // not defined.
          logContentTypeNull(type, contentLength);
          return true;
        }
      }catch (Throwable th) 
      { // most likely broken header.
        // A header that cannot be parsed is treated like a missing one: the expected type is
        // assumed and the body is read.
        logContentTypeWarning(type,contentLength);
        return true;
      }
      // Assuming that this is intended only for xml/json.
      if("application/xml".equals(type) && contentType.isXMLSubtype())
      {
        return true;
      } else
      if ("application/json".equals(type) && contentType.isJSONSubtype()) 
      {
        return true;
      } else 
      {
        // A mismatched type is still read when the length says there is content; with length 0, or
        // -1 when the header is absent, it is skipped.
        if (contentLength > 0) 
        {
          if (mLogger.isWarning())
          {
            mLogger.warning("Content-Type HTTP Header defined in response not of type:" + 
                          type +
                          ". Content-Type defined:" +
                          response.getHeader("Content-Type"));
          }
          return true;
        }
        return false; // No warning, no content so assume not interested in this type.
      }
    }
    return true;
  }
  
  
  /**
   * 204 No Content and 205 Reset Content carry no body by definition of HTTP.
   */
  private static boolean isStatusNoContent(int statusCode) {
      return  205 == statusCode || 204 == statusCode;
  }
  
  
  /**
   * Logs only when the length is positive, so an absent length header (-1) stays silent.
   */
  private void logContentTypeNull(String type, int contentLength) {
      if (mLogger.isInfo()) {
          if (contentLength > 0) {
              mLogger.info("No Content-Type HTTP Header defined in response from server, assuming content type to be " + type);
          }
      }   
  }
  
  private void logContentTypeWarning(String type, int contentLength) {
      if (mLogger.isWarning()){
          if (contentLength > 0) {
              mLogger.warning("Error parsing Content-Type HTTP Header defined in response from server, assuming content type to be " + type);  
          }
      }
  }
  
  /**
   * Examples: null gives -1, "120" gives 120, "-5" gives 0 with a warning, and "abc" gives 1,
   * which makes a malformed header count as having content.
   */
  int contentLength(String contentHeaderValue) {
      int cont_len = -1;
      if (null != contentHeaderValue) 
      { 
          try 
          {             
            cont_len = Integer.parseInt(contentHeaderValue);
            if (cont_len < 0) 
            { // negative length is invalid
              if (mLogger.isWarning()) 
              {
                mLogger.warning("Invalid value for CONTENT_LENGTH returned by the server." +
                    "Response won't be parsed");
              }
              cont_len = 0;
            }
          }catch (NumberFormatException nfe) 
          { //not returned or not a  number
            cont_len = 1;
          }
      }
      return cont_len;
  }
}
