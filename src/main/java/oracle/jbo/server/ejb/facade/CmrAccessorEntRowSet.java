/*
 * Entity row set that remembers the master row it was built for. Each time its query collection is
 * initialized, it stores that row in the finder user data attached to the collection, where the
 * view object's finder later reads it to fetch the related rows.
 */
package oracle.jbo.server.ejb.facade;

import oracle.jbo.Row;
import oracle.jbo.server.AssociationDefImpl;
import oracle.jbo.server.EntityRowSetImpl;
import oracle.jbo.server.QueryCollection;
import oracle.jbo.server.RowFilter;
import oracle.jbo.server.ViewObjectImpl;

public class CmrAccessorEntRowSet extends EntityRowSetImpl {
    private static final long serialVersionUID = 1729666665264581629L;
    private Row mMasterRow = null;
    
    protected CmrAccessorEntRowSet(ViewObjectImpl vo, String name, AssociationDefImpl assocDesc, Object[] paramValues, Row masterRow) {
        super(vo, name, assocDesc, paramValues);
        mMasterRow = masterRow;
    }

    protected boolean initQueryCollection(int forceFlag, RowFilter rowFilter) {
        // super().initQueryCollection() is really designed for ViewRowSet.
        // In EntityRowSet, where just talking about EB itself, must call
        // VOImplObject.setFinderUserData() with null to initialize the cookie
        // stored in the UserData.
        boolean newQC = super.initQueryCollection(forceFlag, rowFilter);
        
        CmrAccessorViewImpl vo = (CmrAccessorViewImpl) getViewObject();
        QueryCollection qc = getQueryCollection();
        VOForCmrAccessorUserData userData = (VOForCmrAccessorUserData) vo.getFinderUserData(qc);
        if (userData == null) {
            vo.setFinderUserData(qc, null);
            userData = (VOForCmrAccessorUserData) vo.getFinderUserData(qc);
        }

        // This runs on every initialization, not only when newQC is true, so a reused collection
        // also gets this set's master row.
        userData.setMasterRow(mMasterRow);
        
        return newQC;
    }
}
