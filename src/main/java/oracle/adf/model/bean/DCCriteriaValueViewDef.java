package oracle.adf.model.bean;

import oracle.javatools.annotations.Concealed;

/**
 * The view definition of the values of a view criteria item: one row per value (its data
 * provider a ViewCriteriaItemValue). SearchValue is attribute 1, as
 * DCCriteriaValueRowImpl.getSearchValueAttributeDef expects.
 */
@Concealed
public class DCCriteriaValueViewDef extends DCCriteriaBaseViewDef {
    /** The name the search bindings find this definition under. */
    public static final String VCIVAL_DEF_NAME = "internal_vcival_def";

    public DCCriteriaValueViewDef() {
        super(VCIVAL_DEF_NAME, DCCriteriaValueRowImpl.class, DCCriteriaValueVOImpl.class);
    }

    protected void addDCCriteriaViewAttributeDefs() {
        // Attributes are indexed in creation order: ValueIndex 0, SearchValue 1, IsBindVar 2.
        // Adding one before SearchValue breaks DCCriteriaValueRowImpl.getSearchValueAttributeDef.
        createDCCriteriaKeyAttribute("ValueIndex", "index", Integer.class);
        // The only attribute here flagged writable (2); its values may be of any type.
        createDCCriteriaViewAttribute("SearchValue", "searchValue", Object.class, null, /*readWrite*/(byte) 2);
        createDCCriteriaViewAttribute("IsBindVar", "isBindVar", Boolean.class, Boolean.class.getName(),
                                      /*readOnly*/(byte) 0);
    }
}
