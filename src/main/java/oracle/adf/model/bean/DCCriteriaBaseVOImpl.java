/*
 * Builds accessor row sets for the in-memory view objects behind search criteria, and tracks which
 * accessor view objects belong to each master view object. When an accessor row set is made for a
 * master row, the accessor VO's iterator adapter is set up once and the master row is registered
 * with it. The accessor VO's name is then stored in the master's name set. remove and
 * clearViewAccessorResultsByRowFilterKey later walk that set.
 */
package oracle.adf.model.bean;

import java.util.HashSet;
import java.util.List;

import oracle.javatools.annotations.Concealed;
import oracle.jbo.ApplicationModule;
import oracle.jbo.Row;
import oracle.jbo.server.ViewAccessorDef;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.server.ViewRowSetImpl;

@Concealed
public class DCCriteriaBaseVOImpl extends DCDataVO {

    /**
     * Names of accessor VOs made through this VO; a set, so repeated row set creation for the same
     * accessor stores the name once.
     */
    private HashSet<String> mAccessorVONames = new HashSet<>();

    protected ViewRowSetImpl createViewAccessorRS(ViewAccessorDef accessorDef, Row masterRow, Object[] bindValues, 
                                                  boolean addRSToMasterRow) {
        ViewRowSetImpl vrs = super.createViewAccessorRS(accessorDef, masterRow, bindValues, addRSToMasterRow);
        DCDataVO vo = (DCDataVO)vrs.getViewObject();
        // Only the first accessor row set for a VO creates the adapter, keyed by the accessor
        // name, and adds the where-kind RelativePath variable; later row sets reuse both.
        if (vo.myIterator == null) {
            vo.initIteratorAdapter(new DCVCAccessorCollectionAdapter(accessorDef.getName()), 
                                   ((DCDataVO)((DCDataRow)masterRow).getViewObject()).getDataControl());
            vo.getVariableManager().addVariable("RelativePath").setVariableKind("where");
        }
        if (vo.myIterator instanceof DCVCAccessorCollectionAdapter) {
            ((DCVCAccessorCollectionAdapter)vo.myIterator).addMasterRow((DCDataRow)masterRow);
        }
        // Add the "in-memory" vo name as the accessor vo to the master VO
        DCCriteriaBaseVOImpl masterVO = (DCCriteriaBaseVOImpl)((DCDataRow)masterRow).getViewObject();
        masterVO.addAccessorVOName(vo.getName());
        return vrs;
    }

    @Override
    public String getBeanClassName() {
        return getViewDef().getDefFullName();
    }

    void addAccessorVOName(String accVOName) {
        mAccessorVONames.add(accVOName);
    }

    @Override
    public void remove() {
        ApplicationModule am = getApplicationModule();
        super.remove();
        // also remove the accessor VOs
        for (String voName : mAccessorVONames) {
            ViewObjectImpl vo = (ViewObjectImpl)am.findViewObject(voName);
            if (vo != null && !vo.isDead())
                vo.remove();
        }
    }

    protected boolean isCriteriaVO() {
        return true;
    }

    /**
     * Clears only the accessor VOs, not this VO; the caller's mutable list gains each name as it
     * is cleared, and names the application module cannot find are not marked.
     */
    protected void clearViewAccessorResultsByRowFilterKey(String key, List visitedAccVONames) {
        ApplicationModule am = getApplicationModule();
        for (String voName : mAccessorVONames) {
            if (visitedAccVONames.contains(voName))
                continue;
            DCCriteriaBaseVOImpl vo = (DCCriteriaBaseVOImpl)am.findViewObject(voName);
            if (vo != null) {
                visitedAccVONames.add(voName);
                vo.clearRowSetDataByRowFilterKeyInternal(key);
                // recurse into the accessor VO's own accessors; visited names stop repeated visits
                vo.clearViewAccessorResultsByRowFilterKey(key, visitedAccVONames);
            }
        }
    }
}
