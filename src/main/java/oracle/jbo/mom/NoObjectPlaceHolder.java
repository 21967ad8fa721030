package oracle.jbo.mom;

import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;

/**
 * Singleton standing for "no object" so that cached lookups can tell a known absence from a
 * missing entry.
 */
@CodeSharingSafe("StaticInitializer")
final class NoObjectPlaceHolder 
{
  static private final NoObjectPlaceHolder mInstance =
    new NoObjectPlaceHolder();
  
  /**
   * Initialized after mInstance, since it holds that instance; swapping the two declarations would
   * store null.
   */
  static private final DefinitionObjectInfo mInfo =
    new DefinitionObjectInfo(NoObjectPlaceHolder.class.getName(),
                             mInstance,
                             false, false, false, null);
  
  //external code should not instantiate this class; use getInstance().
  private NoObjectPlaceHolder()
  {
  }

  //getInstance gets the one instance of this place-holder object.
  static public NoObjectPlaceHolder getInstance()
  {
    return mInstance;
  }

  //getInfo returns the shared DefinitionObjectInfo for the place-holder object.
  static public DefinitionObjectInfo getInfo()
  {
    return mInfo;
  }
};
