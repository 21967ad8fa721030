/*
 * Defines criteria item rows, named internal_vci_def and built with DCCriteriaItemRowImpl and
 * DCCriteriaItemVOImpl. It adds a hidden RelativePath key, item attributes read from data provider
 * properties, and three accessors (operators, values, nested view criteria) pointing at the
 * operator, value and criteria definitions. DCCriteriaItemRowImpl.getDataProvider matches these
 * accessor names to return each collection.
 */
package oracle.adf.model.bean;

import java.util.Map;

import oracle.javatools.annotations.Concealed;
import oracle.jbo.common.ExpressionDef;
import oracle.jbo.script.ExprDef;
import oracle.jbo.server.ViewAttributeDefImpl;

@Concealed
public class DCCriteriaItemViewDef extends DCCriteriaBaseViewDef {
    public static final String VCI_DEF_NAME = "internal_vci_def";
    /**
     * Renaming one of these changes which collection DCCriteriaItemRowImpl.getDataProvider returns
     * for that accessor.
     */
    public static final String CRITERIA_ITEM_OPERATORS_ACC = "operators";
    public static final String CRITERIA_ITEM_VALUES_ACC = "values";
    public static final String CRITERIA_ITEM_NESTED_CRITERIA_ACC = "nestedViewCriteria";

    public DCCriteriaItemViewDef() {
        super(VCI_DEF_NAME, DCCriteriaItemRowImpl.class, DCCriteriaItemVOImpl.class);
    }

    protected void addDCCriteriaViewAccessorDefs() {
        createDCCriteriaViewAccessorDef(CRITERIA_ITEM_OPERATORS_ACC, DCCriteriaOperatorViewDef.class.getName());
        createDCCriteriaViewAccessorDef(CRITERIA_ITEM_VALUES_ACC, DCCriteriaValueViewDef.class.getName());
        createDCCriteriaViewAccessorDef(CRITERIA_ITEM_NESTED_CRITERIA_ACC, DCCriteriaViewDef.class.getName());
        getAttributeDefImpls();
    }

    protected void addDCCriteriaViewAttributeDefs() {
        // Read from rootCriteriaRelativeName; it supplies the value for the RelativePath bind that
        // each accessor def carries.
        createDCCriteriaKeyAttribute("RelativePath", "rootCriteriaRelativeName", String.class);
        // The first name is the attribute, the second the data provider property, so Attribute
        // reads dataProvider.name; flag 2 is read-write, 0 read-only.
        createDCCriteriaViewAttribute("Attribute", "name", String.class, String.class.getName(), /*readWrite*/(byte) 2);
        createDCCriteriaViewAttribute("ItemNum", "itemNum", String.class, String.class.getName(), /*readOnly*/(byte) 0);
        createDCCriteriaViewAttribute("Operator", "operator", String.class, String.class.getName(), /*readWrite*/(byte) 2);
        createDCCriteriaViewAttribute("Conjunction", "conjunctionString", String.class, String.class.getName(), 
                                      /*readWrite*/(byte) 2);
        createDCCriteriaViewAttribute("UpperColumn", "upperColumnsValue", Boolean.class, Boolean.class.getName(), 
                                      /*readWrite*/(byte) 2);
        createDCCriteriaViewAttribute("Removable", "removable", Boolean.class, Boolean.class.getName(), /*readWrite*/(byte) 2);
        createDCCriteriaViewAttribute("Required", "required", String.class, String.class.getName(), /*readWrite*/(byte) 2);
        createDCCriteriaViewAttribute("RenderedMode", "renderedMode", String.class, String.class.getName(), 
                                      /*readWrite*/(byte) 2);
        createDCCriteriaViewAttribute("Cardinality", "valueCardinality", Integer.class, null, /*readOnly*/(byte) 0);
        ViewAttributeDefImpl vad =
            createDCCriteriaViewAttribute("Operators", "operators", Map.class, null, /*readOnly*/(byte) 0);
        // The helper already set dataProvider.operators; this expression replaces it, so the Map
        // attribute reads operatorsMap.
        ExpressionDef exprDef = ExpressionDef.createAttributeTransientExpression("dataProvider.operatorsMap");
        exprDef.setProperty(ExprDef.SourceHintProperty.__DATA_PROVIDER_HINT__.toString(), 
                                                 "operatorsMap");
        vad.setTransientExpressionDef(exprDef);
        createDCCriteriaViewAttribute("ControlType", "controlType", int.class, null, /*readOnly*/(byte) 0);
        createDCCriteriaViewAttribute("LOVName", "LOVName", String.class, null, /*readOnly*/(byte) 0);
        createDCCriteriaViewAttribute("Label", "label", String.class, null, /*readOnly*/(byte) 0);
        createDCCriteriaViewAttribute("DataType", "dataType", String.class, null, /*readOnly*/(byte) 0);

    }

}
