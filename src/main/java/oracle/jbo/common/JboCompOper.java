package oracle.jbo.common;

import java.util.LinkedHashMap;

import oracle.jbo.LocaleContext;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefWriter;

/**
 * A comparison operator a view criteria item offers (its CompOper element):
 * the operator, its description, whether it is added to or removed from the
 * item's list (ToDo: 1 adds, -1 removes), and how many values it takes.
 */
public class JboCompOper
{
  static final String ELEM_COMP_OPER = "CompOper";
  static final String ATTR_NAME = "Name";
  static final String ATTR_OPER = "Oper";
  static final String ATTR_DESC = "OperDescStrCode";
  static final String ATTR_TODO = "ToDo";
  static final String ATTR_MIN = "MinCardinality";
  static final String ATTR_MAX = "MaxCardinality";

  private String mName;
  private String mOper;
  private String mOperDescStr;
  /**
   * The defaults (add the operator, take one value) stay when the XML has no such attribute or it
   * is not a number.
   */
  private int mToDo = 1;
  private int mMinCardinality = 1;
  private int mMaxCardinality = 1;

  public JboCompOper()
  {
  }

  public JboCompOper(String oper, String operDescStr, int toDo, int minCardinality, int maxCardinality)
  {
    // The name is the operator itself, so writeObject leaves out the Oper attribute for operators
    // made here.
    mName = oper;
    mOper = oper;
    mOperDescStr = operDescStr;
    mToDo = toDo;
    mMinCardinality = minCardinality;
    mMaxCardinality = maxCardinality;
  }

  public String getName()
  {
    return mName;
  }

  public String getOper()
  {
    return mOper;
  }

  /**
   * Returns the description of the operator for display. A description
   * that names a key of the framework's message bundle is resolved in the
   * locale of the context; else it is shown as written, or the operator when
   * there is none.
   */
  public String getOperDescStr(LocaleContext locale)
  {
    // With no description the operator itself is shown, e.g. "=".
    if (mOperDescStr == null || mOperDescStr.length() == 0)
    {
      return mOper;
    }
    // A null context passes a null locale to the lookup.
    java.util.Locale loc = (locale == null) ? null : locale.getLocale();
    // The description is both the key and the fallback text. A null result still falls back to it.
    String text = StringManager.getLocalizedString("oracle.jbo.CSMessageBundle", mOperDescStr,
                                                   mOperDescStr, loc);
    return (text != null) ? text : mOperDescStr;
  }

  public String getOperDescStr()
  {
    return mOperDescStr;
  }

  /**
   * Whether the operator is a relational one: =, &lt;&gt;, !=, &lt;,
   * &lt;=, &gt;, &gt;=.
   */
  public boolean isRelationalOperator()
  {
    // Trimmed so that " = " counts. Matching is exact, so "LIKE" or "==" is not relational.
    String op = (mOper == null) ? null : mOper.trim();
    return "=".equals(op) || "<>".equals(op) || "!=".equals(op) || "<".equals(op)
      || "<=".equals(op) || ">".equals(op) || ">=".equals(op);
  }

  public int getToDo()
  {
    return mToDo;
  }

  public int getMinCardinality()
  {
    return mMinCardinality;
  }

  public int getMaxCardinality()
  {
    return mMaxCardinality;
  }

  /**
   * Reads the operator from its CompOper element.
   */
  public void loadXMLContent(DefElement xmlElement)
  {
    mName = xmlElement.getAttribute(ATTR_NAME);
    String oper = xmlElement.getAttribute(ATTR_OPER);
    // A missing or empty Oper means the name is the operator, which is how writeObject drops Oper
    // when the two are equal.
    mOper = (oper != null && oper.length() > 0) ? oper : mName;
    String s = xmlElement.getAttribute(ATTR_DESC);
    // An empty description is kept as null, so writeObject omits it and
    // getOperDescStr(LocaleContext) returns the operator.
    mOperDescStr = (s != null && s.length() > 0) ? s : null;
    mToDo = readInt(xmlElement, ATTR_TODO, mToDo);
    mMinCardinality = readInt(xmlElement, ATTR_MIN, mMinCardinality);
    mMaxCardinality = readInt(xmlElement, ATTR_MAX, mMaxCardinality);
  }

  private static int readInt(DefElement xmlElement, String name, int dflt)
  {
    String s = xmlElement.getAttribute(name);
    if (s == null || s.length() == 0)
    {
      return dflt;
    }
    try
    {
      // A malformed value such as "x" keeps the default instead of failing the load.
      return Integer.parseInt(s.trim());
    }
    catch (NumberFormatException e)
    {
      return dflt;
    }
  }

  /**
   * Writes the operator as a CompOper element.
   */
  public void writeObject(DefWriter jos)
  {
    // LinkedHashMap keeps the attributes in the order they are put.
    LinkedHashMap attrs = new LinkedHashMap();
    // Name is always written. Oper is written only when it differs, so loading again restores the
    // operator from the name.
    attrs.put(ATTR_NAME, mName != null ? mName : mOper);
    if (mOper != null && !mOper.equals(mName))
    {
      attrs.put(ATTR_OPER, mOper);
    }
    if (mOperDescStr != null)
    {
      attrs.put(ATTR_DESC, mOperDescStr);
    }
    attrs.put(ATTR_TODO, String.valueOf(mToDo));
    attrs.put(ATTR_MIN, String.valueOf(mMinCardinality));
    attrs.put(ATTR_MAX, String.valueOf(mMaxCardinality));
    jos.writeUserObjectWithAttrs(null, ELEM_COMP_OPER, "", attrs);
  }

  public String toString()
  {
    return mOper;
  }
}
