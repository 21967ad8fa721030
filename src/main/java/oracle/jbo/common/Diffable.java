package oracle.jbo.common;

/**
 * Diffable is an interface to indicate if objects needs diff.
 */
public interface Diffable
{
  /**
   * Returns true when this object differs from the given earlier version; DifferBase then records
   * the pair as an update.
   */
  public boolean diffFrom (Object old);
}
