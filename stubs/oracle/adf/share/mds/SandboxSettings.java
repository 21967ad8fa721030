// Stand-in for the maker's sandbox seed: session options that put the metadata session in a sandbox.
package oracle.adf.share.mds;

import oracle.mds.naming.Namespace;

/**
 * A seed naming a sandbox, its tip customization class and namespace.
 */
public class SandboxSettings extends ADFSOSeed
{
  private final String mSandboxName;
  private final Namespace mSandboxNameSpace;

  public SandboxSettings(String sandboxName, String sandboxTrimCustClassName, Namespace sandboxNS)
  {
    mSandboxName = sandboxName;
    tipCCName = sandboxTrimCustClassName;
    mSandboxNameSpace = sandboxNS;
  }

  public String getSandboxName()
  {
    return mSandboxName;
  }

  public Namespace getSandboxNameSpace()
  {
    return mSandboxNameSpace;
  }
}
