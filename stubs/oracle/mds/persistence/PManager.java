// Stand-in for the maker's metadata store persistence manager: keeps documents by absolute name in
// memory or in a folder, reads class-path documents as a read-only base, and writes changes
// atomically with a version check.
package oracle.mds.persistence;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import oracle.mds.naming.DocumentName;

/**
 * The document store of a metadata instance. A name such as "/model/Emp.xml" is the file
 * model/Emp.xml under the store folder (or a key in memory when there is no folder); a name not
 * stored there is looked up as a class-path resource, read-only.
 */
public class PManager {

  /** Version of a document that is not in the store. */
  public static final long NO_DOCUMENT = -1L;

  private final File mRoot;
  private final ClassLoader mClassPath;
  private final boolean mReadOnly;
  private final Map<String, byte[]> mMemory = new HashMap<>();
  private final Map<String, Long> mVersions = new HashMap<>();
  private long mCounter;

  /**
   * A store over folder root (null: in memory), reading missing names from classPath (null: none).
   * A read-only store refuses every write.
   */
  public PManager(File root, ClassLoader classPath, boolean readOnly) {
    mRoot = root;
    mClassPath = classPath;
    mReadOnly = readOnly;
  }

  /** Whether the store refuses writes. */
  public boolean isReadOnly() {
    return mReadOnly;
  }

  public PContext createPContext() {
    return new PContext(this);
  }

  public PTransaction createTransaction(PContext context) {
    return new PTransaction(this, context);
  }

  /** The stored document, or null when there is none of that name. */
  public PDocument getDocument(PContext context, DocumentName name) throws MDSIOException {
    String n = name.getAbsoluteName();
    synchronized (this) {
      byte[] b = readBytes(n);
      return b == null ? null : new PDocument(name, getVersion(n), b);
    }
  }

  private File file(String name) {
    return new File(mRoot, name.substring(1).replace('/', File.separatorChar));
  }

  /** The bytes of the named document, or null when it is not stored. */
  public synchronized byte[] readBytes(String name) throws MDSIOException {
    if (mRoot == null) {
      byte[] b = mMemory.get(name);
      if (b != null || mMemory.containsKey(name)) {
        return b;
      }
    } else {
      File f = file(name);
      if (f.isFile()) {
        try {
          return Files.readAllBytes(f.toPath());
        } catch (IOException e) {
          throw new MDSIOException("Cannot read " + name, e);
        }
      }
    }
    if (mClassPath != null && !mVersions.containsKey(name)) {
      try (InputStream in = mClassPath.getResourceAsStream(name.substring(1))) {
        if (in != null) {
          ByteArrayOutputStream bo = new ByteArrayOutputStream();
          in.transferTo(bo);
          return bo.toByteArray();
        }
      } catch (IOException e) {
        throw new MDSIOException("Cannot read " + name, e);
      }
    }
    return null;
  }

  /** Whether the named document can be read. */
  public synchronized boolean exists(String name) throws MDSIOException {
    return readBytes(name) != null;
  }

  /**
   * The version of the named document: changes with every write through this store (and, for a
   * folder, with the file's time and size); NO_DOCUMENT when there is none.
   */
  public synchronized long getVersion(String name) throws MDSIOException {
    long v = mVersions.getOrDefault(name, 0L);
    if (mRoot != null) {
      File f = file(name);
      if (f.isFile()) {
        return (v << 32) ^ f.lastModified() ^ (f.length() << 16);
      }
    } else if (mMemory.containsKey(name)) {
      return v;
    }
    return readBytes(name) == null ? NO_DOCUMENT : v;
  }

  /**
   * Writes all changes at once: name to new bytes, or to null to delete. When expected holds a
   * name, its stored version must still be that one (NO_DOCUMENT: must not exist), or nothing is
   * written.
   */
  public synchronized void write(Map<String, byte[]> changes, Map<String, Long> expected) throws MDSIOException {
    if (mReadOnly) {
      throw new MDSIOException("The metadata store is read-only");
    }
    for (Map.Entry<String, Long> e : expected.entrySet()) {
      long now = getVersion(e.getKey());
      if (now != e.getValue()) {
        if (e.getValue() == NO_DOCUMENT) {
          throw new DocumentExistsException(e.getKey());
        }
        throw new ConcurrentDocChangeException(e.getKey());
      }
    }
    for (Map.Entry<String, byte[]> e : changes.entrySet()) {
      String name = e.getKey();
      byte[] b = e.getValue();
      if (mRoot == null) {
        if (b == null) {
          mMemory.remove(name);
        } else {
          mMemory.put(name, b.clone());
        }
      } else {
        File f = file(name);
        try {
          if (b == null) {
            Files.deleteIfExists(f.toPath());
          } else {
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), b);
          }
        } catch (IOException ex) {
          throw new MDSIOException("Cannot write " + name, ex);
        }
      }
      mVersions.put(name, ++mCounter);
    }
  }

  /** The absolute names of the documents kept in memory or in the folder, sorted. */
  public synchronized List<String> getDocumentNames() {
    TreeSet<String> names = new TreeSet<>();
    if (mRoot == null) {
      names.addAll(mMemory.keySet());
    } else if (mRoot.isDirectory()) {
      collect(mRoot, "", names);
    }
    return new ArrayList<>(names);
  }

  private static void collect(File dir, String prefix, TreeSet<String> names) {
    File[] fs = dir.listFiles();
    if (fs == null) {
      return;
    }
    for (File f : fs) {
      if (f.isDirectory()) {
        collect(f, prefix + "/" + f.getName(), names);
      } else {
        names.add(prefix + "/" + f.getName());
      }
    }
  }
}
