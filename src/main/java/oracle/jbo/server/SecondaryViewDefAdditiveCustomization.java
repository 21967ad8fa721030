package oracle.jbo.server;

/**
 * A customization of a secondary view definition that adds a member (an
 * attribute, a view accessor or a list of values) copied from a primary view
 * definition, under the member name it has in the secondary view.
 */
public abstract class SecondaryViewDefAdditiveCustomization extends SecondaryViewDefCustomization {
  private final String mSecondaryMemberName;

  SecondaryViewDefAdditiveCustomization(SecondaryViewDefCustomizations secondaryContainer,
                                        String primaryViewDefName, String primaryMemberName,
                                        String secondaryEntityUsageName, String secondaryMemberName) {
    super(secondaryContainer, primaryViewDefName, primaryMemberName, secondaryEntityUsageName);
    // With no secondary name given, the member keeps its primary name, so both names match in that
    // case.
    mSecondaryMemberName = secondaryMemberName != null ? secondaryMemberName : primaryMemberName;
  }

  /**
   * Returns the name of the added member in the secondary view definition.
   */
  @Override
  public String getSecondaryMemberName() {
    return mSecondaryMemberName;
  }
}
