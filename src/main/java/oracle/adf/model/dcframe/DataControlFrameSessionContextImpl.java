package oracle.adf.model.dcframe;

import oracle.jbo.SessionContext;

/**
 * Session context for one data control frame, chaining to the outer session so its id is unique
 * per session and frame.
 */
class DataControlFrameSessionContextImpl implements SessionContext {
  /**
   * The identifier for this data control frame.
   *
   */
  private final String mDataControlFrameId;

  /**
   * The previous context in the chain.
   *
   */
  private final SessionContext mPreviousContext;

  /**
   * The id for this wrapper.
   *
   */
  private final String mId;

  /**
   * Constructor.
   *
   * @param dataControlFrameId the data control frame id
   * @param previousContext the previous context in the chain
   */
  public DataControlFrameSessionContextImpl(String dataControlFrameId, SessionContext previousContext) {
    super();
    mDataControlFrameId = dataControlFrameId;
    if (previousContext != null) {
      // Unwraps a frame context to its own previous context, so ids never nest frames: with
      // session S, frames F1 then F2 give S_F1 and S_F2, not S_F1_F2.
      if (previousContext instanceof DataControlFrameSessionContextImpl) {
        mPreviousContext = ((DataControlFrameSessionContextImpl)previousContext).getPreviousContext();
      }
      else {
        mPreviousContext = previousContext;
      }
    }
    else {
      mPreviousContext = null;
    }
    // Must run after mPreviousContext is assigned, since getSessionId reads it; with no previous
    // context the id becomes frameId_frameId.
    mId = getSessionId() + '_' + mDataControlFrameId;
  }

  /**
   * @see SessionContext#getType
   */
  public int getType() {
    return 1;
  }

  /**
   * @see SessionContext#getId
   */
  public String getId() {
    return mId;
  }

  /**
   * Gets the session id.
   * If there is no previous context, it returns the data control frame id.
   * If there is one, it returns the id of the previous context.
   *
   * @return the id
   */
  String getSessionId() {
    if (mPreviousContext != null) {
      return mPreviousContext.getId();
    }
    else {
      return mDataControlFrameId;
    }
  }

  /**
   * Gets the previous context.
   *
   * @return the previous context
   */
  SessionContext getPreviousContext() {
    return mPreviousContext;
  }
}
