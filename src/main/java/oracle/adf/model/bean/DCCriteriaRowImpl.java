package oracle.adf.model.bean;

import java.util.ArrayList;

import oracle.javatools.annotations.Concealed;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaRow;

/**
 * A row of the search tree over a view criteria, or over one of its rows (its data provider).
 */
@Concealed
public class DCCriteriaRowImpl extends DCDataRow {
    /**
     * Answers the rows of a view criteria, and the criteria items of a view criteria row; an
     * unknown name gives null.
     */
    Object getDataProvider(String accName) {
        Object dp = getDataProvider();
        // A view criteria serves as its own rows collection, so the rows accessor returns the
        // criteria itself. Any other pairing of provider type and accessor name gives null.
        if (dp instanceof ViewCriteria && accName.equals(DCCriteriaViewDef.CRITERIA_ROWS_ACC))
            return dp;
        if (dp instanceof ViewCriteriaRow && accName.equals(DCCriteriaRowViewDef.CRITERIA_ITEMS_ACC))
            return ((ViewCriteriaRow)dp).getCriteriaItemArray();
        return null;
    }

    /**
     * Drops the row sets that the accessor view objects below this row cached for its path, so
     * that the search tree is read again from the criteria.
     */
    public void clearViewAccessorResultsByRowFilterKey() {
        // A missing RelativePath passes a null key, not the string "null".
        Object key = getAttribute("RelativePath");
        ((DCCriteriaBaseVOImpl)getViewObject()).clearViewAccessorResultsByRowFilterKey(
            key == null ? null : key.toString(), new ArrayList());
    }
}
