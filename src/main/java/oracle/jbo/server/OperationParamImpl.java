/*
 * Describes one parameter or the return value of an operation, read from XML metadata, with its
 * type kept as the exact string from the Type attribute. Type queries turn that string into a
 * Class by dropping any generic part and trying the bare name first, then each default package
 * prefix. When the XML marks the type as generic, each child Element is loaded as a nested
 * instance; the nested instances supply the generic part of the signature and the actual type
 * argument classes. The parameter kind ("Parameter" or "Return") also serves as the XML element
 * tag, and a return entry has no full name.
 */
package oracle.jbo.server;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.javatools.annotations.Concealed;
import oracle.jbo.common.JBOClass;
import oracle.jbo.common.ResourceBundleDef;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefPersistable;
import oracle.jbo.mom.xml.DefWriter;
import oracle.jbo.script.ExprDef;

public class OperationParamImpl extends DefObject implements Serializable, DefPersistable {
  /// Collection of packages the parameter type is to be default searched for before failing on look-up.
  private static final List<String> DEFAULT_IMPORTS = Arrays.asList(new String[]{"", "java.lang.", "java.util.", "oracle.jbo.", "oracle.jbo.domain."});

  private String mType;
  /**
   * Doubles as the XML element tag, and the value "Return" makes getFullName return null.
   */
  private String mParamType = "Parameter";// types are "Parameter" and "Return"
  private boolean mIsGeneric;
  /**
   * Only created when loading XML that has IsGeneric set, so it stays null otherwise;
   * getJavaActualTypeArguments and getSignature check mIsGeneric before touching it.
   */
  private List<OperationParamImpl> mGenericTypes;
  
  public static OperationParamImpl loadFromXML(DefElement xmlElement) {
    OperationParamImpl param = new OperationParamImpl();
    param.loadXMLContents(xmlElement);
    return param;
  }

  public OperationParamImpl() {
    super(1);
    setNew(true);
  }

  public OperationParamImpl(String name, String type) {
    super(1);
    setName(name);
    // Every type query except getCanonicalType reads mType, so it must be set before those calls.
    mType = type;
    setNew(true);
  }

  public int getDefTypeId() {
    return 91;
  }

  @Override
  protected void setDefForComponent(ComponentObjectImpl comp) {    
  }

  @Override
  protected void unsetDefForComponent(ComponentObjectImpl comp) {
  }

  public ResourceBundleDef getResourceBundleDef() {
    return null;
  }

  public Class getMessageBundleClass() {
    return null;
  }

  public String getDefXMLElementTag() {
    // Reads and writes a return entry under a "Return" element and a parameter under a "Parameter"
    // element.
    return getParamType();
  }

  public String getXMLElementTag() {
    return getDefXMLElementTag();
  }

  public String getDefXMLNameSpace() {
    return "http://xmlns.oracle.com/bc4j";
  }

  public String getFullName() {
    if ("Return".equals(mParamType))
      return null;
    return getName();
  }

  ///
  ///  Returns the unqualified class name of this type.
  ///
  public String getSimpleType() {
    Class clazz = getJavaType();
    // An unresolved type falls back to the raw string, so it may still be qualified or carry its
    // generic part.
    return clazz != null ? clazz.getSimpleName() : mType;
  }
  
  ///
  /// Returns the fully-qualified class name of this type.
  ///
  public String getFullType() {
    Class clazz = getJavaType();
    return clazz != null ? clazz.getName() : mType;
  }
  
  /// 
  /// Returns the exact original type string.
  ///
  public String getCanonicalType() {
    return mType;
  }
  
  ///
  /// Returns the class corresponding to the parameter type.
  ///
  public Class getJavaType() {
    Class clazz = null;
    ClassNotFoundException cnfe = null;
    String type = mType;
    int openAngleIndex = type.indexOf("<");
    // Strips type arguments before lookup, so "List<String>" is looked up as "List". The index
    // must be above zero, so a string that starts with "<" is looked up unchanged.
    if (openAngleIndex > 0) {
      type = type.substring(0, openAngleIndex);
    }
    for (String pkg : DEFAULT_IMPORTS) {
      try {
        clazz = JBOClass.forName(pkg.isEmpty() ? type : pkg + type);
      } catch (ClassNotFoundException e) {
        // Only the failure from the unprefixed attempt is kept for logging. Failures with a
        // package prefix are expected while the search goes on.
        if (pkg.isEmpty()) {
          cnfe = e;
        }
        continue;
      }
      // Reached only after a successful load, which ends the search at the first match.
      break;
    }
    // If no prefix resolves, the method returns null and logs only at finest level.
    if (clazz == null && ExprDef.mLogger.isFinest()) ExprDef.mLogger.finest(cnfe);
    if (clazz == null && ExprDef.mLogger.isFinest()) ExprDef.mLogger.finest("Undefined java type detected:  "+mType);
    return clazz;
  }

  public String getType() {
    Class clazz = null;
    // Only array types go through class lookup. Any other type comes back exactly as stored, and
    // so does an array whose lookup fails.
    if (mType.endsWith("[]")) {
      clazz = getJavaType();
    }
    return clazz != null ? clazz.getName() : mType;
  }

  @Concealed
  public Class[] getJavaActualTypeArguments() {
    // Returns null, not an empty array, for a non-generic type.
    if (!mIsGeneric)
      return null;
    Class[] actualTypeClasses = new Class[mGenericTypes.size()];
    for (int i = 0; i < mGenericTypes.size(); i++) {
      // An entry is null where that argument's type could not be resolved.
      actualTypeClasses[i] = mGenericTypes.get(i).getJavaType();
    }
    return actualTypeClasses;
  }
  
  public void setType(String typ) {
    mType = typ;
  }

  public String getSignature() {
    // Builds the signature recursively. A generic "java.util.Map" with Element children "String"
    // and "Integer" gives "java.util.Map<String, Integer>".
    String signature = getType();
    if (mIsGeneric) {
      signature += "<";
      for (int i=0; i<mGenericTypes.size(); i++) {
        if (i > 0) signature += ", ";
        signature += mGenericTypes.get(i).getSignature();
      }
      signature += ">";
    }
    return signature;
  }
  
  public String getParamType() {
    return mParamType;
  }

  public void setParamType(String typ) {
    mParamType = typ;
  }

  public void writeContents(DefWriter jos) {
    super.writeContents(jos);
    jos.writeString("Type", mType);
  }

  public void loadXMLContents(DefElement xmlElement) {
    setName(xmlElement.getAttribute("Name"));
    mType = xmlElement.getAttribute("Type");
    mIsGeneric = xmlElement.readBoolean("IsGeneric");
    if (mIsGeneric) {
      mGenericTypes = new ArrayList<OperationParamImpl>();
      // Each child goes back through loadFromXML, so nested generic arguments are loaded to any
      // depth.
      ArrayList types = xmlElement.getChildrenList("Element");
      for (int i=0; i<types.size(); i++) {
        OperationParamImpl type = loadFromXML((DefElement)types.get(i));
        mGenericTypes.add(type);
      }
    }
    // A definition that has just been loaded counts as neither new nor modified.
    setNew(false);
    setDirty(false);
  }
}
