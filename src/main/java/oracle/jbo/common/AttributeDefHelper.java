package oracle.jbo.common;

/**
 * Helpers for attribute definitions.
 */
public final class AttributeDefHelper
{
  /** Updateable flag: read only. */
  private static final byte READONLY = 0;
  /** Updateable flag: always updateable. */
  private static final byte UPDATEABLE = 2;
  /** Updateable flag: updateable while the row is new. */
  private static final byte UPDATEABLE_WHILE_NEW = 1;

  private AttributeDefHelper()
  {
  }

  /**
   * Returns the updateable flag of its XML form: "true" (or "always")
   * updateable, "false" (or "never") read only, "while_insert" (or
   * "whileNew") updateable while new. Anything else is updateable.
   */
  public static byte convertUpdateableStringToFlag(String value)
  {
    // No value in the XML means updateable.
    if (value == null)
    {
      return UPDATEABLE;
    }
    // Surrounding blanks and case are ignored: " Never " gives READONLY and "WHILENEW" gives
    // UPDATEABLE_WHILE_NEW.
    String v = value.trim();
    if (v.equalsIgnoreCase("false") || v.equalsIgnoreCase("never"))
    {
      return READONLY;
    }
    if (v.equalsIgnoreCase("while_insert") || v.equalsIgnoreCase("whileNew"))
    {
      return UPDATEABLE_WHILE_NEW;
    }
    // An unknown word also gives UPDATEABLE rather than an error.
    return UPDATEABLE;
  }
}
