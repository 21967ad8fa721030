package oracle.adf.model.bean;

import java.util.ArrayList;

import oracle.javatools.annotations.Concealed;

/**
 * A row of the search tree over a view criteria (its data provider).
 */
@Concealed
public class DCCriteriaRowImpl extends DCDataRow {
    /**
     * Drops the row sets that the accessor view objects below this row cached for its path, so
     * that the search tree is read again from the criteria.
     */
    public void clearViewAccessorResultsByRowFilterKey() {
        Object key = getAttribute("RelativePath");
        ((DCCriteriaBaseVOImpl)getViewObject()).clearViewAccessorResultsByRowFilterKey(
            key == null ? null : key.toString(), new ArrayList());
    }
}
