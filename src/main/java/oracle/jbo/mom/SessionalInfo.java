package oracle.jbo.mom;

// maintains all the per session metadata info
class SessionalInfo {
    /**
     * Starts clean and editable with nothing checked out for editing.
     */
    SessionalInfo () {
        mDirty = false;
        mEditable = true; 
        mEditObject = null;
    }

    boolean                 mDirty;
    boolean                 mEditable;
    PersistableDefObject    mEditObject;
}
