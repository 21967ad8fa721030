package oracle.jbo.mom;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Makes the owner thread of the lock publicly accessible.
 */
class OpenReentrantLock extends ReentrantLock
{
  /**
   * ReentrantLock.getOwner is protected. This override only widens its access. It still returns
   * null when no thread holds the lock.
   */
  @Override
  public Thread getOwner()
  {
    return super.getOwner();
  }
}
