// Stand-in for the maker's web-service policy manager: the policies attached to a client, with
// property overrides for all of them.
package oracle.wsm.metadata.feature;

import java.util.Arrays;

public class PolicySetFeature extends AbstractPolicyFeature
{
  private final PolicyReferenceFeature[] mReferences;
  private final PropertyFeature[] mProperties;

  public PolicySetFeature(PolicyReferenceFeature reference, PropertyFeature[] properties)
  {
    this(reference == null ? new PolicyReferenceFeature[0] : new PolicyReferenceFeature[] { reference },
         properties);
  }

  public PolicySetFeature(PolicyReferenceFeature[] references, PropertyFeature[] properties)
  {
    mReferences = references;
    mProperties = properties;
  }

  @Override
  public String toString()
  {
    return Arrays.toString(mReferences) + Arrays.toString(mProperties);
  }
}
