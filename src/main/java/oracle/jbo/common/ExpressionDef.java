package oracle.jbo.common;

import java.io.Reader;
import java.io.StringReader;

import java.util.ArrayList;
import java.util.List;

import oracle.jbo.ComponentOperationsManager;
import oracle.jbo.ExprEval;
import oracle.jbo.mom.DefinitionManager;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefPersistable;
import oracle.jbo.mom.xml.DefWriter;
import oracle.jbo.script.ExprCodeSource;
import oracle.jbo.script.debug.common.DebugExprDef;

/**
 * A script expression of a definition: the transient or default value of an
 * attribute, the value of a bound parameter or variable, and so on. It holds
 * the script text, the kind of its owner ({@link OwnerType}), how it is
 * trusted and typed, and evaluates through an {@link ExprEval} made on first
 * use. Its parent is the object that owns it.
 */
public class ExpressionDef extends NamedObjectImpl implements DebugExprDef, DefPersistable
{
  /** The element an expression is written as. */
  public static final String ELEM_TRANSIENT_EXPRESSION = "TransientExpression";

  /** Content type of the framework's Groovy expressions. */
  public static final String GROOVY_CONTENT_TYPE = "application/x-adf-groovy";

  static final String ATTR_TRUST_MODE = "trustMode";
  static final String ATTR_TYPE_CHECKED_MODE = "typeCheckedMode";
  static final String ATTR_CODE_SOURCE_NAME = "CodeSourceName";
  static final String ATTR_NAME = "Name";

  private String mExpression;
  /**
   * By default an expression is untrusted, its type checking is deferred and it is Groovy;
   * createTrusted, setTrustMode and a trustMode attribute change the trust.
   */
  private OwnerType mOwnerType = OwnerType.Expression;
  private ExprEval.TrustMode mTrustMode = ExprEval.TrustMode.untrusted;
  private ExprEval.TypeCheckedMode mTypeCheckedMode = ExprEval.TypeCheckedMode.defer;
  private ExprEval.Privilege mPrivilege;
  private String mContentType = GROOVY_CONTENT_TYPE;
  private String mCodeSourceName;
  private String mFunctionName;
  private String mTriggerType;
  private DefinitionManager mDefMgr;
  /**
   * Not serialized; getEvaluator makes it again after deserialization.
   */
  private transient ExprEval mEvaluator;
  /**
   * A newly built expression counts as new and unsaved until setNew and setDirty clear these
   * flags.
   */
  private boolean mNew = true;
  private boolean mDirty = true;
  private DefPersistable mOrigObject;

  public ExpressionDef()
  {
  }

  /**
   * An expression of the given owner kind over the script text.
   */
  public ExpressionDef(String expression, OwnerType ownerType)
  {
    mExpression = expression;
    // A null owner kind keeps the Expression default.
    if (ownerType != null)
    {
      mOwnerType = ownerType;
    }
  }

  /**
   * A copy of another expression, owned by the given object.
   */
  public ExpressionDef(NamedObjectImpl owner, ExpressionDef other)
  {
    // Copies the definition but not its evaluator, new and dirty state or original object; the
    // copy makes its own evaluator on first use.
    this(other.mExpression, other.mOwnerType);
    mObjName = other.mObjName;
    mTrustMode = other.mTrustMode;
    mTypeCheckedMode = other.mTypeCheckedMode;
    mPrivilege = other.mPrivilege;
    mContentType = other.mContentType;
    mCodeSourceName = other.mCodeSourceName;
    mFunctionName = other.mFunctionName;
    mTriggerType = other.mTriggerType;
    mDefMgr = other.mDefMgr;
    if (other.mProperties != null)
    {
      setPropertyMap(other.mProperties);
    }
    // The owner is set last; it decides the identifier, path and code source lookup of the copy.
    setParent(owner);
  }

  /**
   * A trusted expression for the default value of an attribute.
   */
  public static ExpressionDef createAttributeDefaultExpression(String expression)
  {
    return createTrusted(expression, OwnerType.DefaultValue);
  }

  /**
   * A trusted expression for the transient value of an attribute.
   */
  public static ExpressionDef createAttributeTransientExpression(String expression)
  {
    return createTrusted(expression, OwnerType.Expression);
  }

  /**
   * A trusted expression for the value of a bound parameter.
   */
  public static ExpressionDef createBoundParameterExpression(String expression)
  {
    return createTrusted(expression, OwnerType.BoundParameter);
  }

  private static ExpressionDef createTrusted(String expression, OwnerType ownerType)
  {
    ExpressionDef def = new ExpressionDef(expression, ownerType);
    def.mTrustMode = ExprEval.TrustMode.trusted;
    return def;
  }

  /**
   * Reads the expression held by the named child of the element (its text),
   * with the child's trustMode, typeCheckedMode, CodeSourceName and Name
   * attributes.
   *
   * @param owner the object the expression belongs to, or null.
   * @return the expression, or null when the element has no such child.
   */
  public static ExpressionDef loadExpressionDef(NamedObjectImpl owner, DefElement xmlElement,
                                                String elemName, OwnerType ownerType)
  {
    DefElement exprElem = xmlElement.findChildElement(elemName);
    if (exprElem == null)
    {
      return null;
    }
    // The text is read through the parent element by the child's name; the attributes come from
    // the child itself.
    ExpressionDef def = new ExpressionDef(xmlElement.readUserObject(elemName), ownerType);
    String s = exprElem.getAttribute(ATTR_TRUST_MODE);
    if (s != null && s.length() > 0)
    {
      // An unknown mode name makes Enum.valueOf throw IllegalArgumentException; a missing or empty
      // attribute keeps the default.
      def.mTrustMode = ExprEval.TrustMode.valueOf(s);
    }
    s = exprElem.getAttribute(ATTR_TYPE_CHECKED_MODE);
    if (s != null && s.length() > 0)
    {
      def.mTypeCheckedMode = ExprEval.TypeCheckedMode.valueOf(s);
    }
    s = exprElem.getAttribute(ATTR_CODE_SOURCE_NAME);
    if (s != null && s.length() > 0)
    {
      def.mCodeSourceName = s;
    }
    s = exprElem.getAttribute(ATTR_NAME);
    if (s != null && s.length() > 0)
    {
      def.setName(s);
    }
    // The owner may be null; the identifier then comes from the expression's own name.
    def.setParent(owner);
    return def;
  }

  /**
   * Returns the evaluator of this expression, made on first use.
   */
  public synchronized ExprEval getEvaluator()
  {
    // Synchronized together with setExpression, so concurrent callers share one evaluator and
    // never keep one made from replaced text.
    if (mEvaluator == null)
    {
      mEvaluator = new ExprEval(this);
    }
    return mEvaluator;
  }

  /**
   * Sets the script text; the evaluator is made again on next use.
   */
  public synchronized void setExpression(String expression)
  {
    mExpression = expression;
    // Dropped so the next getEvaluator uses the new text.
    mEvaluator = null;
  }

  /**
   * Returns the script text of this expression as its code source holds it
   * when it has one, else as this expression holds it.
   */
  public String getExpressionSource()
  {
    ExprCodeSource cs = getCodeSource();
    if (cs != null)
    {
      // A code source that returns null leaves this expression's own text in effect.
      String source = cs.getExpressionSource(this);
      if (source != null)
      {
        return source;
      }
    }
    return mExpression;
  }

  public void setParent(NamedObjectImpl parent)
  {
    super.setParent(parent);
  }

  public void setDefMgr(DefinitionManager defMgr)
  {
    mDefMgr = defMgr;
  }

  public DefinitionManager getDefMgr()
  {
    return mDefMgr;
  }

  public void setCodeSourceName(String name)
  {
    mCodeSourceName = name;
  }

  public String getCodeSourceName()
  {
    return mCodeSourceName;
  }

  public void setFunctionName(String name)
  {
    mFunctionName = name;
  }

  public String getFunctionName()
  {
    return mFunctionName;
  }

  public void setTrustMode(ExprEval.TrustMode mode)
  {
    mTrustMode = mode;
  }

  public ExprEval.TrustMode getTrustMode()
  {
    return mTrustMode;
  }

  public void setPrivilege(ExprEval.Privilege privilege)
  {
    mPrivilege = privilege;
  }

  public ExprEval.Privilege getPrivilege()
  {
    return mPrivilege;
  }

  public void setTriggerType(String triggerType)
  {
    mTriggerType = triggerType;
  }

  public String getTriggerType()
  {
    return mTriggerType;
  }

  public OwnerType getOwnerType()
  {
    return mOwnerType;
  }

  /**
   * Returns the code source that holds this expression: the one the owning
   * component keeps under the code source name. Null when the expression
   * names none or no owner keeps code sources.
   */
  public ExprCodeSource getCodeSource()
  {
    if (mCodeSourceName == null)
    {
      return null;
    }
    // The nearest ComponentOperationsManager among the ancestors decides; those higher up are not
    // asked.
    for (NamedObjectImpl p = getParent(); p != null; p = p.getParent())
    {
      if (p instanceof ComponentOperationsManager)
      {
        return ((ComponentOperationsManager)p).ensureCodeSource(this);
      }
    }
    return null;
  }

  // ExprDef

  public String getPath()
  {
    NamedObjectImpl parent = getParent();
    // The path is the owner's name, not the expression's, when there is an owner.
    return (parent == null) ? getName() : parent.getName();
  }

  public OverrideMode getOverrideMode()
  {
    return OverrideMode.NotOverridable;
  }

  public Visibility getVisibility()
  {
    return Visibility.Public;
  }

  public Reader getScriptReader()
  {
    String text = getScriptText();
    // No text gives no reader.
    return (text == null) ? null : new StringReader(text);
  }

  public String getScriptText()
  {
    return mExpression;
  }

  public String getContentType()
  {
    return mContentType;
  }

  public boolean isResolved()
  {
    return true;
  }

  /**
   * Expressions give the value of their last statement.
   */
  public boolean hasReturn()
  {
    return true;
  }

  /**
   * Returns the identifier of this expression, built from its owner: the
   * owner's container name, the owner's name and the owner kind (see
   * ExprDefUtils); from its own name when it has no owner.
   */
  public String getExprIdentifier()
  {
    NamedObjectImpl parent = getParent();
    if (parent == null)
    {
      String name = getName();
      // Without an owner the function name is not part of the identifier, and an unnamed
      // expression gets the unknown placeholder.
      return ExprDefUtils.getExprIdentifier(name == null ? ExprDefUtils.EXPRESSION_ID_UNKNOWN : name,
                                            mOwnerType);
    }
    NamedObjectImpl container = parent.getParent();
    // The container's full name wins; otherwise the container part of the owner's full name is
    // used.
    String model = (container != null && container.getFullName() != null)
      ? container.getFullName() : JboNameUtil.getContainerPartOfName(parent.getFullName());
    if (model == null)
    {
      model = ExprDefUtils.EXPRESSION_ID_UNKNOWN;
    }
    // mFunctionName may be null here.
    return ExprDefUtils.getExprIdentifier(model, parent.getName(), mFunctionName, mOwnerType);
  }

  public Object getCacheKey(String languageName)
  {
    // E.g. "application/x-adf-groovy|trusted|defer|<identifier>|a + b": the same text under
    // another trust or type-check mode gets a different key.
    return mContentType + '|' + mTrustMode + '|' + mTypeCheckedMode + '|' + getExprIdentifier()
      + '|' + getScriptText();
  }

  public boolean isOperationsExpression()
  {
    return false;
  }

  public String getScriptClassName(String languageName)
  {
    return getExpressionClassName();
  }

  public String getExpressionClassName()
  {
    return JboNameUtil.flattenName(getExprIdentifier());
  }

  public ExprEval.TypeCheckedMode getTypeCheckedMode()
  {
    return mTypeCheckedMode;
  }

  public boolean supportsAnnotation()
  {
    // Annotations are supported only when the expression names a code source.
    return mCodeSourceName != null;
  }

  // DefPersistable

  public boolean isNew()
  {
    return mNew;
  }

  public void setNew(boolean isNew)
  {
    mNew = isNew;
  }

  public boolean isDirty()
  {
    return mDirty;
  }

  public void setDirty(boolean dirty)
  {
    mDirty = dirty;
  }

  public DefPersistable getOrigObject()
  {
    return mOrigObject;
  }

  public void setOrigObject(DefPersistable oldObj)
  {
    mOrigObject = oldObj;
  }

  public void writeObject(DefWriter jos)
  {
    jos.writeObject((DefPersistable)this);
  }

  /**
   * Writes the attributes read back by {@link #loadExpressionDef} and the
   * script text as the element's CDATA.
   */
  public void writeContents(DefWriter jos)
  {
    if (getName() != null)
    {
      jos.writeString(ATTR_NAME, getName());
    }
    if (mCodeSourceName != null)
    {
      jos.writeString(ATTR_CODE_SOURCE_NAME, mCodeSourceName);
    }
    // The trust mode is always written, even untrusted. The type-check mode is written only when
    // it is not defer, since loading without it gives defer.
    jos.writeString(ATTR_TRUST_MODE, mTrustMode.name());
    if (mTypeCheckedMode != ExprEval.TypeCheckedMode.defer)
    {
      jos.writeString(ATTR_TYPE_CHECKED_MODE, mTypeCheckedMode.name());
    }
    // Null text is written as an empty string.
    jos.writeUserObjectWithAttrs(null, null, (mExpression == null) ? "" : mExpression, null);
  }

  public void writeChildren(DefWriter jos)
  {
  }

  public String getDefXMLNameSpace()
  {
    return "http://xmlns.oracle.com/bc4j";
  }

  public String getDefXMLElementTag()
  {
    return ELEM_TRANSIENT_EXPRESSION;
  }

  public String getXMLElementTag()
  {
    return ELEM_TRANSIENT_EXPRESSION;
  }

  // DebugExprDef

  public List<String> getImplicitVariableNames()
  {
    // A new empty list on each call.
    return new ArrayList<String>(0);
  }

  public String getDebugComponentName()
  {
    NamedObjectImpl parent = getParent();
    NamedObjectImpl container = (parent == null) ? null : parent.getParent();
    // Null when the expression has no owner or the owner has no container.
    return (container == null) ? null : container.getFullName();
  }

  public String getDebugAttrName()
  {
    NamedObjectImpl parent = getParent();
    return (parent == null) ? null : parent.getName();
  }

  public String getDebugTriggerName()
  {
    return mTriggerType;
  }

  public String getDebugExpressionSource()
  {
    return getExpressionSource();
  }

  public int getDebugOffset()
  {
    return 0;
  }
}
