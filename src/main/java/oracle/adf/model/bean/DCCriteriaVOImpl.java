package oracle.adf.model.bean;

import oracle.javatools.annotations.Concealed;

/**
 * The view object of the view criteria of a query binding's search tree; its rows are
 * DCCriteriaRowImpl over the criteria. Bean view objects tell it from the other DCDataVO by its
 * class, since its data is the criteria tree itself and not a bean collection.
 */
@Concealed
public class DCCriteriaVOImpl extends DCCriteriaBaseVOImpl {
    /**
     * Adds no state. The class itself is what marks criteria data, so keep it a distinct type.
     */
    public DCCriteriaVOImpl() {
        super();
    }
}
