// Stand-in for the maker's web-service policy manager: a reference to a policy by its URI, with
// property overrides.
package oracle.wsm.metadata.feature;

import java.util.Arrays;

public class PolicyReferenceFeature extends AbstractPolicyFeature
{
  private final String mUri;
  private final PropertyFeature[] mProperties;

  public PolicyReferenceFeature(String uri)
  {
    this(uri, new PropertyFeature[0]);
  }

  public PolicyReferenceFeature(String uri, PropertyFeature[] properties)
  {
    mUri = uri;
    mProperties = properties;
  }

  @Override
  public String toString()
  {
    return mUri + Arrays.toString(mProperties);
  }
}
