/*
 * Holds serializable transaction settings, currently a single read-only flag that starts as false
 * and is read through isIsReadOnly.
 */
package oracle.adf.model.dcframe;

import java.io.Serializable;

/**
 * Generic properties for transactions.
 *
 */
public class TransactionProperties implements Serializable {

    private static final long serialVersionUID = -4422517582400916696L;

    public TransactionProperties() {
        super();
    }

    public void setIsReadOnly(boolean isReadOnly) {
        this.mIsReadOnly = isReadOnly;
    }

    public boolean isIsReadOnly() {
        return mIsReadOnly;
    }

    private boolean mIsReadOnly = false;
    
}
