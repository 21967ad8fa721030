/*
 * View row set that supplies the master row to the accessor view's finder. Each time its query
 * collection is initialized, it stores the master row in the collection's finder user data. When
 * no master row was given, it takes one lazily from the first master row set iterator: that set's
 * current row, or else its first row, executing the set first if needed. getParameters falls back
 * to the master row's key values when the framework supplies no parameters.
 */
package oracle.jbo.server.ejb.facade;

import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowSetIterator;
import oracle.jbo.server.QueryCollection;
import oracle.jbo.server.RowFilter;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.server.ViewRowSetImpl;
import oracle.jbo.server.ViewRowSetIteratorImpl;

public class CmrAccessorViewRowSet extends ViewRowSetImpl {
    private static final long serialVersionUID = 4513761411832638403L;
    private Row mMasterRow = null;

    protected CmrAccessorViewRowSet(ViewObjectImpl vo, Row masterRow, boolean isDefaultRS) {
        super(vo, vo.getName(), null);
        mMasterRow = masterRow;
    }

    protected boolean initQueryCollection(int forceFlag, RowFilter rowFilter) {
        // The super call always gets 0 as the force flag, not the caller's value.
        boolean newQC = super.initQueryCollection(0, rowFilter);
        CmrAccessorViewImpl vo = (CmrAccessorViewImpl) getViewObject();
        QueryCollection qc = getQueryCollection();
        VOForCmrAccessorUserData userData = (VOForCmrAccessorUserData) vo.getFinderUserData(qc);
        if (userData == null) {
            vo.setFinderUserData(qc, null);
            userData = (VOForCmrAccessorUserData) vo.getFinderUserData(qc);
        }

        userData.setMasterRow(getMasterRow());
        
        return newQC;
    }

    Row getMasterRow() {
        // Once found, the master row is cached and never looked up again, so a later change to the
        // master's current row does not reach this set.
        if (mMasterRow == null) {
            RowSetIterator[] masterRSIs = getMasterRowSetIterators();
            if (masterRSIs.length > 0) {
                ViewRowSetImpl vrs = null;
                if (masterRSIs[0] instanceof ViewRowSetIteratorImpl) {
                    vrs = ((ViewRowSetIteratorImpl) masterRSIs[0]).getRowSetImpl();
                } else if (masterRSIs[0] instanceof ViewRowSetImpl) {
                    vrs = (ViewRowSetImpl) masterRSIs[0];
                } else if (masterRSIs[0] instanceof ViewObjectImpl) {
                    vrs = ((ViewObjectImpl) masterRSIs[0]).getDefaultRowSet();
                }
                mMasterRow = vrs.getCurrentRow();
                if (mMasterRow == null) {
                    // The master is executed only if it has not run yet, so first() has rows to
                    // return. An empty master still leaves the master row null.
                    if (!vrs.isExecuted()) {
                        vrs.execute(false, false);
                    }
                    mMasterRow = vrs.first();
                }
            }
        }

        return mMasterRow;
    }

    public Object[] getParameters(boolean nullValueFlag, Row[] masterRows) {
        Object[] paramValues = super.getParameters(nullValueFlag, masterRows);
        // Example: the superclass returns no parameters, no master rows are passed, and the cached
        // master row's key holds one value. That single key value becomes the parameter array.
        if (paramValues == null && (masterRows == null || masterRows.length == 0) && mMasterRow != null) {
            Key key = mMasterRow.getKey();
            return (key != null ? key.getKeyValues() : null);
        }

        return paramValues;
    }

}
