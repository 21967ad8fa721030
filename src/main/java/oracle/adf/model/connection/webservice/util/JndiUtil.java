package oracle.adf.model.connection.webservice.util;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.CompositeName;
import javax.naming.CompoundName;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;

import oracle.adf.share.ADFContext;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.adf.share.common.util.AdfPlatformFactoryResolver;
import oracle.adf.share.platform.AdfServerPlatformSupport;
import oracle.javatools.jndi.LocalInitialContextFactoryBuilder;

/**
 * The utility class for JNDI manipulation.
 * Provide useful functions to get attibute value for various
 * supported data type.
 */
@CodeSharingSafe("StaticInitializer")
public class JndiUtil {
    
    @CodeSharingSafe("MutableStaticField")
  private static Properties syntax = new Properties();
    @CodeSharingSafe("MutableStaticField")
  private static Context context = null;
    
  static {
    syntax.put("jndi.syntax.direction", "left_to_right");
    syntax.put("jndi.syntax.separator", "/");
    syntax.put("jndi.syntax.ignorecase", Boolean.valueOf(false));
    syntax.put("jndi.syntax.escape", "\\");
    syntax.put("jndi.syntax.beginquote", "'");

    try {
      Hashtable env = new Hashtable();
      env.put(Context.INITIAL_CONTEXT_FACTORY, "oracle.adf.share.jndi.InitialContextFactoryImpl");
      env.put(Context.PROVIDER_URL, "");
      // Any failure leaves context null, which makes getAttrJndiNameVal fall back to the static
      // syntax.
      context = LocalInitialContextFactoryBuilder.createInitialContext(env,
        JndiUtil.class.getClassLoader());
    }
    catch(Throwable e) {
      //if we are failed to create the local initial context,
      //then context has to be null; otherwise, the getAttrJndiNameVal()
      //will behave incorrectly
    }
  }

  /**
   * Return the attibute value for a given qualifier.
   * @param attrs A set of attributes
   * @param id The qualifier name
   * @return The attribute of a given qualifier.
   */
  public static Object getAttrVal(Attributes attrs, String id)
    throws NamingException
  {
    Object val = null;
    Attribute attr = attrs.get(id);
    if (attr != null) {
      val = attr.get();
    }
    return val;
  }

  /**
   * Return the attibute value as a java File type for the given qualifier.
   * @param attrs A set of attributes
   * @param id The qualifier name
   * @return The attribute of a given qualifier with File type.
   */
  public static File getAttrFileVal(Attributes attrs, String id)
    throws NamingException
  {
    File file = null;
    Object val = getAttrVal(attrs, id);
    if (val instanceof File) {
      file = (File) val;
    }
    else if (val instanceof String) {
      file = new File((String) val);
    }
    return file;
  }

  /**
   * Return the attibute value as a java String type for the given qualifier.
   * @param attrs A set of attributes
   * @param id The qualifier name
   * @return The attribute of a given qualifier with String type.
   */
  public static String getAttrStrVal(Attributes attrs, String id)
    throws NamingException
  {
    String str = null;
    Object val = getAttrVal(attrs, id);
    if (val instanceof String) {
      str = (String) val;
    }
    else if (val instanceof char[]) {
      str = new String((char []) val);
    }
    return str;
  }

  /**
   * Return the attibute value as a java Integer type for the given qualifier.
   * @param attrs A set of attributes
   * @param id The qualifier name
   * @return The attribute of a given qualifier with Integer type.
   */
  public static Integer getAttrIntVal(Attributes attrs, String id)
    throws NamingException
  {
    Integer i = null;
    Object val = getAttrVal(attrs, id);
    if (val instanceof Integer) {
      i = (Integer) val;
    }
    else if (val instanceof String) {
      // A non-numeric string throws NumberFormatException rather than returning null.
      i = new Integer((String) val);
    }
    return i;
  }

  /**
   * Return the attibute value as a java primitive boolean type for the given qualifier.
   * @param attrs A set of attributes
   * @param id The qualifier name
   * @return The attribute of a given qualifier with boolean type.
   */
  public static boolean getAttrBoolVal(Attributes attrs, String id)
    throws NamingException
  {
    // A missing attribute or any value other than Boolean or String yields false; a string is true
    // only for "true", ignoring case.
    Boolean bool = false;
    Object val = getAttrVal(attrs, id);
    if (val instanceof Boolean) {
      bool = ((Boolean) val).booleanValue();
    }
    else if (val instanceof String) {
      bool = new Boolean((String) val).booleanValue();
    }
    return bool;
  }

  /**
   * Return the attibute value as a java URL type for the given qualifier.
   * @param attrs A set of attributes
   * @param id The qualifier name
   * @return The attribute of a given qualifier with URL type
   */
  public static URL getAttrUrlVal(Attributes attrs, String id)
    throws NamingException, MalformedURLException
  {
    URL url = null;
    Object val = getAttrVal(attrs, id);
    if (val instanceof URL) {
      url = (URL) val;
    }
    else if (val instanceof String) {
      url = new URL((String) val);
    }
    else {
      // Unlike the other getters, a missing attribute also throws here instead of returning null.
      throw new IllegalArgumentException("url=" + val);
    }
    return url;
  }

  /**
   * Return the attibute value as a java Name type for the
   * given JNDI qualifier.
   * @param attrs A set of attributes
   * @param id The qualifier name
   * @return The attribute of a given qualifier with Name type
   */
  public static Name getAttrJndiNameVal(Attributes attrs, String id)
    throws NamingException
  {
    Name name = null;
    Object val = getAttrVal(attrs, id);
    if (val == null) {
      throw new IllegalArgumentException("name=" + val);
    }
    else if (val instanceof Name) {
      name = (Name) val;
    }
    else if (val instanceof String) {
      String str = ((String) val).trim();
      if (str.length() == 0) {
        throw new IllegalArgumentException("name=" + val);
      }
      else if (str.indexOf("/") < 0) {
        name = new CompositeName(str);
      }
      else if (context != null) {
        // use the name parser of the local initial context
        name = context.getNameParser(str).parse(str);
      }
      else {
        // Default generic context
        name = new CompoundName(str, syntax);
      }
    }
    else {
      throw new IllegalArgumentException("name=" + val);
    }
    return name;
  }

 /**
  * Returns the application name of the deployed app.
  * @return the application name of the deployed app.
  */
  public static String getApplicationName(){
    String appName = "defaultApplicationName";
    try {
      // The server platform deployment name is preferred; any failure, including no platform,
      // falls back to the ADF context.
      AdfServerPlatformSupport helper = AdfPlatformFactoryResolver.getAdfServerPlatformSupport();
      appName = helper.getApplication().getDeploymentName();
    }catch(Throwable t1){
      try{
        appName = ADFContext.getCurrent().getApplicationName();
        // When the context only knows the default name, the application UID is used with its last
        // "-" suffix removed, e.g. "myApp-1234" becomes "myApp".
        if ("defaultApplicationName".equals(appName)){
          appName = ADFContext.getCurrent().getADFApplicationUID();
          int idx = appName.lastIndexOf("-");
          if (idx > 0){
            appName = appName.substring(0, idx);
          }
        }
      }catch(Throwable t2){
       // Any failure in the fallback yields the default name, so this method never throws.
       appName = "defaultApplicationName";
      }
    }
    return appName;
  }

}
