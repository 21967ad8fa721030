package oracle.jbo.server;

/**
 * How a definition takes the personalizations of its base definition:
 * <code>Default</code> keeps them apart, <code>MergeWithBaseDef</code> merges
 * the base definition's personalization into the definition's own.
 */
public enum InheritPersonalization {
  Default("Default"),
  MergeWithBaseDef("MergeWithBaseDef");

  private final String mStrValue;

  InheritPersonalization(String strValue) {
    mStrValue = strValue;
  }

  /**
   * Returns the name written in XML for this value.
   */
  public String getStrValue() {
    return mStrValue;
  }

  /**
   * Returns the value of the given XML name; an unknown name gives
   * <code>Default</code>.
   * @param s the XML name
   */
  public static InheritPersonalization getEnumValue(String s) {
    // Case is ignored, so "mergewithbasedef" gives MergeWithBaseDef. A null name matches nothing
    // and gives Default.
    for (InheritPersonalization v : values()) {
      if (v.mStrValue.equalsIgnoreCase(s)) {
        return v;
      }
    }
    return Default;
  }
}
