// Stand-in for the maker's web-service policy manager: a property override of a policy.
package oracle.wsm.metadata.feature;

public class PropertyFeature extends AbstractPolicyFeature
{
  private final String mName;
  private final String mValue;

  public PropertyFeature(String name, String value)
  {
    mName = name;
    mValue = value;
  }

  @Override
  public String toString()
  {
    return mName + "=" + mValue;
  }
}
