package oracle.jbo.mom;

/**
 * A definition that personalizes a base (static) definition.
 */
public interface PersonalizableDef
{
  /**
   * @return the base definition with that full name, or null.
   */
  public DefinitionObject findStaticDefinitionObject(String fullName);

  /**
   * @return the base definition this one personalizes.
   */
  public DefinitionObject getStaticDef();

  /**
   * Applies the personalizations to obj.
   * @param apply which aspects to apply (PersDefBase.APPLY_PERS_* bits)
   */
  public void applyPersonalization(int apply, Object obj);

  /**
   * Applies all personalizations to obj.
   */
  public void applyPersonalization(Object obj);
}
