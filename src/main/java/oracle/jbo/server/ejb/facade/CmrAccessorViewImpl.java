/*
 * View object whose finder gets its rows by calling a relationship accessor on the EJB local
 * object behind a master row. findFromEJBBean works out the accessor name from the view links the
 * first time it is needed. It then reads the master row that a row set stored in the finder user
 * data and passes it to invokeEJBAccessor, which finds the no-argument accessor method by
 * reflection and caches it. A single result that is not a collection is wrapped in a one-element
 * list.
 */
package oracle.jbo.server.ejb.facade;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;

import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;

import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.server.AssociationDefImpl;
import oracle.jbo.server.ViewLinkDefImpl;
import oracle.jbo.server.ViewLinkImpl;
import oracle.jbo.server.ViewRowImpl;
import oracle.jbo.server.ViewRowSetImpl;

public class CmrAccessorViewImpl extends FinderViewImpl {
    private EJBLocalHome mEjbLocalHome = null;
    private String mCmrAccessorName = null;
    /**
     * This is found once from the class of the first EJB object and then reused for every later
     * master row, whatever that row's class.
     */
    private Method mCmrAccessorMethod = null;

    protected EJBLocalHome getEJBLocalHome() {
        return mEjbLocalHome;
    }

    protected void setEJBLocalHome(EJBLocalHome ejbHome) {
        mEjbLocalHome = ejbHome;
    }

    void setCmrAccessorName(String cmrAccessorName) {
        mCmrAccessorName = cmrAccessorName;
    }

    void initEJBAccessor(EJBLocalObject ejbObj) {
        if (mCmrAccessorMethod == null) {
            try {
                mCmrAccessorMethod = ejbObj.getClass().getMethod(mCmrAccessorName);
            } catch (NoSuchMethodException ex) {
                throw new JboException(ex);
            }
        }
    }

    protected Object invokeEJBAccessor(Row masterRow) {
        EJBLocalObject ejbObj = null;
        if (masterRow instanceof EntityFacadeImpl) {
            ejbObj = ((EntityFacadeImpl) masterRow).getEJBLocalObject();
        } else if (masterRow instanceof ViewRowImpl) {
            // For a view row, only the entity at index 0 is used, and it must be an
            // EntityFacadeImpl. Any other row type leaves ejbObj null.
            ejbObj = ((EntityFacadeImpl) ((ViewRowImpl) masterRow).getEntity(0)).getEJBLocalObject();
        }

        // When the master row has no EJB local object (e.g. a newly created,
        // not yet posted entity), just return null.
        if (ejbObj == null) {
            return null;
        }

        initEJBAccessor(ejbObj);

        try {
            return mCmrAccessorMethod.invoke(ejbObj);
        } catch (InvocationTargetException ex) {
            // This unwraps the reflection wrapper, so the accessor's own exception becomes the
            // cause of the JboException.
            throw new JboException(ex.getTargetException());
        } catch (Exception ex) {
            throw new JboException(ex);
        }
    }

    protected Collection findFromEJBBean(Object qc, Object[] params, int noUserParams) {
        VOForCmrAccessorUserData userData = (VOForCmrAccessorUserData) this.getFinderUserData(qc);

        if (mCmrAccessorName == null) {
            AssociationDefImpl accr = null;
            // The loop keeps going after a match, so if several links have this view as their
            // destination, the last one wins.
            for (int i = 0; i < mAssocRefs.size(); i++) {
                ViewLinkImpl viewLink = (ViewLinkImpl) mAssocRefs.get(i);
                if (viewLink.getDestination() == this) {
                    accr = (AssociationDefImpl) viewLink.getSourceAccessor();
                    if (accr == null) {
                        ViewLinkDefImpl vlDef = viewLink.getViewLinkDef();
                        AssociationDefImpl[] accessors = vlDef.getEntityAssociation().getAccessors();
                        // When the link has no source accessor, the entity association's accessor
                        // pair is used: index 1 if this view is also the link's source, otherwise
                        // index 0.
                        accr = (this == viewLink.getSource()) ? accessors[1] : accessors[0];
                    }
                }
            }

            // If no link targets this view, the name stays null and this lookup runs again on the
            // next fetch.
            if (accr != null) {
                setCmrAccessorName(((CmrAccessorDefImpl) accr).getCmrAccessorName());
            }
        }

        // mMasterRow is set into userData in initQueryCollection().
        Row masterRow = userData.getMasterRow();
        Object ejbRslt = invokeEJBAccessor(masterRow);

        // For example, an accessor that returns one EJB object gives a list of size 1. A null
        // result is passed on as null.
        if (ejbRslt != null && !(ejbRslt instanceof Collection)) {
            ArrayList arr = new ArrayList(1);
            arr.add(ejbRslt);
            ejbRslt = arr;
        }

        return (Collection) ejbRslt;
    }

    protected VOForEntityBeanUserData createFinderUserData() {
        return new VOForCmrAccessorUserData();
    }

    // Overridden methods of ViewObjectImpl
    public ViewRowSetImpl getDefaultRowSet() {
        if (mViewRowSet == null) {
            synchronized (getSyncLock()) {
                if (mViewRowSet == null) {
                    CmrAccessorViewRowSet rowSet = new CmrAccessorViewRowSet(this,  // view object
                            null, true);
                    // A range size of -1 makes the default row set expose all of its rows rather
                    // than a window of them.
                    rowSet.setRangeSize(-1);
                    mViewRowSet = rowSet;

                }
            }
        }
        return mViewRowSet;
    }
}
