package oracle.jbo.server;

import java.util.HashMap;

import oracle.adf.model.binding.DCParameterDef;
import oracle.adf.model.binding.DCUtil;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.ComponentOperationsManager;
import oracle.jbo.Variable;
import oracle.jbo.VariableManagerOwner;
import oracle.jbo.common.ExpressionDef;
import oracle.jbo.common.JboXMLUtil;
import oracle.jbo.common.OwnerType;
import oracle.jbo.common.VariableImpl;
import oracle.jbo.mom.DiffMergeable;
import oracle.jbo.mom.DifferBase;
import oracle.jbo.mom.DifferChildren;
import oracle.jbo.mom.DifferDetails;
import oracle.jbo.mom.PersonalizableDef;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefWriter;
import oracle.jbo.script.ExprCodeSource;
import oracle.jbo.script.ExprDef;

/**
 * 
 * The BoundParameter class represents a single bound-value for a Business Component definition. The bound value 
 * definition consists of a name that corresponds to the Business Component variable name. The definition may also
 * contain the associated binding expression that produces the variable's value.
 * 
 */
public class BoundParameter extends VariableImpl {
    /**
     * Owner used only to look up the matching Variable for JavaType and SQLType. Null means the
     * values set on this parameter itself are returned.
     */
    private VariableManagerOwner mVariableManagerOwner = null;
    /**
     * Set once by resolve() and never cleared. Until then the expression is held in
     * mTmpExpressionDef rather than passed to the superclass.
     */
    private boolean mIsResolved = false;
    private Object mComponentOperationsManager = null;
    /**
     * Holds the expression while the parameter is unresolved. resolve() hands it to the superclass
     * and then clears it, so only one of the two places holds the live expression at any time.
     */
    private ExpressionDef mTmpExpressionDef = null;
    private String mOwnerName = null;

    protected static final String[] BPARAM_DIFF_STRING_ELEMS = { "Variable" };

    /**
     * Single valued Required
     */
    public static final String PARAM_REQUIRED = "Required";
    /**
     * Single valued Selectively Required
     */
    public static final String PARAM_SELECTIVELY_REQUIRED = "SelectivelyRequired";
    /**
     * Single valued Optional
     */
    public static final String PARAM_OPTIONAL = "Optional";

    public BoundParameter() {
        super();
    }

    public BoundParameter(String name) {
        super(name);
    }

    public BoundParameter(BoundParameter param) {
        this(param, false);
    }

    /**
     * With resolve false, the copy stays unresolved and keeps no owner. With resolve true, it
     * takes the source's owner and owner name, and resolves only when the source already has a
     * ComponentOperationsManager.
     */
    public BoundParameter(BoundParameter param, boolean resolve) {
        initialize(param);
        if (resolve) {
            mVariableManagerOwner = param.mVariableManagerOwner;
            mOwnerName = param.mOwnerName;
            if (param.mComponentOperationsManager != null) {
                // owner is null here so the mOwnerName just copied is not overwritten.
                resolve(null, param.mComponentOperationsManager);
            }
        }
    }

    /**
     * Only the superclass copy runs. The cast throws ClassCastException when fromVar is not a
     * BoundParameter.
     */
    protected void initialize(VariableImpl fromVar) {
        super.initialize(fromVar);
        BoundParameter fromParam = (BoundParameter) fromVar;
    }

    //====================================================================
    //                      O V E R R I D E N    M E T H O D S
    //====================================================================

    /**
     * Creates an empty clone of object.
     * @return the clone object.
     */
    protected VariableImpl createClone() {
        return new BoundParameter();
    }

    /**
     * Creates the ExpressionDef object that is suitable for managing the bound expression.
     * @param expr The EL expresssion.
     * @return An ExpressionDef that represents the bound expression.
     */
    protected ExpressionDef createExpressionDef(String expr) {
        return ExpressionDef.createBoundParameterExpression(expr);
    }

    /**
     * Creates the ExpressionDef object from its persistent definition.
     * @param xmlElement The persistent definition.
     * @return An ExpressionDef that represents the bound expression.
     */
    protected ExpressionDef loadExpressionDef(DefElement xmlElement) {
        return ExpressionDef.loadExpressionDef(this, xmlElement, "TransientExpression", OwnerType.BoundParameter);
    }
    
    /**
     * resolve the BoundParameter
     *
     * @param owner The owner NamedObject
     * @param componentOperationsManager The ComponentOperationsManager
     */
    void resolve(oracle.jbo.common.NamedObjectImpl owner, Object componentOperationsManager) {
        // Idempotent: only the first call takes effect. Later calls cannot change the owner name
        // or the manager.
        if (mIsResolved) {
            return;
        }
        // The flag is set before the pending expression is applied. setTransientExpressionDef
        // checks it and would otherwise park the expression in mTmpExpressionDef again.
        mIsResolved = true;

        // A null owner keeps any owner name already copied in by the copy constructor.
        if (owner != null) {
            mOwnerName = owner.getName();
        }
        mComponentOperationsManager = componentOperationsManager;
        if (mTmpExpressionDef != null) {
            setTransientExpressionDef(mTmpExpressionDef);
            // Moving a pending expression into place is not an edit, so the dirty flag set by the
            // superclass setter is cleared.
            setDirty(false); // no difference
            mTmpExpressionDef = null;
        }
    }

    /**
     * Sets the bindable expression represented for the variable. If an expression is already associated it will be replaced by the new one.
     *
     * @param expr The new expression.
     */
    public void setTransientExpression(String expr) {
        // Builds the expression in the bound-parameter form. Before resolve() it is only stored,
        // and no name is assigned yet.
        ExpressionDef exprDef = ExpressionDef.createBoundParameterExpression(expr);
        setTransientExpressionDef(exprDef);
    }

    /**
     * Sets the expression definition represented for the variable. If an expression is already associated it will be replaced by the new one.
     *
     * @param exprDef The new expression.
     */
    public void setTransientExpressionDef(ExpressionDef exprDef) {
        // The expression is named from the owner name plus "BindVariable". With an owner named
        // "EmpView" that gives "EmpViewBindVariable". If mOwnerName is null, the name becomes
        // "nullBindVariable".
        if (mIsResolved) {
            exprDef.setName(mOwnerName + "BindVariable");
            super.setTransientExpressionDef(exprDef);
        } else {
            // Before resolve() any earlier pending expression is replaced. The exprDef is not
            // renamed until resolve() applies it.
            mTmpExpressionDef = exprDef;
        }
    }

    /**
     * Retrieves the expression definition represented for the variable
     *
     * @return The expression definition or null if no expression is defined.
     */
    public ExpressionDef getTransientExpressionDef() {
        // Before resolve() this returns the pending expression, so writing and diffing also see
        // unresolved parameters' expressions.
        if (mIsResolved) {
            return super.getTransientExpressionDef();
        }
        return mTmpExpressionDef;
    }

    /**
     * Write the attributes for this MetaObject object to the given DocWriter.
     * @param writer The DocWriter object used to write the MetaObject to the XML file.
     */
    public void writeContents(DefWriter writer) {
        // Only the name is written, under "Variable". loadXMLContents reads it back from the same
        // key.
        String strVal = getName();
        if (strVal != null) {
            writer.writeString("Variable", strVal);
        }
    }

    /**
     * Write any children objects for this MetaObject object, if there are any.
     * @param writer The DocWriter object used to write the MetaObject to the XML file.
     */
    public void writeChildren(DefWriter writer) {

        ExpressionDef exprDef = getTransientExpressionDef();
        if (exprDef != null) {
            writer.writeObject(exprDef);
        }

    }

    /**
     * @return The complex object tag that is used to persist the attribute definition.
     */
    public String getDefXMLElementTag() {
        return "PIMap";
    }

    /**
     * @return The namespace that is used to persist the attribute definition.
     */
    public String getDefXMLNameSpace() {
        return "http://xmlns.oracle.com/bc4j";
    }

    /**
     * Reads one parameter element into valueTab under fixed keys. Existing entries for those keys
     * may be replaced, except "Name", which is filled from the "name" attribute only when absent
     * or when that attribute is non-empty.
     */
    @Concealed
    public static void loadXMLParameterContents(DefElement xmlElement, HashMap valueTab) {

        JboXMLUtil.readXMLString(xmlElement, "Variable", valueTab);
        JboXMLUtil.readXMLString(xmlElement, "Attribute", valueTab);
        // The owner is null because this is static. The loaded ExpressionDef is stored only when
        // the element has one.
        ExpressionDef exprDef = ExpressionDef.loadExpressionDef(null, xmlElement, "TransientExpression", OwnerType.BoundParameter);
        if (exprDef != null)
            valueTab.put("TransientExpression", exprDef);

        String text = null;

        if (valueTab.get("Name") == null) {
            text = xmlElement.readString("name");
            if (text != null && text.length() > 0) {
                valueTab.put("Name", text);
            }
        }
        JboXMLUtil.readXMLString(xmlElement, "option", valueTab);
        JboXMLUtil.readXMLBoolean(xmlElement, "readonly", valueTab);
        JboXMLUtil.readXMLBoolean(xmlElement, "lazy", valueTab);
        JboXMLUtil.readXMLString(xmlElement, "evaluate", valueTab);
        
        // A value that is not an EL expression is wrapped as a string literal and flagged as
        // LITERAL. For example, abc becomes ${'abc'}. An empty value becomes ${''}. A quote inside
        // the text is not escaped.
        text = xmlElement.readString("value");
        if (text != null) {
            if (!DCUtil.isElExpr(text)) {
                // wrap literal string inside EL expression ${'text'}
                text = "${'" + text + "'}";
                valueTab.put(DCParameterDef.PNAME_ValueType, DCParameterDef.LITERAL);
            }
            valueTab.put("value", text);
        }

    }

    /**
     * Load the attributes of this MetaObject object from the given file.
     * This method is performed on a freshly create MetaObject whose type is
     * determined by the names of the tags in the file.  This method and
     * loadChildren has different meanings for XML element objects (which generally 
     * have both attributes and children) vs. XML value objects which have no
     * attributes and only a value xx.
     * @param xmlElement The DocElement object to read the MetaObject data from.
     */
    public void loadXMLContents(DefElement xmlElement) {

        // Only "Variable" and the "TransientExpression" entry are used here. The other keys read
        // by loadXMLParameterContents are ignored.
        HashMap initValues =  new HashMap(4); 
        loadXMLParameterContents(xmlElement, initValues);

        // set the name and expression def loaded in
        Object value;
        if ((value = initValues.get("Variable")) != null) {
            setName(value.toString());
        }

        // The expression is stored as pending regardless of resolve state. If this instance was
        // already resolved, the stored value is not what getTransientExpressionDef returns.
        mTmpExpressionDef = getMappedValue(initValues);

        loadProperties(xmlElement);

        // A freshly loaded parameter starts clean.
        setDirty(false);
    }

    /**
     * Internal method called from loadXMLContents to allow method overriding.
     * @param initValues The initialization map.
     * @return The mapped expression definition, or null if none.
     */
    protected ExpressionDef getMappedValue(HashMap initValues) {
        return (ExpressionDef) initValues.get("TransientExpression");
    }

    /**
     * Gets the hint for Required status of the value.
     * @return The resource bundle name for this attribute hint.
     */
    @Concealed
    public String getRequired() {
        // A variable has no hints object of its own: the hint is then its property.
        oracle.jbo.AttributeHints hints = getUIHelper();
        Object req = hints != null ? hints.getHint(null, "REQUIRED") : getProperty("REQUIRED");
        return req == null ? null : req.toString();
    }

    /**
     * Get the name of the associated attribute.
     * @return The name of associated attribute.
     */
    @Concealed
    public String getAttributeName() {
        return getName();
    }

    /**
     * Checks if the variable has a mapped value.
     * @return boolean True if there is no mapped value.
     */
    public boolean isUnmapped() {
        // Before resolve() this checks the pending expression, so a loaded but unresolved
        // parameter still counts as mapped.
        ExprDef exprDef = getTransientExpressionDef();
        return exprDef == null;
    }

    /**
     * Get the qualified name of the associated module or view instance.
     * @return The qualified name of associated owner.
     */
    public String getOwnerName() {
        return mOwnerName;
    }

    /**
     * Sets the owner whose VariableManager is used to look up the matching Variable,
     * so that JavaType and SQLType are resolved correctly.
     * @param owner The VariableManagerOwner
     */
    public void setVariableManagerOwner(VariableManagerOwner owner) {
        mVariableManagerOwner = owner;
    }

    /**
     * Returns the owner whose VariableManager is used to look up the matching Variable.
     * @return the owner reference.
     */
    public VariableManagerOwner getVariableManagerOwner() {
        return mVariableManagerOwner;
    }

    /**
     * Returns the Variable reference for this BoundParameter.
     * @return the BoundParameter Variable, or null if there is no owner.
     */
    private Variable getVariable() {
        // Looks up by this parameter's own name in the owner's VariableManager, which
        // ensureVariableManager may create. It returns null without an owner or when no variable
        // has that name.
        Variable variable = null;
        if (mVariableManagerOwner != null) {
            variable = mVariableManagerOwner.ensureVariableManager().lookupVariable(getName());
        }
        return variable;
    }
    
    /**
     * Retrieves the origin java class for the variable or object.
     *
     * @return The java class that is used when converting values from the database.
     */
    @Override
    public Class getJavaType() {
        // The owner's variable takes precedence over the type stored on this parameter.
        Variable variable = getVariable();
        if (variable != null) {
            return variable.getJavaType();
        }
        return super.getJavaType();
    }
    
    /**
     * Retrieves on which type of sql type variable is based.
     *
     * @return The sql type (one of java.sql.Types constants).
     * @see java.sql.Types
     */
    @Override
    public int getSQLType() {
        // The owner's variable takes precedence over the SQL type stored on this parameter.
        Variable variable = getVariable();
        if (variable != null) {
            return variable.getSQLType();
        }
        return super.getSQLType();
    }

    /**
     * Compare the contents of two objects
     * @param docDef The current xml document object
     * @param orgDef the original document object
     * @param difDetails The ArrayList to add differences to
     * @return ArrayList of differences returned as Difference objects
     */
    public DifferDetails diffContents(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails) {

        // Only the name is compared here, under the "Variable" element. The expression is compared
        // in diffChildren.
        difDetails = super.diffContents(docDef, orgDef, difDetails);
        BoundParameter orgBParam = (BoundParameter) orgDef;
        String[] editStringValues = { getName() };
        String[] orgStringValues = null;

        // A null orgDef leaves orgStringValues null, so the name is treated as having no original.
        if (orgDef != null) {
            // Create the set of "original" strings we'll use for comparison
            // that match with the names used in editStringValues
            String[] orgValues = { orgBParam == null ? null : orgBParam.getName()};
            orgStringValues = orgValues;
        }

        difDetails = DifferBase.diffStringArray(this, BPARAM_DIFF_STRING_ELEMS, editStringValues, orgStringValues, difDetails);

        return difDetails;
    }

    /**
     * Diff the child objects for this object
     * @param docDef The current xml document object
     * @param orgDef The corresponding original object
     * @param difDetails The difference details to add differences to
     * @return The difference details
     */
    public DifferDetails diffChildren(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails) {

        difDetails = super.diffChildren(docDef, orgDef, difDetails);
        BoundParameter orgBParam = (BoundParameter) orgDef;

        // Create the DifferLists for children
        ExprDef editExprDef = getTransientExpressionDef();
        ExprDef orgExprDef = orgBParam == null ? null : orgBParam.getTransientExpressionDef();
        // perform only diff if there is an expression def associated with the object
        if (editExprDef != null || orgExprDef != null) {
            difDetails = DifferChildren.diffChild(docDef, this, "TransientExpression", editExprDef, orgExprDef, difDetails);
        }
        return difDetails;
    }

    //------------------------------------------------------------------------------
    // ExprCodeSource helper methods for ViewParameter/ AppModule parameter expresion
    // 
    //------------------------------------------------------------------------------

    /**
     * This is called by ExpressionDef to get or create the CodeSource that associated with this ExpressionDef.
     * @param exprDef  exprDef  the ExpressionDef that wants the associated ExprCodeSource
     * @return the ExprCodeSource that associated with this ExpressionDef
     */
    public ExprCodeSource ensureCodeSource(ExprDef exprDef) {
        // Null is returned unless the manager is a ComponentOperationsManager.
        if (mComponentOperationsManager instanceof ComponentOperationsManager) {
            String name = exprDef != null ? exprDef.getCodeSourceName() : null;
            // For a personalizable manager, any code source other than "PersonalizationCodeSource"
            // is looked up on its static definition. The personalization one, or a null name,
            // stays on the manager itself.
            if (name != null && !"PersonalizationCodeSource".equals(name)
                && (mComponentOperationsManager instanceof PersonalizableDef)) {

                Object def = ((PersonalizableDef) mComponentOperationsManager).getStaticDef();
                if (def instanceof ComponentOperationsManager) {
                    return ((ComponentOperationsManager)def).ensureCodeSource(exprDef);
                }
            }

            return ((ComponentOperationsManager) mComponentOperationsManager).ensureCodeSource(exprDef);
        }
        return null;
    }

    /**
     * Edit code source. Called when user selected "Edit source" action to edit the code source used
     * to co-locate binding expression methods.
     * @param codeSource
     * @return the edited code source, or the given one if there is no ComponentOperationsManager
     */
    public ExprCodeSource editCodeSource(ExprCodeSource codeSource) {
        if (mComponentOperationsManager instanceof ComponentOperationsManager) {
            // Same routing as ensureCodeSource, except the static definition is cast without a
            // type check. codeSource must not be null.
            if (!"PersonalizationCodeSource".equals(codeSource.getName())
                && (mComponentOperationsManager instanceof PersonalizableDef)) {
                return ((ComponentOperationsManager) ((PersonalizableDef) mComponentOperationsManager).getStaticDef()).editCodeSource(codeSource);
            }
            return ((ComponentOperationsManager) mComponentOperationsManager).editCodeSource(codeSource);
        }
        return codeSource;
    }

    /**
     * Lookup an ExpressionDef used for editing expression, returns null if not found
     * @param ownerType owner of this expression
     * @param exprDefName name of expression like "attrName.prop" or "validator"
     * @return ExpressionDef that matches the ownerType and expr name
     */
    public ExprDef lookupExprDef(OwnerType ownerType, String exprDefName) {
        if (mComponentOperationsManager instanceof ComponentOperationsManager) {
            return ((ComponentOperationsManager) mComponentOperationsManager).lookupExprDef(ownerType, exprDefName);
        }
        return null;
    }
} // end of BoundParameter class definition
