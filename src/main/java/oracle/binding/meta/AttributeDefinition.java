package oracle.binding.meta;

/**
 * The definition of an attribute of a structure.
 */
public interface AttributeDefinition extends NamedDefinition {
  /**
   * Returns the Java type name of the attribute's values.
   */
  public String getJavaTypeString();

  /**
   * Returns whether the attribute is part of its structure's key.
   */
  public boolean isKey();

  /**
   * Returns whether the attribute can be read but not changed.
   */
  public boolean isReadOnly();
}
