package oracle.jbo.common.async;

import java.io.Serializable;
import java.util.UUID;
import java.util.concurrent.Future;

/**
 * Implementation of a Serializable Future.  
 * This future does not implement any Serialization semantics. 
 * It is up to concrete implementations to support Serialization or not.
 *  
 * A job id is assigned on first access if none was set.
 * The job id may be set once, before any other id exists, using the corresponding set method.
 *
 * Sub-classes may implement:
 * readObject(final ObjectInputStream in) - optional
 * writeObject(final ObjectOutputStream out) - optional
 * 
 * @param <V> - Future result type
 */
public abstract class SerializableFuture<V extends Serializable> implements Future<V> {
  
  /**
   * Stays at 1 to match the serial form subclasses may write.
   */
  static final long  serialVersionUID = 1L;
  
  private String mJobId = null;

  public void setJobId(String jobId) {
    // A getJobId() call with no id set assigns a random one, so setJobId() after that also throws
    // here.
    if (mJobId != null) {
      throw new IllegalStateException("Cannot override an existing job id");
    }
    mJobId = jobId;
  }
 
  public String getJobId() {
    if (mJobId == null) {
      // Assigned lazily, so two threads reading it at first access without synchronization may
      // each see a different id.
      mJobId = UUID.randomUUID().toString();
    }
    return mJobId;
  }
}
