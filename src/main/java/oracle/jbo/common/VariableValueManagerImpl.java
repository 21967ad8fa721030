package oracle.jbo.common;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.jbo.JboException;
import oracle.jbo.Variable;
import oracle.jbo.VariableManager;
import oracle.jbo.VariableManagerOwnerBase;
import oracle.jbo.VariableValueManager;
import oracle.jbo.mom.xml.DefElement;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Keeps the variables of an owner (a view object, a definition, a view
 * criteria) and their values. The variables of the parent managers are seen
 * through this one: a look-up searches the declared variables first, then the
 * parents in order. Values set here are kept here; a variable with no value
 * here takes a parent manager's value, else its transient expression's value,
 * else its default value.
 */
public class VariableValueManagerImpl implements VariableValueManager, Serializable
{
  private static final long serialVersionUID = 1L;

  static final String ELEM_VARIABLE = "Variable";
  static final String ATTR_NAME = "Name";
  static final String ATTR_NULL = "null";
  /** Separates the entries of a passivated variables string. */
  static final char PASSIVATE_SEP = ';';

  private final transient VariableManagerOwnerBase mOwner;
  private transient VariableManager[] mParents;
  private final LinkedHashMap<String, Variable> mVariables = new LinkedHashMap<String, Variable>();
  private final HashMap<String, Object> mValues = new HashMap<String, Object>();

  /**
   * A manager of the given owner seeing the variables of the parents (null
   * for none).
   */
  public VariableValueManagerImpl(VariableManagerOwnerBase owner, VariableManager[] parents)
  {
    mOwner = owner;
    // A null parents argument becomes an empty array, so the loops need no null check. The array
    // passed in is kept and returned by getParents, not copied.
    mParents = (parents == null) ? new VariableManager[0] : parents;
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
  {
    in.defaultReadObject();
    // mParents is transient, so after deserialization it is reset to an empty array rather than
    // left null, which the loops over it would throw on. The final transient mOwner is not
    // restored and reads as null.
    mParents = new VariableManager[0];
  }

  public VariableManagerOwnerBase getVarMgrOwnerBase()
  {
    return mOwner;
  }

  public VariableManagerOwnerBase getVarMgrOwner()
  {
    return mOwner;
  }

  /**
   * Returns the parent managers.
   */
  public VariableManager[] getParents()
  {
    return mParents;
  }

  // ---- the variables

  /**
   * Returns the variables of the parents (unless declared again here) and
   * then the declared ones.
   */
  public synchronized Variable[] getVariables()
  {
    LinkedHashMap<String, Variable> all = new LinkedHashMap<String, Variable>();
    for (int i = 0; i < mParents.length; i++)
    {
      if (mParents[i] != null)
      {
        Variable[] vars = mParents[i].getVariables();
        for (int j = 0; vars != null && j < vars.length; j++)
        {
          all.put(vars[j].getName(), vars[j]);
        }
      }
    }
    // The declared variables go in after the parents' variables, so they replace parent ones of
    // the same name. A replaced entry keeps the parent's position: parent A,B with declared B2,C
    // gives A,B2,C. Among the parents, a later parent's variable replaces an earlier one's.
    all.putAll(mVariables);
    return all.values().toArray(new Variable[all.size()]);
  }

  /**
   * Returns the variables declared in this manager.
   */
  public synchronized Variable[] getDeclaredVariables()
  {
    return mVariables.values().toArray(new Variable[mVariables.size()]);
  }

  public int getVariableCount()
  {
    // Parent variables are counted too; a name declared both here and in a parent counts once.
    return getVariables().length;
  }

  /**
   * Returns the variables whose kind list holds the given kind ("where",
   * "viewcriteria", ...).
   */
  public Variable[] getVariablesOfKind(String kind)
  {
    Variable[] vars = getVariables();
    List<Variable> ret = new ArrayList<Variable>(vars.length);
    for (int i = 0; i < vars.length; i++)
    {
      String varKind = vars[i].getVariableKind();
      if (varKind != null && kind != null)
      {
        // Kinds are separated by ';' and trimmed, then compared exactly and case-sensitively. A
        // null kind gives an empty array.
        String[] kinds = varKind.split(";");
        for (int j = 0; j < kinds.length; j++)
        {
          if (kinds[j].trim().equals(kind))
          {
            ret.add(vars[i]);
            break;
          }
        }
      }
    }
    return ret.toArray(new Variable[ret.size()]);
  }

  /**
   * Returns the variable of the name, declared here or in a parent, or null.
   */
  public Variable findVariable(String name)
  {
    return lookupVariable(name);
  }

  /**
   * Returns the variable of the name, declared here or in a parent, or null.
   */
  public Variable lookupVariable(String name)
  {
    // A null name finds nothing, so findVariableOrFail throws for it.
    if (name == null)
    {
      return null;
    }
    synchronized (this)
    {
      Variable var = mVariables.get(name);
      if (var != null)
      {
        return var;
      }
    }
    // The parents are searched outside this manager's lock, so no parent's lock is taken while
    // this one is held. The first parent that knows the name wins.
    for (int i = 0; i < mParents.length; i++)
    {
      Variable var = (mParents[i] == null) ? null : mParents[i].lookupVariable(name);
      if (var != null)
      {
        return var;
      }
    }
    return null;
  }

  /**
   * Makes a new variable of the name (a String variable) in this manager.
   */
  public Variable addVariable(String name)
  {
    VariableImpl var = createVariable();
    var.setName(name);
    addVariable(var);
    return var;
  }

  /**
   * Returns a new variable for this manager.
   */
  protected VariableImpl createVariable()
  {
    return new VariableImpl();
  }

  /**
   * Declares the variable in this manager, which becomes its manager.
   * A variable of the same name declared here is replaced.
   */
  public synchronized void addVariable(Variable var)
  {
    // The value is keyed by name in mValues, so a same-name replacement keeps the old value. The
    // LinkedHashMap also keeps the old position.
    mVariables.put(var.getName(), var);
    var.setVariableManager(this);
  }

  public void addVariables(Variable[] vars)
  {
    for (int i = 0; vars != null && i < vars.length; i++)
    {
      addVariable(vars[i]);
    }
  }

  /**
   * Declares the variable in place of the one of its name (keeping that
   * one's value), or adds it.
   */
  public void replaceVariable(Variable var)
  {
    addVariable(var);
  }

  /**
   * Takes the changed definition of a variable: it is declared in place of
   * the one of its name, whose value it keeps.
   */
  public void variableChanged(Variable var)
  {
    replaceVariable(var);
  }

  /**
   * Removes the declared variable of the name and its value.
   *
   * @return the removed variable, or null when none is declared here.
   */
  public synchronized Variable removeVariable(String name)
  {
    // Removing a variable also drops its value, so a later variable of the same name starts unset.
    mValues.remove(name);
    return mVariables.remove(name);
  }

  /**
   * Removes all declared variables and their values.
   */
  public synchronized void clearVariables()
  {
    mVariables.clear();
    mValues.clear();
  }

  /**
   * Reads the variables of Variable elements and declares them.
   */
  public void loadFromXML(DefElement[] xmlElements)
  {
    for (int i = 0; xmlElements != null && i < xmlElements.length; i++)
    {
      VariableImpl var = createVariable();
      var.loadFromXML(xmlElements[i]);
      addVariable(var);
    }
  }

  // ---- the values

  public synchronized boolean hasVariableValue(String name)
  {
    return mValues.containsKey(name);
  }

  public boolean hasVariableValue(Variable attr)
  {
    return hasVariableValue(attr.getName());
  }

  /**
   * Returns the value of the variable: set here, else set in a parent
   * manager, else its transient expression's value, else its default.
   */
  public Object getVariableValue(Variable attr)
  {
    String name = attr.getName();
    synchronized (this)
    {
      if (mValues.containsKey(name))
      {
        return mValues.get(name);
      }
    }
    // Only parents that are value managers and hold a value of their own for the name are asked.
    // The first one found answers and may itself defer to its parents.
    for (int i = 0; i < mParents.length; i++)
    {
      if (mParents[i] instanceof VariableValueManager
          && ((VariableValueManager)mParents[i]).hasVariableValue(name))
      {
        return ((VariableValueManager)mParents[i]).getVariableValue(attr);
      }
    }
    // The transient expression is evaluated on every read and its result is never stored in
    // mValues.
    if (attr.getTransientExpressionDef() != null)
    {
      return attr.evaluateTransientExpression(mOwner);
    }
    return attr.getDefaultValue();
  }

  /**
   * Returns the value of the named variable.
   *
   * @throws JboException when there is no such variable.
   */
  public Object getVariableValue(String name)
  {
    return getVariableValue(findVariableOrFail(name));
  }

  /**
   * Returns the value set for the variable (here or in a parent); when none
   * is set, the default value if useDefault, else null. The transient
   * expression is not evaluated.
   */
  public Object getVariableValueRaw(Variable attr, boolean useDefault)
  {
    String name = attr.getName();
    synchronized (this)
    {
      if (mValues.containsKey(name))
      {
        return mValues.get(name);
      }
    }
    for (int i = 0; i < mParents.length; i++)
    {
      if (mParents[i] instanceof VariableValueManager
          && ((VariableValueManager)mParents[i]).hasVariableValue(name))
      {
        return ((VariableValueManager)mParents[i]).getVariableValueRaw(attr, useDefault);
      }
    }
    return useDefault ? attr.getDefaultValue() : null;
  }

  public Object getVariableValueRaw(String name, boolean useDefault)
  {
    return getVariableValueRaw(findVariableOrFail(name), useDefault);
  }

  public Object[] getVariableValues(Variable[] attrs)
  {
    Object[] ret = new Object[attrs.length];
    for (int i = 0; i < attrs.length; i++)
    {
      ret[i] = getVariableValue(attrs[i]);
    }
    return ret;
  }

  public Object[] getVariableValuesRaw(Variable[] attrs, boolean useDefault)
  {
    Object[] ret = new Object[attrs.length];
    for (int i = 0; i < attrs.length; i++)
    {
      ret[i] = getVariableValueRaw(attrs[i], useDefault);
    }
    return ret;
  }

  /**
   * Sets the value of the variable, converted to its Java type.
   */
  public void setVariableValue(Variable attr, Object value)
  {
    // Conversion runs before the lock is taken; if it throws, the old value stays.
    Object converted = attr.convertToJava(value);
    synchronized (this)
    {
      mValues.put(attr.getName(), converted);
    }
  }

  /**
   * Sets the value of the named variable.
   *
   * @throws JboException when there is no such variable.
   */
  public void setVariableValue(String attrPath, Object value)
  {
    setVariableValue(findVariableOrFail(attrPath), value);
  }

  public void setVariableValues(Variable[] attrObjs, Object[] values)
  {
    for (int i = 0; i < attrObjs.length; i++)
    {
      setVariableValue(attrObjs[i], values[i]);
    }
  }

  /**
   * Copies the values set in the other manager for the variables this one
   * sees.
   */
  public void setVariableValuesFrom(VariableValueManager vm)
  {
    Variable[] vars = vm.getVariables();
    for (int i = 0; vars != null && i < vars.length; i++)
    {
      Variable mine = lookupVariable(vars[i].getName());
      // hasVariableValue asks only for vm's own values, so values vm inherits from its parents are
      // not copied. Each copied value is converted again to this manager's variable.
      if (mine != null && vm.hasVariableValue(vars[i].getName()))
      {
        setVariableValue(mine, vm.getVariableValueRaw(vars[i], false));
      }
    }
  }

  /**
   * Sets the non-null values among the given ones; a null leaves the
   * variable's value as it is.
   */
  public void mergeVariableValues(Variable[] attrObjs, Object[] values)
  {
    for (int i = 0; i < attrObjs.length; i++)
    {
      // A null value cannot be set through this method; setVariableValue is needed for that.
      if (values[i] != null)
      {
        setVariableValue(attrObjs[i], values[i]);
      }
    }
  }

  /**
   * Puts a value in as it is, without conversion (a value read back from a
   * remote tier).
   */
  protected synchronized void populateVariableValue(Variable var, Object value)
  {
    // The value is stored under the name without conversion and without checking that the variable
    // is known.
    mValues.put(var.getName(), value);
  }

  public synchronized Object clearValue(String name)
  {
    return mValues.remove(name);
  }

  public Object clearValue(Variable attrDef)
  {
    return clearValue(attrDef.getName());
  }

  private Variable findVariableOrFail(String name)
  {
    Variable var = lookupVariable(name);
    if (var == null)
    {
      throw new JboException("No variable " + name);
    }
    return var;
  }

  // ---- passivation

  /**
   * @deprecated use writeVarsToXML.
   */
  @Deprecated
  public String getPassivatableVariables()
  {
    return passivate(getVariables());
  }

  /**
   * @deprecated use writeVarsToXML.
   */
  @Deprecated
  public String getLocalPassivatableVariables()
  {
    return passivate(getDeclaredVariables());
  }

  /**
   * Writes "name=value;" for each variable that needs passivation and has a
   * non-null value set here; ';', '=' and '\' in a value are escaped with
   * '\'.
   */
  private String passivate(Variable[] vars)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < vars.length; i++)
    {
      Variable var = vars[i];
      Object value;
      synchronized (this)
      {
        value = mValues.get(var.getName());
      }
      // Only values held in this manager are written, even for parent variables. A null value is
      // skipped like an unset one. Example: x = "a;b" is written as "x=a\;b;".
      if (var.isPassivationNeeded() && value != null)
      {
        sb.append(var.getName()).append('=');
        String s = value.toString();
        for (int j = 0; j < s.length(); j++)
        {
          char c = s.charAt(j);
          if (c == PASSIVATE_SEP || c == '=' || c == '\\')
          {
            sb.append('\\');
          }
          sb.append(c);
        }
        sb.append(PASSIVATE_SEP);
      }
    }
    return sb.toString();
  }

  /**
   * Sets the values written by getPassivatableVariables.
   *
   * @deprecated use readVarsFromXML.
   */
  @Deprecated
  public void activatePassivatedVariables(String vstr)
  {
    if (vstr == null)
    {
      return;
    }
    StringBuilder cur = new StringBuilder();
    String name = null;
    for (int i = 0; i < vstr.length(); i++)
    {
      char c = vstr.charAt(i);
      // A backslash takes the next character literally. A backslash as the very last character has
      // nothing after it and is kept as is.
      if (c == '\\' && i + 1 < vstr.length())
      {
        cur.append(vstr.charAt(++i));
      }
      else if (c == '=' && name == null)
      {
        // Only the first unescaped '=' ends the name; any later '=' is part of the value.
        name = cur.toString();
        cur.setLength(0);
      }
      else if (c == PASSIVATE_SEP)
      {
        // An entry with no '=' has a null name and is ignored, as is an unknown name. Text after
        // the last ';' is dropped. Values arrive as strings and are converted by setVariableValue.
        activateValue(name, cur.toString());
        name = null;
        cur.setLength(0);
      }
      else
      {
        cur.append(c);
      }
    }
  }

  private void activateValue(String name, String value)
  {
    Variable var = (name == null) ? null : lookupVariable(name);
    if (var != null)
    {
      setVariableValue(var, value);
    }
  }

  /**
   * Writes a Variable element (Name attribute, value as text) for each
   * variable with a value set here that needs passivation; read-only ones
   * only when asked.
   *
   * @return true when an element was written.
   */
  public boolean writeVarsToXML(Document doc, Element rootElement, boolean storeReadOnlyVariables)
  {
    boolean wrote = false;
    Variable[] vars = getVariables();
    for (int i = 0; i < vars.length; i++)
    {
      Variable var = vars[i];
      String name = var.getName();
      Object value;
      synchronized (this)
      {
        // Only values held in this manager are written. Unlike passivate, a value set to null is
        // written, marked with the null attribute, so it reads back as null rather than unset.
        if (!mValues.containsKey(name))
        {
          continue;
        }
        value = mValues.get(name);
      }
      // A variable whose updateable flag is 0 is left out unless storeReadOnlyVariables is true.
      if (!var.isPassivationNeeded() || (!storeReadOnlyVariables && var.getUpdateableFlag() == 0))
      {
        continue;
      }
      Element elem = doc.createElement(ELEM_VARIABLE);
      elem.setAttribute(ATTR_NAME, name);
      if (value == null)
      {
        elem.setAttribute(ATTR_NULL, "true");
      }
      else if (var.getValueSerializer() != null)
      {
        // readVarsFromXML reads the content back with var.getXMLContentValue.
        elem.appendChild(var.getValueSerializer().getXMLContentNode(doc, value));
      }
      else
      {
        elem.appendChild(doc.createTextNode(value.toString()));
      }
      rootElement.appendChild(elem);
      wrote = true;
    }
    return wrote;
  }

  /**
   * Sets the values of the Variable elements under the element, for the
   * variables this manager sees.
   */
  public void readVarsFromXML(Element rootElement)
  {
    NodeList children = rootElement.getChildNodes();
    for (int i = 0; i < children.getLength(); i++)
    {
      Node node = children.item(i);
      // Only direct children named Variable are read; nested elements are not searched.
      if (node.getNodeType() != Node.ELEMENT_NODE || !ELEM_VARIABLE.equals(node.getNodeName()))
      {
        continue;
      }
      Element elem = (Element)node;
      Variable var = lookupVariable(elem.getAttribute(ATTR_NAME));
      if (var == null)
      {
        continue;
      }
      // The null marker takes precedence over any content in the element.
      if ("true".equals(elem.getAttribute(ATTR_NULL)))
      {
        setVariableValue(var, null);
      }
      else
      {
        setVariableValue(var, var.getXMLContentValue(elem));
      }
    }
  }
}
