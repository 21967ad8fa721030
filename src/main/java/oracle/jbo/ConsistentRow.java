package oracle.jbo;

import java.io.Serializable;

/**
 * Public interface to indicate whether a Row provides support
 * for consistency checks.
 * @see ViewRow
 */
public interface ConsistentRow {


    /**
     * Returns a non-null client change indicator value that can be
     * computed and compared to determine if the server
     * row state has changed since the client retrieved it. The
     * {@link #checkConsistency} method compares this value against the
     * current row state.
     */
    public java.io.Serializable getClientChangeIndicator();

    /**
     * Compares the clientChangeIndicator to the current value computed or stored for this row.
     * @param clientChangeIndicator the indicator obtained from {@link #getClientChangeIndicator}
     * @return true if the row is consistent
     */
    public boolean checkConsistency(java.io.Serializable clientChangeIndicator);

}
