// Stand-in for the maker's session-options adapter: applies a seed to the current context.
package oracle.adf.share.mds;

import oracle.adf.share.ADFContext;

/**
 * Sets the session options of the current context from a seed.
 */
public final class ADFSOAdapter
{
  private ADFSOAdapter()
  {
  }

  /**
   * Makes new session options from seed the current context's (keeping its merge conflict
   * resolver); a sandbox seed also puts the context in a sandbox metadata environment.
   */
  public static void syncWith(ADFSOSeed seed)
  {
    ADFContext ctx = ADFContext.getCurrent();
    Object old = ctx.getCurrentADFSessionOptions();
    Object resolver = old instanceof ADFSessionOptions ? ((ADFSessionOptions)old).getMergeConflictResolver() : null;
    String sandbox = null;
    oracle.mds.naming.Namespace ns = null;
    if (seed instanceof SandboxSettings)
    {
      sandbox = ((SandboxSettings)seed).getSandboxName();
      ns = ((SandboxSettings)seed).getSandboxNameSpace();
    }
    ctx.setCurrentADFSessionOptions(new ADFSessionOptions(seed.getMode(), seed.getTipCCName(), seed.getCustomizationPolicy(),
                                                          seed.getBaseLabel(), sandbox, ns, resolver));
    ctx.setMetadataEnvironment(sandbox == null ? new oracle.adf.share.sandbox.MetadataRuntime() : seed);
  }
}
