// Stand-in for the maker's session-options seed: what a new set of session options is made
// from (mode, tip customization class, customization policy).
package oracle.adf.share.mds;

import oracle.mds.cust.CustomizationPolicy;

/**
 * The values {@link ADFSOAdapter#syncWith} makes the context's session options from. Subclasses
 * set the protected fields.
 */
public class ADFSOSeed
{
  protected ADFSessionOptions.Mode mode;
  protected String tipCCName;
  protected CustomizationPolicy custPolicy;

  public ADFSOSeed()
  {
  }

  public ADFSessionOptions.Mode getMode()
  {
    return mode;
  }

  public String getTipCCName()
  {
    return tipCCName;
  }

  public CustomizationPolicy getCustomizationPolicy()
  {
    return custPolicy;
  }

  /** The base label of the session; none here. */
  public String getBaseLabel()
  {
    return null;
  }
}
