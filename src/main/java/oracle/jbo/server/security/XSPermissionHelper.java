package oracle.jbo.server.security;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.adf.share.ADFContext;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.adf.share.security.ADFSecurityUtil;
import oracle.adf.share.security.SecurityContext;
import oracle.adf.share.security.binding.BindingPermission;
import oracle.adf.share.security.binding.BindingPermissionDef;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

// functions for checking permissions

public class XSPermissionHelper {

  /**
   * Same helpers as PermissionHelper, plus privilege checks and caching of BindingPermission
   * objects.
   */
  public static final String UPDATE_ACTION = "update";
  public static final String READ_ACTION = "read";
  public static final String REMOVE_ROW_ACTION = "removeCurrentRow";
  public static final String CREATE_ROW_ACTION = "createRow";
  @CodeSharingSafe("MutableStaticField")
  private static final String SYS_GET_ACLIDS_FUNC = "SYS_GET_ACLIDS".intern();   
  /**
   * Key of the shared BindingPermission cache in the ADF application scope.
   */
  public static final String PERMISSION_MAP = "PermissionMap";

  private static final String XSACL_NAMESPACE =
    "http://xmlns.oracle.com/xdb/acl.xsd";
  private static final String _schemaLocation =
    "http://xmlns.oracle.com/xdb/acl.xsd http://xmlns.oracle.com/xdb/acl.xsd";
  private static final String XSI_XMLNS = "xmlns:xsi";
  private static final String XMLNS_NAMESPACE_URI =
    "http://www.w3.org/2000/xmlns/";
  private static final String XSI_NAMESPACE =
    "http://www.w3.org/2001/XMLSchema-instance";
  private static final String SCHEMA_LOCATION_ATTR = "schemaLocation";
  private static final String PRIVILEGE_ATTR = "privilege";
  private static int BUFFER_SIZE = 2000;
    
  // Enable special BPD privilege for SYS_GET_ACLIDS function: if true, include 
  // the BPD privilege in generated XMLAccelerator query 
  // 
  // true: include BPD privilege in the XDB query, SYS_GET_ACLIDS(acl, '<xml>')
  // 
  // false: normal SYS_GET_ACLIDS(acl), which retrieve the complete set
  // of acl ids that are associated to current user/role of the ACL
  // 
  private static boolean enableSysGetAcldIdPriv = checkSysGetAclIdPrivEnable();

  public XSPermissionHelper() {
  }

  public static final boolean isAuthorizationEnabled() {
    /*
    If a security context is present, check whether
    authorization is enabled.
    */      

    SecurityContext secCtx =
      ADFContext.getCurrent().getSecurityContext();
    if (secCtx != null)
      return ADFSecurityUtil.isAuthorizationEnabled();
    else
      return false;
  }

  /**
     * Add the SYS_GET_ACLIDS function to the query statement:
     * The ACLIds query SYS_GET_ACLIDS('rs:EMPLOYEE_NAMES') can be
     * specified into the read or write security privilege in the data
     * control resource definition file.  At run time, if there are
     * acl ids being returned by this SYS function then the query will
     * have something tagged on to the end like this:
     *
     *    WHERE row_aclid in (SYS_GET_ACLIDS('rs:EMPLOYEE_NAMES'))
     *
     * @param sourceName The name of entity associated with this
     * security privilege 
     * @return The appended security XDB specific filter
     **/
  public static String generateACLIdExpression(String sourceName) {
    return new StringBuffer().append(SYS_GET_ACLIDS_FUNC).
                 append("(").append(sourceName).append(")").toString();
  }

  /**
     * Generate specific ACLId expression based on the specied permission def and
     * the entity name. If permDef is null, return null; if the feature is NOT
     * enabled, return vanilla ACLId expression, i.e., SYS_GET_ACLIDS(<sourceName>)
     * 
     * @param sourceName
     *                The name of entity associated with the security privileges in
     *                the data control resource definition file.
     * @param permDef
     *                The permission def
     * @return Type specific XDB ACL expression
     **/
  public static String generateACLIdExpression(String sourceName, BindingPermissionDef permDef) {
    if (permDef == null) {
      return null;
    }

    if (!enableSysGetAcldIdPriv) {
      return generateACLIdExpression(sourceName);
    }

    ArrayList privileges = new ArrayList();
    //get all the privileges
    Iterator iter = permDef.getPrivileges().values().iterator();
    while (iter.hasNext()) {
      privileges.add((String)iter.next());
    }

    return new StringBuffer().append(SYS_GET_ACLIDS_FUNC).append("(").
           append(sourceName).append(", '").append(getPrivilegeXMLDoc(privileges)).
           append("')").toString();
  }


  public static boolean isXDBSecurity() {
    SecurityContext secCtx =
      ADFContext.getCurrent().getSecurityContext();
    if (secCtx != null)
      return secCtx.isXSMode();
    else
      return false;
  }

  /**
   * The BindingPermission is cached per key in securityHints, so ACL ids from the first value seen
   * for a key are reused on later calls with the same key. ACL ids are taken only from a
   * JboXSDomain value.
   */
  public static boolean hasPrivilege(Object value, String key, HashMap securityHints, String oper, BindingPermissionDef def) {
    //if authorization is not enabled then all privileges are granted
    if (!isAuthorizationEnabled()) {
      return true;
    }

    //no binding permission has been added for this entity, add one
    BindingPermission p = (BindingPermission)securityHints.get(key);
    if (p == null) {
      Collection aclids = null;
      // The null check is redundant, since instanceof is already false for null.
      if (value != null && value instanceof JboXSDomain) {
        
        aclids = ((JboXSDomain)value).getACLIds();
      }
      p = getBindingPermisson(def, aclids);
      securityHints.put(key, p);
    }

    //check the privilege
    return hasPrivilege(p, oper);
  }

  /**
   * An operation absent from the definition's privileges always passes; only defined ones go to
   * the permission check.
   */
  public static boolean hasPrivilege(BindingPermission bindingPerm, String oper) {

    BindingPermissionDef def = (BindingPermissionDef)bindingPerm.getBindingPermissionDef();

    //an operation without a defined privilege is granted
    if (def.getPrivileges().get(oper) == null) {
      return true;
    }

    return bindingPerm.hasPermission(oper);
  }

  /**
   * Without an application scope a fresh map is returned each call, so nothing is cached.
   */
  static HashMap getPermissionMap() {

    Map map = ADFContext.getCurrent().getApplicationScope();
    if (map != null) {
      Object obj = map.get(PERMISSION_MAP);
      if (obj == null) {
        obj = new HashMap();
        map.put(PERMISSION_MAP, obj);
      }
      return (HashMap)obj;
    }
    //if there is no application scope, a new map is created
    //on every call.
    return new HashMap();
  }

  /**
   * One shared BindingPermission per definition within an application scope, created lazily. The
   * check and put are synchronized on the shared map.
   */
  static BindingPermission getBindingPermisson(BindingPermissionDef def) {

    HashMap permMap = getPermissionMap();

    BindingPermission bindingPerm;
    synchronized (permMap) {
      bindingPerm = (BindingPermission)permMap.get(def);


      if (bindingPerm == null) {
        bindingPerm = new BindingPermission(def);
        permMap.put(def, bindingPerm);
      }
    }

    return bindingPerm;

  }


  /**
   * In XS mode a new permission is built on every call and never cached, because it carries the
   * row's ACL ids; with null ids it has no data permission properties.
   */
  public static BindingPermission getBindingPermisson(BindingPermissionDef def, Collection aclids) {
    if (!isXDBSecurity()) {
      return getBindingPermisson(def);
    }
    BindingPermission bindingPerm = new BindingPermission(def);
    if (aclids != null) {
      
        bindingPerm.setProperty("oracle.adf.security.permission.type", "DataPermission");
        bindingPerm.setProperty("aclids", aclids);
    

    }


    return bindingPerm;
    
  }


  public static String getPrivilegeXMLDoc(ArrayList privileges) {

    String xmlPriv = null;


    Document doc = new XMLDocument();
    Element parent = doc.getDocumentElement();
    Element el = null;


    // A new XMLDocument has no root element, so this branch always runs here.
    if (parent == null) {


      parent =
        doc.createElementNS(XSACL_NAMESPACE, "privilege");
      parent.setAttributeNS(XMLNS_NAMESPACE_URI, XSI_XMLNS, XSI_NAMESPACE);
      parent.setAttribute("xsi:" + SCHEMA_LOCATION_ATTR, _schemaLocation);
      doc.appendChild(parent);
    }


    for (int i = 0; i < privileges.size(); i++) {
      el = doc.createElementNS(XSACL_NAMESPACE, (String)privileges.get(i));
      parent.appendChild(el);
    }


    ByteArrayOutputStream bOut = new ByteArrayOutputStream(BUFFER_SIZE);
    BufferedOutputStream buf = new BufferedOutputStream(bOut);


    try {

      ((XMLDocument)doc).print(buf);

    } catch (Exception e) {
      // A print failure is only logged, and whatever bytes reached bOut are still returned.
      e.printStackTrace();
    }

    // convert the bytes array into string
    xmlPriv = bOut.toString();

    System.out.println(xmlPriv);
    return xmlPriv;
  }
  
  /**
     * Check if SYS_GET_ACLIDS(acl, '<xml>') SYS function is enabled within JBO engine.
     *
     * @return A flag indicates enabling status of the security privilege for the SYS_GET_ACLIDS function
     **/
  static boolean checkSysGetAclIdPrivEnable() {    
      return false;
  }  
}
