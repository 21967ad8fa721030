/*
 * Defines operator rows, named internal_vco_def: the Operator key reads the operator's oper
 * property, Description has no expression and is filled by DCCriteriaOperatorRowImpl, and both
 * cardinality attributes read same-named properties.
 */
package oracle.adf.model.bean;

import oracle.javatools.annotations.Concealed;
import oracle.jbo.server.ViewAttributeDefImpl;

@Concealed
public class DCCriteriaOperatorViewDef extends DCCriteriaBaseViewDef {
    public static final String VCO_DEF_NAME = "internal_vco_def";

    public DCCriteriaOperatorViewDef() {
        super(VCO_DEF_NAME, DCCriteriaOperatorRowImpl.class, DCCriteriaOperatorVOImpl.class);
    }

    protected void addDCCriteriaViewAttributeDefs() {
        ViewAttributeDefImpl vad =
            createDCCriteriaViewAttribute("Operator", "operator", String.class, null, /*readOnly*/(byte) 0, "oper");
        vad.setPrimaryKey(true);
        // DCCriteriaOperatorRowImpl reads index 1, so Description must stay the second attribute
        // added.
        vad = createDCCriteriaViewAttribute("Description", "description", String.class, null, /*readOnly*/(byte) 0, null);
        createDCCriteriaViewAttribute("MinCardinality", "minCardinality", int.class, null, /*readOnly*/(byte) 0);
        createDCCriteriaViewAttribute("MaxCardinality", "maxCardinality", int.class, null, /*readOnly*/(byte) 0);
    }
    
}
