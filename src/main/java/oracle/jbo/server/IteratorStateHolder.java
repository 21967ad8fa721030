package oracle.jbo.server;

import oracle.jbo.AttributeDef;
import oracle.jbo.JboException;
import oracle.jbo.Key;

/* holds the saved state of a row set iterator. */
class IteratorStateHolder {
  /**
   * The defaults are current row key null, range size 1, range start -1 and iteration mode 1;
   * requiresIteratorCreation compares against exactly these values, so keep the two in step.
   */
  String mCurrentRowKeyStr = null;
  int mRangeSize = 1;
  int mRangeStart = -1;
  int mIterMode = 1;
  String mMasterViewName = null;
  /**
   * The master view name is not part of requiresIteratorCreation.
   */
  String mMasterKey = null;
  
  /* true when any of the saved values differs from its default.
   */
  boolean requiresIteratorCreation() {
    return (mCurrentRowKeyStr != null 
      || mRangeSize != 1 
      || mRangeStart != -1  
      || mIterMode != 1);
  }
  
  /**
   * Returns null when no key string was saved. Parse failures other than JboException are wrapped
   * in a JboException.
   */
  Key getCurrentRowKey(AttributeDef[] ads) {
    try {
      return mCurrentRowKeyStr != null ? new Key(mCurrentRowKeyStr, ads) : null;
    } catch (JboException je) {
      throw je;
    } catch (Exception e) {
      throw new JboException(e);
    }
  }

  Key getMasterRowKey(AttributeDef[] ads) {
    try {
      return mMasterKey != null ? new Key(mMasterKey, ads) : null;
    } catch (JboException je) {
      throw je;
    } catch (Exception e) {
      throw new JboException(e);
    }
  }

}
