// Stand-in for the maker's session options of the metadata store: the mode, customization
// policy, sandbox and label a metadata session of the current context runs with.
package oracle.adf.share.mds;

import oracle.mds.cust.CustomizationPolicy;
import oracle.mds.naming.Namespace;

/**
 * The options of the metadata session of a context. Made from an {@link ADFSOSeed} by
 * {@link ADFSOAdapter#syncWith}.
 */
public class ADFSessionOptions
{
  /** Whether customizations apply to the session. */
  public enum Mode
  {
    /** Customizations apply. */
    CUSTOMIZED,
    /** The base metadata only: customizations are off. */
    NO_CUST
  }

  private final Mode mMode;
  private final String mTrimCustClassListToClass;
  private final CustomizationPolicy mCustomizationPolicy;
  private final String mBaseLabel;
  private final String mSandboxName;
  private final Namespace mSandboxNameSpace;
  private final Object mMergeConflictResolver;

  public ADFSessionOptions(Mode mode, String trimCustClassListToClass, CustomizationPolicy policy, String baseLabel,
                           String sandboxName, Namespace sandboxNameSpace, Object mergeConflictResolver)
  {
    mMode = mode;
    mTrimCustClassListToClass = trimCustClassListToClass;
    mCustomizationPolicy = policy;
    mBaseLabel = baseLabel;
    mSandboxName = sandboxName;
    mSandboxNameSpace = sandboxNameSpace;
    mMergeConflictResolver = mergeConflictResolver;
  }

  public Mode getMode()
  {
    return mMode;
  }

  /** The customization class the customization class list is cut off after (tip layer), or null. */
  public String getTrimCustClassListToClass()
  {
    return mTrimCustClassListToClass;
  }

  public CustomizationPolicy getCustomizationPolicy()
  {
    return mCustomizationPolicy;
  }

  /** The label of the base metadata the session reads, or null for the latest. */
  public String getBaseLabel()
  {
    return mBaseLabel;
  }

  /** The session's label: its base label. */
  public String getLabel()
  {
    return mBaseLabel;
  }

  /** The sandbox the session works in, or null. */
  public String getSandboxName()
  {
    return mSandboxName;
  }

  public Namespace getSandboxNameSpace()
  {
    return mSandboxNameSpace;
  }

  /** The resolver of merge conflicts of the session, or null. */
  public Object getMergeConflictResolver()
  {
    return mMergeConflictResolver;
  }

  @Override
  public String toString()
  {
    return "ADFSessionOptions[mode=" + mMode + ", tipCustClass=" + mTrimCustClassListToClass + ", label=" + mBaseLabel
      + (mSandboxName != null ? ", sandbox=" + mSandboxName : "") + "]";
  }
}
