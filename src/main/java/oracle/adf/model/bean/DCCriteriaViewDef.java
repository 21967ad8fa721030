package oracle.adf.model.bean;

import oracle.javatools.annotations.Concealed;

/**
 * The view definition of a view criteria in the search tree of a query binding: one row per
 * view criteria (its data provider), keyed by the criteria's path from the root criteria.
 */
@Concealed
public class DCCriteriaViewDef extends DCCriteriaBaseViewDef {
    /** The name the search bindings find this definition under. */
    public static final String VC_DEF_NAME = "internal_vc_def";
    /** The accessor of the rows of a view criteria. */
    public static final String CRITERIA_ROWS_ACC = "rows";

    /**
     * Its rows use DCCriteriaRowImpl, as DCCriteriaRowViewDef does. The row picks its accessor by
     * the type of its data provider.
     */
    public DCCriteriaViewDef() {
        super(VC_DEF_NAME, DCCriteriaRowImpl.class, DCCriteriaVOImpl.class);
    }

    protected void addDCCriteriaViewAttributeDefs() {
        // RelativePath is the hidden key and the bound parameter of the accessors below it.
        createDCCriteriaKeyAttribute("RelativePath", "rootCriteriaRelativeName", String.class);
        // Name and Required are flagged read-only (0).
        createDCCriteriaViewAttribute("Name", "name", String.class, String.class.getName(), /*readOnly*/(byte) 0);
        createDCCriteriaViewAttribute("Required", "required", Boolean.class, Boolean.class.getName(),
                                      /*readOnly*/(byte) 0);
    }

    protected void addDCCriteriaViewAccessorDefs() {
        // The row's getDataProvider checks this same constant, returning the criteria itself for
        // it, so both sides must use CRITERIA_ROWS_ACC.
        createDCCriteriaViewAccessorDef(CRITERIA_ROWS_ACC, DCCriteriaRowViewDef.class.getName());
    }
}
