package oracle.adf.model.bean;

import oracle.javatools.annotations.Concealed;

/**
 * The view definition of the rows of a view criteria in the search tree of a query binding: one
 * row per view criteria row (its data provider), its criteria items below it.
 */
@Concealed
public class DCCriteriaRowViewDef extends DCCriteriaBaseViewDef {
    /** The name the search bindings find this definition under. */
    public static final String VCR_DEF_NAME = "internal_vcr_def";
    /** The accessor of the criteria items of a row. */
    public static final String CRITERIA_ITEMS_ACC = "criteriaItemsForSearch";

    public DCCriteriaRowViewDef() {
        super(VCR_DEF_NAME, DCCriteriaRowImpl.class, DCCriteriaBaseVOImpl.class);
    }

    protected void addDCCriteriaViewAttributeDefs() {
        // Keyed as in DCCriteriaViewDef, by the path from the root criteria, so the accessors
        // below each row can bind it.
        createDCCriteriaKeyAttribute("RelativePath", "rootCriteriaRelativeName", String.class);
    }

    protected void addDCCriteriaViewAccessorDefs() {
        // DCCriteriaRowImpl.getDataProvider answers this same name; renaming one side alone makes
        // the items null.
        createDCCriteriaViewAccessorDef(CRITERIA_ITEMS_ACC, DCCriteriaItemViewDef.class.getName());
    }
}
