package oracle.adf.model.adapter.utils;

import java.lang.reflect.Method;
import java.util.Iterator;

import oracle.adf.model.adapter.AbstractDefinition;
import oracle.adf.model.adapter.AdapterDataControlDef;
import oracle.adf.model.adapter.rest.RestURLDCDefinition;
import oracle.adf.model.binding.DCDataControlDef;
import oracle.adf.model.binding.DCUtil;
import oracle.adf.share.ADFContext;
import oracle.adfinternal.model.adapter.webservice.WSDefinition;
import oracle.jbo.JboException;
import oracle.jbo.common.JBOClass;
import oracle.mds.change.MOChange;
import oracle.mds.core.MDSReference;
import oracle.mds.core.MDSSession;
import oracle.mds.core.MOReference;
import oracle.mds.core.MetadataNotFoundException;
import oracle.mds.core.MetadataObject;
import oracle.mds.core.SessionOptions;
import oracle.mds.exception.UnsupportedUpdateException;
import oracle.mds.internal.sandbox.SandboxUtils;
import oracle.mds.naming.MOName;
import oracle.mds.persistence.MDSIOException;
import oracle.mds.sandbox.Sandbox;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * helper class for adapter dc classes
 *
 *
 */
public class AdapterDCHelper {
    
    /**
     * File name suffixes matched against sandbox change paths; only changes to these two files are
     * restored.
     */
    private static final String APPLICATION_FILE_NAME = "DataBindings.cpx";
    private static final String DATACONTROLS_FILE_NAME = "DataControls.dcx";    
    private static final String CONNECTION_ATTR     = "connection";                                
        
    /**
     * determine if the containing dcDef is an adapter datacontrol type
     * @param dcDef data control definition
     * @return true if containing supported adapter datacontrol type,otherwise false
     */
    public static boolean isknownAdapterDefType(DCDataControlDef dcDef)
    {
        // Only adapter definitions qualify; a null dcDef also yields false.
        if(dcDef instanceof AdapterDataControlDef)
            return true; 
        else
            return false;        
    }    
        
    /**
     * create a datacontrol runtime definition from the existing datacontrol runtime definition
     * @param dcDef datacontrol runtime definition.
     * @param configFullName defintion containing filename.
     */
    public static void createAdapterDataControlFromRuntimeDef(DCDataControlDef dcDef, String configFullName)
    {
        try
        {
            // Callers must pass an AdapterDataControlDef; any other type fails the cast and is
            // rethrown as a JboException.
            AdapterDataControlDef adaptDef = (AdapterDataControlDef)dcDef;     
            // get a new object of corresponding Adapter source runtime class
            AbstractDefinition newAdapterDef = createNewAdapterDefFromExisitingDef(adaptDef);
            // the model services class is looked up at runtime, so the method is invoked reflectively
            Method mth = DCUtil.findModelServicesClass().getMethod("createAdapterDataControlFromDef", new Class[]{AbstractDefinition.class, String.class});
            // Static method, so the receiver is null; reflection failures are wrapped in
            // JboException by the catch below.
            mth.invoke(null, newAdapterDef, configFullName);
        }
        catch(JboException ex){
            // JboException passes through unchanged so it is not wrapped twice; every other
            // checked or runtime failure is wrapped.
            throw ex;
        }
        catch (Exception ex) {
            throw new JboException(ex);
        }
    }        
    
    /*
     * Utility method to create a new dataccontrol runtime definition object
     */
    private static AbstractDefinition createNewAdapterDefFromExisitingDef(AdapterDataControlDef adaptDef)
    {
        try
        {
            // The implementation class name is loaded and instantiated with its no-arg
            // constructor, so it must have one.
            String defImplName = adaptDef.getAdapterDCImplDefName();
            Node sourceNode = (Node)adaptDef.get("Source");
            return ((AbstractDefinition)JBOClass.forName(defImplName).newInstance()).createAdapterDefFromNode(sourceNode, adaptDef.getDefinitionClass(), adaptDef.getName());
        }
        catch(JboException ex){
            throw ex;
        }
        catch(Exception ex){
            throw new JboException(ex);
        }        
             
    }
    
    /**
     * check if targetObject adapter datacontrol declaration is different from orginalObj
     * @param targetObject target datacontrol runtime definition.
     * @param originalObj orginal datacontrol runtime definition
     * @return true if different, otherwise false
     */
    public static boolean hasAdapterMethodDiff(AdapterDataControlDef targetObject, AdapterDataControlDef originalObj)
    {
        try
        {
            // First, if orginal def doesn't exist return true
            if(originalObj  == null)
                return true;
                        
            // The comparison is done by the target's implementation class, so callers should check
            // isDifferentAdapterDataControlsWithSameID first when the two may differ.
            String defImplName = targetObject.getAdapterDCImplDefName();
            Node targetNode = (Node)targetObject.get("Source");  
            String targerNodeDefName = targetObject.getDefinitionClass();
            String targerObjectName = targetObject.getName();
            
            Node originalNode = (Node)originalObj.get("Source");
            String originalNodeDefName = originalObj.getDefinitionClass();      
            String originalObjectName = originalObj.getName();

            // let the corresponding adapter source def compare the two source nodes
            return ((AbstractDefinition)JBOClass.forName(defImplName).newInstance()).hasSourceNodeDiff(targetNode, targerNodeDefName, 
                                                                                                       targerObjectName, originalNode, 
                                                                                                       originalNodeDefName, originalObjectName);
        }
        catch(JboException ex){
            throw ex;
        }
        catch (Exception ex) {
            throw new JboException(ex);
        }                      
    }
    
    
    
    /**
     * check if targetObject and originalObj have the same id but different adapter dc impl source def class
     * 
     * @param targetObject datacontrol runtime definition.
     * @param originalObj orginal datacontrol runtime definition
     * @return true if the same id but different adapter impl source def class, otherwise false
     */
    public static boolean isDifferentAdapterDataControlsWithSameID(AdapterDataControlDef targetObject, AdapterDataControlDef originalObj)
    {
        if(originalObj != null && targetObject  != null){
            // Both ids and implementation names are assumed non-null; a missing id on the original
            // throws NullPointerException.
            String origID = (String)originalObj.get("id");
            String targetID = (String)targetObject.get("id");

            String origImplClassName = originalObj.getAdapterDCImplDefName();
            String targetImplClassName = targetObject.getAdapterDCImplDefName();

            // Matching ids alone are not enough; true means the same id is now backed by a
            // different adapter implementation.
            if(origID.equals(targetID) && !origImplClassName.equals(targetImplClassName))
                return true;
            else
                return false;
        }
        else{
            return false;
        }
    }
    
    /**
     * restores the disabled AdapterDataControl node in DCX
     * @param sandbox The sandbox being closed
     * @param connName the connection name of the data control to restore
     * @return the path of the restored data control, or null if none was found
     * @throws MetadataNotFoundException
     * @throws UnsupportedUpdateException
     * @throws MDSIOException
     */
    public static String restoreDataControlInDCX(Sandbox sandbox, String connName) throws MetadataNotFoundException,UnsupportedUpdateException,MDSIOException {
      // Every sandbox change is scanned, but only DataControls.dcx changes lead to a restore; if
      // several match, the last path found is returned.
      Iterator<MOChange> changes = sandbox.getChanges();
        String dcPath =null;
        while (changes.hasNext()) {
          MOChange change = changes.next();
          MOName moName = change.getMOReference().getMOName();
          MDSReference baseMDSReference = SandboxUtils.getMainlineReference(moName);
          MOReference baseMORef = baseMDSReference.getMOReference();        
          // A mainline session with the same isolation level, locale and customization config is
          // opened so the node is read from the mainline copy, not the sandbox copy.
          MDSSession sbSession = (MDSSession)ADFContext.getCurrent().getMDSSessionAsObject();
          SessionOptions sbSessionOptions = sbSession.getSessionOptions();
          SessionOptions mlTipSessionOptions = new SessionOptions(sbSessionOptions.getIsolationLevel(),sbSessionOptions.getLocale(),sbSessionOptions.getCustConfig());
          MDSSession mlSession = (sbSession.getMDSInstance()).createSession(mlTipSessionOptions, null);
          //we will be handling the case only for the DCX disabled
          if ((moName.getAbsoluteName().endsWith(AdapterDCHelper.DATACONTROLS_FILE_NAME))) {
           // The first AdapterDataControl whose connection matches connName is taken; the path is
           // the dcx Package attribute plus "." plus its id, for example "model" and "MyDC" give
           // "model.MyDC".
           MetadataObject basemoObj = mlSession.getMetadataObject(baseMORef);
           Document doc = basemoObj.getDocument();
           Element dcConfigElement = doc.getDocumentElement();
           NodeList adapterDCElements = dcConfigElement.getElementsByTagName("AdapterDataControl");
           Node nodeToInsert = null;
            for (int i=0; i < adapterDCElements.getLength(); i++) {
             Element adapterElem = (Element) adapterDCElements.item(i);
             String connectionID = AdapterDCHelper.getConnectionNameFromWSAdapterDC(adapterElem);
             String dcId = adapterElem.getAttribute("id");
             // connName must be non-null; connectionID may be null for non-WS and non-REST
             // adapters and then simply does not match.
             if (connName.equals(connectionID)) {
                nodeToInsert = adapterElem;
                dcPath  = dcConfigElement.getAttribute("Package")+"."+dcId;
                break;
             }
            }
          if (nodeToInsert != null) {
            MetadataObject sbmoobj = sbSession.getMutableMO(baseMORef);
            Document sbdoc = sbmoobj.getDocument();
            // importNode is required because a node from the mainline document cannot be appended
            // to the sandbox document directly; true copies the whole subtree.
            Node copiedNode = sbdoc.importNode(nodeToInsert, true);
            Element sbDCConfigElement = sbdoc.getDocumentElement();
                sbDCConfigElement.appendChild(copiedNode);
                }
          }
        } 
    return dcPath;
    }
    
    /**
     * restores the disabled AdapterDataControlUsages node in CPX
     * @param sandbox The sandbox being closed
     * @param dcPath the path of the data control whose usage is restored
     * @throws MetadataNotFoundException
     * @throws UnsupportedUpdateException
     * @throws MDSIOException
     */
    public static void restoreDataControlUsageInCPX(Sandbox sandbox,String dcPath) throws MDSIOException,MetadataNotFoundException,UnsupportedUpdateException {
      // dcPath is expected to be the value returned by restoreDataControlInDCX; a null dcPath
      // throws as soon as a cpx change is compared.
      Iterator<MOChange> changes = sandbox.getChanges();
      while (changes.hasNext()) {
            MOChange change = changes.next();
            MOName moName = change.getMOReference().getMOName();
            MDSReference baseMDSReference = SandboxUtils.getMainlineReference(moName);
            MOReference baseMORef = baseMDSReference.getMOReference();        
            MDSSession sbSession = (MDSSession)ADFContext.getCurrent().getMDSSessionAsObject();
            SessionOptions sbSessionOptions = sbSession.getSessionOptions();
          SessionOptions mlTipSessionOptions = new SessionOptions(sbSessionOptions.getIsolationLevel(),sbSessionOptions.getLocale(),sbSessionOptions.getCustConfig());
        MDSSession mlSession = (sbSession.getMDSInstance()).createSession(mlTipSessionOptions, null);
        //we will be handling the case only for the DC in CPX disabled
      if ((moName.getAbsoluteName().endsWith(AdapterDCHelper.APPLICATION_FILE_NAME))) {
          MetadataObject basemoObj = mlSession.getMetadataObject(baseMORef);
          Document doc = basemoObj.getDocument();
          Element applicationElem = doc.getDocumentElement();
          NodeList adapterDCUsageElements = applicationElem.getElementsByTagName("dataControlUsages");
          Node nodeToInsert = null;
          // The usage is restored only when exactly one dataControlUsages element exists, in both
          // the mainline and the sandbox documents; otherwise nothing is appended.
          if (adapterDCUsageElements!=null && adapterDCUsageElements.getLength() == 1) {
              Element  dcUsagesElement = (Element) adapterDCUsageElements.item(0);
              NodeList dcElements = dcUsagesElement.getElementsByTagName("dc");
              for (int i=0; i <dcElements.getLength(); i++) {
                  Element  dcElem = (Element) dcElements.item(i);
                  String pathValue = dcElem.getAttribute("path");
                  // The dc element is matched on its path attribute, which has the Package.id form
                  // built during the DCX restore.
                  if (dcPath.equals(pathValue)) {
                      nodeToInsert = dcElem;
                      break;
                  }
              }
          }
          if (nodeToInsert != null) {
              MetadataObject sbmoobj = sbSession.getMutableMO(baseMORef);
              Document sbdoc = sbmoobj.getDocument();
              Node copiedNode = sbdoc.importNode(nodeToInsert, true);
              Element sbApplicationElement = sbdoc.getDocumentElement();
              NodeList dataControlUsagesElements = sbApplicationElement.getElementsByTagName("dataControlUsages");
              if (dataControlUsagesElements!=null && dataControlUsagesElements.getLength() == 1) {
                  Node dcUsagesElem =  dataControlUsagesElements.item(0);
                  dcUsagesElem.appendChild(copiedNode);
              }
          }
    }
        }
    }
    
   /**
     * return the connection for the webservice adapter datacontrol as hard coded in the 
     * webservice adapter dc node
     * @param adapterDCelem DataControls.dcx AdapterDataControl element.     
     * @return connection name for web service adapter DataControl coded during design time
     */
   public static String getConnectionNameFromWSAdapterDC(Element adapterDCelem)
   { 
     // Returns null when the implementation is neither a web service nor a RestURL definition, or
     // when no connection is found.
     String connectionName = null; 
     AdapterDataControlDef adaptDef = new AdapterDataControlDef();
     adaptDef.retrieveFromNode(adapterDCelem);     
     String defImplName = adaptDef.getAdapterDCImplDefName();
     Node sourceNode = (Node)adaptDef.get("Source");
     if(WSDefinition.class.getName().equals(defImplName))
     {  
       // For web service definitions the connection comes from the definition/service element's
       // connection attribute; getAttribute returns an empty string, not null, when the attribute
       // is absent.
       Element defnElem = Utility.getChildElement(sourceNode, "definition"); 
       Element serviceElem = Utility.getChildElement(defnElem, "service");
       connectionName = serviceElem.getAttribute(AdapterDCHelper.CONNECTION_ATTR);
     }
     // now handling for RestURL DC.
     else if (RestURLDCDefinition.class.getName().equals(defImplName)) {
       NodeList listChld = sourceNode.getChildNodes();
       for (int i=0; i < listChld.getLength(); i++) {
           Node chld = listChld.item(i);
           // Definitions is matched case-insensitively; if several exist, the last one read wins.
           if("Definitions".equalsIgnoreCase(chld.getNodeName())) {
           NodeList childList = chld.getChildNodes();
           // only the first element child of Definitions is read
           for(int j=0; j < childList.getLength(); j++) {
              // Non-element children such as whitespace text nodes are skipped.
              if (!(childList.item(j) instanceof Element))
                  continue;
              Element defChld = (Element)childList.item(j);
             connectionName = defChld.getAttribute("ConnectionName");
             break;
           }
           }
       }
     }
     return connectionName;
   }
}
