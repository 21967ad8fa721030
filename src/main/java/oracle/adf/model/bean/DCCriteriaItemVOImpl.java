package oracle.adf.model.bean;

import oracle.javatools.annotations.Concealed;
import oracle.jbo.Key;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaItemCompound;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.server.QueryCollection;

@Concealed
public class DCCriteriaItemVOImpl extends DCCriteriaBaseVOImpl {
    /**
     * The first row-filter parameter is the master row key used to find the owning criteria row.
     */
    protected Object doCreateData(DCDataRow row) {
        QueryCollection qc = row.getQueryCollection(this);
        Object[] params = qc.getRowFilter().getParamValues();
        Key lookup = new Key(new Object[]{params[0]});
        DCDataRow vcrRow = ((DCVCAccessorCollectionAdapter)this.myIterator).getMasterRow(lookup);
        ViewCriteriaRow vcr = (ViewCriteriaRow)vcrRow.getDataProvider();
        // loop through the attrs and if one is not specified. then return the leaf as a VCI (not VCIC).
        int attrCount = vcr.getAttributeCount();
        for (int j = 0; j < attrCount; j++) {
            ViewCriteriaItem vci = vcr.getCriteriaItem(j);
            if (vci == null)
                return vcr.ensureCriteriaItem(j);
        }
        // If all of the items are specified, then we need to return a view criteria item compound.
        ViewCriteriaItem vci = vcr.getCriteriaItem(0);
        ViewCriteriaItemCompound vcic = null;
        if (vci instanceof ViewCriteriaItemCompound)
            vcic = (ViewCriteriaItemCompound)vci;
        else
            vcic = vci.makeCompound();
        vci = vcic.ensureItem(vcic.getItemCount());
        return vci;
    }

    /**
     * The item is removed from its own criteria row, and the result is always true.
     */
    protected boolean doRemoveData(DCDataRow row) {
        QueryCollection qc = row.getQueryCollection(this);
        Object[] params = qc.getRowFilter().getParamValues();
        Key lookup = new Key(new Object[]{params[0]});
        ((DCVCAccessorCollectionAdapter)this.myIterator).getMasterRow(lookup);
        ViewCriteriaItem item = (ViewCriteriaItem)row.getDataProvider();
        // Delete the item from its view criteria row.
        item.getViewCriteriaRow().removeCriteriaItem(item.getName(), item);
        return true;
    }
}
