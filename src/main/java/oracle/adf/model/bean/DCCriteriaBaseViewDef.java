/*
 * Gives the internal view definitions that expose search criteria as rows their common setup. The
 * constructor sets the row and VO classes and the data-control binding style, then runs two hooks
 * for attributes and accessors, and switches off every customization and personalization type. The
 * helpers make attributes whose values come from a transient expression on the data provider,
 * hidden read-only key attributes, and accessors that carry a row-level RelativePath bind
 * parameter.
 */
package oracle.adf.model.bean;

import java.util.EnumSet;

import oracle.javatools.annotations.Concealed;
import oracle.jbo.client.JboUtil;
import oracle.jbo.common.ExpressionDef;
import oracle.jbo.mom.PersistableDefObject;
import oracle.jbo.script.ExprDef;
import oracle.jbo.server.ViewAccessorDef;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;

@Concealed
public class DCCriteriaBaseViewDef extends ViewDefImpl {
    public DCCriteriaBaseViewDef() {
    }
    
    /**
     * init runs the overridable hooks during construction, so a subclass hook cannot rely on
     * fields set in that subclass's own constructor.
     */
    public DCCriteriaBaseViewDef(String vodname, Class vorowclass, Class voimplclass) {
        super(/*objecttype*/1, vodname);
        init(vorowclass, voimplclass);
    }
    
    protected void init(Class vorowclass, Class voimplclass) {
        setRowClass(vorowclass);
        setComponentClass(voimplclass);
        setBindingStyle(/*DC*/2);
        // We want the attributes in the template name record to be flattened.
        setProperty("_STRUCTURE_ELEMENTS_SCALAR", Boolean.FALSE);
        // Attributes are always added before accessors, so an accessor hook can already see every
        // attribute def.
        addDCCriteriaViewAttributeDefs();
        addDCCriteriaViewAccessorDefs();
        setCustomizationEnabled(EnumSet.allOf(PersistableDefObject.CustomizationType.class), 
                                false);
        setPersonalizationEnabled(EnumSet.allOf(PersistableDefObject.PersonalizationType.class), 
                                  false);
    }

    protected void addDCCriteriaViewAttributeDefs() {
    }

    protected void addDCCriteriaViewAccessorDefs() {
    }

    /**
     * Shorthand where the data provider property has the same name as the attribute, e.g. attrName
     * "name" gives the expression dataProvider.name.
     */
    protected ViewAttributeDefImpl createDCCriteriaViewAttribute(String name, String attrName, Class javaType, String className, 
                                                                byte updateable) {
        return createDCCriteriaViewAttribute(name, attrName, javaType, className, updateable, attrName);
    }

    protected ViewAttributeDefImpl createDCCriteriaViewAttribute(String name, String attrName, Class javaType, String className, 
                                                                byte updateable, String ptrName) {
        ViewAttributeDefImpl vad = addViewAttribute(name, attrName, javaType);
        vad.setUpdateableFlag(updateable);
        // A null ptrName leaves the attribute without a transient expression; for example ptrName
        // "oper" gives dataProvider.oper with hint oper.
        if (ptrName != null) {
            String expr = "dataProvider." + ptrName;
            ExpressionDef exprDef = ExpressionDef.createAttributeTransientExpression(expr);
            exprDef.setProperty(ExprDef.SourceHintProperty.__DATA_PROVIDER_HINT__.toString(), ptrName);
            vad.setTransientExpressionDef(exprDef);
        }
        if (className != null)
            vad.setObjectType(className);
        return vad;
    }

    protected ViewAttributeDefImpl createDCCriteriaKeyAttribute(String name, String attrName, Class javaType) {
        // Keys are read-only (flag 0), hidden and primary key, and read the data provider property
        // named by attrName.
        ViewAttributeDefImpl vad = createDCCriteriaViewAttribute(name, attrName, javaType, null, /*readOnly*/(byte) 0);
        JboUtil.setAttributeDisplayHintToHide(vad);
        vad.setPrimaryKey(true);
        return vad;
    }

    protected ViewAccessorDef createDCCriteriaViewAccessorDef(String name, String voDefFullName) {
        ViewAccessorDef vaDef = new ViewAccessorDef(name, voDefFullName);
        addViewAccessorDef(vaDef);
        // Add bindable row-bind parameter to specify which sub-tree should be flattened.
        ExpressionDef exprDef = ExpressionDef.createBoundParameterExpression("RelativePath");
        exprDef.setProperty(ExprDef.SourceHintProperty.__ATTRIBUTE_HINT__.toString(), "RelativePath");
        vaDef.addBoundParameter("RelativePath", exprDef);
        // Row-level binds take RelativePath from each master row, so each master row gets its own
        // accessor row set.
        vaDef.setRowLevelBinds(true);

        return vaDef;
    }
}
