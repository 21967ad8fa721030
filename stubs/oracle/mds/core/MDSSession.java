// Stand-in for the maker's metadata session: reads metadata objects from its instance's store,
// hands out mutable copies, and writes created, changed and deleted objects on flushChanges.
package oracle.mds.core;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import oracle.mds.exception.MDSException;
import oracle.mds.exception.ReadOnlyStoreException;
import oracle.mds.exception.UnsupportedUpdateException;
import oracle.mds.naming.ReferenceException;
import oracle.mds.persistence.ConcurrentDocChangeException;
import oracle.mds.persistence.DocumentExistsException;
import oracle.mds.persistence.MDSIOException;
import oracle.mds.persistence.PManager;
import oracle.mds.persistence.PTransaction;

import org.w3c.dom.Document;

/**
 * A session on a metadata instance. Objects read are shared read-only copies; getMutableMO gives
 * the session its own copy, whose document changes (like created and deleted objects) stay in the
 * session until flushChanges writes them all at once.
 */
public class MDSSession {

  private final MDSInstance mInstance;
  private final SessionOptions mOptions;
  private final Map<String, MOImpl> mMutable = new LinkedHashMap<>();
  private final Set<String> mDeleted = new LinkedHashSet<>();
  private final Map<String, MOImpl> mRead = new HashMap<>();

  MDSSession(MDSInstance instance, SessionOptions options) {
    mInstance = instance;
    mOptions = options;
  }

  public MDSInstance getMDSInstance() {
    return mInstance;
  }

  public SessionOptions getSessionOptions() {
    return mOptions;
  }

  /** The document store this session reads and writes. */
  public PManager getPersistenceManager() {
    return mInstance.getPersistenceManager();
  }

  /** A reference to the named object (which need not exist). */
  public MOReference getMOReference(String name) throws ReferenceException {
    return new MOReference(name);
  }

  /** The named object as this session sees it. */
  public MetadataObject getMetadataObject(String name) throws MDSException {
    return getMetadataObject(getMOReference(name));
  }

  /** The object as this session sees it: its own mutable copy when it has one. */
  public MetadataObject getMetadataObject(MOReference ref) throws MetadataNotFoundException {
    String name = ref.getName();
    synchronized (this) {
      if (mDeleted.contains(name)) {
        throw new MetadataNotFoundException(name);
      }
      MOImpl mine = mMutable.get(name);
      if (mine != null) {
        return mine;
      }
      if (mOptions != null && mOptions.getIsolationLevel() == IsolationLevel.SERIALIZABLE
          && mRead.containsKey(name)) {
        return mRead.get(name);
      }
    }
    MOImpl mo;
    try {
      mo = mInstance.getSharedMO(ref);
    } catch (MDSIOException e) {
      MetadataNotFoundException nf = new MetadataNotFoundException(name);
      nf.initCause(e);
      throw nf;
    }
    if (mo == null) {
      throw new MetadataNotFoundException(name);
    }
    synchronized (this) {
      mRead.put(name, mo);
    }
    return mo;
  }

  /** The session's own changeable copy of the object. */
  public MetadataObject getMutableMO(MOReference ref) throws MetadataNotFoundException, UnsupportedUpdateException {
    return getMutableMO(ref, false);
  }

  /**
   * The session's own changeable copy of the object; includeCustomizationLayerInfo asks for the
   * layer of each node to be recorded in its document.
   */
  public synchronized MetadataObject getMutableMO(MOReference ref, boolean includeCustomizationLayerInfo)
    throws MetadataNotFoundException, UnsupportedUpdateException {
    // This stub ignores includeCustomizationLayerInfo, giving the same copy as getMutableMO(ref),
    // whereas in MDS the flag asks for each node's customization layer to be recorded.
    if (getPersistenceManager().isReadOnly()) {
      throw new ReadOnlyStoreException("The metadata store is read-only: " + ref.getName());
    }
    MOImpl mine = mMutable.get(ref.getName());
    if (mine != null) {
      return mine;
    }
    MOImpl base = (MOImpl) getMetadataObject(ref);
    mine = new MOImpl(ref, base.getVersion(), base.getBytes(), null, true);
    mMutable.put(ref.getName(), mine);
    return mine;
  }

  /** Creates a new object of that name with doc as its document; written on flushChanges. */
  public synchronized MetadataObject createMetadataObject(String name, Document doc) throws MDSException {
    MOReference ref = getMOReference(name);
    String n = ref.getName();
    if (getPersistenceManager().isReadOnly()) {
      throw new ReadOnlyStoreException("The metadata store is read-only: " + n);
    }
    if (mMutable.containsKey(n) || (!mDeleted.contains(n) && getPersistenceManager().exists(n))) {
      throw new DocumentExistsException(n);
    }
    long expected = mDeleted.remove(n) ? getPersistenceManager().getVersion(n) : PManager.NO_DOCUMENT;
    MOImpl mo = new MOImpl(ref, expected, null, doc, true);
    mMutable.put(n, mo);
    return mo;
  }

  /** Deletes the object; the delete is written on flushChanges. */
  public synchronized void deleteMetadataObject(MOReference ref) throws MDSException {
    String n = ref.getName();
    if (getPersistenceManager().isReadOnly()) {
      throw new ReadOnlyStoreException("The metadata store is read-only: " + n);
    }
    MOImpl mine = mMutable.remove(n);
    if (mine != null && mine.getBytes() == null && mine.getVersion() == PManager.NO_DOCUMENT) {
      return; // created in this session only
    }
    if (mine == null && !getPersistenceManager().exists(n)) {
      throw new MetadataNotFoundException(n);
    }
    mDeleted.add(n);
  }

  /**
   * Writes the session's created, changed and deleted objects to the store together. Fails with
   * ConcurrentMOChangeException, writing nothing, when another session changed one of them since
   * this one read it.
   */
  public synchronized void flushChanges() throws MDSException {
    Map<String, byte[]> changes = new LinkedHashMap<>();
    Map<String, Long> expected = new LinkedHashMap<>();
    PManager pm = getPersistenceManager();
    for (String n : mDeleted) {
      changes.put(n, null);
      MOImpl read = mRead.get(n);
      if (read != null) {
        expected.put(n, read.getVersion());
      }
    }
    for (Map.Entry<String, MOImpl> e : mMutable.entrySet()) {
      MOImpl mo = e.getValue();
      if (mo.isChanged()) {
        changes.put(e.getKey(), PTransaction.toBytes(mo.getDocument()));
        expected.put(e.getKey(), mo.getVersion());
      }
    }
    if (!changes.isEmpty()) {
      try {
        pm.write(changes, expected);
      } catch (DocumentExistsException ex) {
        throw ex;
      } catch (ConcurrentDocChangeException ex) {
        ConcurrentMOChangeException c = new ConcurrentMOChangeException(ex.getMessage());
        c.initCause(ex);
        throw c;
      }
    }
    mMutable.clear();
    mDeleted.clear();
    mRead.clear();
  }
}
