package oracle.jbo;

import java.util.Map;

import oracle.javatools.annotations.Concealed;
import oracle.jbo.common.ExpressionDef;
import oracle.jbo.domain.ValueSerializer;

import org.w3c.dom.Element;

/**
 * A Variable allows ViewObjects to support Bind Variables (parameters).
 */
public interface Variable extends AttributeDef {
    /**
     * Redeclared public so that callers holding only the interface can copy a variable.
     */
    public Object clone();
    /**
     * sets the variable name
     */
    public void setName(String name);

    /**
     * @return the variable manager that owns this variable
     */
    public VariableManager getVariableManager();
    /**
     * Sets the variable manager
     * @param vo
     */
    public void setVariableManager(VariableManager vo);

    /**
     * @return the name of the java type associated with this variable
     */
    public String getJavaTypeName();
    /**
     * @return the variable kind i.e VAR_KIND_WHERE_OR_CRIT_PARAM or VAR_KIND_WHERE_CLAUSE_PARAM
     */
    public String getVariableKind();
    /**
     * Sets the variable kind
     * @param kind
     */
    public void setVariableKind(String kind);


    /**
     * returns the variable object associated data.   Use it to hold schema driven generic data
     * @return The extended data or null
     */
    public Object getExtendedData();

    /**
     * @param extendedData The variable object associated data.
     */
    public void setExtendedData(Object extendedData);

    public Object getDefaultValue();


    public void setDefaultValue(Object defValue);

    public void setPrecisionScale(int precision, int scale);

    public void setUpdateableFlag(byte flag);

    public void setMandatory(boolean flg);

    public void setJavaType(Class clazz);


    /**
     * convenient method to support the convertion from raw data to java data
     * @param rawData
     * @see AttributeDef#convertToJava
     * @return Returns the converted data
     */
    public Object convertToJava(Object rawData);


    // override AttributeDef methods
    @Override
    public byte getAttributeKind();
    @Override
    public String getColumnName();


    /**
     * Not an AttributeDef override; it pairs with setColumnType below.
     */
    public String getColumnType();  // shadow-column type

    public void setColumnType(String colType); // shadow-column type

    @Override
    public String getColumnNameForQuery();
    @Override
    public int getSQLType();
    @Override
    public boolean isPrimaryKey();
    @Override
    public int getElemSQLType();
    public boolean isPassivationNeeded();
    public boolean isDefinedDefaultValue();

    /**
     * @return Variable Transient Expression String
     */
    public String getTransientExpression();

    /**
     * @return Variable Transient Expression as a ExpressionDef
     */
    public ExpressionDef getTransientExpressionDef();

    /**
     * sets an optional expression for the current attribute def
     * @param exprStr
     */
    public void setTransientExpression(String exprStr);

    /**
     * sets an optional expression for the current attribute def
     * @param expr
     */
    public void setTransientExpressionDef(ExpressionDef expr);

    /**
     * evaluates the transient expression for the attribute if any
     * @param key current ViewRowImpl or ViewRowSet that is used to evaluate the expression
     * @return Returns the value of the transient attribute expression
     * @see #setTransientExpressionDef
     */
    public Object evaluateTransientExpression(VariableManagerOwnerBase key);


    /**
     * @return the map of various domain key/value pair
     */
    @Concealed
    public Map _getDomainContext();

    void setSerializerClassName(String className);

    String getSerializerClassName();

    public ValueSerializer getValueSerializer();
    /**
     *
     * @param elem return the variable value from its XML/TransientAttribute format
     */
    public Object getXMLContentValue(Element elem);


    /**
     * Kind strings returned by getVariableKind.
     */
    public static final String VAR_KIND_WHERE_CLAUSE_PARAM = "where";
    public static final String VAR_KIND_VIEW_CRITERIA_PARAM = "viewcriteria";
    /**
     * The two kinds above joined by ';': "where" + ";" + "viewcriteria". A variable of this kind
     * serves both uses.
     */
    public static final String VAR_KIND_WHERE_OR_CRIT_PARAM = "where;viewcriteria";
    /**
     * A separate kind string. It is not part of the combined value above.
     */
    public static final String VAR_KIND_VIEW_CRITERIA_IN_MEM_CLAUSE_PARAM = "viewcriteria_cache";
}
