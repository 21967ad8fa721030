package oracle.jbo.common.ampool;

import java.io.Serializable;

import oracle.jbo.pool.ResourcePoolStatistics;

/**
 * The statistics of an application module pool, sent back to a client that asks for them.
 */
public class AMStatistics extends ResourcePoolStatistics implements Serializable
{
  /**
   * Fixed so that client and server agree on the class when the statistics are serialized.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Creates empty statistics.
   */
  public AMStatistics()
  {
  }
}
