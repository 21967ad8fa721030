// Stand-in for the maker's metadata query condition factory.
package oracle.mds.query;

/** Makes query conditions. */
public final class ConditionFactory {

  private ConditionFactory() {
  }

  /** A condition true for names matching any of the patterns ("%": any run, "_": one character). */
  public static NameCondition createNameCondition(String[] patterns) {
    return new NameCondition(patterns);
  }
}
