package oracle.adf.model;

import java.io.Serializable;

/**
 * The handle of a savepoint that a data-control frame took of its data controls; it is given
 * back to the frame to restore or release the savepoint.
 */
public interface SavepointHandle extends Serializable {
}
