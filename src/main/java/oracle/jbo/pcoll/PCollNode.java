package oracle.jbo.pcoll;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.io.PrintWriter;

import java.util.Map;
import java.util.Vector;

import oracle.jbo.CSMessageBundle;
import oracle.jbo.PCollException;

/**
 * A node of the tree that holds a persistent collection. A leaf holds the elements, a branch
 * holds child nodes; each node counts the elements under it, so an element is found by its
 * index.
 * <p>
 * Each element and each node is one row of the persistence manager's table: elements under
 * their (positive) persistent id, with their Java serialization; nodes under their (negative)
 * node id, with the ids and element counts of what they hold. An element or node written out and
 * dropped from memory is held in its node by a {@link PersistentMarker} until it is used again.
 * Leaf nodes are kept on the collection's recently-used chain; when too many leaves are in
 * memory the collection passivates the least recently used ones.
 */
class PCollNode implements PCollPersistable
{
  PCollection mColl;
  PCollNode mParent;
  final boolean mIsLeaf;
  final Vector mElems = new Vector();
  /**
   * Counts every element under this node, including those held by markers, so indexes work without
   * reading anything back.
   */
  long mNumOfObjs = 0;
  /**
   * Counts the entries of mElems that are markers. A branch may be passivated only when this
   * equals mElems.size().
   */
  int mNumPassivatedElems = 0;
  long mNodeId;
  PCollNode mNextRUNode;
  PCollNode mPrevRUNode;
  /**
   * While above 0, the node is never passivated.
   */
  int mLockCount = 0;

  /**
   * 0 for the root; otherwise the parent's node id, as also stored in the row.
   */
  private long mPCollParentId;
  private boolean mHasBeenPersisted = false;
  /**
   * Starts true, so a new node is written the first time round.
   */
  private boolean mPCollChanged = true;

  /**
   * Creates a new, empty node in memory; a leaf joins the recently used chain.
   */
  PCollNode(PCollection coll, PCollNode parent, boolean isLeaf)
  {
    this(coll, parent, isLeaf, coll.getNextNodeId());
    if (isLeaf)
    {
      coll.incrNumActiveLeafNodes();
      coll.markAsRecentlyUsed(this);
    }
    coll.addToActiveTab(this);
  }

  /**
   * Takes the id as given and registers nothing. It is used when reading a node back, where
   * activateAt or the caller does the rest.
   */
  private PCollNode(PCollection coll, PCollNode parent, boolean isLeaf, long nodeId)
  {
    mColl = coll;
    mParent = parent;
    mIsLeaf = isLeaf;
    mNodeId = nodeId;
    mPCollParentId = (parent == null) ? 0 : parent.mNodeId;
  }

  // PCollPersistable

  public boolean canBePersisted()
  {
    return true;
  }

  public boolean getHasBeenPersisted()
  {
    return mHasBeenPersisted;
  }

  public void setHasBeenPersisted(boolean persisted)
  {
    mHasBeenPersisted = persisted;
  }

  public boolean getPCollChanged()
  {
    return mPCollChanged;
  }

  public void setPCollChanged(boolean changed)
  {
    mPCollChanged = changed;
  }

  public long getPersistentId()
  {
    return mNodeId;
  }

  public void setPersistentId(long id)
  {
    mNodeId = id;
  }

  public long getPCollParentId()
  {
    return mPCollParentId;
  }

  public void setPCollParentId(long parentId)
  {
    mPCollParentId = parentId;
  }

  // Streams

  static void closeOutputStream(OutputStream out)
  {
    // Used on in-memory streams after their bytes are taken, so a failed close loses nothing.
    try
    {
      if (out != null)
        out.close();
    }
    catch (IOException e)
    {
    }
  }

  static void closeInputStream(InputStream in)
  {
    try
    {
      if (in != null)
        in.close();
    }
    catch (IOException e)
    {
    }
  }

  // Counting and navigation

  private static long numObjs(Object elem)
  {
    // A marker carries the count of what it stands for, so a passivated subtree still counts
    // without being read back. A plain element counts 1.
    if (elem instanceof PersistentMarker)
      return ((PersistentMarker) elem).mNumOfObjs;
    if (elem instanceof PCollNode)
      return ((PCollNode) elem).mNumOfObjs;
    return 1;
  }

  private static long idOf(Object elem)
  {
    if (elem instanceof PersistentMarker)
      return ((PersistentMarker) elem).mId;
    return ((PCollPersistable) elem).getPersistentId();
  }

  /** Adds delta to the element count of this node and its ancestors, marking them changed. */
  private void addToCount(long delta)
  {
    for (PCollNode n = this; n != null; n = n.mParent)
    {
      n.mNumOfObjs += delta;
      n.mPCollChanged = true;
    }
  }

  /**
   * Finds the leaf holding the element at pos[0] and leaves the index within that leaf in pos[0].
   * With forInsert, the index may be the element count, which lands at the end of the last leaf.
   */
  private PCollNode leafFor(long[] pos, boolean forInsert)
  {
    PCollNode node = this;
    while (!node.mIsLeaf)
    {
      int size = node.mElems.size();
      int i = 0;
      long p = pos[0];
      // Example: with children holding 3, 4 and 2, pos 5 skips the first child (p becomes 2) and
      // stops in the second at index 2. An insert at 9 reaches the last child with p 2 equal to
      // its count, so the element goes at its end. An insert at 3 goes to index 0 of the second
      // child, not to the end of the first.
      for (; i < size; i++)
      {
        long n = numObjs(node.mElems.elementAt(i));
        if (p < n || (forInsert && p == n && i == size - 1))
          break;
        p -= n;
      }
      // Reached for an index past the end, and for a branch with no children.
      if (i == size)
        throwIndex(pos[0]);
      pos[0] = p;
      // A passivated child on the path is read back here.
      node = node.childAt(i);
    }
    return node;
  }

  private void throwIndex(long index)
  {
    throw new ArrayIndexOutOfBoundsException("PCollection " + mColl.getName() + " index " + index);
  }

  /** Returns the child node at i of a branch, reading it back if it was passivated. */
  private PCollNode childAt(int i)
  {
    Object elem = mElems.elementAt(i);
    if (elem instanceof PersistentMarker)
      return (PCollNode) activateAt(i);
    return (PCollNode) elem;
  }

  /** Returns the element at i of a leaf, reading it back if it was passivated. */
  private PCollPersistable elemAt(int i)
  {
    Object elem = mElems.elementAt(i);
    if (elem instanceof PersistentMarker)
      return (PCollPersistable) activateAt(i);
    return (PCollPersistable) elem;
  }

  /** Reads back the element or child node the marker at i stands for and puts it in place. */
  private Object activateAt(int i)
  {
    PersistentMarker marker = (PersistentMarker) mElems.elementAt(i);
    Object elem = activateElemWithId(mColl, marker.mId);
    if (elem == null)
      PCollException.throwException(CSMessageBundle.class, "28037",
        new Object[] { mColl.getName(), Integer.valueOf(mColl.getId()), Long.valueOf(marker.mId),
                       Long.valueOf(mNodeId) }, null);
    // Replaces the marker with the object, so the passivated count drops by one.
    mElems.setElementAt(elem, i);
    mNumPassivatedElems--;
    if (elem instanceof PCollNode)
    {
      PCollNode node = (PCollNode) elem;
      node.mParent = this;
      node.mPCollParentId = mNodeId;
      // The leaf joins the recently used chain when the operation marks it used, which then
      // checks the limit of leaves in memory.
      if (node.mIsLeaf)
        mColl.incrNumActiveLeafNodes();
    }
    else
    {
      PCollPersistable obj = (PCollPersistable) elem;
      obj.setPCollParentId(mNodeId);
      // The listener sees the element only after its parent id is set.
      mColl.getListener().afterActivateElement(mColl, obj);
    }
    mColl.addToActiveTab((PCollPersistable) elem);
    return elem;
  }

  /** Marks the leaf used and lets the collection passivate others if too many are in memory. */
  private static void used(PCollNode leaf)
  {
    // May passivate other leaves, so each operation calls this last, once it no longer needs other
    // nodes of the tree.
    leaf.mColl.nodeRecentlyUsed(leaf);
  }

  // Element operations (called on the root)

  void addObject(PCollPersistable obj)
  {
    insertObjectAt(obj, mNumOfObjs);
  }

  void insertObjectAt(PCollPersistable obj, long index)
  {
    if (index < 0 || index > mNumOfObjs)
      throwIndex(index);
    long[] pos = { index };
    PCollNode leaf = leafFor(pos, true);
    // An index within a leaf fits an int; only collection-wide indexes need a long.
    leaf.mElems.insertElementAt(obj, (int) pos[0]);
    obj.setPCollParentId(leaf.mNodeId);
    // Counts go up along the whole path before any split, so the split moves correct counts.
    leaf.addToCount(1);
    mColl.addToActiveTab(obj);
    // The sibling a split makes was put on the recently used chain by its constructor.
    used(leaf.splitIfNeeded());
  }

  PCollPersistable objectAt(long index)
  {
    if (index < 0 || index >= mNumOfObjs)
      throwIndex(index);
    long[] pos = { index };
    PCollNode leaf = leafFor(pos, false);
    PCollPersistable obj = leaf.elemAt((int) pos[0]);
    used(leaf);
    return obj;
  }

  long idAt(long index)
  {
    if (index < 0 || index >= mNumOfObjs)
      throwIndex(index);
    long[] pos = { index };
    PCollNode leaf = leafFor(pos, false);
    long id = idOf(leaf.mElems.elementAt((int) pos[0]));
    used(leaf);
    return id;
  }

  void setObjectAt(PCollPersistable obj, long index)
  {
    if (index < 0 || index >= mNumOfObjs)
      throwIndex(index);
    long[] pos = { index };
    PCollNode leaf = leafFor(pos, false);
    int i = (int) pos[0];
    Object old = leaf.mElems.elementAt(i);
    if (old instanceof PersistentMarker)
      leaf.mNumPassivatedElems--;
    // the same element (or the marker it was passivated to) keeps its stored row
    if (idOf(old) != obj.getPersistentId())
      leaf.dropElement(old);
    leaf.mElems.setElementAt(obj, i);
    obj.setPCollParentId(leaf.mNodeId);
    // Only this leaf's row changes; the counts above stay the same.
    leaf.mPCollChanged = true;
    mColl.addToActiveTab(obj);
    used(leaf);
  }

  void removeObjectAt(long index)
  {
    if (index < 0 || index >= mNumOfObjs)
      throwIndex(index);
    long[] pos = { index };
    PCollNode leaf = leafFor(pos, false);
    Object old = leaf.mElems.elementAt((int) pos[0]);
    if (old instanceof PersistentMarker)
      leaf.mNumPassivatedElems--;
    leaf.mElems.removeElementAt((int) pos[0]);
    leaf.dropElement(old);
    // Counts are lowered before emptied nodes are removed, so removing an empty child changes no
    // count.
    leaf.addToCount(-1);
    // Emptied nodes leave the tree, up to a node whose parent holds other nodes too.
    PCollNode node = leaf;
    boolean leafDropped = false;
    // The root and an only child are never removed, so an emptied collection keeps a path from the
    // root to an empty leaf.
    while (node.mElems.isEmpty() && node.mParent != null && node.mParent.mElems.size() > 1)
    {
      PCollNode parent = node.mParent;
      parent.mElems.removeElement(node);
      parent.mPCollChanged = true;
      node.dropNode();
      leafDropped |= (node == leaf);
      node = parent;
    }
    // A dropped leaf has left the recently used chain and must not rejoin it.
    if (!leafDropped)
      used(leaf);
  }

  /** Deletes the row of an element leaving the collection. */
  private void dropElement(Object old)
  {
    long id = idOf(old);
    mColl.removeFromActiveTab(id);
    // A marker means the element was written out, so its row exists.
    boolean persisted = (old instanceof PersistentMarker)
                        || ((PCollPersistable) old).getHasBeenPersisted();
    PersistManager pm = mColl.getPersistManager();
    if (persisted && pm != null)
      pm.delete(id, mColl.getId());
  }

  /** Takes an emptied node out of memory and the store. */
  private void dropNode()
  {
    mColl.removeFromActiveTab(mNodeId);
    if (mIsLeaf)
    {
      mColl.dropFromRUChain(this);
      mPrevRUNode = mNextRUNode = null;
      mColl.decrNumActiveLeafNodes();
    }
    PersistManager pm = mColl.getPersistManager();
    if (mHasBeenPersisted && pm != null)
      pm.delete(mNodeId, mColl.getId());
  }

  /**
   * Splits this node in two when it holds more than the node capacity, moving the second half
   * to a new sibling, and splits the parent in turn. Returns the node holding what was last
   * inserted's neighbourhood (this node).
   */
  private PCollNode splitIfNeeded()
  {
    // Example: with capacity 4, a fifth element splits the node. Half is 2, so the first 2 entries
    // stay and the last 3 move to the new sibling.
    if (mElems.size() <= mColl.getNodeCapacity())
      return this;
    if (mParent == null)
    {
      // A full root gets a new branch root above it; the split below then gives that root two
      // children.
      PCollNode newRoot = new PCollNode(mColl, null, false);
      newRoot.mElems.addElement(this);
      // Set directly, as nothing was added through addToCount.
      newRoot.mNumOfObjs = mNumOfObjs;
      mParent = newRoot;
      mPCollParentId = newRoot.mNodeId;
      mPCollChanged = true;
      changeParentInStore(this, newRoot.mNodeId);
      mColl.setRoot(newRoot);
    }
    PCollNode sib = new PCollNode(mColl, mParent, mIsLeaf);
    int half = mElems.size() / 2;
    while (mElems.size() > half)
    {
      Object elem = mElems.elementAt(half);
      mElems.removeElementAt(half);
      sib.mElems.addElement(elem);
      long n = numObjs(elem);
      sib.mNumOfObjs += n;
      mNumOfObjs -= n;
      // Moved markers take their passivated count with them. Moved children in memory get their
      // new parent. Markers for nodes get it in the store only, and activateAt picks it up when
      // they are read back.
      if (elem instanceof PersistentMarker)
      {
        sib.mNumPassivatedElems++;
        mNumPassivatedElems--;
      }
      else if (elem instanceof PCollNode)
      {
        ((PCollNode) elem).mParent = sib;
      }
      setParentId(elem, sib.mNodeId);
    }
    mPCollChanged = true;
    mParent.mElems.insertElementAt(sib, mParent.mElems.indexOf(this) + 1);
    mParent.mPCollChanged = true;
    // The parent gained one entry and may split in turn, up to a new root.
    mParent.splitIfNeeded();
    return this;
  }

  private void setParentId(Object elem, long parentId)
  {
    // Markers are not PCollPersistable, so their parent is changed only in the store.
    if (elem instanceof PCollPersistable)
      ((PCollPersistable) elem).setPCollParentId(parentId);
    boolean persisted = (elem instanceof PersistentMarker)
                        || ((PCollPersistable) elem).getHasBeenPersisted();
    if (persisted)
    {
      PersistManager pm = mColl.getPersistManager();
      if (pm != null)
        pm.changeParent(idOf(elem), parentId, mColl.getId());
    }
  }

  private void changeParentInStore(PCollNode node, long parentId)
  {
    PersistManager pm = mColl.getPersistManager();
    if (node.mHasBeenPersisted && pm != null)
      pm.changeParent(node.mNodeId, parentId, mColl.getId());
  }

  /**
   * Returns the index in the collection of an element held by this node, or -1.
   */
  long indexOf(PCollPersistable obj)
  {
    int i = 0;
    for (; i < mElems.size(); i++)
    {
      Object elem = mElems.elementAt(i);
      // Only this node's own entries are searched, matching a marker by id; children are not
      // looked into.
      if (elem == obj || (elem instanceof PersistentMarker && ((PersistentMarker) elem).mId == obj.getPersistentId()))
        break;
    }
    if (i == mElems.size())
      return -1L;
    long index = i;
    PCollNode node = this;
    // Adds the counts of all left siblings on the way to the root. An element at 1 in a leaf whose
    // left sibling holds 3 has index 4.
    while (node.mParent != null)
    {
      PCollNode parent = node.mParent;
      int j = parent.mElems.indexOf(node);
      for (int k = 0; k < j; k++)
        index += numObjs(parent.mElems.elementAt(k));
      node = parent;
    }
    return index;
  }

  PCollNode getLeftSib(boolean activate)
  {
    return sibling(-1, activate);
  }

  PCollNode getRightSib(boolean activate)
  {
    return sibling(1, activate);
  }

  private PCollNode sibling(int dir, boolean activate)
  {
    if (mParent == null)
      return null;
    int i = mParent.mElems.indexOf(this) + dir;
    if (i < 0 || i >= mParent.mElems.size())
      return null;
    Object elem = mParent.mElems.elementAt(i);
    // Without activate, a passivated sibling reads as none. Only siblings under the same parent
    // are found.
    if (elem instanceof PersistentMarker)
      return activate ? mParent.childAt(i) : null;
    return (PCollNode) elem;
  }

  /**
   * Returns whether the element or node is this node or held, in memory, under it.
   */
  boolean isInTree(PCollPersistable obj)
  {
    if (obj == this)
      return true;
    for (int i = 0; i < mElems.size(); i++)
    {
      Object elem = mElems.elementAt(i);
      if (elem == obj)
        return true;
      // Passivated entries are not looked into.
      if (elem instanceof PCollNode && ((PCollNode) elem).isInTree(obj))
        return true;
    }
    return false;
  }

  /**
   * Puts this node and the elements and nodes under it that are in memory into the collection's
   * table of elements by id.
   */
  void addToActiveTabRecurse()
  {
    mColl.addToActiveTab(this);
    for (int i = 0; i < mElems.size(); i++)
    {
      Object elem = mElems.elementAt(i);
      if (elem instanceof PCollNode)
        ((PCollNode) elem).addToActiveTabRecurse();
      else if (elem instanceof PCollPersistable)
        mColl.addToActiveTab((PCollPersistable) elem);
    }
  }

  /**
   * Adds a marker for an element already written out, with the given persistent id, at index
   * (-1 for the end) of this leaf.
   */
  void addPersistentMarker(long id, int index)
  {
    PersistentMarker marker = new PersistentMarker(id, 1);
    if (index < 0)
      mElems.addElement(marker);
    else
      mElems.insertElementAt(marker, index);
    mNumPassivatedElems++;
    // Stands for one element; the counts rise up to the root.
    addToCount(1);
  }

  String getNodeInfo()
  {
    return (mIsLeaf ? "leaf" : "branch") + " id=" + mNodeId + ", parid=" + mPCollParentId +
           ", #elems=" + mElems.size() + ", #objs=" + mNumOfObjs + ", #passivated=" +
           mNumPassivatedElems + ", locks=" + mLockCount;
  }

  void printNode(PrintWriter pw, int prtFlag)
  {
    printNode(pw, prtFlag, "");
  }

  private void printNode(PrintWriter pw, int prtFlag, String indent)
  {
    if (pw == null)
      return;
    pw.println(indent + getNodeInfo());
    for (int i = 0; i < mElems.size(); i++)
    {
      Object elem = mElems.elementAt(i);
      if (elem instanceof PCollNode)
        ((PCollNode) elem).printNode(pw, prtFlag, indent + "  ");
      else if ((prtFlag & PCollection.PRINT_NODE_INFO) != 0)
        pw.println(indent + "  " + elem);
    }
  }

  // Passivation

  /**
   * Writes this node out and replaces it in its parent with a marker. A leaf writes its
   * elements first. Fails (false) for the root, a locked node, a branch whose children are not
   * all passivated and a leaf with an element that cannot be persisted.
   */
  boolean passivate()
  {
    PersistManager pm = mColl.getPersistManager();
    // The root has no parent to hold its marker, and a locked node is in use.
    if (pm == null || mParent == null || mLockCount > 0)
      return false;
    if (mIsLeaf)
    {
      // All elements are checked before any is written, so a refusal leaves the leaf as it was.
      for (int i = 0; i < mElems.size(); i++)
      {
        Object elem = mElems.elementAt(i);
        if (elem instanceof PCollPersistable && !((PCollPersistable) elem).canBePersisted())
        {
          mColl.notifyPCollEvent(PersistManager.PCEVT_CANT_BE_PERSISTED, elem, "passivate");
          return false;
        }
      }
      for (int i = 0; i < mElems.size(); i++)
      {
        Object elem = mElems.elementAt(i);
        if (elem instanceof PCollPersistable)
        {
          PCollPersistable obj = (PCollPersistable) elem;
          writeElement(pm, obj);
          mColl.removeFromActiveTab(obj.getPersistentId());
          mElems.setElementAt(new PersistentMarker(obj.getPersistentId(), 1), i);
          mNumPassivatedElems++;
        }
      }
    }
    else if (mNumPassivatedElems != mElems.size())
    {
      // A branch row lists only ids and counts, so children still in memory would be cut off.
      mColl.notifyPCollEvent(PersistManager.PCEVT_NO_PASSIVATE_NOT_ALL_ELEM_PERS, this, "passivate");
      return false;
    }
    // Written after the elements became markers, as the row records their ids. Nothing is
    // committed here.
    writeNode(pm);
    int i = mParent.mElems.indexOf(this);
    // The marker keeps the subtree's count, so the parent's indexes still hold.
    mParent.mElems.setElementAt(new PersistentMarker(mNodeId, mNumOfObjs), i);
    mParent.mNumPassivatedElems++;
    mColl.removeFromActiveTab(mNodeId);
    if (mIsLeaf)
    {
      mColl.dropFromRUChain(this);
      mPrevRUNode = mNextRUNode = null;
      mColl.decrNumActiveLeafNodes();
    }
    return true;
  }

  /**
   * Writes out this node and everything under it that is in memory, keeping it in memory, and
   * commits at the root. Fails (false) when an element cannot be persisted.
   */
  boolean passivateBranch()
  {
    PersistManager pm = mColl.getPersistManager();
    // A collection of one in enhanced mode keeps its element in the session's state manager and
    // writes no node rows.
    boolean inStateManager = mColl.getManager().isEnhancedMode() && mColl.isCollectionOfOne();
    if (pm == null && !inStateManager)
      return false;
    for (int i = 0; i < mElems.size(); i++)
    {
      Object elem = mElems.elementAt(i);
      if (elem instanceof PCollNode)
      {
        // Children are written before this node's row. A failure returns with earlier writes
        // uncommitted.
        if (!((PCollNode) elem).passivateBranch())
          return false;
      }
      else if (elem instanceof PCollPersistable)
      {
        PCollPersistable obj = (PCollPersistable) elem;
        if (!obj.canBePersisted())
        {
          mColl.notifyPCollEvent(PersistManager.PCEVT_CANT_BE_PERSISTED, obj, "passivateBranch");
          return false;
        }
        writeElement(pm, obj);
      }
    }
    if (inStateManager)
      return true;
    writeNode(pm);
    // Only the call on the root commits, so one call writes the whole tree in one commit.
    if (mParent == null)
      pm.commit();
    return true;
  }

  /** Writes an element that is new or changed, giving it an id when it has none. */
  private void writeElement(PersistManager pm, PCollPersistable obj)
  {
    // 0 means no id yet, so one is taken from the listener.
    if (obj.getPersistentId() == 0)
      obj.setPersistentId(mColl.getListener().getNextObjId());
    // Set even when nothing is written, so the element names this node as its parent.
    obj.setPCollParentId(mNodeId);
    if (obj.getHasBeenPersisted() && !obj.getPCollChanged())
      return;
    // The listener runs before the element is serialized.
    mColl.getListener().beforePassivateElement(mColl, obj);
    long id = obj.getPersistentId();
    byte[] bytes;
    ByteArrayOutputStream bStream = new ByteArrayOutputStream();
    ObjectOutputStream oStream = null;
    try
    {
      oStream = new ObjectOutputStream(bStream);
      oStream.writeObject(obj);
      oStream.flush();
      bytes = bStream.toByteArray();
    }
    catch (IOException e)
    {
      PCollException.throwException(CSMessageBundle.class, "28020",
        new Object[] { mColl.getName(), Integer.valueOf(mColl.getId()), Long.valueOf(id) }, e);
      return;
    }
    finally
    {
      closeOutputStream(oStream);
    }
    if (mColl.getManager().isEnhancedMode() && mColl.isCollectionOfOne())
    {
      // Keyed by collection id alone, so only one element per collection fits; hence the
      // collection-of-one test.
      PCollManager.getStateManagerAdapter().put(Integer.valueOf(mColl.getId()), bytes);
    }
    else if (obj.getHasBeenPersisted())
    {
      pm.update(id, mNodeId, mColl.getId(), null, bytes);
    }
    else
    {
      pm.insert(id, mNodeId, mColl.getId(), null, bytes);
    }
    obj.setHasBeenPersisted(true);
    obj.setPCollChanged(false);
  }

  /** Writes this node's row (what it holds, by id and element count) when new or changed. */
  private void writeNode(PersistManager pm)
  {
    if (mHasBeenPersisted && !mPCollChanged)
      return;
    ByteArrayOutputStream bStream = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bStream);
    try
    {
      // Row layout: leaf flag, entry count, then id and count per entry. A branch over node -3
      // holding 5 and node -4 holding 2 writes false, 2, -3, 5, -4, 2, which is 1 + 4 + 2 × 16 =
      // 37 bytes.
      out.writeBoolean(mIsLeaf);
      out.writeInt(mElems.size());
      for (int i = 0; i < mElems.size(); i++)
      {
        Object elem = mElems.elementAt(i);
        out.writeLong(idOf(elem));
        out.writeLong(numObjs(elem));
      }
      out.flush();
    }
    catch (IOException e)
    {
      PCollException.throwException(CSMessageBundle.class, "28020",
        new Object[] { mColl.getName(), Integer.valueOf(mColl.getId()), Long.valueOf(mNodeId) }, e);
    }
    // The root's row has parent id 0.
    long parId = (mParent == null) ? 0 : mParent.mNodeId;
    if (mHasBeenPersisted)
      pm.update(mNodeId, parId, mColl.getId(), null, bStream.toByteArray());
    else
      pm.insert(mNodeId, parId, mColl.getId(), null, bStream.toByteArray());
    mHasBeenPersisted = true;
    mPCollChanged = false;
  }

  // Activation

  /**
   * Reads back the element or node stored under id: a node (negative id) with all it holds as
   * markers, or an element. Returns null when nothing is stored under the id.
   */
  static Object activateElemWithId(PCollection coll, long id)
  {
    byte[] bytes;
    long[] parIdRet = new long[1];
    // Only positive ids, those of elements, are kept in the state manager; node ids are negative.
    if (id > 0 && coll.getManager().isEnhancedMode() && coll.isCollectionOfOne())
    {
      Map adapter = PCollManager.getStateManagerAdapter();
      bytes = (byte[]) adapter.get(Integer.valueOf(coll.getId()));
    }
    else
    {
      PersistManager pm = coll.getPersistManager();
      // row[1] holds the stored bytes as a stream; the stored parent id comes back in parIdRet.
      Object[] row = (pm == null) ? null : pm.retrieve(id, coll.getId(), false, parIdRet);
      InputStream in = (row == null) ? null : (InputStream) row[1];
      bytes = (in == null) ? null : readAll(coll, id, in);
    }
    if (bytes == null)
      return null;
    try
    {
      if (id < 0)
      {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        // Every entry starts as a marker, so mNumPassivatedElems equals the entry count and
        // children are read back only when reached. The caller sets the parent link.
        PCollNode node = new PCollNode(coll, null, in.readBoolean(), id);
        int size = in.readInt();
        for (int i = 0; i < size; i++)
        {
          PersistentMarker marker = new PersistentMarker(in.readLong(), in.readLong());
          node.mElems.addElement(marker);
          node.mNumOfObjs += marker.mNumOfObjs;
        }
        node.mNumPassivatedElems = size;
        node.mPCollParentId = parIdRet[0];
        node.mHasBeenPersisted = true;
        node.mPCollChanged = false;
        return node;
      }
      ObjectInputStream in = new ContextObjectInputStream(new ByteArrayInputStream(bytes));
      PCollPersistable obj = (PCollPersistable) in.readObject();
      // The id comes from the row key, not from the stream.
      obj.setPersistentId(id);
      obj.setHasBeenPersisted(true);
      obj.setPCollChanged(false);
      obj.setPCollParentId(parIdRet[0]);
      return obj;
    }
    catch (IOException | ClassNotFoundException e)
    {
      PCollException.throwException(CSMessageBundle.class, "28021",
        new Object[] { coll.getName(), Integer.valueOf(coll.getId()), Long.valueOf(id) }, e);
      return null;
    }
  }

  private static byte[] readAll(PCollection coll, long id, InputStream in)
  {
    try
    {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buf = new byte[4096];
      int n;
      // Stops at end of stream; the stream is closed in all cases.
      while ((n = in.read(buf)) > 0)
        out.write(buf, 0, n);
      return out.toByteArray();
    }
    catch (IOException e)
    {
      PCollException.throwException(CSMessageBundle.class, "28021",
        new Object[] { coll.getName(), Integer.valueOf(coll.getId()), Long.valueOf(id) }, e);
      return null;
    }
    finally
    {
      closeInputStream(in);
    }
  }

  /**
   * Returns the element or node with the given id, reading it back, and the nodes above it,
   * when it is not in memory. Returns null when the collection has no such element.
   */
  static PCollPersistable activateObjWithId(PCollection coll, long id)
  {
    PCollPersistable obj = coll.activeObjWithId(id);
    if (obj != null)
      return obj;
    PCollNode root = coll.getRoot();
    if (root.mNodeId == id)
      return root;
    PCollNode parent;
    // In a collection of one, the element sits under the root.
    if (coll.isCollectionOfOne())
    {
      parent = root;
    }
    else
    {
      PersistManager pm = coll.getPersistManager();
      if (pm == null)
        return null;
      long[] parIdRet = new long[1];
      Object[] row = pm.retrieve(id, coll.getId(), true, parIdRet);
      // Parent id 0 belongs to the root, which was checked above, so nothing fits.
      if (row == null || parIdRet[0] == 0)
        return null;
      // Reads ancestors back in turn, up to one already in memory or the root.
      Object p = activateObjWithId(coll, parIdRet[0]);
      if (!(p instanceof PCollNode))
        return null;
      parent = (PCollNode) p;
    }
    for (int i = 0; i < parent.mElems.size(); i++)
    {
      Object elem = parent.mElems.elementAt(i);
      if (elem instanceof PersistentMarker && ((PersistentMarker) elem).mId == id)
      {
        PCollPersistable ret = (PCollPersistable) parent.activateAt(i);
        // The leaf marked used is the activated node if it is a leaf; otherwise it is the parent
        // leaf that holds the element.
        PCollNode leaf = (ret instanceof PCollNode) ? (PCollNode) ret : parent;
        if (leaf.mIsLeaf)
          used(leaf);
        return ret;
      }
      // Already in memory under the parent, though not found by activeObjWithId, so it is returned
      // as it is.
      if (elem instanceof PCollPersistable && ((PCollPersistable) elem).getPersistentId() == id)
        return (PCollPersistable) elem;
    }
    return null;
  }

  /** Resolves classes through the thread's context class loader, then the default way. */
  private static final class ContextObjectInputStream extends ObjectInputStream
  {
    ContextObjectInputStream(InputStream in) throws IOException
    {
      super(in);
    }

    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
    {
      ClassLoader cl = Thread.currentThread().getContextClassLoader();
      if (cl != null)
      {
        try
        {
          // false: the class is not initialized while resolving.
          return Class.forName(desc.getName(), false, cl);
        }
        catch (ClassNotFoundException e)
        {
          // fall back to the default resolution
        }
      }
      return super.resolveClass(desc);
    }
  }

  public String toString()
  {
    return "PCollNode " + getNodeInfo();
  }
}
