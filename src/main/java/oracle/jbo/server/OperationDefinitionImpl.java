package oracle.jbo.server;

import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.jbo.ExprEval;
import oracle.jbo.common.OwnerType;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.script.ExprCodeSource;
import oracle.jbo.script.ExprDef;
import oracle.jbo.script.debug.common.DebugExprDef;

/**
 * The definition of one operation (method) of a component: its id, name,
 * parameters and return type, and for a scripted operation its Groovy body,
 * trust mode, privilege and type-checking mode.
 */
public class OperationDefinitionImpl extends DefObject
  implements DebugExprDef, Comparable<OperationDefinitionImpl>, Cloneable {
  private String mId;
  private String mMethodName;
  private final List<OperationParamImpl> mParams = new ArrayList<OperationParamImpl>();
  private OperationParamImpl mReturn;
  private String mMethodBody;
  private boolean mGroovy;
  /**
   * writeContents omits values equal to these defaults, so changing a default also changes the
   * meaning of documents already written.
   */
  private ExprEval.TrustMode mTrustMode = ExprEval.TrustMode.untrusted;
  private ExprEval.Privilege mAccess = ExprEval.Privilege.local;
  private ExprEval.TypeCheckedMode mTypeCheckedMode = ExprEval.TypeCheckedMode.defer;
  private OverrideMode mOverrideMode = OverrideMode.Overridable;
  private Visibility mVisibility = Visibility.Public;
  private OperationDefinitionsImpl mParentOps;
  /**
   * Set by getMethodText and read back by getDebugExpressionSource.
   */
  private int mDebugOffset;

  /**
   * Creates an empty operation definition.
   */
  public OperationDefinitionImpl() {
    super(SCOPE_BASE);
  }

  /**
   * Creates a scripted operation.
   * @param id the operation's id (null: its signature)
   * @param name the method name
   * @param returnType the return type's name
   * @param params the parameters' names and type names, in order
   * @param body the Groovy method body
   */
  public OperationDefinitionImpl(String id, String name, String returnType, LinkedHashMap<String, String> params,
                                 String body) {
    super(SCOPE_BASE);
    setName(name);
    mMethodName = name;
    mReturn = returnType == null ? null : returnParam(returnType);
    if (params != null) {
      for (Map.Entry<String, String> e : params.entrySet()) {
        mParams.add(new OperationParamImpl(e.getKey(), e.getValue()));
      }
    }
    mMethodBody = body;
    mGroovy = true;
    // The id is computed after the parameters are added, because the signature depends on them:
    // with no parameters, method "calc" gets id "calc()".
    mId = id != null ? id : getSignature();
    // Operations built here are new, whereas loaded ones are marked not new.
    setNew(true);
  }

  /**
   * Creates an operation with the given signature (used to build signatures
   * to look up).
   * @param name the method name
   * @param returnType the return type's name
   * @param paramTypes the parameter types
   * @param body the method body, or null
   */
  public OperationDefinitionImpl(String name, String returnType, Class[] paramTypes, String body) {
    super(SCOPE_BASE);
    setName(name);
    mMethodName = name;
    mReturn = returnType == null ? null : returnParam(returnType);
    if (paramTypes != null) {
      for (int i = 0; i < paramTypes.length; i++) {
        // The parameters are named p0, p1, ... because only their types count for the signature.
        // Class.getName gives "int" for a primitive and "[Ljava.lang.String;" for a String array.
        mParams.add(new OperationParamImpl("p" + i, paramTypes[i].getName()));
      }
    }
    mMethodBody = body;
    mGroovy = true;
    mId = getSignature();
  }

  private static OperationParamImpl returnParam(String type) {
    OperationParamImpl p = new OperationParamImpl("return", type);
    // The "Return" parameter type marks the return value; loadXMLContents sets the same type.
    p.setParamType("Return");
    return p;
  }

  /**
   * Reads an operation from its XML element (a <code>Method</code> or
   * <code>ScriptMethod</code>).
   * @param xmlElement the element
   * @return the operation
   */
  public static OperationDefinitionImpl loadFromXML(DefElement xmlElement) {
    OperationDefinitionImpl op = new OperationDefinitionImpl();
    op.loadXMLContents(xmlElement);
    return op;
  }

  void loadXMLContents(DefElement xmlElement) {
    // MethodName takes precedence over Name.
    String name = xmlElement.readString("MethodName");
    if (name == null) {
      name = xmlElement.readString("Name");
    }
    setName(name);
    mMethodName = name;
    // Either a ScriptMethod element or a MethodBody child makes the operation Groovy.
    mGroovy = "ScriptMethod".equals(xmlElement.getElementName()) || xmlElement.findChildElement("MethodBody") != null;
    String s = xmlElement.readString("access");
    if (s != null) {
      // Enum.valueOf needs an exact constant name; an unknown value throws
      // IllegalArgumentException.
      mAccess = ExprEval.Privilege.valueOf(s);
    }
    s = xmlElement.readString("trustMode");
    if (s != null) {
      mTrustMode = ExprEval.TrustMode.valueOf(s);
    }
    s = xmlElement.readString("typeCheckedMode");
    if (s != null) {
      mTypeCheckedMode = ExprEval.TypeCheckedMode.valueOf(s);
    }
    s = xmlElement.readString("overrideMode");
    if (s != null) {
      mOverrideMode = OverrideMode.valueOf(s);
    }
    // Children are read in document order, so the order of Parameter elements fixes the parameter
    // order and therefore the signature.
    for (Object o : xmlElement.getChildrenList()) {
      if (!(o instanceof DefElement)) {
        continue;
      }
      DefElement e = (DefElement) o;
      String tag = e.getElementName();
      if ("Return".equals(tag)) {
        mReturn = OperationParamImpl.loadFromXML(e);
        // The parameter type is set to "Return" whatever the element says.
        mReturn.setParamType("Return");
      } else if ("Parameter".equals(tag)) {
        mParams.add(OperationParamImpl.loadFromXML(e));
      } else if ("MethodBody".equals(tag)) {
        mMethodBody = ViewDefImpl.textOf(e);
      }
    }
    // The id is read after the parameters because its fallback, the signature, needs them.
    mId = xmlElement.readString("id");
    if (mId == null) {
      mId = getSignature();
    }
    loadProperties(xmlElement);
    // Both flags are cleared last, after everything is read, so a loaded operation starts clean.
    setNew(false);
    setDirty(false);
  }

  @Override
  public OperationDefinitionImpl clone() {
    // The clone is a new instance rather than super.clone(). The parameter list is copied, but the
    // parameter and return objects are shared. The parent is not copied, so getPath of the clone
    // gives just its name until setParent is called.
    OperationDefinitionImpl op = new OperationDefinitionImpl();
    op.setName(getName());
    op.setDefScope(getDefScope());
    op.mId = mId;
    op.mMethodName = mMethodName;
    op.mParams.addAll(mParams);
    op.mReturn = mReturn;
    op.mMethodBody = mMethodBody;
    op.mGroovy = mGroovy;
    op.mTrustMode = mTrustMode;
    op.mAccess = mAccess;
    op.mTypeCheckedMode = mTypeCheckedMode;
    op.mOverrideMode = mOverrideMode;
    op.mVisibility = mVisibility;
    op.mDebugOffset = mDebugOffset;
    return op;
  }

  public int compareTo(OperationDefinitionImpl other) {
    // Operations sort by signature text, for example "a(int)" before "a(long)".
    return getSignature().compareTo(other.getSignature());
  }

  public String getDefXMLElementTag() {
    // The tag matches the test loadXMLContents uses to treat an element as Groovy.
    return mGroovy ? "ScriptMethod" : "Method";
  }

  /**
   * Writes what {@link #loadFromXML} reads back: the method name, the id (when
   * it is not the signature) and the settings that differ from the defaults.
   */
  @Override
  public void writeContents(oracle.jbo.mom.xml.DefWriter jos) {
    super.writeContents(jos);
    jos.writeString("MethodName", getMethodName());
    // The id is written only when it differs from the signature, because the loader falls back to
    // the signature.
    if (mId != null && !mId.equals(getSignature())) {
      jos.writeString("id", mId);
    }
    // Only non-default values are written, and the defaults must match the field initializers.
    if (mAccess != ExprEval.Privilege.local) {
      jos.writeString("access", mAccess.toString());
    }
    if (mTrustMode != ExprEval.TrustMode.untrusted) {
      jos.writeString("trustMode", mTrustMode.toString());
    }
    if (mTypeCheckedMode != ExprEval.TypeCheckedMode.defer) {
      jos.writeString("typeCheckedMode", mTypeCheckedMode.toString());
    }
    if (mOverrideMode != OverrideMode.Overridable) {
      jos.writeString("overrideMode", mOverrideMode.toString());
    }
  }

  /**
   * Writes the return type, the parameters and the method body (as CDATA).
   */
  @Override
  public void writeChildren(oracle.jbo.mom.xml.DefWriter jos) {
    // The parameters are written in list order, which the loader keeps.
    if (mReturn != null) {
      jos.writeObject(mReturn);
    }
    for (OperationParamImpl p : mParams) {
      jos.writeObject(p);
    }
    if (mMethodBody != null) {
      jos.writeUserObject(getDefXMLNameSpace(), "MethodBody", mMethodBody);
    }
    super.writeChildren(jos);
  }

  public String getId() {
    return mId;
  }

  public void setId(String id) {
    mId = id;
  }

  /**
   * Returns the name of the method (the name the operation is called by may
   * differ for overloads).
   */
  public String getMethodName() {
    // Falls back to the name when no method name was set, as with the no-argument constructor.
    return mMethodName != null ? mMethodName : getName();
  }

  /**
   * Returns the Groovy body of a scripted operation.
   */
  public String getMethodBody() {
    return mMethodBody;
  }

  public void setMethodBody(String body) {
    mMethodBody = body;
    setDirty(true);
  }

  /**
   * Returns true for an operation written in Groovy.
   */
  public boolean isGroovy() {
    return mGroovy;
  }

  /**
   * Returns true if a subclass definition may override the operation.
   */
  public boolean isOverridable() {
    return mOverrideMode == OverrideMode.Overridable;
  }

  /**
   * Returns the parameters' names and type names, in order.
   */
  public LinkedHashMap<String, String> getParameters() {
    LinkedHashMap<String, String> res = new LinkedHashMap<String, String>();
    for (OperationParamImpl p : mParams) {
      // The map keeps parameter order. A repeated parameter name keeps its first position but
      // takes the last type.
      res.put(p.getName(), p.getSignature());
    }
    return res;
  }

  /**
   * Returns the parameters' names.
   */
  public String[] getParameterNames() {
    String[] names = new String[mParams.size()];
    for (int i = 0; i < names.length; i++) {
      names[i] = mParams.get(i).getName();
    }
    return names;
  }

  /**
   * Returns the parameters' classes (Object for a type that cannot be found).
   */
  public Class[] getParameterTypes() {
    Class[] types = new Class[mParams.size()];
    for (int i = 0; i < types.length; i++) {
      Class c = mParams.get(i).getJavaType();
      // A type that cannot be resolved becomes Object, so the array always has one entry per
      // parameter.
      types[i] = c != null ? c : Object.class;
    }
    return types;
  }

  /**
   * Returns the return parameter, or null for a void operation.
   */
  public OperationParamImpl lookupReturnParameter() {
    return mReturn;
  }

  /**
   * Returns the class of the return value (Void.TYPE for none).
   */
  public Class getJavaReturnType() {
    // A return parameter typed "void" counts as no return value.
    if (mReturn == null || "void".equals(mReturn.getType())) {
      return Void.TYPE;
    }
    Class c = mReturn.getJavaType();
    return c != null ? c : Object.class;
  }

  /**
   * Returns the signature of the operation: its method name and its parameter
   * types, as in <code>name(type1,type2)</code>.
   */
  public String getSignature() {
    // The signature uses the method name. For example, "calc" with no parameters gives "calc()".
    StringBuilder sb = new StringBuilder(getMethodName());
    sb.append('(');
    for (int i = 0; i < mParams.size(); i++) {
      if (i > 0) {
        sb.append(',');
      }
      sb.append(mParams.get(i).getSignature());
    }
    sb.append(')');
    return sb.toString();
  }

  /**
   * Returns the Groovy text of the method: its declaration and body.
   * @param offset the number of lines before the method in its script, for
   *   debugging
   * @param global whether the method is a global function (declared as any
   *   other script method: the checks compiled into it call the script's binding)
   */
  public String getMethodText(int offset, boolean global) {
    // A side effect: every call records the offset, and getScriptText passes 0, which resets it.
    mDebugOffset = offset;
    StringBuilder sb = new StringBuilder();
    // The declaration uses the operation's name, not the method name. With no return parameter,
    // name "calc", no parameters and body "return 1", the text is "def calc() {\nreturn 1\n}".
    sb.append(mReturn == null ? "def" : mReturn.getSignature()).append(' ').append(getName()).append('(');
    for (int i = 0; i < mParams.size(); i++) {
      if (i > 0) {
        sb.append(", ");
      }
      OperationParamImpl p = mParams.get(i);
      sb.append(p.getSignature()).append(' ').append(p.getName());
    }
    sb.append(") {\n");
    if (mMethodBody != null) {
      sb.append(mMethodBody).append('\n');
    }
    sb.append('}');
    return sb.toString();
  }

  /**
   * Returns the line offset of the method in its script.
   */
  public int getDebugOffset() {
    return mDebugOffset;
  }

  /**
   * Returns the privilege the operation runs with.
   */
  public ExprEval.Privilege getAccess() {
    return mAccess;
  }

  void setParent(OperationDefinitionsImpl ops) {
    mParentOps = ops;
    super.setParent(ops);
  }

  // ----------------------------------------------------------------- ExprDef

  public String getPath() {
    // With a parent, the path is the parent's full name followed by "." and the operation's name.
    return mParentOps == null ? getName() : mParentOps.getFullName() + "." + getName();
  }

  public OverrideMode getOverrideMode() {
    return mOverrideMode;
  }

  public Visibility getVisibility() {
    return mVisibility;
  }

  public Reader getScriptReader() {
    return new StringReader(getScriptText());
  }

  public String getScriptText() {
    return getMethodText(0, false);
  }

  public String getContentType() {
    return "application/x-adf-groovy";
  }

  public String getFunctionName() {
    return getName();
  }

  public boolean isResolved() {
    return true;
  }

  public ExprEval.TrustMode getTrustMode() {
    return mTrustMode;
  }

  public boolean hasReturn() {
    return mReturn != null && !"void".equals(mReturn.getType());
  }

  public String getExprIdentifier() {
    return getName();
  }

  public Object getCacheKey(String languageName) {
    // The key holds one entry per language. For example, path "X.calc" and language "groovy" give
    // "X.calc:groovy".
    return getPath() + ":" + languageName;
  }

  public boolean isOperationsExpression() {
    return true;
  }

  public String getScriptClassName(String languageName) {
    return getExpressionClassName();
  }

  public String getExpressionClassName() {
    // With a parent, every operation under that parent shares the parent's expression class name.
    return mParentOps == null ? getName() : mParentOps.getExpressionClassName();
  }

  public ExprEval.TypeCheckedMode getTypeCheckedMode() {
    return mTypeCheckedMode;
  }

  public OwnerType getOwnerType() {
    return mParentOps == null ? null : mParentOps.getOwnerType();
  }

  public CodeSourceImpl getCodeSource() {
    ExprCodeSource cs = mParentOps == null ? null : mParentOps.getCodeSource();
    // Any code source that is not a CodeSourceImpl gives null.
    return cs instanceof CodeSourceImpl ? (CodeSourceImpl) cs : null;
  }

  public String getCodeSourceName() {
    return mParentOps == null ? null : mParentOps.getCodeSourceName();
  }

  public String getTriggerType() {
    return null;
  }

  public boolean supportsAnnotation() {
    return true;
  }

  // ---------------------------------------------------------- DebugExprDef

  /**
   * Returns the names of the variables the method sees without declaring
   * them: its parameters.
   */
  public List<String> getImplicitVariableNames() {
    List<String> names = new ArrayList<String>();
    for (OperationParamImpl p : mParams) {
      names.add(p.getName());
    }
    return names;
  }

  /**
   * Returns the full name of the component the operation belongs to.
   */
  public String getDebugComponentName() {
    return mParentOps == null ? null : mParentOps.getOwnerName();
  }

  /**
   * Operations belong to no attribute.
   */
  public String getDebugAttrName() {
    return null;
  }

  /**
   * Operations run on no trigger.
   */
  public String getDebugTriggerName() {
    return null;
  }

  /**
   * Returns the Groovy text of the method as it is compiled.
   */
  public String getDebugExpressionSource() {
    // Uses the offset recorded by the last getMethodText call, so a getScriptText call in between
    // sets it back to 0.
    return getMethodText(mDebugOffset, false);
  }
}
