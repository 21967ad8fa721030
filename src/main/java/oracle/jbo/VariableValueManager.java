package oracle.jbo;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Interface that lets you read and modify the current variable state for the
 * parent VariableManager of the current DataSource or VariableProvider that
 * holds an inner variable value manager. It also provides support for
 * passivating, activating and creating/reading a variable element that
 * can be part of the generic XML/BC4J extended data format.
 */

public interface VariableValueManager extends VariableManager {
    /**
     * @return the variables declared in this manager itself, without those of its parents.
     */
    public Variable[] getDeclaredVariables();
    /**
     * Declares the given variables in this manager.
     */
    public void addVariables(Variable[] vars);
    /**
     * @return true if a variable value was found
     */
    public boolean hasVariableValue(Variable attr);
    /**
     * @return true if a variable value was found under the variable attr name.
     */
    public boolean hasVariableValue(String name);
    /**
     * @return the current variable value associated for a target attr. See getVariableValue
     * @see #getVariableValue(String)
     */
    public Object getVariableValue(Variable attr);
    /**
     * @return the current variable value associated for a target attr name.
     */
    public Object getVariableValue(String name);
    /**
     * @param attr the variable
     * @param map
     * @see #getVariableValue(String)
     */
    public Object getVariableValueRaw(Variable attr, boolean map);
    /**
     * @param activate
     * @see #getVariableValueRaw(Variable, boolean)
     * @see #getVariableValue
     */
    public Object getVariableValueRaw(String name, boolean activate);

    /**
     * Array form of getVariableValue(Variable). The Raw variant below also takes the activate
     * flag, as getVariableValueRaw does for a single variable.
     */
    public Object[] getVariableValues(Variable []attr);
    /**
     * @param activate
     * @see #getVariableValues(Variable[])
     * @see #getVariableValuesRaw(Variable[],boolean)
     */
    public Object[] getVariableValuesRaw(Variable [] attr, boolean activate);
    /**
     * @param value
     * @param attr
     * @see #getVariableValue
     */
    public void setVariableValue(Variable attr, Object value);
    /**
     * @param attrPath is a qualified name
     * @param value
     * @see #setVariableValue(Variable, Object)
     */
    public void setVariableValue(String attrPath, Object value);
    /**
     * @see #setVariableValue(Variable, Object)
     */
    public void setVariableValues(Variable [] attrObjs, Object [] values);

    /**
     * copy all active variables to the current var manager
     * @see #setVariableValue
     * @see #getVariableValues
     * @param vm analog variable value manager used to copy the data.
     */
    public void setVariableValuesFrom(VariableValueManager  vm);

    /**
     * @see #setVariableValue
     */
    public void mergeVariableValues(Variable [] attrObjs, Object[] values);

    /**
     * clear the attribute value and notify the listeners
     * @param attrDef
     * @return Returns the value that was removed
     */
    public Object clearValue(String attrDef);
       /**
     * * clear the attribute value and notify the listeners
     * @param attrDef
     * @return Returns the value that was removed
     */
    public Object clearValue(Variable attrDef);


    /**
     * @return the XML value associated with the persisted target variable. if a variable has an INITIALIZED
     * transient/passivated value, that value will be tokenized in the XML file
     */
    @Deprecated
    public String getPassivatableVariables();

    /**
     * Returns a String that contains the tokenized version of the active variable
     */
    @Deprecated
    public String getLocalPassivatableVariables();

    /**
     * activate the passivated variables
     * @param vstr
     */
    @Deprecated
    public void activatePassivatedVariables(String vstr);


    /**
     * @param doc current document
     * @param rootElement is the top element
     * @param storeReadOnlyVariables whether read-only variables are stored as well
     */
    public boolean writeVarsToXML(Document doc, Element rootElement, boolean storeReadOnlyVariables);
    /**
     * @param rootElement is the root element (i.e DataSource, QueryDSDef)
     */
    public void readVarsFromXML(Element rootElement);

    /**
     * Returns the declared variables whose kind is the given one ("where", ...).
     */
    public Variable[] getVariablesOfKind(String kind);

    /**
     * Declares the variable in place of the one of its name, or adds it.
     */
    public void replaceVariable(Variable var);

    /**
     * Removes all declared variables and their values.
     */
    public void clearVariables();

}
