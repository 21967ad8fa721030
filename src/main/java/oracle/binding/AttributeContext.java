package oracle.binding;

/**
 * An attribute of a row, as handed to {@link UpdateableDataControl#setAttributeValue}.
 */
public interface AttributeContext extends RowContext {
  /**
   * Returns the name of the attribute.
   */
  public String getAttributeName();
}
