// Stand-in for the maker's metadata store instance: a named store (folder or memory, over the
// class path) with its configuration, from which sessions are made.
package oracle.mds.core;

import java.util.HashMap;
import java.util.Map;

import oracle.mds.config.MDSConfig;
import oracle.mds.persistence.MDSIOException;
import oracle.mds.persistence.PManager;

/** A metadata store instance. */
public class MDSInstance {

  private static final Map<String, MDSInstance> sInstances = new HashMap<>();

  private final String mName;
  private final MDSConfig mConfig;
  private final PManager mPManager;
  private final Map<String, MOImpl> mCache = new HashMap<>();

  private MDSInstance(String name, MDSConfig config) {
    mName = name;
    mConfig = config;
    mPManager = new PManager(config.getStoreFolder(),
                             config.isClassPathStore() ? MDSInstance.class.getClassLoader() : null,
                             config.isReadOnly());
  }

  /** The instance of that name, made with config the first time it is asked for. */
  public static synchronized MDSInstance getOrCreateInstance(String name, MDSConfig config) {
    MDSInstance inst = sInstances.get(name);
    if (inst == null) {
      inst = new MDSInstance(name, config);
      sInstances.put(name, inst);
    }
    return inst;
  }

  public String getName() {
    return mName;
  }

  public MDSConfig getMDSConfig() {
    return mConfig;
  }

  /** The document store of this instance. */
  public PManager getPersistenceManager() {
    return mPManager;
  }

  /** A new session with the given options; userState is kept for the caller. */
  public MDSSession createSession(SessionOptions options, Object userState) {
    return new MDSSession(this, options);
  }

  /**
   * The shared read-only object for name at its current store version, or null when the store has
   * no such document. Client objects cached on it live until the document changes.
   */
  MOImpl getSharedMO(MOReference ref) throws MDSIOException {
    String name = ref.getName();
    synchronized (mPManager) {
      long v = mPManager.getVersion(name);
      if (v == PManager.NO_DOCUMENT) {
        return null;
      }
      synchronized (mCache) {
        MOImpl mo = mCache.get(name);
        if (mo == null || mo.getVersion() != v) {
          mo = new MOImpl(ref, v, mPManager.readBytes(name), null, false);
          mCache.put(name, mo);
        }
        return mo;
      }
    }
  }
}
