package oracle.jbo.domain;

/**
 * A domain that can hand out its value as a plain Java object for expression engines.
 */
public interface NativeTypeDomainInterface
{
  /**
   * Returns the value as a plain Java object.
   */
  Object getNativeObject();
}
